/*
 * Stand-in for the Audience Network SDK, which no registry serves. There is no ad server here:
 * a load reports onError and nothing is loaded, unless a test switches AdServer.fill on itself.
 */
package com.facebook.ads;

/** Answers every load. Only a test's own call may set fill, so that loads then succeed. */
public final class AdServer {
    public static boolean fill = false;

    /** Reports the load to the listener and tells whether an ad is loaded. */
    static boolean load(Ad ad, AdListener listener) {
        if (listener != null) {
            if (fill) {
                listener.onAdLoaded(ad);
            } else {
                listener.onError(ad, new AdError(1001, "No fill: there is no ad server here"));
            }
        }
        return fill;
    }
}
