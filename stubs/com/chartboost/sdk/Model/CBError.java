// Stand-in for Chartboost's CBError (the ad service can't be had here).
package com.chartboost.sdk.Model;

public class CBError {

    public enum CBImpressionError {
        NO_AD_FOUND
    }

    public enum CBClickError {
    }
}
