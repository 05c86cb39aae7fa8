/*
 * Wraps the Chartboost SDK so the app can start it, preload ads, and show interstitial and
 * rewarded-video ads at one fixed location. init reads the app id and signature from
 * InitPrefManager, registers the delegate, and asks the SDK to cache both ad types. The delegate's
 * callbacks then pass load results, closes, completions and SDK readiness to two AdStatus objects,
 * each paired with its own AdId. After an ad closes, or a rewarded video completes, the delegate
 * asks for the next ad at the same location. init must run before the query and show methods.
 */
package com.brinotia.ads;

import android.app.Activity;

import com.brinotia.ads.info.AdId;
import com.brinotia.ads.info.AdStatus;
import com.brinotia.base.InitPrefManager;
import com.brinotia.base.LogUtil;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

public class ChartboostApi {
    /**
     * Every cache, has and show call made by the public methods uses this location, while the
     * callbacks use the location the SDK passes back.
     */
    private String location = "Default";
    private AdId mAdId_Rewarded = new AdId(3, 3, "chartboost");
    private AdId mAdId_Interstitial = new AdId(3, 1, "chartboost");
    private AdStatus reward_adStatus = new AdStatus();
    private AdStatus interstitial_adStatus = new AdStatus();

    /**
     * The should* callbacks always return true, so the SDK is never stopped from requesting or
     * displaying an ad.
     */
    private ChartboostDelegate delegate = new ChartboostDelegate() {

        @Override
        public boolean shouldRequestInterstitial(String location) {
            loge("Should request interstitial at " + location + "?");
            return true;
        }

        @Override
        public boolean shouldDisplayInterstitial(String location) {
            loge("Should display interstitial at " + location + "?");
            return true;
        }

        @Override
        public void didCacheInterstitial(String location) {
            loge("Interstitial cached at " + location);
            // A successful cache reports true here, and the failure callback below reports false
            // for the same AdId.
            interstitial_adStatus.setLoadedAndUpdate(mAdId_Interstitial, true);
        }

        @Override
        public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
            loge("Interstitial failed to load at " + location + " with error: " + error.name());
            interstitial_adStatus.setLoadedAndUpdate(mAdId_Interstitial, false);
        }

        @Override
        public void willDisplayInterstitial(String location) {
            loge("Will display interstitial at " + location);
        }

        @Override
        public void didDismissInterstitial(String location) {
            loge("Interstitial dismissed at " + location);
        }

        @Override
        public void didCloseInterstitial(String location) {
            loge("Interstitial closed at " + location);
            // The close is reported first, and then the next interstitial is requested so that a
            // later isInterstitialCanShow can return true again.
            interstitial_adStatus.setClosedAndCallback(mAdId_Interstitial);
            Chartboost.cacheInterstitial(location);
        }

        @Override
        public void didClickInterstitial(String location) {
            loge("Interstitial clicked at " + location);
        }

        @Override
        public void didDisplayInterstitial(String location) {
            loge("Interstitial displayed at " + location);
        }

        @Override
        public void didFailToRecordClick(String uri, CBError.CBClickError error) {
            loge("Failed to record click " + (uri == null ? "null" : uri) + ", error: " + error.name());
        }

        @Override
        public boolean shouldDisplayRewardedVideo(String location) {
            loge("Should display rewarded video at " + location + "?");
            return true;
        }

        @Override
        public void didCacheRewardedVideo(String location) {
            loge("Did cache rewarded video " + location);
            reward_adStatus.setLoadedAndUpdate(mAdId_Rewarded, true);
        }

        @Override
        public void didFailToLoadRewardedVideo(String location,
                                               CBError.CBImpressionError error) {
            loge("Rewarded Video failed to load at " + location + " with error: " + error.name());
            reward_adStatus.setLoadedAndUpdate(mAdId_Rewarded, false);
        }

        @Override
        public void didDismissRewardedVideo(String location) {
            loge("Rewarded video dismissed at " + location);
        }

