// Stand-in for the Tapdaq ad SDK (not served by any registry here): no video or interstitial is
// ever ready, and every load reports its failure to the listener it was given.
package com.tapdaq.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tapdaq.sdk.listeners.TMAdListener;

public class Tapdaq {
    private static final Tapdaq INSTANCE = new Tapdaq();

    public static Tapdaq getInstance() {
        return INSTANCE;
    }

    public void loadVideo(Activity activity, String placement, TMAdListener listener) {
        fail(placement, listener);
    }

    public void loadInterstitial(Activity activity, String placement, TMAdListener listener) {
        fail(placement, listener);
    }

    public boolean isVideoReady(Context context, String placement) {
        return false;
    }

    public boolean isInterstitialReady(Context context, String placement) {
        return false;
    }

    public void showVideo(Activity activity, String placement, TMAdListener listener) {
        fail(placement, listener);
    }

    public void showInterstitial(Activity activity, String placement, TMAdListener listener) {
        fail(placement, listener);
    }

    static void fail(final String placement, final TMAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.didFailToLoad("No ad for " + placement);
            }
        });
    }
}
