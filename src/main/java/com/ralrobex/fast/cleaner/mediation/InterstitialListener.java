/*
 * Interstitial ad callback that only logs load success, and load failure with the SDK's error
 * text, at info level.
 */
package com.ralrobex.fast.cleaner.mediation;

import android.util.Log;

import com.tapdaq.sdk.listeners.TMAdListener;

public class InterstitialListener extends TMAdListener {

    @Override
    public void didLoad() {
        Log.i("InterstitialListener", "didLoad");
    }

    @Override
    public void didFailToLoad(String error) {
        Log.i("InterstitialListener", "didFailToLoad: " + error);
    }
}