        @Override
        public void didCloseRewardedVideo(String location) {
            loge("Rewarded video closed at " + location);
            // Mirrors the interstitial close path, using the rewarded status and AdId.
            reward_adStatus.setClosedAndCallback(mAdId_Rewarded);
            Chartboost.cacheRewardedVideo(location);
        }

        @Override
        public void didClickRewardedVideo(String location) {
            loge("Rewarded video clicked at " + location);
        }

        @Override
        public void didCompleteRewardedVideo(String location, int reward) {
            loge("Rewarded video completed at " + location + "for reward: " + reward);
            // Completion is reported apart from close, and the reward amount only goes to the log.
            reward_adStatus.setFinishedAndCallback(mAdId_Rewarded);
            //successfully finish the video, cache next video.
            Chartboost.cacheRewardedVideo(location);
        }

        @Override
        public void didDisplayRewardedVideo(String location) {
            loge("Rewarded video displayed at " + location);
        }

        @Override
        public void didInitialize() {
            loge("Chartboost SDK is initialized and ready!");
            // Both statuses are marked ready on SDK initialisation, which is the counterpart of
            // the setInitF calls in init's catch.
            interstitial_adStatus.setInitS(mAdId_Interstitial);
            reward_adStatus.setInitS(mAdId_Rewarded);

        }
    };

    public void init(final Activity activity) {
        try {
            InitPrefManager initPrefManager = InitPrefManager.getInstance();
            String appid = initPrefManager.getChartboostAppId();
            String signature = initPrefManager.getChartboostSignature();

            // Start, activity setup, delegate registration and the cache requests run in this
            // order, and all of it sits inside one try.
            Chartboost.startWithAppId(activity, appid, signature);
            Chartboost.onCreate(activity);
            Chartboost.setActivityAttrs(activity);
            //控制Activity生命周期回调是否让Chartboost来处理。false的话，需要手动调用Chartboost.onResume(this)及Chartboost.onDestroy(this)；
            Chartboost.setActivityCallbacks(false);
            // The delegate is set before the cache requests below, so their load results reach it.
            Chartboost.setDelegate(delegate);
            Chartboost.cacheInterstitial(location);
            Chartboost.cacheRewardedVideo(location);

            // A background thread waits 1000 ms and then calls onStart and onResume on the UI
            // thread, because the automatic lifecycle callbacks were turned off above.
            new Thread(new Runnable() {
                public void run() {
                    try {
                        Thread.sleep(1000);
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                Chartboost.onStart(activity);
                                Chartboost.onResume(activity);
                            }
                        });
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } catch (Throwable e) {
            // Any throwable during setup marks both ad types as failed to initialise, while errors
            // in the delayed thread are only printed.
            e.printStackTrace();
            interstitial_adStatus.setInitF(mAdId_Interstitial);
            reward_adStatus.setInitF(mAdId_Rewarded);
        }

    }

    /**
     * Reports whether an ad is cached right now for the location, and does not start a load.
     */
    public boolean isInterstitialCanShow() {
        return Chartboost.hasInterstitial(location);
    }

    public boolean isRewardedVideoCanShow() {
        return Chartboost.hasRewardedVideo(location);
    }

    /**
     * When nothing is cached, nothing is shown and a cache request is made instead. The caller
     * learns of the load through didCacheInterstitial and must call again to show the ad.
     */
    public void showInterstitial() {
        if (Chartboost.hasInterstitial(location)) {
            Chartboost.showInterstitial(location);
        } else {
            Chartboost.cacheInterstitial(location);
        }
    }

    /**
     * Follows the same show-or-cache rule as showInterstitial, but for rewarded video.
     */
    public void showRewardedVideo() {
        if (Chartboost.hasRewardedVideo(location)) {
            Chartboost.showRewardedVideo(location);
        } else {
            Chartboost.cacheRewardedVideo(location);
        }
    }

    /**
     * Every message, routine ones included, goes through LogUtil.e with a "chartboost " prefix.
     */
    private void loge(String message) {
        LogUtil.e("chartboost " + message);
    }
}
