/*
 * Chrome client that replaces JavaScript alerts with a confirm-and-cancel dialog, sends received
 * page titles to the navigator component and routes new-window requests through the URL component.
 * It reads visit bit 0, which the web view client sets on a load error, so one title arriving
 * after a failed load is dropped.
 */
package com.tuya.smart.jsbridge.webclient;

import android.os.Message;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.host.WebContext;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

public final class BridgeChromeClient extends WebChromeClient {

    private WebContext host;

    public BridgeChromeClient(WebContext host) {
        this.host = host;
    }

    @Override
    public final boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        // Returning true makes the page wait for the dialog. Each button settles the JsResult
        // once, with either confirm or cancel.
        FamilyDialogUtils.showConfirmAndCancelDialog(view.getContext(), "", message, new FamilyDialogUtils.ConfirmAndCancelListener() {
            @Override
            public void onConfirmClick() {
                result.confirm();
            }

            @Override
            public void onCancelClick() {
                result.cancel();
            }
        });
        return true;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {

    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
        if (host != null) {
            // bit 0 is set when the page failed to load; skip that title once
            if (host.webViewController.visitFlags.get(0)) {
                host.webViewController.visitFlags.clear(0);
                return;
            }
            host.componentRegistry.dispatch(R.id.navigator_component, R.id.navigator_rest_title_by_page_action, title);
        }
    }

    @Override
    public final boolean onCreateWindow(WebView view, boolean isDialog,
                                        boolean isUserGesture, Message resultMsg) {
        // The link target comes from the hit test rather than from resultMsg, so no second window
        // is created. When the URL component does not claim the link, it loads in the same view,
        // and true is returned either way.
        WebView.HitTestResult result = view.getHitTestResult();
        String data = result.getExtra();
        if (host != null && data != null) {
            Object handled = host.componentRegistry.dispatch(R.id.url_component, R.id.url_is_override_url_action, data);
            if (Boolean.TRUE.equals(handled)) {
                return true;
            }
        }
        view.loadUrl(data);
        return true;
    }

    @Override
    public final void onConsoleMessage(String s, int i, String s1) {

    }
}
