/*
 * Wraps the AppLovin SDK for a single interstitial-size ad, reported through an AdStatus keyed by
 * AdId(1, 3, "applovin"). init checks a stored on/off flag and key, then initSdk starts the SDK
 * and loads the first ad into applovinAd. show builds a dialog and reports finished when a video
 * is fully watched. Once the ad is hidden, it reports closed, drops the ad and loads the next one.
 * isCanShow tells callers whether an ad is held.
 */
package com.brinotia.ads;

import android.app.Activity;
import android.content.Context;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.brinotia.ads.info.AdId;
import com.brinotia.ads.info.AdStatus;
import com.brinotia.base.InitPrefManager;
import com.brinotia.base.LogUtil;

public class ApplovinApi {
    private Context mContext;
    /**
     * Holds at most one received ad. It is replaced on each receive and set to null when the shown
     * ad is hidden.
     */
    private AppLovinAd applovinAd = null;
    private AppLovinSdk applovinSdk = null;

    private AdStatus adStatus = new AdStatus();
    private AdId mAdId_Rewarded = new AdId(1, 3, "applovin");

    public void init(Activity activity){
        try {
            mContext = activity.getApplicationContext();
            // A flag of "0" skips setup entirely and reports no status at all; any other value
            // goes on. A null flag throws here, and the catch reports it as an init failure.
            if (!InitPrefManager.getInstance().getIsInitApplovin().equals("0")) {
                String key = InitPrefManager.getInstance().getApplovinKey();
                // A null or empty key reports init failure without touching the SDK.
                if(key!=null&&key.length()>0) {
                    initSdk(key);
                }else{
                    adStatus.setInitF(mAdId_Rewarded);
                }
            }
        }catch (Throwable t){
            adStatus.setInitF(mAdId_Rewarded);
            t.printStackTrace();
        }
    }

    private void initSdk(String key){
        AppLovinSdk.initializeSdk(mContext, key);
        applovinSdk = AppLovinSdk.getInstance(mContext);
        // The first load reports both the init and the load outcome. Loads after a hide report
        // only the loaded flag, through setLoadedAndUpdate.
        applovinSdk.getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd appLovinAd) {
                LogUtil.e("applovin success");
                adStatus.setInitSAndLS(mAdId_Rewarded);
                applovinAd = appLovinAd;
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                adStatus.setInitFAndLF(mAdId_Rewarded);
                LogUtil.e("applovin errorCode-->" + errorCode);
            }
        });
    }

    public void show(){
        try {
            // A new dialog and listeners are made for every show.
            AppLovinInterstitialAdDialog ad = AppLovinInterstitialAd.create(applovinSdk, mContext);
            ad.setAdVideoPlaybackListener(new AppLovinAdVideoPlaybackListener() {
                @Override
                public void videoPlaybackBegan(AppLovinAd appLovinAd) {
                    LogUtil.e("applovin videoPlaybackBegan");
                }

                @Override
                public void videoPlaybackEnded(AppLovinAd appLovinAd, double percentViewed, boolean fullyWatched) {
                    LogUtil.e("applovin videoPlaybackEnded");
                    // Finished is reported only when the video was fully watched; closed follows
                    // when the ad is hidden.
                    if (fullyWatched) {
                        adStatus.setFinishedAndCallback(mAdId_Rewarded);
                    }
                }
            });
            // Video or not, every ad is hidden at its end: closed is reported and a reload starts.
            ad.setAdDisplayListener(new AppLovinAdDisplayListener() {
                @Override
                public void adDisplayed(AppLovinAd appLovinAd) {
                }

                @Override
                public void adHidden(AppLovinAd appLovinAd) {
                    adStatus.setClosedAndCallback(mAdId_Rewarded);
                    applovinAd = null;
                    // The next ad is requested right after the hide, so isCanShow turns true again
                    // once it arrives.
                    applovinSdk.getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
                        @Override
                        public void adReceived(AppLovinAd appLovinAd) {
                            LogUtil.e("applovin success");
                            applovinAd = appLovinAd;
                            adStatus.setLoadedAndUpdate(mAdId_Rewarded, true);
                        }

                        @Override
                        public void failedToReceiveAd(int errorCode) {
                            LogUtil.e("applovin errorCode-->" + errorCode);
                            adStatus.setLoadedAndUpdate(mAdId_Rewarded, false);
                        }
                    });
                }
            });
            // Shows whichever ad is held at this moment.
            ad.showAndRender(applovinAd);
        }catch (Throwable t){
            t.printStackTrace();
        }
    }

    public boolean isCanShow(){

        // True while a received ad waits to be shown; it is cleared when the shown ad is hidden.
        return applovinAd!=null;
    }
}
