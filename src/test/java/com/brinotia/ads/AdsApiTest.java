package com.brinotia.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brinotia.ads.info.AdId;
import com.brinotia.ads.listenner.AllAdsListener;
import com.brinotia.base.InitPrefManager;
import com.brinotia.base.net.AsyncHttpUtil;
import com.soldevan.main.SdkTestBase;

import org.json.JSONObject;
import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Drives AdsApi end to end as a Java caller would, through an AllAdsListener that records the name
 * of each callback in arrival order. The demo entry of apps.json is stored as config with the
 * local server as host, then init, loadNextAd and showLoadedAd run in turn, each awaited on the
 * main looper with idleUntil. The last assertion fixes the whole callback order.
 */
public class AdsApiTest extends SdkTestBase {
    /**
     * A copy-on-write list, so idleUntil can read it while the callbacks add to it.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    /**
     * Set by the next-ad callback and then handed back to isLoaded and showLoadedAd.
     */
    private AdId nextAd;

    private final AllAdsListener listener = new AllAdsListener() {
        @Override
        public void ad_NEXT_AD_LOADED(AdId adId) {
            nextAd = adId;
            events.add("next");
        }

        @Override
        public void ad_INIT_DONE() {
            events.add("initDone");
        }

        @Override
        public void ad_INIT_FAILED() {
            events.add("initFailed");
        }

        @Override
        public void ad_CLOSED() {
            events.add("closed");
        }

        @Override
        public void ad_FINISHED() {
            events.add("finished");
        }

        @Override
        public void ad_ONE_THIRD_INTERS_LOADED() {
            events.add("intersLoaded");
        }

        @Override
        public void ad_ONE_THIRD_REWORD_LOADED() {
            events.add("rewardLoaded");
        }
    };

    @Test
    public void aJavaCallerGetsTheSameEventsThroughItsListener() throws Exception {
        String apps = new String(Files.readAllBytes(Paths.get("stubs/backend/apps.json")), StandardCharsets.UTF_8);
        // The stored host is replaced by the local server, so requests built from the config reach
        // it instead of the address in apps.json.
        String config = new JSONObject(apps).getJSONObject("demo").put("host", host).toString();
        InitPrefManager.getInstance().init(activity.getApplicationContext()).writeInfo(config);
        // The HTTP helper's base path is pointed at the same server; SdkTestBase sets it back to
        // null before each test.
        AsyncHttpUtil.HttpUrlPath = host;

        AdsApi.getInstance().init(activity, listener);
        assertTrue(idleUntil(() -> events.contains("initDone")));
        AdsApi.getInstance().loadNextAd("42", "ch1", 3);
        assertTrue(idleUntil(() -> events.contains("next")));
        // Type 3 was asked for, so the picked ad must be of type 3, and isLoaded gives 1 for
        // exactly that pick.
        assertEquals(3, nextAd.getAdTypeId());
        assertEquals(1, AdsApi.getInstance().isLoaded(nextAd));
        AdsApi.getInstance().showLoadedAd("42", "ch1", nextAd);

        assertTrue(idleUntil(() -> events.contains("closed")));
        // Both loaded callbacks come during init, before any load is asked for, and finished comes
        // before closed.
        assertEquals(List.of("initDone", "rewardLoaded", "intersLoaded", "next", "finished", "closed"), events);
    }
}
