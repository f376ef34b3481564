/*
 * Shows a web page given by the "url" extra under the "title" extra, with JavaScript on.
 */
package com.music.kuxuanmusic.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows a web page, titled.
 */
public class WebActivity extends BaseActivity {

    /**
     * Opens this screen. The url and title go in under the same keys that onCreate reads back.
     */
    public static void startActivity(Context context, String url, String title) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open in this page rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        // The page loads after the view is set as content, so the activity's own WebView shows it.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
