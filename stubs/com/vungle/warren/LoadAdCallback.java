// Stand-in for Vungle's LoadAdCallback (the ad service can't be had here).
package com.vungle.warren;

public interface LoadAdCallback {
    void onAdLoad(String placementReferenceId);

    void onError(String placementReferenceId, Throwable throwable);
}
