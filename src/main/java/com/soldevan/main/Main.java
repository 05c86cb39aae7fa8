/*
 * Single shared entry point that starts an ads SDK from either a plain Android activity or a Unity
 * activity, then forwards ad and share calls to it. offerInit or unityInit sets a mode flag and,
 * on the UI thread, builds an InitParamsInfo and runs initImpl. initImpl saves the channel and a
 * guest user id, then either uses a stored host at once or posts a config request and stores the
 * reply before calling initWithHost. initWithHost points AsyncHttpUtil at the host, initializes
 * AdsApi and, in offer mode, opens the web activity. The forwarding methods read the channel and
 * activity that initImpl saved.
 */
package com.soldevan.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.brinotia.ads.AdsApi;
import com.brinotia.base.AndroidDataManager;
import com.brinotia.base.InitPrefManager;
import com.brinotia.base.LogUtil;
import com.brinotia.base.SharedPrefManager;
import com.brinotia.base.net.AsyncHttpResponseHandlerWrap;
import com.brinotia.base.net.AsyncHttpUtil;
import com.brinotia.base.net.HeaderWrap;
import com.brinotia.share.ShareImpl;
import com.brinotia.web.view.MainWebActivity;
import com.unity3d.player.UnityPlayer;

public class Main {
    /**
     * Set only by unityInit and passed to AdsApi init in initWithHost.
     */
    public boolean isUnity = false;
    /**
     * Read and cleared on the calling thread before the runnable is posted, so a second call made
     * while the first is still queued is ignored.
     */
    public boolean isfirst = true;

    public boolean isOffer = false;

    /**
     * Holds the cid from init; it stays null until initImpl runs and is then sent with every ad
     * and share call.
     */
    public String channel;
    public Activity mActivity;

    private Main() {
    }

    /**
     * The holder class is loaded on the first getInstance call, and class initialization creates
     * INSTANCE exactly once.
     */
    private static class MainHolder {
        private static final Main INSTANCE = new Main();
    }

    public static Main getInstance() {
        return MainHolder.INSTANCE;
    }

