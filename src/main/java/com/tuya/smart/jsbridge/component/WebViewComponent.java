/*
 * Carries out web view actions sent by the other components: visibility, loading a URL, history
 * queries and reload. Both load actions first pass the URL's host through the domain check. An
 * allowed domain is loaded with headers, and any other URL is sent to the error-page component
 * instead. The visibility, load and history actions skip their work when the host is null, and the
 * history queries then return false.
 */
package com.tuya.smart.jsbridge.component;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.handler.JsComponent;
import com.tuya.smart.jsbridge.host.WebContext;
import com.tuya.smart.jsbridge.utils.AppConfig;
import com.tuya.smart.jsbridge.utils.DomainCheckUtils;
import com.tuya.smart.jsbridge.utils.HeaderProvider;

import java.util.Map;

public final class WebViewComponent implements JsComponent {
    @Override
    public final int getComponentId() {
        return R.id.webview_component;
    }

    @Override
    public final Object handleAction(WebContext host, int action, Object data) {
        if (action == R.id.webview_shwow_action) {
            if (host != null) {
                host.webViewController.config.webView.setVisibility(View.VISIBLE);
            }
            return null;
        } else if (action == R.id.webview_hide_action) {
            if (host == null) {
                return null;
            }
            host.webViewController.config.webView.setVisibility(View.GONE);
            return null;
        } else if (action == R.id.webview_invisiable_action) {
            if (host == null) {
                return null;
            }
            host.webViewController.config.webView.setVisibility(View.INVISIBLE);
            return null;
        } else if (action == R.id.webview_load_url_action) {
            // A null or empty URL is ignored without any error page.
            String url = (String) data;
            if (host != null && !TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                String host_ = uri.getHost();
                Pair<Boolean, Boolean> result = DomainCheckUtils.checkDomain(AppConfig.getDomainConfig(), host_);
                // Only the first check value decides here. The second one, which gates the marker
                // and bridge interfaces elsewhere, plays no part.
                if (result.first) {
                    host.webViewController.loadUrlWithHeaders(host, url, HeaderProvider.getHeaders());
                } else {
                    host.componentRegistry.dispatch(R.id.error_page_component, R.id.error_page_show_action, url);
                }
            }
            return null;
        } else if (action == R.id.webview_load_header_action) {
            // Loads config.url again, using the headers passed as data in place of the default
            // headers, after the same domain check.
            Map<String, String> headers = (Map<String, String>) data;
            if (host != null) {
                String url = host.webViewController.config.url;
                Uri uri = Uri.parse(url);
                String host_ = uri.getHost();
                Pair<Boolean, Boolean> result = DomainCheckUtils.checkDomain(AppConfig.getDomainConfig(), host_);
                if (result.first) {
                    host.webViewController.loadUrlWithHeaders(host, host.webViewController.config.url, headers);
                } else {
                    host.componentRegistry.dispatch(R.id.error_page_component, R.id.error_page_show_action, url);
                }
            }
            return null;
        } else if (action == R.id.webview_can_go_back_action) {
            if (host != null) {
                return host.webViewController.canGoBack();
            }
            return false;
        } else if (action == R.id.webview_can_forward_action) {
            if (host != null) {
                return host.webViewController.config.webView.canGoForward();
            }
            return false;
        } else if (action == R.id.webview_go_page_action) {
            // Data is the step count handed to tryGoBackOrForward, whose result is returned to the
            // caller; with no host the result is false.
            int position = (Integer) data;
            if (host != null) {
                return host.webViewController.tryGoBackOrForward(position);
            }
            return false;
        } else if (action == R.id.webbview_reload_action) {
            // Reload clears the right button and sets visit bit 2, so the web view client drops
            // the history once the next page finishes. It then loads the default or native page.
            host.webViewController.setRightButton(false, "", false, null);
            host.webViewController.visitFlags.set(2);
            host.webViewController.loadDefaultOrNative(host);
            return null;
        }
        return null;
    }
}
