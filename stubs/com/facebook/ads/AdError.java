/*
 * Stand-in for the Audience Network SDK, which no registry serves. There is no ad server here:
 * a load reports onError and nothing is loaded, unless a test switches AdServer.fill on itself.
 */
package com.facebook.ads;

public class AdError {
    public final int errorCode;
    public final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
