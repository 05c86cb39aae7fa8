/*
 * Base for the Robolectric tests. Before each test it starts BackendServer on a free port, logs
 * every request into serverLog, points the manifest's init_url at that server, resets the SDK
 * singletons that live on between tests in one JVM, and builds a fresh Activity. After each test
 * it stops the server. Tests wait for asynchronous work with idleUntil and read reports with
 * unityCodes.
 */
package com.soldevan.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.brinotia.ads.AdsApi;
import com.brinotia.ads.info.AdStatusManager;
import com.brinotia.base.AndroidDataManager;
import com.brinotia.base.InitPrefManager;
import com.brinotia.base.SharedPrefManager;
import com.brinotia.base.net.AsyncHttpUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Starts the backend stand-in on a free port, points the manifest's init_url at it, and gives the
 * SDK's singletons, which outlive a Robolectric test, a fresh state.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    /**
     * A copy-on-write list, because the server adds entries from its own thread while the test
     * reads them.
     */
    protected final List<String> serverLog = new CopyOnWriteArrayList<>();
    protected HttpServer server;
    protected String host;
    protected Activity activity;

    @Before
    public void startBackendAndResetSdk() throws Exception {
        // Port 0 lets the system choose a free port, and the real port is read back into host.
        server = BackendServer.start(0, "stubs/backend/apps.json", serverLog::add);
        host = "http://localhost:" + server.getAddress().getPort();
        Application app = RuntimeEnvironment.getApplication();
        // PrepareInitHttp reads init_url from this meta-data, so init requests go to /init.do on
        // the local server.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("init_url", host + "/init.do");

        // Main's flags, AdsApi's first-init flag, the HTTP base path and AdStatusManager's map and
        // picks are reset, so one test's init and loads don't carry into the next.
        Main main = Main.getInstance();
        main.isfirst = true;
        main.isUnity = false;
        main.isOffer = false;
        AdsApi.getInstance().firstInit = false;
        AsyncHttpUtil.HttpUrlPath = null;
        AdStatusManager adStatusManager = AdStatusManager.getInstance();
        adStatusManager.mMap.clear();
        adStatusManager.currentAdId = null;
        adStatusManager.nextRewardAd = null;
        adStatusManager.nextIntersAd = null;
        set(adStatusManager, "initNotified", false);
        set(adStatusManager, "oneInitSuccess", false);
        set(InitPrefManager.getInstance(), "context", null);
        set(InitPrefManager.getInstance(), "prefs", null);
        set(SharedPrefManager.getInstance(), "context", null);
        set(SharedPrefManager.getInstance(), "prefs", null);
        set(AndroidDataManager.getInstance(), "mActivity", null);
        // Built last, after the managers' contexts are cleared, so no manager holds the previous
        // test's activity.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopBackend() {
        server.stop(0);
    }

    /**
     * Reaches private fields by reflection; getDeclaredField looks only in the object's own class,
     * so the field must be declared there.
     */
    private static void set(Object target, String name, Object value) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    /** The codes that the Unity stand-in got, in order. */
    protected static List<String> unityCodes() {
        List<String> codes = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            // Takes the text from after the first ( up to the last character, so a message ending
            // in (6##2&&3) gives 6##2&&3.
            codes.add(item.msg.substring(item.msg.indexOf('(') + 1, item.msg.length() - 1));
        }
        return codes;
    }

    /** Runs the main looper until done holds, for ten seconds at most. */
    protected static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
        // Gives the condition's last value, so a timeout yields false instead of throwing, and
        // callers assert on it.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Each pass runs the tasks queued on the main looper, then sleeps 10 ms so that work
            // on other threads can post its results.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return done.getAsBoolean();
    }

    /** unityInit of the configured app, waiting for the Unity stand-in's "0". */
    protected void unityInitDemo() throws InterruptedException {
        Main.getInstance().unityInit(activity, "ch1", "demo", "1", "1.0");
        // The result isn't checked, and clearing the log afterwards drops the init codes so the
        // test sees only its own.
        idleUntil(() -> unityCodes().contains("0"));
        ShadowLog.clear();
    }
}
