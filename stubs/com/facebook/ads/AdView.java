/*
 * Stand-in for the Audience Network SDK, which no registry serves. There is no ad server here:
 * a load reports onError and nothing is loaded, unless a test switches AdServer.fill on itself.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {
    public AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public LoadAdConfig.Builder buildLoadAdConfig() {
        return new LoadAdConfig.Builder();
    }

    public void loadAd(LoadAdConfig config) {
        listener = config.listener;
        loadAd();
    }

    public void loadAd() {
        AdServer.load(this, listener);
    }

    public void destroy() {
        listener = null;
    }
}
