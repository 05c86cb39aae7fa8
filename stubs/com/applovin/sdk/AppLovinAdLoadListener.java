// Stand-in for AppLovin's AppLovinAdLoadListener (the ad service can't be had here).
package com.applovin.sdk;

public interface AppLovinAdLoadListener {
    void adReceived(AppLovinAd ad);

    void failedToReceiveAd(int errorCode);
}
