// Stand-in for Facebook Audience Network (not served by any registry here): why an ad failed.
package com.facebook.ads;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
