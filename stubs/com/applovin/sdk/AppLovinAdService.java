// Stand-in for AppLovin's AppLovinAdService (the ad service can't be had here). A load succeeds
// when the SDK key is non-empty, and serves a video ad and a static ad in turn; callbacks come on
// the main looper.
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;

public class AppLovinAdService {
    /** The error code a failed load reports: no fill. */
    private static final int NO_FILL = 204;
    private final String sdkKey;
    private int served;

    AppLovinAdService(String sdkKey) {
        this.sdkKey = sdkKey;
    }

    public void loadNextAd(AppLovinAdSize size, final AppLovinAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (sdkKey != null && !sdkKey.isEmpty()) {
                    final boolean video = served++ % 2 == 0;
                    listener.adReceived(new AppLovinAd() {
                        @Override
                        public boolean isVideoAd() {
                            return video;
                        }
                    });
                } else {
                    listener.failedToReceiveAd(NO_FILL);
                }
            }
        });
    }
}
