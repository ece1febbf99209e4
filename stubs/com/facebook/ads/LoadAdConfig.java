/*
 * Stand-in for the Audience Network SDK, which no registry serves. There is no ad server here:
 * a load reports onError and nothing is loaded, unless a test switches AdServer.fill on itself.
 */
package com.facebook.ads;

/** What buildLoadAdConfig().withAdListener(listener).build() hands to loadAd. */
public class LoadAdConfig {
    public final AdListener listener;

    public LoadAdConfig(AdListener listener) {
        this.listener = listener;
    }

    public static class Builder {
        public AdListener listener;

        public Builder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public LoadAdConfig build() {
            return new LoadAdConfig(listener);
        }
    }
}
