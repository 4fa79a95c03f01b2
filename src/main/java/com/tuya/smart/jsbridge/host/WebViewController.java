/*
 * Drives one WebView page and its toolbar from a WebViewConfig that callers fill in, usually
 * through setUrl, which also reads title, colour and navigation options from the query string.
 * loadUrlWithHeaders is the core path. It checks the target host against the domain configuration,
 * sets region cookies, and builds Referer and client-info headers. It then either exposes the
 * unwrapped JS APIs from the WebContext registry and loads with those headers, or removes those
 * APIs and loads plainly. Toolbar and right-button helpers style the native chrome, the
 * HostLifecycle callbacks pass resume, pause and destroy to the WebView, and RetryClickListener
 * reloads from the error view.
 */
package com.tuya.smart.jsbridge.host;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebBackForwardList;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.BackInterceptor;
import com.tuya.smart.jsbridge.base.HostLifecycle;
import com.tuya.smart.jsbridge.base.handler.JsApi;
import com.tuya.smart.jsbridge.jscomponent.module.WhiteListGate;
import com.tuya.smart.jsbridge.ui.span.RoundedBackgroundSpan;
import com.tuya.smart.jsbridge.utils.AppConfig;
import com.tuya.smart.jsbridge.utils.DomainCheckUtils;
import com.tuya.smart.jsbridge.utils.HeaderProvider;
import com.tuya.smart.jsbridge.utils.UrlParamUtils;
import com.tuya.smart.jsbridge.utils.WebPageLoader;
import com.tuya.smart.jsbridge.view.TuyaWebview;
import com.tuya.smart.jsbridge.view.WebErrorView;
import com.tuya.smart.utils.CommonUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Map;

public final class WebViewController implements HostLifecycle {

    /**
     * current web page url
     */
    public String currentUrl = "";
    public BitSet visitFlags = new BitSet();
    /**
     * Holds every view and option the controller works on; several methods dereference its
     * webView, toolbar or rightButton without a null check, so those must be set before use.
     */
    public WebViewConfig config;

    public WebViewController(WebViewConfig config) {
        this.config = config;
    }

