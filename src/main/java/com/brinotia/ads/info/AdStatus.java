/*
 * Holds one ad source's init, loaded, closed and finished flags, and publishes itself into the
 * status manager's shared map on every change. The init setters then ask the manager to check
 * whether all sources have finished init. The closed and finished setters trigger the manager's
 * callbacks, which read the flags back from the map and clear them.
 */
package com.brinotia.ads.info;

import java.util.concurrent.ConcurrentHashMap;

public class AdStatus {
    private boolean initDone = false;
    private boolean initSuccess = false;
    private boolean loaded = false;
    private boolean closed = false;
    private boolean finished = false;


    private AdStatusManager mAdStatusManager = AdStatusManager.getInstance();
    /**
     * This is the manager's own map instance, so a put here is visible to notifyInit and the
     * callbacks.
     */
    private ConcurrentHashMap<AdId, AdStatus> mMap = mAdStatusManager.mMap;


    public void setInitS(AdId adId) {
        initDone = true;
        initSuccess = true;
        mMap.put(adId, this);
        mAdStatusManager.notifyInit();
    }

    public void setInitF(AdId adId) {
        initDone = true;
        initSuccess = false;
        mMap.put(adId, this);
        mAdStatusManager.notifyInit();
    }

    public void setLoadedAndUpdate(AdId adId, boolean isLoaded) {
        loaded = isLoaded;
        mMap.put(adId, this);
    }

    /**
     * Sets loaded; on the first call it also records a successful init and notifies, and later
     * calls only update the map.
     */
    public void setInitSAndLS(AdId adId) {
        loaded = true;
        if (initDone) {
            mMap.put(adId, this);
        } else {
            setInitS(adId);
        }
    }

    public void setInitFAndLF(AdId adId) {
        loaded = false;
        if (initDone) {
            mMap.put(adId, this);
        } else {
            setInitF(adId);
        }
    }

    public void setClosedAndCallback(AdId adId) {
        loaded = false;
        closed = true;
        mMap.put(adId, this);
        mAdStatusManager.unityClosedCallback();
    }

    /**
     * Loaded is cleared here because a shown ad is used up; the Vungle variants below leave loaded
     * alone, and onAdStart clears it instead.
     */
    public void setFinishedAndCallback(AdId adId) {
        loaded = false;
        finished = true;
        mMap.put(adId, this);
        mAdStatusManager.unityFinishedCallback();
    }

    public void setVungleClosedAndCallback(AdId adId) {
        closed = true;
        mMap.put(adId, this);
        mAdStatusManager.unityClosedCallback();
    }

    public void setVungleFinishedAndCallback(AdId adId) {
        finished = true;
        mMap.put(adId, this);
        mAdStatusManager.unityFinishedCallback();
    }

    public boolean isInitSuccess() {
        return initSuccess;
    }

    public boolean isInitDone() {
        return initDone;
    }


    public boolean isLoaded() {
        return loaded;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    public boolean isClosed() {
        return closed;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    @Override
    public String toString() {
        return "AdStatus{" +
                "initDone=" + initDone +
                ", initSuccess=" + initSuccess +
                ", loaded=" + loaded +
                ", closed=" + closed +
                ", finished=" + finished +
                '}';
    }
}
