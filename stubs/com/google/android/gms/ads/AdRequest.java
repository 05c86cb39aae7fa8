// Stand-in for Google Mobile Ads' AdRequest (the ad service can't be had here).
package com.google.android.gms.ads;

public class AdRequest {
    /** The error code a failed load reports. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
