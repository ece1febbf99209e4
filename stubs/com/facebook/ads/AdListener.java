/*
 * Stand-in for the Audience Network SDK, which no registry serves. There is no ad server here:
 * a load reports onError and nothing is loaded, unless a test switches AdServer.fill on itself.
 */
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
