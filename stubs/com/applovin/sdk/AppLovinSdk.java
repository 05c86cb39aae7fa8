// Stand-in for AppLovin's AppLovinSdk (the ad service can't be had here): one SDK for the key
// given to initializeSdk.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
    private static String sdkKey = "";
    private final AppLovinAdService adService = new AppLovinAdService(sdkKey);

    private AppLovinSdk() {
    }

    public static void initializeSdk(Context context, String key) {
        sdkKey = key;
    }

    public static AppLovinSdk getInstance(Context context) {
        return new AppLovinSdk();
    }

    public AppLovinAdService getAdService() {
        return adService;
    }
}
