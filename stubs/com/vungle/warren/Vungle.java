// Stand-in for Vungle's Vungle (the ad service can't be had here). init succeeds with a non-empty
// app id; no placement is auto-cached, so each ad is cached by loadAd, which succeeds for a
// non-empty placement once init has succeeded. A play runs at once to its end and uses up the
// cached ad. Callbacks come on the main looper.
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class Vungle {
    private static boolean initialized;
    private static final Set<String> cachedPlacements = new HashSet<>();

    public static void init(final String appId, Context context, final InitCallback callback) {
        initialized = false;
        cachedPlacements.clear();
        post(new Runnable() {
            @Override
            public void run() {
                if (appId == null || appId.isEmpty()) {
                    callback.onError(new IllegalArgumentException("Vungle needs an app id"));
                    return;
                }
                initialized = true;
                callback.onSuccess();
            }
        });
    }

    public static void loadAd(final String placementId, final LoadAdCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (!initialized || placementId == null || placementId.isEmpty()) {
                    callback.onError(placementId, new IllegalStateException("cannot load " + placementId));
                    return;
                }
                cachedPlacements.add(placementId);
                callback.onAdLoad(placementId);
            }
        });
    }

    public static boolean canPlayAd(String placementId) {
        return cachedPlacements.contains(placementId);
    }

    /** adConfig: the play options, which this stand-in has none of. */
    public static void playAd(final String placementId, Object adConfig, final PlayAdCallback callback) {
        if (!cachedPlacements.remove(placementId)) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(placementId, new IllegalStateException("no ad cached"));
                }
            });
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.onAdStart(placementId);
                callback.onAdEnd(placementId, true, false);
            }
        });
    }

    private static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
