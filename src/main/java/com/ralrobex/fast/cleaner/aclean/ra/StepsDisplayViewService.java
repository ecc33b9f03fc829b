package com.ralrobex.fast.cleaner.aclean.ra;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.ralrobex.fast.cleaner.R;

/**
 * Shows the steps to clear an app's data over its Settings page while AppDataResetActivity waits
 * for the user to return. The overlay takes no touches, so Settings stays usable under it.
 */
public class StepsDisplayViewService extends Service {
    private WindowManager mWindowManager;
    private View mStepsView;

    @Override
    public void onCreate() {
        super.onCreate();
        mStepsView = LayoutInflater.from(this).inflate(R.layout.ra_view_steps, null);

        int windowType;
        // TYPE_PHONE is refused for apps from Android O on, so newer releases need
        // TYPE_APPLICATION_OVERLAY.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            windowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            windowType = WindowManager.LayoutParams.TYPE_PHONE;
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                windowType,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        // Full width, pinned to the bottom edge of the screen.
        params.gravity = Gravity.BOTTOM;

        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // Without the draw-over-apps permission the system refuses the view; Settings still opens.
        try {
            mWindowManager.addView(mStepsView, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        try {
            // Also runs when addView failed, so removeView can throw for a view that was never
            // attached.
            mWindowManager.removeView(mStepsView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The service is not restarted after its process is killed.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Only started, never bound.
        return null;
    }
}
