// Stand-in for AdColony's AdColonyRewardListener (the ad service can't be had here).
package com.adcolony.sdk;

public interface AdColonyRewardListener {
    void onReward(AdColonyReward reward);
}
