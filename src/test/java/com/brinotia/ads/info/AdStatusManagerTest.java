package com.brinotia.ads.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.soldevan.main.SdkTestBase;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class AdStatusManagerTest extends SdkTestBase {
    /**
     * AdId takes the channel id first and the type id second, as the code 6##2&&3 for vungle
     * shows.
     */
    private final AdId admob = new AdId(0, 3, "admob");
    private final AdId vungle = new AdId(2, 3, "vungle");
    private AdStatusManager manager;

    @Before
    public void reportToUnity() {
        manager = AdStatusManager.getInstance();
        // Set in @Before because SdkTestBase resets isUnity only on Main, not on this manager.
        manager.isUnity = true;
    }

    @Test
    public void notifyInitWaitsForEveryEntryThenReportsReadyOnceAndWhatIsLoaded() {
        AdId applovin = new AdId(1, 3, "applovin");
        AdId admobInterstitial = new AdId(0, 1, "admob");
        manager.mMap.put(applovin, new AdStatus());
        manager.mMap.put(admobInterstitial, new AdStatus());
        manager.mMap.put(vungle, new AdStatus());

        // After one failure and one success no code is logged yet; codes only appear once vungle,
        // the last entry, has reported.
        new AdStatus().setInitF(applovin);
        new AdStatus().setInitSAndLS(admobInterstitial);
        assertTrue(unityCodes().isEmpty());
        new AdStatus().setInitSAndLS(vungle);
        // A second report for applovin adds nothing, so the three codes appear once.
        new AdStatus().setInitF(applovin);

        // Every type has a loaded entry, so no retry outlives this test.
        assertEquals(Arrays.asList("0", "4", "5"), unityCodes());
    }

    @Test
    public void notifyInitReportsFailureWhenEveryEntryFailed() {
        manager.mMap.put(admob, new AdStatus());
        manager.mMap.put(vungle, new AdStatus());

        new AdStatus().setInitF(admob);
        new AdStatus().setInitFAndLF(vungle);

        // With every entry failed, the only code is 1.
        assertEquals(Arrays.asList("1"), unityCodes());
    }

    @Test
    public void isLoadedLooksAtTheAdPickedForThatType() {
        AdStatus vungleStatus = new AdStatus();
        vungleStatus.setLoadedAndUpdate(vungle, true);
        // Vungle is loaded, yet isLoaded gives -1 because no ad has been picked for type 3 yet.
        assertEquals(-1, manager.isLoaded(new AdId(2, 3, "")));

        manager.notifyLoadNextAd(vungle);
        // A null pick is reported as 6##error and leaves the earlier vungle pick for type 3 in
        // place.
        manager.notifyLoadNextAd(null);
        assertEquals(Arrays.asList("6##2&&3", "6##error"), unityCodes());
        assertEquals(1, manager.isLoaded(new AdId(2, 3, "")));
        assertEquals(-1, manager.isLoaded(new AdId(0, 1, "")));
        // Clearing vungle's loaded flag turns the same query back to -1.
        vungleStatus.setLoadedAndUpdate(vungle, false);
        assertEquals(-1, manager.isLoaded(new AdId(2, 3, "")));
    }

    @Test
    public void closedAndFinishedAreReportedOnlyForTheCurrentAd() {
        // An empty name still counts as the current ad for admob of type 3, so only channel and
        // type take part in the match.
        manager.currentAdId = new AdId(0, 3, "");
        AdStatus other = new AdStatus();
        other.setFinishedAndCallback(vungle);
        other.setClosedAndCallback(vungle);
        assertTrue(unityCodes().isEmpty());

        AdStatus current = new AdStatus();
        current.setFinishedAndCallback(admob);
        current.setClosedAndCallback(admob);

        List<String> codes = unityCodes();
        assertEquals(Arrays.asList("2", "3"), codes);
        // Reporting closed leaves the admob entry not marked closed.
        assertFalse(manager.mMap.get(admob).isClosed());
    }
}
