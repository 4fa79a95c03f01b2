package com.tuya.smart.jsbridge.host;

import android.graphics.Color;
import android.view.View;

import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.jscomponent.module.WhiteListGate;
import com.tuya.smart.jsbridge.utils.WebPageLoader;

/**
 * Retry handler for the error view: hides the error content, then reloads.
 */
public final class WebViewController$1 implements View.OnClickListener {
    final WebViewController webViewController;
    final WebContext webContext;
    final String url;

    public WebViewController$1(WebViewController webViewController, WebContext webContext, String url) {
        this.webViewController = webViewController;
        this.webContext = webContext;
        this.url = url;
    }

    @Override
    public final void onClick(View view) {
        webViewController.config.errorView.findViewById(R.id.error_content_ly).setVisibility(View.INVISIBLE);
        webViewController.config.errorView.setBackgroundColor(Color.WHITE);
        // Goes through the web view component when the white list gate is open or native mode is
        // off; otherwise reloads through WebPageLoader.
        if (WhiteListGate.isOpen() || !webViewController.config.nativeMode) {
            webContext.componentRegistry.dispatch(R.id.webview_component, R.id.webview_load_url_action, url);
        } else {
            new WebPageLoader().load(webContext);
        }

    }
}
