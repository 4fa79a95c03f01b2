/*
 * Web view client that drives page state through the component registry. On page start it hides
 * the view, shows loading, resets the right button and title, and re-exposes bridge interfaces
 * only to https pages that pass both domain checks. On finish it updates the title and current URL
 * and shows either the error view or the content. On error it marks the visit as failed. The
 * loadFailed field and visit bits 0, 1 and 2 carry state between these callbacks.
 */
package com.tuya.smart.jsbridge.webclient;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Pair;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.handler.JsApi;
import com.tuya.smart.jsbridge.host.WebContext;
import com.tuya.smart.jsbridge.utils.AppConfig;
import com.tuya.smart.jsbridge.utils.DomainCheckUtils;

import java.util.Iterator;
import java.util.Map;

public final class BridgeWebViewClient extends WebViewClient {

    private WebContext host;
    /**
     * Set by onReceivedError, read by onPageFinished to choose the error view, and reset at the
     * next page start.
     */
    private boolean loadFailed;

    public BridgeWebViewClient(WebContext host) {
        this.host = host;
    }

    @Override
    public final void onPageFinished(final WebView view, final String url) {
        if (host != null) {
            host.runOnUiThread(new Runnable() {
                public void run() {
                    // A failed load reports an empty title, so the navigator clears the title
                    // unless one was set explicitly.
                    String _title = loadFailed ? EMPTY_STRING : view.getTitle();
                    host.componentRegistry.dispatch(R.id.pageloading_component, R.id.pageloading_display_action, false);
                    host.componentRegistry.dispatch(R.id.navigator_component, R.id.navigator_rest_title_by_page_action, _title);
                    host.componentRegistry.dispatch(R.id.url_component, R.id.url_update_old_url_action, url);
                    if (loadFailed) {
                        host.componentRegistry.dispatch(R.id.error_page_component, R.id.error_page_show_action, url);
                        host.componentRegistry.dispatch(R.id.webview_component, R.id.webview_hide_action, null);
                    } else {
                        // The content is shown 100 ms later: the error page is hidden, and the web
                        // view that page start made invisible becomes visible.
                        view.postDelayed(new Runnable() {
                            public void run() {
                                host.componentRegistry.dispatch(R.id.error_page_component, R.id.error_page_hide_action, null);
                                host.componentRegistry.dispatch(R.id.webview_component, R.id.webview_shwow_action, null);
                            }
                        }, 100L);
                    }
                    // bit 2 is set on reload; the history is dropped once the page is loaded
                    if (host.webViewController.visitFlags.get(2)) {
                        view.clearHistory();
                        host.webViewController.visitFlags.clear(2);
                    }
                    // The close icon is shown only when the back-forward list holds more than one
                    // entry, for example after moving from one page to a second.
                    host.componentRegistry.dispatch(R.id.navigator_component, R.id.navigator_close_icon_display_action, view.copyBackForwardList().getSize() > 1);
                }
            });
        }
    }

    @Override
    public final void onPageStarted(WebView view, final String url, Bitmap favicon) {
        if (host != null) {
            host.runOnUiThread(new Runnable() {
                public void run() {
                    // The view is hidden and loading shown unless the last load failed while visit
                    // bit 1 is set. Bit 1 is then cleared in every case, and loadFailed is reset
                    // for the new page.
                    if (!loadFailed || !host.webViewController.visitFlags.get(1)) {
                        host.componentRegistry.dispatch(R.id.webview_component, R.id.webview_invisiable_action, null);
                        host.componentRegistry.dispatch(R.id.pageloading_component, R.id.pageloading_display_action, true);
                    }
                    host.webViewController.visitFlags.clear(1);
                    loadFailed = false;
                    // Empty text with a null listener hides the right button, so each page must
                    // set its own.
                    host.componentRegistry.dispatch(R.id.navigator_component, R.id.navigator_set_righturl_clickurl_action, new Object[] { "" , null });
                    // Lets a _ty_navTitle query parameter in the new URL set the title.
                    host.componentRegistry.dispatch(R.id.navigator_component, R.id.navigator_start_title_page_action, url);
                }
            });
            Uri uri = Uri.parse(url);
            String host_ = uri.getHost();
            // remove interfaces the system WebView may have exposed
            host.webViewController.removeJsInterface("searchBoxJavaBridge_");
            host.webViewController.removeJsInterface("accessibility");
            host.webViewController.removeJsInterface("accessibilityTraversal");
            // drop bridge interfaces left from a previous page; they are added again below for trusted pages
            for (JsApi wrapped : host.apiRegistry.apiMap.values()) {
                if (wrapped.isWrap()) {
                    host.webViewController.removeJsInterface(wrapped.getName());
                }
            }
            Pair<Boolean, Boolean> result = DomainCheckUtils.checkDomain(AppConfig.getDomainConfig(), host_);
            // Wrapped APIs are added back, each under its own name, only when both domain check
            // values are true and the scheme equals https exactly, with case counted. Http pages
            // on the same domain get none.
            if (result.first && result.second) {
                String scheme = uri.getScheme();
                String https = "https";
                if (https.equals(scheme)) {
                    Iterator<Map.Entry<String, JsApi>> iterator = host.apiRegistry.apiMap.entrySet().iterator();
                    while (iterator.hasNext()) {
                        JsApi api = iterator.next().getValue();
                        if (api.isWrap()) {
                            this.host.webViewController.config.webView.addJsInterface(api, api.getName());
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, final String failingUrl) {
        if (host != null) {
            // Bit 0 is set at once, outside the posted runnable, so the chrome client can drop the
            // next title.
            host.webViewController.visitFlags.set(0);
            host.runOnUiThread(new Runnable() {
                public void run() {
                    host.componentRegistry.dispatch(R.id.pageloading_component, R.id.pageloading_display_action, false);
                    // A failing URL that starts with http marks the page as failed, and a failure
                    // on any other scheme sets loadFailed to false.
                    loadFailed = (failingUrl != null && failingUrl.startsWith("http"));
                }
            });
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (host != null) {
            // The URL component's Boolean result is returned directly: true stops the web view
            // from loading the URL.
            return (Boolean) host.componentRegistry.dispatch(R.id.url_component , R.id.url_is_override_url_action , url);
        }
        return false;
    }

    private static final String EMPTY_STRING = "";

}
