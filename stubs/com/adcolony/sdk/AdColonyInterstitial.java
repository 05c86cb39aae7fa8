// Stand-in for AdColony's AdColonyInterstitial (the ad service can't be had here): a show plays
// the ad at once, opened and then rewarded, on the main looper, and uses it up.
package com.adcolony.sdk;

import android.os.Handler;
import android.os.Looper;

public class AdColonyInterstitial {
    private final AdColonyInterstitialListener listener;
    private boolean expired;

    AdColonyInterstitial(AdColonyInterstitialListener listener) {
        this.listener = listener;
    }

    public boolean show() {
        if (expired) {
            return false;
        }
        expired = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onOpened(AdColonyInterstitial.this);
                AdColony.reward(new AdColonyReward(true));
            }
        });
        return true;
    }

    public boolean isExpired() {
        return expired;
    }
}
