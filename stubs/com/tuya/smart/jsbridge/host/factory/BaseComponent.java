/*
 * Stand-in for the vendor's IoT SDK (its devices, cloud and BLE stack can't be had here): only the
 * members that the SDK's own files under com/tuya call. Plain: nothing is sent off this machine.
 */
package com.tuya.smart.jsbridge.host.factory;

import com.tuya.smart.jsbridge.base.handler.JsApi;
import com.tuya.smart.jsbridge.host.WebContext;

import java.util.ArrayList;
import java.util.List;

public class BaseComponent {
    /** The SDK's built-in bridge apis; none of them is had here. */
    public static List<JsApi> createJsApis(WebContext webContext) {
        return new ArrayList<>();
    }
}
