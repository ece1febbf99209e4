/*
 * Stand-in for the Audience Network SDK, which no registry serves. There is no ad server here:
 * a load reports onError and nothing is loaded, unless a test switches AdServer.fill on itself.
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    public AdListener listener;
    public boolean loaded;

    public InterstitialAd(Context context, String placementId) {
    }

    public LoadAdConfig.Builder buildLoadAdConfig() {
        return new LoadAdConfig.Builder();
    }

    public void loadAd(LoadAdConfig config) {
        listener = config.listener;
        loadAd();
    }

    public void loadAd() {
        loaded = AdServer.load(this, listener);
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /** Shows the loaded ad, which is used up; it reports displayed, then dismissed at once. */
    public void show() {
        if (loaded && listener instanceof InterstitialAdListener) {
            loaded = false;
            ((InterstitialAdListener) listener).onInterstitialDisplayed(this);
            ((InterstitialAdListener) listener).onInterstitialDismissed(this);
        }
    }

    public void destroy() {
        loaded = false;
        listener = null;
    }
}
