package examples;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.soldevan.main.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The Unity game's part, as the game would call the SDK (the game itself can't run here). With the
 * backend stand-in running (README), it runs each ;-separated command against Main:
 * mvn -q test -Dtest=UnityHost -Dcommands="init ch1 demo 1 1.0;next 42 3;loaded 2&&3;show 42 2&&3;share 42"
 * init|offer CID APPID CATEGORY VERSION, next GAMEUID TYPE, loaded ADID, show GAMEUID ADID,
 * share GAMEUID. Log lines are printed, so the Unity stand-in's messages show.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        Main main = Main.getInstance();
        for (String command : System.getProperty("commands", "").split(";")) {
            String[] words = command.trim().split("\\s+");
            System.out.println("> " + command.trim());
            switch (words[0]) {
                case "init":
                    main.unityInit(game, words[1], words[2], words[3], words[4]);
                    break;
                case "offer":
                    main.offerInit(game, words[1], words[2], words[3], words[4]);
                    idle();
                    openStartedActivity(game);
                    break;
                case "next":
                    main.loadNextAd(words[1], Integer.parseInt(words[2]));
                    break;
                case "loaded":
                    System.out.println("isLoaded(" + words[1] + ") = " + main.isLoaded(words[1]));
                    break;
                case "show":
                    main.showLoadedAd(words[1], words[2]);
                    break;
                case "share":
                    main.appShare(words[1]);
                    Intent chooser = shadowOf(game).getNextStartedActivity();
                    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
                    System.out.println("shared: " + send.getStringExtra(Intent.EXTRA_TEXT));
                    break;
                default:
                    System.out.println("unknown command: " + command);
            }
            idle();
        }
    }

    /** Starts the activity that the SDK asked for, as Android would, and prints what it loaded. */
    private static void openStartedActivity(Activity game) throws Exception {
        Intent intent = shadowOf(game).getNextStartedActivity();
        if (intent == null) {
            System.out.println("no activity was started");
            return;
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity started = Robolectric.buildActivity(type, intent).setup().get();
        WebView webView = (WebView) ((ViewGroup) started.findViewById(android.R.id.content)).getChildAt(0);
        System.out.println("offer wall loaded: " + shadowOf(webView).getLastLoadedUrl());
    }

    /** Runs the main looper for three seconds, so that network answers and ad callbacks arrive. */
    private static void idle() throws InterruptedException {
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
