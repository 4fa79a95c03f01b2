/*
 * Stand-in for the vendor's IoT SDK (its cloud, pairing and cameras can't be had here).
 * The SDK's web page host: shows the URL from the Intent extra "Uri" in a WebView, and finishes
 * when there is none. It needs an <activity> entry in the app's manifest.
 */
package com.tuya.smart.jsbridge.base.webview;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class WebViewActivity extends Activity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("Uri");
        if (url == null || url.isEmpty()) {
            finish();
            return;
        }
        webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) webView.destroy();
        super.onDestroy();
    }
}
