/*
 * Listens for the system's close-system-dialogs broadcast and turns its reason extra into
 * callbacks on one listener. Calls must go in the order setOnHomePressedListener, then startWatch,
 * then stopWatch. The receiver exists only after a listener is set, and startWatch registers it on
 * the stored Context.
 */
package com.ralrobex.fast.cleaner.NCC;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Reports Home and Recent-apps presses, which the system announces as
 * ACTION_CLOSE_SYSTEM_DIALOGS with a "reason" extra.
 */
public class HomeWatcher {

    private Context mContext;
    private IntentFilter mFilter;
    private OnHomePressedListener mListener;
    private InnerReceiver mReceiver;

    public HomeWatcher(Context context) {
        mContext = context;
        mFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    public void setOnHomePressedListener(OnHomePressedListener listener) {
        mListener = listener;
        // The receiver is created here, so startWatch and stopWatch do nothing until a listener
        // has been set.
        mReceiver = new InnerReceiver();
    }

    public void startWatch() {
        if (mReceiver != null) {
            mContext.registerReceiver(mReceiver, mFilter);
        }
    }

    public void stopWatch() {
        if (mReceiver != null) {
            // Unregistering a receiver that is not registered throws IllegalArgumentException.
            // stopWatch therefore needs an earlier startWatch and must not run twice.
            mContext.unregisterReceiver(mReceiver);
        }
    }

    class InnerReceiver extends BroadcastReceiver {
        final String SYSTEM_DIALOG_REASON_KEY = "reason";
        final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
        final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                // Broadcasts without a reason extra are ignored, as are reasons other than the two
                // tested below.
                if (reason != null && mListener != null) {
                    if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                        mListener.onHomePressed();
                    } else if (reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)) {
                        // The "recentapps" reason is reported as onHomeLongPressed.
                        mListener.onHomeLongPressed();
                    }
                }
            }
        }
    }

    public interface OnHomePressedListener {
        void onHomePressed();

        void onHomeLongPressed();
    }
}
