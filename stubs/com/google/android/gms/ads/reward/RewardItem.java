// Stand-in for Google Mobile Ads' RewardItem (the ad service can't be had here).
package com.google.android.gms.ads.reward;

public interface RewardItem {
    String getType();

    int getAmount();
}
