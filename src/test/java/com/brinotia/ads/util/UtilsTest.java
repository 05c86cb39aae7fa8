package com.brinotia.ads.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.brinotia.ads.info.AdId;
import com.brinotia.ads.info.AdStatus;
import com.brinotia.base.AndroidDataManager;
import com.soldevan.main.SdkTestBase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/**
 * Checks two Utils helpers: strToAdid, which parses a "channel&&type" string, and prepareRemote,
 * which builds the request body from the loaded ads in AdStatusManager and the device id from
 * AndroidDataManager.
 */
public class UtilsTest extends SdkTestBase {

    @Test
    public void strToAdidNeedsTheSeparatorAndTrimsBothParts() {
        // A string without && gives null rather than an exception.
        assertNull(Utils.strToAdid("3"));
        // Each part is trimmed, so " 2 && 3 " gives channel 2 and type 3.
        AdId adId = Utils.strToAdid(" 2 && 3 ");
        assertEquals(2, adId.getAdChannelId());
        assertEquals(3, adId.getAdTypeId());
    }

    @Test
    public void prepareRemotePostsOnlyLoadedAdsOfTheAskedType() throws Exception {
        // Three entries: two loaded, of different types, and one not loaded.
        new AdStatus().setLoadedAndUpdate(new AdId(0, 3, "admob"), true);
        new AdStatus().setLoadedAndUpdate(new AdId(1, 3, "applovin"), false);
        new AdStatus().setLoadedAndUpdate(new AdId(0, 1, "admob"), true);

        JSONArray rewarded = Utils.prepareRemote("42", "ch1", 3).getJSONArray("ads");
        assertEquals(1, rewarded.length());
        JSONObject ad = rewarded.getJSONObject(0);
        assertEquals("admob", ad.getString("name"));
        assertEquals(0, ad.getInt("channel_id"));
        assertEquals(3, ad.getInt("type_id"));
        // Type -1 takes every loaded ad whatever its type, here both admob entries, while the
        // unloaded applovin one stays out.
        assertEquals(2, Utils.prepareRemote("42", "ch1", -1).getJSONArray("ads").length());
    }

    @Test
    public void prepareRemoteAddsTheGameUserToTheDeviceId() throws Exception {
        String imei = AndroidDataManager.getInstance().getImei();

        JSONObject withUser = Utils.prepareRemote("42", "ch1", 3);
        // With game user 42 the userId is the device id, then #0#, then 42; an empty game user
        // leaves the bare device id.
        assertEquals(imei + "#0#42", withUser.getString("userId"));
        assertEquals("ch1", withUser.getString("cid"));
        assertEquals(imei, Utils.prepareRemote("", "ch1", 3).getString("userId"));
    }
}
