/*
 * Wraps the AdColony SDK for one rewarded zone and reports its lifecycle through an AdStatus keyed
 * by AdId(4, 3, "adcolony"). init reads the app and zone ids, configures the SDK, registers a
 * reward listener and starts the first request. The shared listener stores each filled ad and
 * updates the load state. showRewardedVideo plays the stored ad when isCanShow holds and otherwise
 * asks for another. Every reward and every expiry also triggers a fresh request, so a new ad is
 * sought after each play.
 */
package com.brinotia.ads;

import android.app.Activity;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.adcolony.sdk.AdColonyUserMetadata;
import com.adcolony.sdk.AdColonyZone;
import com.brinotia.ads.info.AdId;
import com.brinotia.ads.info.AdStatus;
import com.brinotia.base.InitPrefManager;
import com.brinotia.base.LogUtil;

public class AdColonyApi {

    /**
     * Empty until init reads it. Every later request, including those made from the listener,
     * reuses it.
     */
    private String zoneId = "";
    private AdStatus adStatus = new AdStatus();
    private AdId mAdId_Rewarded = new AdId(4, 3, "adcolony");

    private AdColonyInterstitial ad;
    private AdColonyAdOptions adOptions;

    /**
     * One listener serves every request, so each fill replaces the stored ad.
     */
    private AdColonyInterstitialListener listener = new AdColonyInterstitialListener() {
        @Override
        public void onRequestFilled(AdColonyInterstitial ad) {
            loge("onRequestFilled");
            adStatus.setInitSAndLS(mAdId_Rewarded);
            AdColonyApi.this.ad = ad;
        }
        @Override
        public void onOpened(AdColonyInterstitial ad) {

        }

        @Override
        public void onRequestNotFilled(AdColonyZone zone) {
            loge("onRequestNotFilled");
            adStatus.setInitFAndLF(mAdId_Rewarded);

        }

        @Override
        public void onExpiring(AdColonyInterstitial ad) {
            loge("onExpiring");
            // An expiring ad is marked unloaded and a replacement is requested with this same
            // listener, so its fill or no-fill is reported as usual.
            adStatus.setLoadedAndUpdate(mAdId_Rewarded, false);
            AdColony.requestInterstitial(zoneId, this, adOptions);
        }
    };

    public void init(Activity activity) {

        try {
            InitPrefManager initPrefManager = InitPrefManager.getInstance();
            String appid = initPrefManager.getAdcolonyAppId();
            zoneId = initPrefManager.getAdcolonyZoneId();
            // If either id is empty, no request is made: the status is marked init failed and
            // adOptions stays null.
            if (appid.length() == 0 || zoneId.length() == 0) {
                loge("adcolony appid is null");
                adStatus.setInitF(mAdId_Rewarded);
                return;
            }

            AdColony.configure(activity, appid, zoneId);

            AdColonyUserMetadata metadata = new AdColonyUserMetadata()
                    .setUserAge(26)
                    .setUserEducation("bachelors_degree")
                    .setUserGender("male");
            // Confirmation and result dialogs are turned off, and the fixed user metadata goes
            // with every request.
            adOptions = new AdColonyAdOptions().enableConfirmationDialog(false)
                    .enableResultsDialog(false)
                    .setUserMetadata(metadata);

            AdColony.setRewardListener(new AdColonyRewardListener() {
                @Override
                public void onReward(AdColonyReward reward) {
                    loge("onReward");
                    // A successful reward reports finished and then closed; an unsuccessful one
                    // reports only closed. Either way the next ad is requested.
                    if(reward.success()){
                        adStatus.setFinishedAndCallback(mAdId_Rewarded);
                        adStatus.setClosedAndCallback(mAdId_Rewarded);
                    }else{
                        adStatus.setClosedAndCallback(mAdId_Rewarded);
                    }
                    AdColony.requestInterstitial(zoneId, listener, adOptions);
                }
            });
            AdColony.requestInterstitial(zoneId, listener, adOptions);
        } catch (Throwable t) {
            t.printStackTrace();
            adStatus.setInitF(mAdId_Rewarded);
        }
    }


    private void loge(String msg) {
        LogUtil.e("adcolony " + msg);
    }

    public void showRewardedVideo() {
        try {
            // When nothing can be shown, the call only starts a new request and nothing is played
            // this time.
            if (isCanShow()) {
                ad.show();
            } else {
                AdColony.requestInterstitial(zoneId, listener, adOptions);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isCanShow() {
        if(ad!=null&&!ad.isExpired()){
            return true;
        }
        return false;
    }


}