    private void setCookie2(String cookie) {
        if (TextUtils.isEmpty(config.url) || TextUtils.isEmpty(cookie)) {
            return;
        }
        URL url = null;
        try {
            url = new URL(config.url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if (url == null) {
            return;
        }
        String domain = url.getHost();
        CookieManager.getInstance().setCookie(domain, cookie);
    }

    public final void showToolbar() {
        if (config.toolbar != null) {
            config.toolbar.setVisibility(View.VISIBLE);
        }
    }

    public final void hideToolbar() {
        if (config.toolbar != null) {
            config.toolbar.setVisibility(View.GONE);
        }
    }

    /**
     * Any failure, such as an unknown colour string or a null toolbar, is swallowed, and the
     * toolbar stays as it was.
     */
    public final void setToolbarColor(String colorOfRgb) {
        if (!TextUtils.isEmpty(colorOfRgb)) {
            try {
                int color = Color.parseColor(colorOfRgb);
                config.toolbar.setBackgroundColor(color);
                if (config.toolbar.getContext() instanceof Activity) {
                    //设置状态栏颜色
                    CommonUtil.initSystemBarColor((Activity) config.toolbar.getContext(), Color.parseColor("#D8D8D8"), true, false);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Exceptions thrown while removing are caught and ignored.
     */
    public final void removeJsInterface(String name) {
        if (!TextUtils.isEmpty(name)) {
            try {
                config.webView.removeJavascriptInterface(name);
            } catch (Exception e) {
            }
        }
    }

    public final boolean canGoBack() {
        return config.webView.canGoBack();
    }

    /**
     * Moves only when the target index lies inside the history. With current index 2 and size 4, a
     * step of 1 reaches index 3 and navigates, while a step of -3 gives -1 and returns false
     * without moving. An empty history, with index -1, also returns false.
     */
    public final boolean tryGoBackOrForward(int steps) {
        WebBackForwardList backForwardList = config.webView.copyBackForwardList();
        if (backForwardList != null && backForwardList.getCurrentIndex() != -1) {
            int i = backForwardList.getCurrentIndex() + steps;
            if (i >= 0 && i < backForwardList.getSize()) {
                config.webView.goBackOrForward(steps);
                return true;
            }
        }
        return false;
    }

    /**
     * Native mode hands loading to WebPageLoader; otherwise the web view component is asked to
     * load with freshly built headers.
     */
    public final void loadDefaultOrNative(WebContext webContext) {
        if (config.nativeMode) {
            new WebPageLoader().load(webContext);
        } else {
            Map<String, String> headers = HeaderProvider.getHeaders();
            webContext.componentRegistry.dispatch(R.id.webview_component, R.id.webview_load_header_action, headers);
        }
    }

    /**
     * The headers map must be non-null and mutable, because Referer and extra-info entries are
     * added to it.
     */
    public final void loadUrlWithHeaders(WebContext webContext, String urlString, Map<String, String> headers) {
        String countryFlag;
        String phoneCode;
        User user = TuyaHomeSdk.getUserInstance().getUser();
        Uri uri = Uri.parse(urlString);
        // Only the second element of the domain check is used, and it is unboxed, so a null there
        // would throw.
        boolean isWhiteList = (boolean) DomainCheckUtils.checkDomain(AppConfig.getDomainConfig(), uri.getHost()).second;
        // Region and phone-code cookies are set only for a logged-in user on a white-listed host.
        if (user != null && isWhiteList) {
            countryFlag = user.getDomain().getRegionCode();
            phoneCode = user.getPhoneCode();
            setCookie2("tuya-area-code=" + countryFlag);
            setCookie2("countryCode=" + phoneCode);
        }
        // Referer is taken from currentUrl, which is empty until something sets it.
        headers.put("Referer", currentUrl);
        // Client metadata is serialized to a single JSON object string and sent as one header.
        Map map = new HashMap();
        map.put("clientId", TuyaSmartNetWork.mAppId);
        map.put("ttid", TuyaSmartNetWork.getTtid());
        map.put("appVer", TuyaSmartNetWork.mAppVersion);
        map.put("platform", "Android");
        map.put("sysVer", Build.VERSION.RELEASE);
        map.put("sdkVersion", TuyaSmartNetWork.mSdkVersion);
        String extraTag = JSON.toJSONString(map);
        headers.put("tuya-extra-info", extraTag);

        if (isWhiteList) {
            // apis that are not wrapped are exposed to trusted pages as JavaScript interfaces
            for (Map.Entry<String, JsApi> entry : webContext.apiRegistry.apis.entrySet()) {
                if (!entry.getValue().isWrap()) {
                    JsApi jsApi = entry.getValue();
                    if (!jsApi.isWrap()) {
                        config.webView.addJavascriptInterface(jsApi, jsApi.getName());
                    }
                }
            }
            // White-listed pages get the theme-colour parameter appended to the URL and receive
            // all the prepared headers.
            config.webView.loadUrl(UrlParamUtils.appendThemeColor(urlString), headers);
        } else {
            // pages outside the white list get no JavaScript interfaces
            for (Map.Entry<String, JsApi> entry : webContext.apiRegistry.apis.entrySet()) {
                JsApi jsApi = entry.getValue();
                if (!jsApi.isWrap()) {
                    removeJsInterface(jsApi.getName());
                }
            }
            // Other pages load the bare URL with no extra headers, even though the headers map was
            // filled above.
            config.webView.loadUrl(urlString, null);
        }
    }

    /**
     * A null title is ignored. A custom title view inside the toolbar takes priority, and without
     * one the toolbar's own title is used; the toolbar itself must be non-null.
     */
    public final void setTitle(String title) {
        if (title != null) {
            TextView titleTextView = (TextView) config.toolbar.findViewById(R.id.hy_toolbar_title);
            if (titleTextView != null) {
                titleTextView.setText(title);
            } else {
                config.toolbar.setTitle(title);
            }
        }
    }

    /**
     * Returns without touching the button when navigation is disabled or the text is null, so the
     * earlier state stays. A null listener leaves any previous click listener in place.
     */
    public final void setRightButton(boolean visible, String rightText, boolean withBackground, View.OnClickListener listener) {
        if (!config.navEnabled || rightText == null) {
            return;
        }
        Context context = config.webView.getContext();
        Resources res = context.getResources();
        // Converts 16dp to pixels, rounding to the nearest value; at density 2 this is 32.
        int padding_16 = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, res.getDisplayMetrics()) + 0.5f);
        SpannableString spannableString;
        if (!withBackground) {
            spannableString = new SpannableString(rightText);
            spannableString.setSpan(new ForegroundColorSpan(Color.BLACK), 0, rightText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            // A trailing space is appended to carry the rounded background span, while the text
            // itself is coloured black.
            spannableString = new SpannableString(rightText + " ");
            spannableString.setSpan(new ForegroundColorSpan(Color.BLACK), 0, rightText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            int padding4 = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, res.getDisplayMetrics()) + 0.5f);
            // Right padding shrinks by three 4dp units; at density 2 it becomes 32 - 3*8 = 8
            // pixels.
            padding_16 = padding_16 - padding4 * 3;
            RoundedBackgroundSpan roundedBackgroundSpan = new RoundedBackgroundSpan(padding4, padding4, padding4);
            // The rounded span covers only the added space, from index length to length+1.
            spannableString.setSpan(roundedBackgroundSpan, rightText.length(), rightText.length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        config.rightButton.setPadding(0, 0, padding_16, 0);
        config.rightButton.setText(spannableString);
        config.rightButton.setContentDescription("ty_right");
        config.rightButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        // The button is disabled whenever it is hidden, so it takes no clicks while gone.
        config.rightButton.setEnabled(visible);
        if (null != listener) {
            config.rightButton.setOnClickListener(listener);
        }
    }

    /**
     * Keeps the WebView's resumed state in step with the host.
     */
    @Override
    public final void onHostResume() {
        config.webView.onResume();
    }

    /**
     * Keeps the WebView's paused state in step with the host.
     */
    @Override
    public final void onHostPause() {
        config.webView.onPause();
    }

    @Override
    public final void onHostStop() {

    }

    @Override
    public final void onHostDestroy() {
        // Destroys the WebView, so the controller must not load anything afterwards.
        config.webView.destroy();
    }

    /**
     * Mutable settings for one page, filled field by field; setUrl also parses page options out of
     * the URL's query.
     */
    public static final class WebViewConfig {
        public String defaultTitle;
        public BackInterceptor delegate;
        public boolean nativeMode;
        public boolean reloadOnResume;
        public boolean navEnabled;
        public boolean closeEnabled;
        public View closeIcon;
        public View rootView;
        public TuyaWebview webView;
        public WebErrorView errorView;
        public Toolbar toolbar;
        public TextView rightButton;
        public TextView titleView;
        /**
         * Boxed so that null means the URL gave no _ty_hideNav parameter.
         */
        public Boolean hideNav;
        private String titleParam;
        public String navColor;
        public boolean loadingFlag;
        public boolean keepHistory;
        public String url;
        public int errorCode;

        /**
         * Empty URLs, or URLs rejected by checkUrl, become about:blank and skip query parsing.
         * Otherwise _ty_hideNav, _ty_navTitle and _ty_navColor are read when the URL has a query,
         * and absent parameters leave their fields unchanged. Any exception during parsing is
         * swallowed, keeping the URL as given. Returns this for chaining.
         */
        public final WebViewConfig setUrl(String url) {
            this.url = url;
            if (!TextUtils.isEmpty(url) && CommonUtil.checkUrl(url)) {
                try {

                    Uri uri = Uri.parse(url);
                    boolean isQuery = uri != null && !TextUtils.isEmpty(uri.getQuery());
                    String hideNav = null;
                    if (isQuery) {
                        hideNav = uri.getQueryParameter("_ty_hideNav");
                    }
                    if (hideNav != null) {
                        // Boolean.valueOf yields true only for the text true in any letter case;
                        // any other value sets false.
                        this.hideNav = Boolean.valueOf(hideNav);
                    }
                    String navTitle = null;
                    if (isQuery) {
                        navTitle = uri.getQueryParameter("_ty_navTitle");
                    }
                    if (navTitle != null) {
                        this.titleParam = navTitle;
                    } else if (defaultTitle != null) {
                        this.titleParam = defaultTitle;
                        this.url = uri.buildUpon().appendQueryParameter("_ty_navTitle", defaultTitle).toString();
                    }
                    String navColor = null;
                    if (isQuery) {
                        navColor = uri.getQueryParameter("_ty_navColor");
                    }
                    if (navColor != null) {
                        this.navColor = navColor;
                    }
                } catch (Exception e) {

                }
            } else {
                this.url = "about:blank";
            }
            return this;
        }
    }

    /**
     * Click handler for the error view's retry action, bound to a fixed URL chosen when it is
     * created.
     */
    public static final class RetryClickListener implements View.OnClickListener {
        final WebViewController webViewController;
        final WebContext webContext;
        final String url;

        public RetryClickListener(WebViewController webViewController, WebContext webContext, String url) {
            this.webViewController = webViewController;
            this.webContext = webContext;
            this.url = url;
        }

        @Override
        public final void onClick(View view) {
            // The error content is hidden with INVISIBLE, which keeps its layout space, and the
            // view turns white while the reload runs.
            webViewController.config.errorView.findViewById(R.id.error_content_ly).setVisibility(View.INVISIBLE);
            webViewController.config.errorView.setBackgroundColor(Color.WHITE);
            // The web view load action is used when the white-list gate is open or the page is not
            // in native mode; only a native page with a closed gate falls back to WebPageLoader.
            if (WhiteListGate.isOpen() || !webViewController.config.nativeMode) {
                webContext.componentRegistry.dispatch(R.id.webview_component, R.id.webview_load_url_action, url);
            } else {
                new WebPageLoader().load(webContext);
            }

        }
    }
}