    /**
     * Only the first call of offerInit or unityInit does anything, and later calls of either are
     * ignored. isOffer makes initWithHost open the web activity and finish this activity.
     */
    public void offerInit(final Activity activity, final String cid, final String appid, final String categoryid, final String appVersion) {
        if (isfirst) {
            isOffer = true;
            isfirst = false;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    InitParamsInfo initParamsInfo = new InitParamsInfo();
                    initParamsInfo.setApp_appid(appid);
                    initParamsInfo.setApp_categoryid(categoryid);
                    initParamsInfo.setApp_channel(cid);
                    initParamsInfo.setApp_version(appVersion);
                    initImpl(activity, initParamsInfo);
                }
            });
        }
    }

    /**
     * The activity arrives as Object and is cast to Activity; a value of another type throws
     * ClassCastException on the caller's thread, after isfirst has already been cleared.
     */
    public void unityInit(final Object activityObj, final String cid, final String appid, final String categoryid, final String appVersion) {
        if (isfirst) {
            isUnity = true;
            isfirst = false;
            ((Activity) activityObj).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    InitParamsInfo initParamsInfo = new InitParamsInfo();
                    initParamsInfo.setApp_appid(appid);
                    initParamsInfo.setApp_categoryid(categoryid);
                    initParamsInfo.setApp_channel(cid);
                    initParamsInfo.setApp_version(appVersion);
                    initImpl((Activity) activityObj, initParamsInfo);
                }
            });
        }
    }

    /**
     * The steps must run in this order. The cid is stored first, then a guest user record is
     * ensured. A stored host goes straight to initWithHost, otherwise the config is fetched first.
     * Any throwable is only printed.
     */
    private void initImpl(final Activity activity, final InitParamsInfo initParamsInfo) {
        try {
            // Both fields are set first, so the forwarding methods have them even if a later step
            // throws.
            mActivity = activity;
            channel = initParamsInfo.getApp_channel();
            final Context context = activity.getApplicationContext();
            InitPrefManager initPrefManager = InitPrefManager.getInstance().init(context);
            SharedPrefManager sharedPrefManager = SharedPrefManager.getInstance().init(context);
            sharedPrefManager.writeIntoPreferences(new String[]{"cid"}, new String[]{initParamsInfo.getApp_channel()});
            final String uid = AndroidDataManager.getInstance().init(mActivity).getAndroidId();

            // guideFirst reads as "1" when absent, so on a first run the Android ID becomes userid
            // and guideFirst becomes "0". On later runs the record is rewritten only if userid is
            // empty.
            if (sharedPrefManager.readPreference("guideFirst", "1").equals("1")) {
                sharedPrefManager.writeIntoPreferences(new String[]{"guideFirst", "usertype", "userid"}, new String[]{"0", "guest", uid});
            } else if ("".equals(sharedPrefManager.readPreference("userid", ""))) {
                sharedPrefManager.writeIntoPreferences(new String[]{"guideFirst", "usertype", "userid"}, new String[]{"0", "guest", uid});
            }
            String host = initPrefManager.getHost();

            // A non-empty stored host skips the network request entirely.
            if (!host.isEmpty()) {
                initWithHost();
            } else {
                final PrepareInitHttp prepareInitHttp = new PrepareInitHttp(mActivity.getApplicationContext());
                // prepareUrl runs off the main thread, while building the body and posting it
                // happen in onPostExecute on the main thread.
                new AsyncTask<Void, Void, String>() {
                    @Override
                    protected String doInBackground(Void... voids) {
                        return prepareInitHttp.prepareUrl(initParamsInfo);
                    }

                    @Override
                    protected void onPostExecute(String url) {
                        byte[] bytes = prepareInitHttp.prepareSendByte();
                        AsyncHttpUtil.postByteArr(context, url, bytes, new AsyncHttpResponseHandlerWrap() {
                            @Override
                            public void onSuccess(int statusCode, HeaderWrap[] headers, byte[] responseBody) {
                                // Only status 200 stores the response and calls initWithHost. Any
                                // other status sends "1" to the Unity "SDKManager" handler and ads
                                // are not initialized.
                                if (statusCode == 200) {
                                    String result = new String(responseBody);
                                    // An empty body returns without notifying Unity and without
                                    // calling initWithHost.
                                    if (result == null || responseBody.length == 0) {
                                        return;
                                    }
                                    LogUtil.e(result);
                                    LogUtil.e(result);
                                    // The response is written before initWithHost, which reads the
                                    // host back from InitPrefManager.
                                    InitPrefManager.getInstance().writeInfo(result);
                                    initWithHost();
                                } else {
                                    try {
                                        LogUtil.e("init http error");
                                        UnityPlayer.UnitySendMessage("SDKManager", "AdsEventHandler", "1");
                                    } catch (Throwable throwable) {
                                        throwable.printStackTrace();
                                    }

                                }
                            }

                            @Override
                            public void onFailure(int statusCode, HeaderWrap[] headers, byte[] responseBody, Throwable error) {
                                try {
                                    LogUtil.e("init http error!");
                                    UnityPlayer.UnitySendMessage("SDKManager", "AdsEventHandler", "1");
                                } catch (Throwable throwable) {
                                    throwable.printStackTrace();
                                }
                                error.printStackTrace();
                            }
                        });
                    }
                }.execute();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void initWithHost() {
        try {
            InitPrefManager initPrefManager = InitPrefManager.getInstance();
            String host = initPrefManager.getHost();
            // This static value is set before AdsApi init, so every later AsyncHttpUtil request
            // uses this host.
            AsyncHttpUtil.HttpUrlPath = host;

            try {
                // An AdsApi failure is caught on its own, so offer mode still opens the web
                // activity below.
                AdsApi.getInstance().init(Main.getInstance().mActivity, isUnity);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // startOffer runs before finish, so the web activity is started from an activity that
            // is still alive.
            if (isOffer) {
                startOffer();
                mActivity.finish();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void showLoadedAd(String gameUid, String adidStr) {
        // The channel is null if this is called before init has run.
        AdsApi.getInstance().showLoadedAd(gameUid, channel, adidStr);
    }

    public int isLoaded(String adidStr) {
        // Returns AdsApi's int result unchanged.
        return AdsApi.getInstance().isLoaded(adidStr);
    }

    public void loadNextAd(String gameUid, int nextType) {
        AdsApi.getInstance().loadNextAd(gameUid, channel, nextType);
    }

    public void appShare(String gameUid) {
        try {
            // mActivity is null before init; any throwable from the share call is only printed.
            ShareImpl.getInstance().appShare(gameUid, channel, mActivity);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void startOffer() {
        try {
            // Logs a timestamp that marks when the offer activity is launched.
            LogUtil.e("1--" + System.currentTimeMillis());
            Intent i = new Intent(mActivity, MainWebActivity.class);
            // A new task is used because initWithHost finishes mActivity right after this call.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mActivity.startActivity(i);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

}
