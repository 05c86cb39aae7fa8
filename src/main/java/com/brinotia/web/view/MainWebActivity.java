/*
 * Shows one full-screen WebView and loads the init config's host into it, with the cid, userid and
 * usertype stored in SharedPrefManager appended as query parameters. Both managers are initialised
 * with this activity before being read, because it can be started in a new task that holds no
 * other reference to them.
 */
package com.brinotia.web.view;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brinotia.base.InitPrefManager;
import com.brinotia.base.SharedPrefManager;

/**
 * The offer wall: the config's host page for the user that Main stored.
 */
public class MainWebActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this view rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);

        // SharedPrefManager keeps only the first context it was given, so this call does no harm
        // when Main has already initialised it.
        SharedPrefManager sharedPrefManager = SharedPrefManager.getInstance().init(this);
        // Parameters go on in the order cid, userid, usertype, and a key that was never stored
        // reads back as an empty value; MainTest expects host +
        // "?cid=ch1&userid=null&usertype=guest" after offerInit.
        String url = Uri.parse(InitPrefManager.getInstance().init(this).getHost()).buildUpon()
                .appendQueryParameter("cid", sharedPrefManager.readPreference("cid", ""))
                .appendQueryParameter("userid", sharedPrefManager.readPreference("userid", ""))
                .appendQueryParameter("usertype", sharedPrefManager.readPreference("usertype", ""))
                .build().toString();
        webView.loadUrl(url);
    }
}
