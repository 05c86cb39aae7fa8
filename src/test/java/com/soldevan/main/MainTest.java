package com.soldevan.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.brinotia.base.InitPrefManager;
import com.brinotia.base.SharedPrefManager;
import com.brinotia.web.view.MainWebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;

/**
 * Drives Main as the Unity game calls it, against the local backend that SdkTestBase starts.
 * Results are read from three places: the codes logged under the Unity tag, the server's request
 * log, and the activities Robolectric records as started. Tests that need a configured SDK call
 * unityInitDemo first; it clears the log, so only the codes from the call under test remain.
 */
public class MainTest extends SdkTestBase {

    @Test
    public void unityInitStoresTheConfigAndReportsReadyThenLoaded() throws Exception {
        // The arguments are cid, app id, category and version; demo is an app defined in
        // stubs/backend/apps.json.
        Main.getInstance().unityInit(activity, "ch1", "demo", "1", "1.0");

        // Waits until all three codes are present, whatever their order, then checks that code 1
        // never came.
        assertTrue(idleUntil(() -> unityCodes().containsAll(Arrays.asList("0", "4", "5"))));
        assertFalse(unityCodes().contains("1"));
        assertEquals(host, InitPrefManager.getInstance().getHost());
        // This placement is the vungle value in the demo entry of apps.json.
        assertEquals("DEMO_REWARDED-1234", InitPrefManager.getInstance().getVunglePlacement());
        assertEquals("ch1", SharedPrefManager.getInstance().readPreference("cid", ""));
        // Init stored the channel and the guest user type, which MainWebActivity later reads.
        assertEquals("guest", SharedPrefManager.getInstance().readPreference("usertype", ""));
    }

    @Test
    public void unityInitOfAnUnknownAppReportsFailure() throws Exception {
        Main.getInstance().unityInit(activity, "ch1", "no-such-app", "1", "1.0");

        assertTrue(idleUntil(() -> unityCodes().contains("1")));
        assertEquals(Arrays.asList("1"), unityCodes());
        // An unknown app leaves no host stored, so the getter gives an empty string.
        assertEquals("", InitPrefManager.getInstance().getHost());
    }

    @Test
    public void loadNextAdSendsTheUserAndChannelAndReportsThePick() throws Exception {
        unityInitDemo();

        Main.getInstance().loadNextAd("42", 3);

        assertTrue(idleUntil(() -> !unityCodes().isEmpty()));
        // The code is 6## followed by the pick as channel&&type: a channel from 0 to 4, with type
        // 3.
        assertTrue(unityCodes().get(0), unityCodes().get(0).matches("6##[0-4]&&3"));
        String request = serverLog.get(serverLog.size() - 1);
        // The last request the server logged carries the device id ending in #0#42, followed by
        // cid="ch1".
        assertTrue(request, request.contains("#0#42\" cid=\"ch1\""));
    }

    @Test
    public void loadNextAdWithNoLoadedAdOfTheTypeReportsAnError() throws Exception {
        unityInitDemo();

        Main.getInstance().loadNextAd("42", 2);

        assertTrue(idleUntil(() -> !unityCodes().isEmpty()));
        // No ad of type 2 is loaded in the demo setup, so the pick is reported as an error.
        assertEquals(Arrays.asList("6##error"), unityCodes());
    }

    @Test
    public void isLoadedIsTrueOnlyForThePickedType() throws Exception {
        unityInitDemo();
        Main.getInstance().loadNextAd("42", 3);
        idleUntil(() -> !unityCodes().isEmpty());
        // Dropping the leading 6## leaves the channel&&type text that isLoaded takes.
        String picked = unityCodes().get(0).substring(3);

        assertEquals(1, Main.getInstance().isLoaded(picked));
        // 0&&1 was not the pick, so isLoaded gives -1.
        assertEquals(-1, Main.getInstance().isLoaded("0&&1"));
    }

    @Test
    public void showLoadedAdReportsFinishedAndClosedThroughEachNetwork() throws Exception {
        unityInitDemo();

        // Vungle's second show plays the ad that was loaded after its first.
        for (String rewarded : Arrays.asList("0&&3", "1&&3", "2&&3", "2&&3", "3&&3", "4&&3")) {
            Main.getInstance().showLoadedAd("42", rewarded);
            // Each rewarded show must give exactly two codes before the next one; ShadowLog.clear
            // empties unityCodes for the next ad.
            assertTrue(rewarded, idleUntil(() -> unityCodes().size() == 2));
            assertEquals(rewarded, Arrays.asList("2", "3"), unityCodes());
            ShadowLog.clear();
        }
        // The interstitials, and AppLovin's second ad, which is static, report closed alone.
        for (String closedOnly : Arrays.asList("0&&1", "3&&1", "1&&3")) {
            Main.getInstance().showLoadedAd("42", closedOnly);
            assertTrue(closedOnly, idleUntil(() -> !unityCodes().isEmpty()));
            assertEquals(closedOnly, Arrays.asList("3"), unityCodes());
            ShadowLog.clear();
        }
    }

    @Test
    public void offerInitOpensTheOfferWallForThisUserAndFinishesTheCaller() throws Exception {
        Main.getInstance().offerInit(activity, "ch1", "demo", "1", "1.0");

        // offerInit finishes the calling activity once the wall is started, which makes
        // isFinishing the condition to wait on.
        assertTrue(idleUntil(activity::isFinishing));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainWebActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Robolectric only records the started intent, so the test builds the activity from it to
        // see which URL it loads.
        MainWebActivity web = Robolectric.buildActivity(MainWebActivity.class, started).setup().get();
        WebView webView = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        // The expected URL fixes both the parameter order and the stored values ch1, null and
        // guest.
        assertEquals(host + "?cid=ch1&userid=null&usertype=guest", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void appShareOpensTheShareSheetWithTheAppLink() throws Exception {
        unityInitDemo();

        Main.getInstance().appShare("42");

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The link is the demo share key with uid 42 and cid ch1, the channel from init.
        assertEquals("https://example.com/share/demo?uid=42&cid=ch1", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
