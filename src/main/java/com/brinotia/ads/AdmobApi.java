/*
 * Drives Google Mobile Ads for two formats, an interstitial and a rewarded video, each with its
 * own AdStatus and AdId (type 1 and type 3 on channel 0). init initializes the SDK with the stored
 * key, then sets up both formats; each setup attaches a listener and starts the first load. The
 * listeners turn SDK events into status calls: a load success marks init and load succeeded, a
 * failure marks both failed, and a close reports closed and loads the next ad. show and showReward
 * play an ad only when the SDK reports one loaded.
 */
package com.brinotia.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import com.brinotia.ads.info.AdId;
import com.brinotia.ads.info.AdStatus;
import com.brinotia.base.InitPrefManager;
import com.brinotia.base.LogUtil;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class AdmobApi {
    private InterstitialAd mInterstitialAd;
    private RewardedVideoAd mRewardedVideoAd;

    /**
     * Each format has its own status holder, so callbacks from one format never change the other's
     * state.
     */
    private AdStatus adStatus = new AdStatus();
    private AdStatus adStatusReward = new AdStatus();
    private AdId mAdId_InterstitialAd = new AdId(0, 1, "admob");
    private AdId mAdId_RewardAd = new AdId(0, 3, "admob");

    @SuppressLint("MissingPermission")
    public void init(Activity activity) {
        try {
            InitPrefManager initPrefManager = InitPrefManager.getInstance();
            Context context = activity.getApplicationContext();
            // This must run before either format is set up. The application context, not the
            // activity, is passed on to both formats.
            MobileAds.initialize(context, initPrefManager.getAdmobKey());
            initInterstitial( context, initPrefManager);
            initRewarded( context, initPrefManager);
        } catch (Throwable tr) {
            // Any throw marks both formats failed, even if one of them was already set up.
            adStatus.setInitFAndLF(mAdId_InterstitialAd);
            adStatusReward.setInitFAndLF(mAdId_RewardAd);
            tr.printStackTrace();
        }
    }

    private void initRewarded( Context context, InitPrefManager initPrefManager) {
        // Final so that the listener can reuse the same unit id for every reload after a close.
        final String admobRewardKey = initPrefManager.getAdmobRewardedId();
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
        mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewarded(RewardItem reward) {
                LogUtil.e( "admob  onRewarded! currency: " + reward.getType() + "  amount: " + reward.getAmount());
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                LogUtil.e( "admob onRewardedVideoAdLeftApplication");
            }

            @Override
            public void onRewardedVideoAdClosed() {
                LogUtil.e( "admob  onRewardedVideoAdClosed");
                adStatusReward.setClosedAndCallback(mAdId_RewardAd);
                loadRewardedVideoAd(admobRewardKey);
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                LogUtil.e( "admob onRewardedVideoAdFailedToLoad " + errorCode);
                // A failed load is not retried here. Loads happen only at setup and after a close.
                adStatusReward.setInitFAndLF(mAdId_RewardAd);
            }

            @Override
            public void onRewardedVideoAdLoaded() {
                LogUtil.e( "admob onRewardedVideoAdLoaded");
                adStatusReward.setInitSAndLS(mAdId_RewardAd);
            }

            @Override
            public void onRewardedVideoAdOpened() {
                LogUtil.e( "admob onRewardedVideoAdOpened");
            }

            @Override
            public void onRewardedVideoStarted() {
                LogUtil.e( "onRewardedVideoStarted");
            }

            @Override
            public void onRewardedVideoCompleted() {
                LogUtil.e( "admob onRewardedVideoCompleted");
                // Completion reports finished, and the later close reports closed, so a full watch
                // yields finished and then closed.
                adStatusReward.setFinishedAndCallback(mAdId_RewardAd);
            }
        });
        loadRewardedVideoAd(admobRewardKey);
    }

    private void loadRewardedVideoAd(String admobRewardKey) {
        mRewardedVideoAd.loadAd(admobRewardKey,
                new AdRequest.Builder().build());
    }

    @SuppressLint("MissingPermission")
    private void initInterstitial( Context context, InitPrefManager initPrefManager) {
        mInterstitialAd = new InterstitialAd(context.getApplicationContext());
        mInterstitialAd.setAdUnitId(initPrefManager.getAdmobInterstitialId());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                LogUtil.e( "admob onAdLoaded");
                adStatus.setInitSAndLS(mAdId_InterstitialAd);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                LogUtil.e( "admob onAdFailedToLoad-->" + errorCode);
                adStatus.setInitFAndLF(mAdId_InterstitialAd);
            }

            @Override
            public void onAdOpened() {
                LogUtil.e( "admob   onAdLeftApplication");
            }

            @Override
            public void onAdLeftApplication() {
                LogUtil.e( "admob   onAdLeftApplication");
            }

            @SuppressLint("MissingPermission")
            @Override
            public void onAdClosed() {
                adStatus.setClosedAndCallback(mAdId_InterstitialAd);
                // Reloading on close keeps one interstitial ready for the next show.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void show() {
        // When nothing is loaded the call does nothing and no status is reported.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    public void showReward(){
        if(mRewardedVideoAd.isLoaded()){
            mRewardedVideoAd.show();
        }
    }

    public boolean isCanShow() {
        // Null before initInterstitial has run, which gives false. Only the interstitial is
        // checked here; rewarded readiness is not part of this answer.
        return mInterstitialAd != null ? mInterstitialAd.isLoaded() : false;
    }
}
