/*
 * Stand-in for the Audience Network SDK, which no registry serves. There is no ad server here:
 * a load reports onError and nothing is loaded, unless a test switches AdServer.fill on itself.
 */
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}
