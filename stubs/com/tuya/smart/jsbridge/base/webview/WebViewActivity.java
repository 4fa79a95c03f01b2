/*
 * Stand-in for the vendor's IoT SDK (its cloud, pairing and cameras can't be had here).
 * The SDK's web page host: shows the URL from the Intent extra "Uri" through the SDK's web container
 * (com/tuya/smart/jsbridge): a WebViewController over this screen's views, a WebContext with its
 * components, and the bridge web clients. It finishes when there is no URL. It needs an <activity>
 * entry in the app's manifest.
 */
package com.tuya.smart.jsbridge.base.webview;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.HostLifecycle;
import com.tuya.smart.jsbridge.host.LifecycleState;
import com.tuya.smart.jsbridge.host.WebContext;
import com.tuya.smart.jsbridge.host.WebViewController;
import com.tuya.smart.jsbridge.webclient.BridgeChromeClient;
import com.tuya.smart.jsbridge.webclient.BridgeWebViewClient;

/**
 * Builds the page only when the "Uri" extra is non-empty; otherwise it finishes at once and leaves
 * webContext null, which is why every lifecycle method checks for null. Back goes to the web
 * view's previous page while the controller can go back. onResume notifies listeners only when
 * webContext.state is PAUSED, which onPause sets. onPause, onStop and onDestroy notify every
 * lifecycle listener before calling super.
 */
public class WebViewActivity extends Activity {
    private WebContext webContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("Uri");
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        setContentView(R.layout.tuya_activity_web_view);
        WebViewController.WebViewConfig config = new WebViewController.WebViewConfig();
        config.navEnabled = true;
        config.toolbar = findViewById(R.id.hy_toolbar);
        config.titleView = findViewById(R.id.hy_toolbar_title);
        config.rightButton = findViewById(R.id.hy_right_button);
        config.closeIcon = findViewById(R.id.hy_close);
        config.webView = findViewById(R.id.hy_web_view);
        config.errorView = findViewById(R.id.hy_error_view);
        config.setUrl(url);
        config.closeIcon.setOnClickListener(v -> finish());

        webContext = new WebContext(this);
        webContext.webViewController = new WebViewController(config);
        webContext.registerComponents();
        webContext.addLifecycleListener(webContext.webViewController);
        config.webView.getSettings().setJavaScriptEnabled(true);
        config.webView.setWebViewClient(new BridgeWebViewClient(webContext));
        config.webView.setWebChromeClient(new BridgeChromeClient(webContext));
        webContext.attachActivity(this);
        webContext.webViewController.loadDefaultOrNative(webContext);
    }

    @Override
    public void onBackPressed() {
        if (webContext != null && webContext.webViewController.canGoBack()) {
            webContext.webViewController.config.webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webContext != null && webContext.state == LifecycleState.PAUSED) {
            webContext.state = LifecycleState.ACTIVE;
            for (HostLifecycle listener : webContext.lifecycleListeners) listener.onHostResume();
        }
    }

    @Override
    protected void onPause() {
        if (webContext != null) {
            webContext.state = LifecycleState.PAUSED;
            for (HostLifecycle listener : webContext.lifecycleListeners) listener.onHostPause();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        if (webContext != null) {
            for (HostLifecycle listener : webContext.lifecycleListeners) listener.onHostStop();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (webContext != null) {
            for (HostLifecycle listener : webContext.lifecycleListeners) listener.onHostDestroy();
        }
        super.onDestroy();
    }
}
