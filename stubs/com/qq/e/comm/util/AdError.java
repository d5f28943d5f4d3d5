// Stand-in for the Tencent GDT ad SDK (not served by any registry we reach); no part of the library on a device.
package com.qq.e.comm.util;

public class AdError {
    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /** The stand-in's answer for an empty placement id: no ad, or null when there is one to load. */
    public static AdError noAdFor(String posId) {
        return posId == null || posId.length() < 1 ? new AdError(5004, "no ad for an empty placement id") : null;
    }

    /** The stand-in's answer for showing an ad that is not loaded. */
    public static AdError notLoaded() {
        return new AdError(4011, "the ad is not loaded");
    }
}
