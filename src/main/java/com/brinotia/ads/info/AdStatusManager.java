/*
 * A singleton tracks each ad source's AdStatus in one map keyed by AdId and turns state changes
 * into events for the host. Under Unity each event is a UnitySendMessage string; otherwise it is
 * an AllAdsListener call. init registers an entry for each configured network. notifyInit waits
 * until every entry has finished init, reports success or failure once, and then polls for a
 * loaded rewarded and a loaded interstitial ad. The close and finish callbacks report only for
 * currentAdId and reset their flag afterward. init should run before any source reports, because
 * notifyInit counts only entries already in the map.
 */
package com.brinotia.ads.info;

import android.app.Activity;

import com.brinotia.ads.listenner.AllAdsListener;
import com.brinotia.base.InitPrefManager;
import com.brinotia.base.LogUtil;
import com.unity3d.player.UnityPlayer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdStatusManager {
    public Activity mActivity;
    public boolean isUnity;
    /**
     * This listener is used only when isUnity is false; a failing call there is caught and
     * printed, not propagated.
     */
    private AllAdsListener mAllAdsListener;

    /**
     * Set per ad type by notifyLoadNextAd and read by isLoaded.
     */
    public AdId nextRewardAd;
    public AdId nextIntersAd;
    /**
     * The id of the ad being shown; the close and finish callbacks report only for the map entry
     * equal to it, and while it is null they report nothing.
     */
    public AdId currentAdId;

    /**
     * These are the target GameObject and method for UnitySendMessage; the message string carries
     * the event code.
     */
    private final String unityObj = "SDKManager";
    private final String unityMethod = "AdsEventHandler";

    public ConcurrentHashMap<AdId, AdStatus> mMap = new ConcurrentHashMap<>();
    /**
     * initNotified makes notifyInit report at most once; oneInitSuccess records whether any entry
     * initialized successfully and gates the load polls.
     */
    boolean initNotified = false;
    boolean oneInitSuccess = false;

    private static class AdStatusManagerHolder {
        /**
         * Holder idiom: the instance is built on the first getInstance call, and JVM class
         * initialization makes that happen once.
         */
        private static final AdStatusManager INSTANCE = new AdStatusManager();
    }

    private AdStatusManager() {

    }

    public static AdStatusManager getInstance() {
        return AdStatusManagerHolder.INSTANCE;
    }

    public void init(Activity activity, boolean isUnity, AllAdsListener allAdsListener) {
        this.isUnity = isUnity;
        mActivity = activity;
        mAllAdsListener = allAdsListener;
        // Each network below gets a fresh, not-yet-initialized entry only when its configured id
        // is non-empty, so notifyInit waits only on configured networks; chartboost gets both an
        // interstitial and a rewarded entry.
        InitPrefManager initPrefManager = InitPrefManager.getInstance();
        String admobRewarded = initPrefManager.getAdmobRewardedId();
        String admobInters = initPrefManager.getAdmobInterstitialId();
        String chartboostKey = initPrefManager.getChartboostAppId();
        String applovinkey = initPrefManager.getApplovinKey();
        String vunglekey = initPrefManager.getVungleKey();
        String adcolony = initPrefManager.getAdcolonyAppId();

        // AdId(channel, type, name); type 3 is rewarded, type 1 is interstitial
        if (admobRewarded.length() > 0) {
            AdId adId = new AdId(0, 3, "admob");
            mMap.put(adId, new AdStatus());
        }
        if (admobInters.length() > 0) {
            AdId adId = new AdId(0, 1, "admob");
            mMap.put(adId, new AdStatus());
        }
        if (applovinkey.length() > 0) {
            AdId adId = new AdId(1, 3, "applovin");
            mMap.put(adId, new AdStatus());
        }
        if (vunglekey.length() > 0) {
            // This is the same key VungleApi uses, so its setters later replace this placeholder
            // with their own AdStatus.
            AdId adId = new AdId(2, 3, "vungle");
            mMap.put(adId, new AdStatus());
        }
        if (adcolony.length() > 0) {
            AdId adId = new AdId(4, 3, "adcolony");
            mMap.put(adId, new AdStatus());
        }
        if (chartboostKey.length() > 0) {
            AdId adId = new AdId(3, 1, "chartboost");
            AdId adId2 = new AdId(3, 3, "chartboost");
            mMap.put(adId, new AdStatus());
            mMap.put(adId2, new AdStatus());
        }

    }

    public boolean notifyInit() {
        // After the first report, every call returns true at once.
        if (initNotified) {
            return initNotified;
        }
        // Any successful entry counts, while an entry neither successful nor done returns false
        // and defers the report. Example: admob done-failed and vungle pending gives false; once
        // vungle reports success, that call sends "0".
        for (Map.Entry<AdId, AdStatus> entry : mMap.entrySet()
        ) {
            AdStatus adStatus = entry.getValue();
            if (adStatus == null) {
                return initNotified;
            }
            if (adStatus.isInitSuccess()) {
                oneInitSuccess = true;
                continue;
            }
            if (!adStatus.isInitDone()) {
                return initNotified;
            }
        }
        try {
            // If no source succeeded, this reports "1" (init failed); otherwise it reports "0"
            // (init done).
            if (!oneInitSuccess) {
                LogUtil.e(unityMethod + "   1");

                if (isUnity) {
                    UnityPlayer.UnitySendMessage(unityObj, unityMethod, "1");
                } else {
                    mAllAdsListener.ad_INIT_FAILED();
                }

            } else {
                LogUtil.e(unityMethod + "   0");

                if (isUnity) {
                    UnityPlayer.UnitySendMessage(unityObj, unityMethod, "0");
                } else {
                    mAllAdsListener.ad_INIT_DONE();
                }

            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        try {
            // This is set before the polls start; with oneInitSuccess false, both polls return at
            // once.
            initNotified = true;
            // A count of 5 allows six checks (5 down to 0) two seconds apart, about ten seconds in
            // all.
            notifyOneThirdRewardLoaded(5);
            notifyOneThirdIntersLoaded(5);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return initNotified;
    }

    public void notifyLoadNextAd(AdId adId) {
        if (adId == null) {
            try {
                LogUtil.e(unityMethod + "   6##error");
                if (isUnity) {
                    UnityPlayer.UnitySendMessage(unityObj, unityMethod, "6##error");
                } else {
                    mAllAdsListener.ad_NEXT_AD_LOADED(null);
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        } else {
            // Only types 3 (rewarded) and 1 (interstitial) are remembered, but any type is still
            // reported.
            if (adId.getAdTypeId() == 3) {
                nextRewardAd = adId;
            } else if (adId.getAdTypeId() == 1) {
                nextIntersAd = adId;
            }
            try {

                LogUtil.e(unityMethod + "   6##" + adId.getAdChannelId() + "&&" + adId.getAdTypeId());
                if (isUnity) {
                    // Example: AdId(2, 3) sends "6##2&&3".
                    UnityPlayer.UnitySendMessage(unityObj, unityMethod, "6##" + adId.getAdChannelId() + "&&" + adId.getAdTypeId());
                } else {
                    mAllAdsListener.ad_NEXT_AD_LOADED(adId);
                }

            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    private void notifyOneThirdRewardLoaded(int count) {
        // Polling stops when no source initialized or the attempts are used up; count 0 still gets
        // one check.
        if (!oneInitSuccess || count < 0) {
            return;
        }
        for (Map.Entry<AdId, AdStatus> entry : mMap.entrySet()) {
            AdStatus adStatus = entry.getValue();
            AdId adId = entry.getKey();
            if (adStatus != null && adId != null) {
                if (adId.getAdTypeId() == 3) {
                    // The first loaded rewarded entry of any channel sends "4" once and ends the
                    // poll.
                    if (adStatus.isLoaded()) {
                        try {

                            LogUtil.e(unityMethod + "   4");
                            if (isUnity) {
                                UnityPlayer.UnitySendMessage(unityObj, unityMethod, "4");
                            } else {
                                mAllAdsListener.ad_ONE_THIRD_REWORD_LOADED();
                            }
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                        return;
                    }

                }
            }

        }

        // nothing loaded yet: retry in 2 seconds with one attempt less
        count--;
        // count was changed above, so an effectively final copy is needed for the anonymous
        // Runnable to capture it.
        int remaining = count;

        // Each retry runs on a new thread after a 2 s sleep, so the listener or UnitySendMessage
        // may be called off the thread that called notifyInit.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2 * 1000);
                    notifyOneThirdRewardLoaded(remaining);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }).start();
    }

    private void notifyOneThirdIntersLoaded(int count) {
        if (!oneInitSuccess || count < 0) {
            return;
        }
        for (Map.Entry<AdId, AdStatus> entry : mMap.entrySet()) {
            AdStatus adStatus = entry.getValue();
            AdId adId = entry.getKey();
            if (adStatus != null && adId != null) {
                // This is the same poll as the rewarded one, but for type 1 entries, and it sends
                // "5".
                if (adId.getAdTypeId() == 1) {
                    if (adStatus.isLoaded()) {
                        try {
                            LogUtil.e(unityMethod + "   5");
                            if (isUnity) {
                                UnityPlayer.UnitySendMessage(unityObj, unityMethod, "5");
                            } else {
                                mAllAdsListener.ad_ONE_THIRD_INTERS_LOADED();
                            }
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                        return;
                    }

                }
            }

        }
        // nothing loaded yet: retry in 2 seconds with one attempt less
        count--;
        int remaining = count;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2 * 1000);
                    notifyOneThirdIntersLoaded(remaining);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * Returns 1 when the remembered next ad of the same type is loaded, else -1. If that ad was
     * never set, get(null) on the ConcurrentHashMap throws; an id missing from the map yields null
     * and then throws on isLoaded. Both cases end in the catch and give -1, as do types other than
     * 1 and 3.
     */
    public int isLoaded(AdId adid) {
        try {
            int adtypeId = adid.getAdTypeId();
            if (adtypeId == 3) {
                if (mMap.get(nextRewardAd).isLoaded()) {
                    return 1;
                }
            } else if (adtypeId == 1) {
                if (mMap.get(nextIntersAd).isLoaded()) {
                    return 1;
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return -1;
    }

    public void unityClosedCallback() {
        try {
            for (Map.Entry<AdId, AdStatus> entry : mMap.entrySet()
            ) {
                // Matching uses equals, so only the channel and type of currentAdId matter.
                if (entry.getKey().equals(currentAdId)) {
                    if (entry.getValue().isClosed()) {
                        LogUtil.e(unityMethod + "   3");
                        if (isUnity) {
                            UnityPlayer.UnitySendMessage(unityObj, unityMethod, "3");
                        } else {
                            mAllAdsListener.ad_CLOSED();
                        }
                    }
                    AdStatus adStatus = mMap.get(currentAdId);
                    // Clearing closed means a repeated callback without a new close reports
                    // nothing.
                    adStatus.setClosed(false);
                    mMap.put(currentAdId, adStatus);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void unityFinishedCallback() {
        try {
            for (Map.Entry<AdId, AdStatus> entry : mMap.entrySet()
            ) {
                if (entry.getKey().equals(currentAdId)) {

                    // "2" is sent only when the finished flag is set, and the flag is then cleared
                    // so the event fires once per finish.
                    if (entry.getValue().isFinished()) {
                        LogUtil.e(unityMethod + "   2");
                        if (isUnity) {
                            UnityPlayer.UnitySendMessage(unityObj, unityMethod, "2");
                        } else {
                            mAllAdsListener.ad_FINISHED();
                        }
                    }
                    AdStatus adStatus = mMap.get(currentAdId);
                    adStatus.setFinished(false);
                    mMap.put(currentAdId, adStatus);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }


}
