package com.brinotia.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.brinotia.base.InitPrefManager;

/**
 * Shares the app's link, taken from the init config, through the system share sheet.
 */
public class ShareImpl {

    private ShareImpl() {
    }

    public static ShareImpl getInstance() {
        return ShareImplHolder.INSTANCE;
    }

    /**
     * The link is the config's share key with the game user and the channel as uid and cid.
     */
    public void appShare(String gameUid, String channel, Activity activity) {
        String link = Uri.parse(InitPrefManager.getInstance().getFbKey()).buildUpon()
                .appendQueryParameter("uid", gameUid)
                .appendQueryParameter("cid", channel)
                .build().toString();
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, link);
        activity.startActivity(Intent.createChooser(send, "Share"));
    }

    private static class ShareImplHolder {
        private static final ShareImpl INSTANCE = new ShareImpl();
    }
}
