// Stand-in for Chartboost's Chartboost (the ad service can't be had here). startWithAppId refuses
// an empty app id or signature; the delegate hears didInitialize once it is set after a start, a
// cache at a non-empty location succeeds, and a show plays at once. Callbacks come on the main
// looper.
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

/**
 * The two sets hold cached locations for each ad kind, and a show removes its location before
 * playing, so a second show with no new cache returns without any callback.
 */
public class Chartboost {
    private static final Set<String> interstitials = new HashSet<>();
    private static final Set<String> rewardedVideos = new HashSet<>();
    private static boolean started;
    private static ChartboostDelegate delegate;

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        if (appId == null || appId.isEmpty() || appSignature == null || appSignature.isEmpty()) {
            throw new IllegalArgumentException("Chartboost needs an app id and a signature");
        }
        started = true;
    }

    /**
     * This hook and the next four have empty bodies in this stub, whereas Chartboost uses them to
     * follow the host activity's lifecycle.
     */
    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void setActivityAttrs(Activity activity) {
    }

    public static void setActivityCallbacks(boolean enabled) {
    }

    public static void setDelegate(final ChartboostDelegate newDelegate) {
        delegate = newDelegate;
        if (started) {
            post(new Runnable() {
                @Override
                public void run() {
                    newDelegate.didInitialize();
                }
            });
        }
    }

    public static void cacheInterstitial(final String location) {
        post(new Runnable() {
            @Override
            public void run() {
                if (!delegate.shouldRequestInterstitial(location)) {
                    return;
                }
                if (started && !location.isEmpty()) {
                    interstitials.add(location);
                    delegate.didCacheInterstitial(location);
                } else {
                    delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
                }
            }
        });
    }

    public static void cacheRewardedVideo(final String location) {
        post(new Runnable() {
            @Override
            public void run() {
                if (started && !location.isEmpty()) {
                    rewardedVideos.add(location);
                    delegate.didCacheRewardedVideo(location);
                } else {
                    delegate.didFailToLoadRewardedVideo(location, CBError.CBImpressionError.NO_AD_FOUND);
                }
            }
        });
    }

    public static boolean hasInterstitial(String location) {
        return interstitials.contains(location);
    }

    public static boolean hasRewardedVideo(String location) {
        return rewardedVideos.contains(location);
    }

    public static void showInterstitial(final String location) {
        if (!interstitials.remove(location)) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                // The display runs in one pass with no user, so close and dismiss follow display
                // at once and no click is ever reported; in Chartboost the ad stays up until the
                // user closes it.
                if (delegate.shouldDisplayInterstitial(location)) {
                    delegate.willDisplayInterstitial(location);
                    delegate.didDisplayInterstitial(location);
                    delegate.didCloseInterstitial(location);
                    delegate.didDismissInterstitial(location);
                }
            }
        });
    }

    public static void showRewardedVideo(final String location) {
        if (!rewardedVideos.remove(location)) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (delegate.shouldDisplayRewardedVideo(location)) {
                    delegate.didDisplayRewardedVideo(location);
                    delegate.didCompleteRewardedVideo(location, 1);
                    delegate.didCloseRewardedVideo(location);
                    delegate.didDismissRewardedVideo(location);
                }
            }
        });
    }

    private static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
