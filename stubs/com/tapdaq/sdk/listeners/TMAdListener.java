// Stand-in for the Tapdaq ad SDK (not served by any registry here): the listener base type that
// the app's mediation listeners extend. No ad is ever loaded; loads report their failure here.
package com.tapdaq.sdk.listeners;

public class TMAdListener {
    public void didLoad() {
    }

    public void didFailToLoad(String error) {
    }
}
