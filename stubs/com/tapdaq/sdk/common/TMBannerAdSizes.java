// Stand-in for the Tapdaq ad SDK (not served by any registry here): banner sizes, in dp.
package com.tapdaq.sdk.common;

public enum TMBannerAdSizes {
    MEDIUM_RECT(300, 250);

    public final int width;
    public final int height;

    TMBannerAdSizes(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
