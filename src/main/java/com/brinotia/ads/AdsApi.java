/*
 * Public entry point of the ad layer, kept as one process-wide instance. It holds the activity and
 * an AdStatusManager, and forwards every ad operation to an AdsMainHandler bound to the main
 * looper. A call made from thread id 1 runs directly; a call from any other thread is posted as a
 * message. init must come first, because isLoaded, loadNextAd and showLoadedAd all use the manager
 * that init sets.
 */
package com.brinotia.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import com.brinotia.ads.info.AdId;
import com.brinotia.ads.info.AdStatusManager;
import com.brinotia.ads.listenner.AllAdsListener;
import com.brinotia.ads.util.Utils;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class AdsApi {

    public Activity mActivity;
    public boolean firstInit = false;
    private AdStatusManager mAdStatusManager;
    private AllAdsListener mAllAdsListener;

    private final AdsMainHandler handler;


    private AdsApi(){
        // Bound to the main looper at construction, so posted messages run on the main thread.
        handler = new AdsMainHandler(Looper.getMainLooper());
    }

    /**
     * Holder idiom: INSTANCE is built when the holder class is first loaded, which happens on the
     * first getInstance call.
     */
    private static class AdsApiHolder {
        private static final AdsApi INSTANCE = new AdsApi();
    }

    public static AdsApi getInstance() {
        return AdsApi.AdsApiHolder.INSTANCE;
    }

    public void init(Activity activity, boolean isUnity) {
        // Only the first init runs. A later call is ignored, even with a different activity or
        // listener.
        if (!firstInit) {
            initImpl(activity, isUnity, null);
        }
    }

    public void init(Activity activity, AllAdsListener allAdsListener) {
        if (!firstInit) {
            initImpl(activity, false, allAdsListener);
        }
    }

    private void initImpl(Activity activity, boolean isUnity, AllAdsListener allAdsListener) {
        try {
            // Set before any work, so an init that throws is never retried.
            firstInit = true;
            this.mActivity  = activity;
            mAdStatusManager = AdStatusManager.getInstance();
            mAdStatusManager.init(mActivity, isUnity,allAdsListener);
            // Thread id 1 is taken as the main thread, where the networks are initialized at once.
            // On any other thread an INIT_AD message defers the work, and the handler then reads
            // mActivity from this instance.
            if(Thread.currentThread().getId()!= 1){
                handler.sendEmptyMessage(AdsMainHandler.INIT_AD);
            }else{
                handler.init(activity);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }




    public int isLoaded(String adidStr) {
        // Utils turns the string form into an AdId before the manager is asked.
        AdId adid = Utils.strToAdid(adidStr);
        return mAdStatusManager.isLoaded(adid);
    }

    public int isLoaded(AdId adid) {
        return mAdStatusManager.isLoaded(adid);
    }

    /**
     * 读取下一个Ad
     */
    public void loadNextAd(String gameuid, String cid, int typeid) {
        if(Thread.currentThread().getId()!= 1){
            Message msg = Message.obtain();
            msg.what = AdsMainHandler.LOAD_NEXT_AD;
            // The manager travels as the message object and the three arguments travel in a
            // Bundle, which handleMessage unpacks.
            msg.obj = mAdStatusManager;
            Bundle data = new Bundle();
            data.putString("gameuid",gameuid);
            data.putString("cid", cid);
            data.putInt("typeid", typeid);
            msg.setData(data);
            handler.sendMessage(msg);
        }else{
            handler.loadNextAd(gameuid, cid, typeid, mAdStatusManager);
        }
    }

    /**
     * 查看广告是否读取成功,如果成功，则显示广告
     */
    public void showLoadedAd(String gameuid, String cid, String adidStr) {
        try {
            AdId adId = Utils.strToAdid(adidStr);
            // currentAdId is recorded before the show is dispatched, so it is set even if the show
            // then does nothing.
            mAdStatusManager.currentAdId = adId;
            showByAdId(adId);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * 查看广告是否读取成功,如果成功，则显示广告
     */
    public void showLoadedAd(String gameuid, String cid, AdId adId) {
        try {
            mAdStatusManager.currentAdId = adId;
            showByAdId(adId);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private void showByAdId(AdId adId) {
        if(Thread.currentThread().getId()!= 1){
            Message msg = Message.obtain();
            msg.what = AdsMainHandler.SHOW_BY_ADID;
            msg.obj = adId;
            handler.sendMessage(msg);
        }else{
            handler.showByAdId(adId);
        }
    }

    public String getGoogleAdId(Context context){
        String adId = "";
        try {
            // getAdvertisingIdInfo blocks and throws on the main thread, so this must be called
            // from a worker thread. On any exception the empty string is returned.
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context.getApplicationContext());

            adId = adInfo.getId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adId;
    }
}
