/*
 * Stand-in for the vendor's IoT SDK (its devices, cloud and BLE stack can't be had here): only the
 * members that the SDK's own files under com/tuya call. Plain: nothing is sent off this machine.
 */
package com.tuya.smart.jsbridge.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.tuya.smart.jsbridge.base.handler.JsApi;

/** The container's web view: a plain WebView that exposes a bridge api under its name. */
public class TuyaWebview extends WebView {
    public TuyaWebview(Context context) { super(context); }
    public TuyaWebview(Context context, AttributeSet attrs) { super(context, attrs); }

    public void addJsInterface(JsApi api, String name) {
        addJavascriptInterface(api, name);
    }
}
