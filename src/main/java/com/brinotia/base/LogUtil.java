/*
 * Writes error-level messages to the Android log under one fixed tag.
 */
package com.brinotia.base;

import android.util.Log;

public class LogUtil {
    private static String tag = "offer_main";
    public static boolean isDebug = false;

    public static void e(String msg) {
        Log.e(tag, msg);
    }
}
