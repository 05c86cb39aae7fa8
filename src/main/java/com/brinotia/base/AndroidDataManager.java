/*
 * Caches device identifiers and answers installed-package and foreground-activity queries through
 * one lazily created singleton. init must supply an Activity before getImei, getAndroidId,
 * getAllApps, getCurrentActivity's callers or existAppByPackageName use it, since those read
 * through mActivity. Each identifier getter treats an empty field as not yet computed, fills it on
 * the first call and returns the cached value afterward.
 */
package com.brinotia.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class AndroidDataManager {
    private String ver = "";
    /**
     * getImei and getAndroidId store the literal "null" before probing, so a probe denied by
     * permissions is cached and never retried.
     */
    private String imei = "";
    private String mac = "";
    private String androidId = "";

    /**
     * Holds the first Activity passed to init for the life of the process.
     */
    private Activity mActivity;

    private AndroidDataManager() {
    }

    public static AndroidDataManager getInstance() {
        return AndroidDataManagerHolder.INSTANCE;
    }

    /**
     * Only the first call with a non-null mActivity unset takes effect; later calls keep the
     * original Activity and return this for chaining.
     */
    public AndroidDataManager init(Activity context) {
        if (mActivity==null){
            mActivity = context;
        }
        return this;
    }

    public String getVer() {
        if (ver.length() == 0) {
            // Build.VERSION.SDK_INT never changes at runtime, so caching its decimal string is
            // enough.
            ver = Integer.toString(Build.VERSION.SDK_INT);
        }
        return ver;
    }

    @SuppressLint("MissingPermission")
    public String getImei() {
        if (imei.length() == 0) {
            imei = "null";
            // Without READ_PHONE_STATE the field stays "null" permanently, even if the permission
            // is granted later.
            if(hasPhonePermission()){
                TelephonyManager tm =
                        (TelephonyManager) mActivity.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
                String deviceId = tm.getDeviceId();
                // getDeviceId can return null, in which case "null" is kept.
                if (deviceId != null) {
                    imei = deviceId;
                }
            }
        }
        return imei;
    }

    public String getMac() {
        if (mac.length() == 0) {
            mac = getMacAddr();
        }
        return mac;
    }

    @SuppressLint("MissingPermission")
    public String getAndroidId() {
        if (androidId.length() == 0) {
            androidId = "null";
            // Reading ANDROID_ID is gated on the same phone-state permission as the IMEI.
            if(hasPhonePermission()) {
                androidId = Settings.Secure.getString(mActivity.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        }
        return androidId;
    }


    public Context getActivity() {
        return mActivity;
    }


    /**
     * Only the interface named wlan0, compared case-insensitively, is used. Example: bytes {0x0A,
     * 0x1B} append "0A:1B:", and the trailing colon is then removed, giving "0A:1B". %02X on a
     * Byte adds 256 to negative values, so each byte is exactly two hex digits.
     */
    private String getMacAddr() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;
                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    // Returning "" leaves mac empty, so getMac probes again on its next call.
                    return "";
                }

                StringBuilder res = new StringBuilder();
                for (byte b : macBytes) {
                    res.append(String.format("%02X:", b));
                }

                if (res.length() > 0) {
                    res.deleteCharAt(res.length() - 1);
                }
                return res.toString();
            }
        } catch (Exception ex) {
        }
        // Returned when no wlan0 interface exists or enumeration throws; getMac caches it.
        return "02:00:00:00:00:00";
    }

    /**
     * Exact, case-sensitive linear search over every installed package name.
     */
    public boolean existAppByPackageName(String appStr) {
        boolean isExist = false;
        List<String> apps = getAllApps();
        for (int i = 0; i < apps.size(); i++) {
            if (appStr.equals(apps.get(i))) {
                isExist = true;
                break;
            }
        }
        return isExist;
    }

    public boolean hasPhonePermission() {
        boolean res = false;
        try {
            // Any throwable during the check, for example before init, yields false.
            if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED){
                res = true;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return res;
    }

    public List<String> getAllApps() {
        List<String> list = new ArrayList<String>();
        // Flag 0 requests basic PackageInfo only; only packageName is copied out.
        List<PackageInfo> packageInfos = mActivity.getApplicationContext().getPackageManager()
                .getInstalledPackages(0);
        for (PackageInfo info : packageInfos) {
            list.add(info.packageName);
        }
        return list;
    }

    /**
     * Reads ActivityThread's private mActivities map by reflection and returns the first record,
     * in the map's iteration order, whose paused flag is false. Returns null when none is found or
     * a listed reflection exception occurs; other runtime exceptions propagate.
     */
    public Activity getCurrentActivity(){
        try {
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map activities = (Map) activitiesField.get(activityThread);
            for (Object activityRecord : activities.values()) {
                Class activityRecordClass = activityRecord.getClass();
                Field pausedField = activityRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(activityRecord)) {
                    Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    return (Activity) activityField.get(activityRecord);
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }


        return null;
    }

    /**
     * The holder class creates the instance on first getInstance call; class loading makes this
     * thread-safe.
     */
    private static final class AndroidDataManagerHolder {
        private static AndroidDataManager INSTANCE = new AndroidDataManager();
    }
}
