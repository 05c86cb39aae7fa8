/*
 * Drives the Vungle SDK for one rewarded placement and mirrors its events into an AdStatus kept
 * under the rewarded Vungle id (channel 2, type 3) in the shared status map. init reads the app
 * key and placement and starts the SDK. A successful init requests a load, and the load,
 * auto-cache and playback callbacks update the loaded flag. When playback ends, finished and
 * closed are reported through the status manager and the next ad is loaded. init must run before
 * show or isCanShow, since both use the placement it sets.
 */
package com.brinotia.ads;

import android.app.Activity;

import com.brinotia.ads.info.AdId;
import com.brinotia.ads.info.AdStatus;
import com.brinotia.base.InitPrefManager;
import com.brinotia.base.LogUtil;
import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;

public class VungleApi {

    /**
     * This class keeps its own status object; each update re-puts it into the shared map,
     * replacing the placeholder AdStatus the manager registered for the same id.
     */
    AdStatus adStatus = new AdStatus();
    private String placement;
    private AdId mAdId_Rewarded = new AdId(2, 3, "vungle");

    private InitCallback mInitCallback = new InitCallback() {
        @Override
        public void onSuccess() {
            LogUtil.e("vungle init success");
            adStatus.setInitS(mAdId_Rewarded);
            // The first load is requested only after init succeeds, and its outcome arrives on
            // mLoadAdCallback.
            Vungle.loadAd(placement, mLoadAdCallback);
        }

        @Override
        public void onError(Throwable throwable) {
            adStatus.setInitF(mAdId_Rewarded);
            LogUtil.e("vungle init error " + throwable.getMessage());
        }

        @Override
        public void onAutoCacheAdAvailable(String placementId) {
            LogUtil.e("vungle  onAutoCacheAdAvailable");
            adStatus.setLoadedAndUpdate(mAdId_Rewarded,true);
        }
    };

    private LoadAdCallback mLoadAdCallback = new LoadAdCallback() {
        @Override
        public void onAdLoad(String placementReferenceId) {
            LogUtil.e("vungle onAdLoad");
            adStatus.setLoadedAndUpdate(mAdId_Rewarded,true);

        }

        @Override
        public void onError(String placementReferenceId, Throwable throwable) {
            LogUtil.e("vungle loadAd onError");
            adStatus.setLoadedAndUpdate(mAdId_Rewarded,false);

        }
    };

    private PlayAdCallback mPlayAdCallback = new PlayAdCallback() {
        @Override
        public void onAdStart(String placementReferenceId) {
            // Loaded is cleared as soon as playback starts, so the manager's isLoaded gives -1
            // until the reload after onAdEnd succeeds.
            adStatus.setLoadedAndUpdate(mAdId_Rewarded,false);

        }


        @Override
        public void onAdEnd(String placementReferenceId, boolean completed, boolean isCTAClicked) {
            // On completion "finished" is reported before "closed"; an incomplete ad only reports
            // closed. Either way the next ad is loaded.
            if (completed){
                adStatus.setVungleFinishedAndCallback(mAdId_Rewarded);
                adStatus.setVungleClosedAndCallback(mAdId_Rewarded);
            }else {
                adStatus.setVungleClosedAndCallback(mAdId_Rewarded);
            }
            Vungle.loadAd(placement, mLoadAdCallback);

        }

        @Override
        public void onError(String placementReferenceId, Throwable throwable) {

        }
    };

    public void init(Activity activity) {


        try {
            InitPrefManager initPrefManager = InitPrefManager.getInstance();
            String appId = initPrefManager.getVungleKey();
            placement = initPrefManager.getVunglePlacement();

            Vungle.init(appId, activity.getApplicationContext(), mInitCallback);
        } catch (Throwable t) {
            t.printStackTrace();
            adStatus.setInitF(mAdId_Rewarded);
        }
    }

    public void show() {
        // This relies on the placement set by init; playback results arrive on mPlayAdCallback.
        Vungle.playAd(placement, null, mPlayAdCallback);

    }

    public boolean isCanShow() {
        return Vungle.canPlayAd(placement);
    }

}
