// Stand-in for the Tapdaq ad SDK (not served by any registry here): a banner view that shows
// nothing; its load reports failure to the listener it was given.
package com.tapdaq.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tapdaq.sdk.common.TMBannerAdSizes;
import com.tapdaq.sdk.listeners.TMAdListener;

public class TMBannerAdView extends FrameLayout {
    public TMBannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void load(Activity activity, TMBannerAdSizes size, TMAdListener listener) {
        Tapdaq.fail(size.name(), listener);
    }
}
