/*
 * Decides how the web view treats URLs. A navigation may be handed to another app, the in-app
 * router or the dialer, blocked, or reloaded with a random marker parameter. The marker pair is
 * created once per component and reused, so the old-URL update action can spot a URL that already
 * carries it and skip storing it. Results go back to the dispatcher as Boolean values.
 */
package com.tuya.smart.jsbridge.component;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.BackInterceptor;
import com.tuya.smart.jsbridge.base.handler.JsComponent;
import com.tuya.smart.jsbridge.host.WebContext;
import com.tuya.smart.jsbridge.utils.AppConfig;
import com.tuya.smart.jsbridge.utils.DomainCheckUtils;
import com.tuya.smart.jsbridge.utils.UrlParamUtils;
import com.tuya.smart.utils.ToastUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

public final class UrlComponent implements JsComponent {

    public static final class KeyValuePair {
        String key;
        String value;

        @Override
        public final String toString() {
            return "key:" + key + " value:" + value;
        }
    }

    /**
     * Created on first need by ensureParams and then kept for the life of the component.
     */
    private KeyValuePair params;

    @Override
    public final int getComponentId() {
        return R.id.url_component;
    }

    @Override
    public final Object handleAction(WebContext host, int action, Object data) {
        if (action == R.id.url_update_old_url_action) {
            String targetString = (String) data;
            if (host != null) {
                ensureParams();
                // Only URLs starting with http are checked for the marker. A URL whose marker
                // value matches is not recorded, so currentUrl keeps its previous value.
                if (targetString.startsWith("http")) {
                    Uri uri = Uri.parse(targetString);
                    if (params.value.equals(uri.getQueryParameter(params.key))) {
                        return null;
                    }
                }
                host.webViewController.currentUrl = targetString;
            }
            return null;
        } else if (action == R.id.url_is_override_url_action) {
            return shouldOverride(host, (String) data);
        } else if (action == R.id.url_is_intercept_url_action) {
            return isInterceptUrl((String) data);
        }
        return null;
    }

    /**
     * Returns true when the URL was handled here or must be blocked, and false when the web view
     * should load it itself.
     */
    private boolean shouldOverride(WebContext host, String url) {
        if (host == null) {
            return false;
        }
        // The first two app schemes are handed to the system. If no app takes them, a toast is
        // shown, yet true is still returned, so the web view never loads them.
        if (url.startsWith("weixin")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                host.startActivity(intent);
            } catch (Exception e) {
                ToastUtil.shortToast(host, host.getString(R.string.tuyaHybrid_download_latest_wechat));
            }
            return true;
        } else if (url.startsWith("alipay")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                host.startActivity(intent);
            } catch (Exception e) {
                ToastUtil.shortToast(host, host.getString(R.string.tuyaHybrid_alipay_app_no_find_download));
            }
            return true;
        } else if (url.toLowerCase().startsWith(UrlRouter.getScheme().toLowerCase())) {
            BackInterceptor backInterceptor = host.webViewController.config.delegate;
            boolean canIntercept = backInterceptor != null && backInterceptor.intercept();
            if (canIntercept) {
                return true;
            }
            String intelligentUrl = url.replaceFirst("^(?i)tuyasmart", UrlRouter.getScheme());
            UrlRouter.execute(host, intelligentUrl);
            return true;
        } else {
            if (url.startsWith("tel")) {
                url = url.replace("//", "");
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                host.startActivity(intent);
                return true;
            }
            String httpUrl = "http";
            // Non-http schemes open in another app only when some activity resolves the intent.
            // The result tells the web view whether the URL was taken, and an exception falls
            // through to false.
            if (!url.startsWith(httpUrl)) {
                try {
                    Intent intent = new Intent(
                            "android.intent.action.VIEW", Uri.parse(url));
                    boolean can = intent.resolveActivity(host.getPackageManager()) != null;
                    if (can) {
                        host.startActivity(intent);
                    }
                    return can;
                } catch (Exception ignore) {
                }
                return false;
            }
            String https = "https";
            if (url.startsWith(https) || url.startsWith(httpUrl)) {
                // checkDomain returns a pair. When the first value is false, the URL is blocked by
                // returning true without loading it. When both are true, the URL is loaded again
                // through the web view component, with the theme color appended and the marker
                // added unless its key is already present. Returning true then cancels the web
                // view's own load.
                Uri uri = Uri.parse(url);
                String host_ = uri.getHost();
                Pair<Boolean, Boolean> result = DomainCheckUtils.checkDomain(AppConfig.getDomainConfig(), host_);
                if (!result.first) {
                    return true;
                }
                if (result.first && result.second) {
                    ensureParams();
                    if (TextUtils.isEmpty(uri.getQueryParameter(params.key))) {
                        uri = uri.buildUpon().appendQueryParameter(params.key, params.value).build();
                    }
                    host.componentRegistry.dispatch(R.id.webview_component, R.id.webview_load_url_action, UrlParamUtils.appendThemeColor(uri.toString()));
                    return true;
                }
            }
        }
        // Allowed domains whose second check value is false reach this point, so the web view
        // loads them normally.
        return false;
    }

    /**
     * Returns false only for a well-formed URL whose domain check fails. A malformed URL is logged
     * and still counted as intercepted, so it returns true.
     */
    private static boolean isInterceptUrl(String url) {
        try {
            URL uri = new URL(url);
            String host = uri.getHost();
            Pair<Boolean, Boolean> pair = DomainCheckUtils.checkDomain(AppConfig.getDomainConfig(), host);
            if (!pair.first) {
                return false;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return true;
    }

    // random marker parameter appended to allowed URLs, created once
    private void ensureParams() {
        if (params == null) {
            params = new KeyValuePair();
            Random random = new Random();
            // Key and value are each a non-negative random integer followed by one character
            // chosen from an 18-character digit string. The remainder can be negative, so abs maps
            // it into 0 to 17.
            params.key = new StringBuffer().append(Math.abs(random.nextInt()))
                    .append("271828182845904523".charAt(Math.abs(random.nextInt() % 18))).toString();
            params.value = new StringBuffer().append(Math.abs(random.nextInt()))
                    .append("271828182845904523".charAt(Math.abs(random.nextInt() % 18))).toString();
        }
    }
}
