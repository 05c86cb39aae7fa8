/*
 * Builds the two parts of the init request from an InitParamsInfo and the device. prepareUrl takes
 * the base address from the manifest meta-data init_url and appends the app and SDK values plus
 * the advertising id. prepareSendByte serialises the device values from AndroidDataManager as a
 * JSON body. The two methods don't depend on each other; the constructor's context serves both the
 * package lookup and the advertising id.
 */
package com.soldevan.main;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.brinotia.ads.AdsApi;
import com.brinotia.base.AndroidDataManager;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Builds the init request: its address, read from the manifest's init_url meta-data, and its
 * body.
 */
public class PrepareInitHttp {
    private final Context context;

    public PrepareInitHttp(Context context) {
        this.context = context;
    }

    /**
     * Blocks on the advertising id, so it must not run on the UI thread.
     */
    public String prepareUrl(InitParamsInfo initParamsInfo) {
        // Uri.Builder encodes each value and keeps this order of parameters; when init_url can't
        // be read, the base is empty and the result starts with the query.
        return Uri.parse(readInitUrl()).buildUpon()
                .appendQueryParameter("app_categoryid", initParamsInfo.getApp_categoryid())
                .appendQueryParameter("app_channel", initParamsInfo.getApp_channel())
                .appendQueryParameter("app_appid", initParamsInfo.getApp_appid())
                .appendQueryParameter("app_version", initParamsInfo.getApp_version())
                .appendQueryParameter("sdk_version", initParamsInfo.getSdk_version())
                .appendQueryParameter("sdk_offwallchannel", initParamsInfo.getSdk_offwallchannel())
                .appendQueryParameter("sdk_offwalluser", initParamsInfo.getSdk_offwalluser())
                .appendQueryParameter("gaid", AdsApi.getInstance().getGoogleAdId(context))
                .build().toString();
    }

    /**
     * The device's values as JSON in UTF-8; AndroidDataManager must have been given the activity.
     */
    public byte[] prepareSendByte() {
        JSONObject json = new JSONObject();
        // All puts share one try, so if a getter throws, the keys put before it stay, the rest are
        // left out, and the body is still returned.
        try {
            AndroidDataManager androidDataManager = AndroidDataManager.getInstance();
            json.put("ver", androidDataManager.getVer());
            json.put("imei", androidDataManager.getImei());
            json.put("mac", androidDataManager.getMac());
            json.put("androidId", androidDataManager.getAndroidId());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Even after a failure this is valid JSON, at worst an empty object.
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    /**
     * SdkTestBase writes its local server's /init.do address into this meta-data, so init requests
     * in the tests reach that server.
     */
    private String readInitUrl() {
        try {
            return context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString("init_url");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Only a missing package is caught here, and it becomes an empty base address.
            return "";
        }
    }
}
