// Stand-in for AppLovin's AppLovinAdDisplayListener (the ad service can't be had here).
package com.applovin.sdk;

public interface AppLovinAdDisplayListener {
    void adDisplayed(AppLovinAd ad);

    void adHidden(AppLovinAd ad);
}
