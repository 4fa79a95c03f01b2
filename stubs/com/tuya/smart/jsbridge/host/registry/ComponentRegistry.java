/*
 * Stand-in for the vendor's IoT SDK (its devices, cloud and BLE stack can't be had here): only the
 * members that the SDK's own files under com/tuya call. Plain: nothing is sent off this machine.
 */
package com.tuya.smart.jsbridge.host.registry;

import com.tuya.smart.jsbridge.base.handler.JsComponent;
import com.tuya.smart.jsbridge.host.WebContext;

import java.util.HashMap;
import java.util.Map;

/** The page's components by id; an action goes to the component registered under its id. */
public class ComponentRegistry {
    public final Map<Integer, JsComponent> components = new HashMap<>();
    private final WebContext webContext;

    public ComponentRegistry(WebContext webContext) {
        this.webContext = webContext;
    }

    /** Returns the component's result, or null when no component has that id. */
    public Object dispatch(int componentId, int actionId, Object data) {
        JsComponent component = components.get(componentId);
        return component == null ? null : component.handleAction(webContext, actionId, data);
    }
}
