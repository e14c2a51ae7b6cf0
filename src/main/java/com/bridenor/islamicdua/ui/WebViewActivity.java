/*
 * Opens a web page inside a WebView. onCreate clears the cache and history, enables JavaScript
 * (including script-opened windows) and loads the address passed under ARGUMENT_URL.
 */
package com.bridenor.islamicdua.ui;

import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import com.bridenor.islamicdua.R;
import com.bridenor.islamicdua.customComponant.BaseActivityMain;

public class WebViewActivity extends BaseActivityMain {
    /**
     * Callers put the page address under this extra key.
     */
    public static final String ARGUMENT_URL = "URL";
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_acticity);
        // Any failure during setup is only logged, and the activity stays open.
        try {
            webView = findViewById(R.id.webview);
            webView.clearCache(true);
            webView.clearHistory();

            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

            String url = getIntent().getStringExtra(ARGUMENT_URL);
            webView.loadUrl(url);

        } catch (Exception e) {
            Log.e("Error ", e.toString());
        }
    }

}
