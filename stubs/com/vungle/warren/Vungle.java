// Stand-in for Vungle's Vungle (the ad service can't be had here). init succeeds with a non-empty
// app id and then auto-caches an ad, which any non-empty placement can play; a play runs at once
// to its end and caches the next ad. Callbacks come on the main looper.
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Vungle {
    private static InitCallback initCallback;
    private static boolean adCached;

    public static void init(final String appId, Context context, final InitCallback callback) {
        initCallback = callback;
        adCached = false;
        post(new Runnable() {
            @Override
            public void run() {
                if (appId == null || appId.isEmpty()) {
                    callback.onError(new IllegalArgumentException("Vungle needs an app id"));
                    return;
                }
                callback.onSuccess();
                autoCache(null);
            }
        });
    }

    public static boolean canPlayAd(String placementId) {
        return adCached && placementId != null && !placementId.isEmpty();
    }

    /** adConfig: the play options, which this stand-in has none of. */
    public static void playAd(final String placementId, Object adConfig, final PlayAdCallback callback) {
        if (!canPlayAd(placementId)) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(placementId, new IllegalStateException("no ad cached"));
                }
            });
            return;
        }
        adCached = false;
        post(new Runnable() {
            @Override
            public void run() {
                callback.onAdStart(placementId);
                callback.onAdEnd(placementId, true, false);
                autoCache(placementId);
            }
        });
    }

    private static void autoCache(String placementId) {
        adCached = true;
        initCallback.onAutoCacheAdAvailable(placementId);
    }

    private static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
