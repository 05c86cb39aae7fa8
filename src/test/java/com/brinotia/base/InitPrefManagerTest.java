/*
 * Tests InitPrefManager.writeInfo against answers in JSON: one full answer covering every network,
 * a later smaller answer that replaces it, and answers that must be refused without touching what
 * is stored. The stored state builds up within a test, so each later write is checked against the
 * FULL answer written first. Answers are written with single quotes and turned into JSON by
 * json().
 */
package com.brinotia.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.soldevan.main.SdkTestBase;

import org.junit.Before;
import org.junit.Test;

public class InitPrefManagerTest extends SdkTestBase {
    /**
     * Names come in mixed case, applovin has no types, vungle has an extra type x, chartboost's
     * key joins two values with #0#, and one entry has an empty name.
     */
    private static final String FULL = json("{'host':'http://h1','share':{'key':'http://s1'},'ads':["
            + "{'name':'AdMob','key':'adm','types':[{'name':'REWARDED_VIDEO','placement':'r1'},"
            + "{'name':'Interstitial','placement':'i1'},{'name':'banner','placement':'b1'}]},"
            + "{'name':'applovin','key':'alk'},"
            + "{'name':'vungle','key':'vk','types':[{'name':'rewarded_video','placement':'v1'},{'name':'x','placement':'v2'}]},"
            + "{'name':'chartboost','key':'cbapp#0#cbsig'},"
            + "{'name':'adcolony','key':'ack','types':[{'name':'interstitial','placement':'z0'},{'name':'rewarded_video','placement':'z1'}]},"
            + "{'name':'','key':'ignored'}]}");

    private InitPrefManager prefs;

    /**
     * Only quote characters are swapped, so a value written here must not contain an apostrophe.
     */
    private static String json(String singleQuoted) {
        return singleQuoted.replace('\'', '"');
    }

    @Before
    public void initPrefs() {
        prefs = InitPrefManager.getInstance().init(activity.getApplicationContext());
    }

    @Test
    public void writeInfoReadsEachNetworksSettings() {
        // AdMob's Interstitial placement i1 and REWARDED_VIDEO placement r1 become its two ids, so
        // case doesn't matter; chartboost's key splits into cbapp and cbsig, and adcolony takes z1
        // from rewarded_video, not z0.
        assertTrue(prefs.writeInfo(FULL));

        assertEquals("http://h1", prefs.getHost());
        assertEquals("http://s1", prefs.getFbKey());
        assertEquals("adm", prefs.getAdmobKey());
        assertEquals("i1", prefs.getAdmobInterstitialId());
        assertEquals("r1", prefs.getAdmobRewardedId());
        // A non-empty applovin key turns its init flag to 1.
        assertEquals("1", prefs.getIsInitApplovin());
        assertEquals("alk", prefs.getApplovinKey());
        assertEquals("vk", prefs.getVungleKey());
        assertEquals("v1", prefs.getVunglePlacement());
        assertEquals("cbapp", prefs.getChartboostAppId());
        assertEquals("cbsig", prefs.getChartboostSignature());
        assertEquals("ack", prefs.getAdcolonyAppId());
        assertEquals("z1", prefs.getAdcolonyZoneId());
    }

    @Test
    public void aLaterAnswerClearsMissingNetworksAndAnEmptyApplovinKeyLeavesItOff() {
        prefs.writeInfo(FULL);

        // Networks missing from this answer read back as empty strings, and the empty applovin key
        // gives flag 0.
        assertTrue(prefs.writeInfo(json("{'host':'http://h2','share':{'key':'http://s2'},'ads':[{'name':'applovin','key':''}]}")));

        assertEquals("http://h2", prefs.getHost());
        assertEquals("0", prefs.getIsInitApplovin());
        assertEquals("", prefs.getApplovinKey());
        assertEquals("", prefs.getAdmobRewardedId());
        assertEquals("", prefs.getChartboostAppId());
        assertEquals("", prefs.getVunglePlacement());
    }

    @Test
    public void aFailedAnswerLeavesTheStoredValues() {
        prefs.writeInfo(FULL);

        // Refused: a chartboost key without #0#, an answer with no share, a vungle entry whose
        // types list is empty, and text that is not JSON.
        assertFalse(prefs.writeInfo(json("{'host':'http://h3','share':{'key':'s'},'ads':[{'name':'chartboost','key':'nosep'}]}")));
        assertFalse(prefs.writeInfo(json("{'host':'http://h3','ads':[]}")));
        assertFalse(prefs.writeInfo(json("{'host':'http://h3','share':{'key':'s'},'ads':[{'name':'vungle','key':'v','types':[]}]}")));
        assertFalse(prefs.writeInfo("not json"));

        // The values from FULL remain, host included, so a refused answer writes none of its
        // values.
        assertEquals("http://h1", prefs.getHost());
        assertEquals("cbapp", prefs.getChartboostAppId());
        assertEquals("v1", prefs.getVunglePlacement());
    }
}
