// Stand-in for AppLovin's AppLovinAd (the ad service can't be had here).
package com.applovin.sdk;

public interface AppLovinAd {
    boolean isVideoAd();
}
