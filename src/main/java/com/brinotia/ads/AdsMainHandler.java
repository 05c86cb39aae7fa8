/*
 * Runs ad work on the thread of its looper. It owns one wrapper per ad network, creates them in
 * init, routes show requests by AdId and asks the server which ad to load next. Messages from
 * AdsApi carry INIT_AD, SHOW_BY_ADID or LOAD_NEXT_AD, and the same methods are called directly
 * when the caller is already on the main thread. The wrappers are null until init has run, so a
 * show routed before then throws and is caught and printed.
 */
package com.brinotia.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.brinotia.ads.info.AdId;
import com.brinotia.ads.info.AdStatusManager;
import com.brinotia.ads.util.Utils;
import com.brinotia.base.LogUtil;
import com.brinotia.base.net.AsyncHttpResponseHandlerWrap;
import com.brinotia.base.net.AsyncHttpUtil;
import com.brinotia.base.net.HeaderWrap;

import org.json.JSONObject;

public class AdsMainHandler extends Handler {

    /**
     * Message codes. Any other value passes through the switch with no effect.
     */
    public static final int INIT_AD = 0;
    public static final int SHOW_BY_ADID = 3;
    public static final int LOAD_NEXT_AD = 4;

    private AdmobApi mAdmobApi;
    private VungleApi mVungleApi;
    private ApplovinApi mApplovinApi;
    private ChartboostApi mCbApi;
    private AdColonyApi mAdcolonyApi;

    public AdsMainHandler(Looper looper){
        super(looper);
    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
            case INIT_AD:
                // The activity is read from the singleton when the message is handled, not when it
                // was posted.
                init(AdsApi.getInstance().mActivity);
                break;
            case SHOW_BY_ADID:
                showByAdId((AdId)msg.obj);
                break;
            case LOAD_NEXT_AD:
                int typeid = msg.getData().getInt("typeid");
               AdStatusManager adStatusManager =  (AdStatusManager)msg.obj;
                // gameuid and cid travel in the same Bundle as typeid.
                loadNextAd(msg.getData().getString("gameuid"),msg.getData().getString("cid"),typeid,adStatusManager);
                break;
        }
    }

    public void init(Activity activity){
        // Each network is set up in its own try, so a failing SDK leaves the others initialized. A
        // wrapper is assigned before its init runs, so it exists even if that init threw.
        try {
            mAdmobApi = new AdmobApi();
            mAdmobApi.init(activity);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        try {
            mVungleApi = new VungleApi();
            mVungleApi.init(activity);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        try {
            mApplovinApi = new ApplovinApi();
            mApplovinApi.init(activity);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        try {
            mCbApi = new ChartboostApi();
            mCbApi.init(activity);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        try {
            mAdcolonyApi = new AdColonyApi();
            mAdcolonyApi.init(activity);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public void showByAdId(AdId adId){
        try {
            int channelId = adId.getAdChannelId();
            int typeId = adId.getAdTypeId();
            // channel: 0 admob, 1 applovin, 2 vungle, 3 chartboost, 4 adcolony; type: 1 interstitial, 3 rewarded
            if (channelId == 0) {
                // For AdMob interstitials the readiness check happens here; the rewarded branch
                // relies on the isLoaded check inside showReward.
                if (typeId == 1 &&
                        mAdmobApi.isCanShow()) {
                    mAdmobApi.show();
                } else if (typeId == 3) {
                    mAdmobApi.showReward();
                }
            } else if (channelId == 1) {
                // AppLovin and Vungle both ignore the type id.
                if (mApplovinApi.isCanShow())
                    mApplovinApi.show();
            } else if (channelId == 2) {
                if (mVungleApi.isCanShow()) {
                    mVungleApi.show();
                }
            } else if (channelId == 3) {
                if (typeId == 1) {
                    mCbApi.showInterstitial();
                } else if (typeId == 3) {
                    mCbApi.showRewardedVideo();
                }
            } else if (channelId == 4) {
                // AdColony ignores the type id. If nothing is ready, it starts a new request
                // instead of showing.
                mAdcolonyApi.showRewardedVideo();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    public void loadNextAd(String gameuid, String cid, int typeid,AdStatusManager mAdStatusManager){
        try {
            // A relative path; AsyncHttpUtil posts to it the JSON that Utils.prepareRemote builds
            // from the three arguments.
            String url = "/thirdAds/randomOne.do";
            JSONObject predata = Utils.prepareRemote(gameuid, cid, typeid);
            LogUtil.e("getAD---predata" + predata.toString());
            AsyncHttpUtil.postJSON(AdsApi.getInstance().mActivity.getApplicationContext(), url, predata, new AsyncHttpResponseHandlerWrap() {
                @Override
                public void onSuccess(int statusCode, HeaderWrap[] headers, byte[] responseBody) {
                    // A success callback with any status other than 200 notifies nothing, so the
                    // manager gets no answer for that request.
                    if (statusCode == 200) {
                        try {
                            String rsp = new String(responseBody);
                            LogUtil.e("getAD-->" + rsp);
                            JSONObject jsonObject = new JSONObject(rsp);
                            // A code of "0" or 0 carries an ad; any other code reports null.
                            if("0".equals(jsonObject.getString("code"))){
                                JSONObject adObj = jsonObject.getJSONObject("ad");
                                // Example: {"code":"0","ad":{"channel_id":"4","type_id":"3"}}
                                // gives AdId(4, 3, ""), which is passed to the manager. A
                                // non-numeric id throws NumberFormatException and is reported as
                                // null by the catch below.
                                int channel_id = Integer.valueOf(adObj.getString("channel_id"));
                                int type_id = Integer.valueOf(adObj.getString("type_id"));
                                AdId adId = new AdId(channel_id, type_id,"");
                                mAdStatusManager.notifyLoadNextAd(adId);
                            } else {
                                mAdStatusManager.notifyLoadNextAd(null);
                            }
                        } catch (Throwable throwable) {
                            mAdStatusManager.notifyLoadNextAd(null);
                            throwable.printStackTrace();
                        }
                    }
                }
                @Override
                public void onFailure(int statusCode, HeaderWrap[] headers, byte[] responseBody, Throwable error) {
                    LogUtil.e("showLoadedAd net error");
                    // A network failure is reported as null, the same as an answer without an ad.
                    mAdStatusManager.notifyLoadNextAd(null);
                }
            });
        } catch (Throwable throwable) {
            // A throw before the request is sent, for example when no activity is set, is only
            // printed and the manager is not notified.
            throwable.printStackTrace();
        }
    }

}
