/*
 * The constructor sets up one WebViewClient and one WebChromeClient; each forwards its events to
 * the single webViewCallback field. That field stays null until setWebViewCallback is called, so
 * events that arrive before then are dropped. The progress bar is driven directly from
 * onProgressChanged and works with or without a callback. Only load errors of the main frame reach
 * the callback.
 */
package com.tellaza.pet.web.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A WebView with a thin WebProgressBar along its top edge. It hands every page event to the
 * WebViewCallback set by its screen.
 */
public class ProgressWebView extends WebView {

    private final WebProgressBar progressBar;
    private WebViewCallback webViewCallback;

    public ProgressWebView(Context context) {
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The height is 5 dp converted to pixels and truncated; for example, density 2.75 gives 13
        // px.
        progressBar = new WebProgressBar(context);
        addView(progressBar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (5 * getResources().getDisplayMetrics().density)));
        WebSettings settings = getSettings();
        // JavaScript and DOM storage are on for every page this view loads.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (webViewCallback != null) webViewCallback.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (webViewCallback != null) webViewCallback.onPageFinished(view, url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                if (webViewCallback != null) webViewCallback.onLoadResource(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // isForMainFrame filters out failing images, scripts and other subresources; this
                // overload is only called on API 23 and later.
                if (webViewCallback != null && request.isForMainFrame()) {
                    // String.valueOf turns the CharSequence description into a String, which
                    // becomes "null" when there is no description.
                    webViewCallback.onReceivedError(view, error.getErrorCode(),
                            String.valueOf(error.getDescription()), request.getUrl().toString());
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar is hidden once the page is complete.
                progressBar.setVisibility(newProgress >= 100 ? GONE : VISIBLE);
                if (webViewCallback != null) {
                    webViewCallback.onProgressChanged(view, newProgress);
                    // onPageLoadComplete follows onProgressChanged for the same value of 100.
                    if (newProgress >= 100) webViewCallback.onPageLoadComplete();
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (webViewCallback != null) webViewCallback.onReceivedTitle(view, title);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // With no callback set, this returns false, telling WebView that filePathCallback
                // will not be invoked, so the page's file request gets no chooser.
                return webViewCallback != null
                        && webViewCallback.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }
        });
    }

    /**
     * The callback can be replaced, or cleared with null, at any time, because each handler checks
     * it again on every event.
     */
    public void setWebViewCallback(WebViewCallback webViewCallback) {
        this.webViewCallback = webViewCallback;
    }

    /**
     * The page events a screen receives from ProgressWebView.
     */
    public interface WebViewCallback {
        void onPageStarted(WebView view, String url, Bitmap favicon);

        void onPageFinished(WebView view, String url);

        void onReceivedTitle(WebView view, String title);

        void onPageLoadComplete();

        void onLoadResource(WebView view, String url);

        boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                  WebChromeClient.FileChooserParams fileChooserParams);

        void onProgressChanged(WebView view, int newProgress);

        void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

        void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture);
    }
}
