/*
 * Video ad callback that only logs load success, and load failure with the SDK's error text, at
 * info level.
 */
package com.ralrobex.fast.cleaner.mediation;

import android.util.Log;

import com.tapdaq.sdk.listeners.TMAdListener;

public class VideoListener extends TMAdListener {

    @Override
    public void didLoad() {
        Log.i("VideoListener", "didLoad");
    }

    @Override
    public void didFailToLoad(String error) {
        Log.i("VideoListener", "didFailToLoad: " + error);
    }
}
