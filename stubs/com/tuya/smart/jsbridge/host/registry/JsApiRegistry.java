/*
 * Stand-in for the vendor's IoT SDK (its devices, cloud and BLE stack can't be had here): only the
 * members that the SDK's own files under com/tuya call. Plain: nothing is sent off this machine.
 */
package com.tuya.smart.jsbridge.host.registry;

import com.tuya.smart.jsbridge.base.handler.JsApi;
import com.tuya.smart.jsbridge.host.WebContext;

import java.util.LinkedHashMap;
import java.util.Map;

/** The page's bridge apis by name. The callers use two names for the one map. */
public class JsApiRegistry {
    public final Map<String, JsApi> apis = new LinkedHashMap<>();
    public final Map<String, JsApi> apiMap = apis;

    public JsApiRegistry(WebContext webContext) { }
}
