/*
 * Fetches the host white list over the network and records in a static flag that a fetch has
 * succeeded. A request action takes a load flag and a header map. When the request finishes,
 * whether it succeeds or fails, that flag decides whether the web view component is told to load
 * with those headers. The network helper is created on the first request, and the component then
 * registers for host lifecycle so that destroying the host tears the helper down. An update action
 * only reports whether any fetch has succeeded.
 */
package com.tuya.smart.jsbridge.component;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.HostLifecycle;
import com.tuya.smart.jsbridge.base.handler.JsComponent;
import com.tuya.smart.jsbridge.business.TokenBusiness;
import com.tuya.smart.jsbridge.data.WhiteListData;
import com.tuya.smart.jsbridge.host.WebContext;
import com.tuya.smart.jsbridge.utils.AppConfig;

import java.util.Map;

public final class WhiteListComponent implements JsComponent, HostLifecycle {

    /**
     * Static, so one success in any web context marks the list as loaded for all of them; nothing
     * here resets it.
     */
    public static boolean loaded;
    TokenBusiness business;

    @Override
    public final int getComponentId() {
        return R.id.whitelist_component;
    }

    @Override
    public final Object handleAction(final WebContext webContext, int actionId, Object actionReq) {
        if (actionId == R.id.whitelist_request_list_action) {
            // The request must be a two-element Object array: a Boolean at index 0, which is
            // unboxed so null there throws, and a header Map at index 1. A null or wrong-length
            // request returns null.
            if (actionReq == null || ((Object[]) actionReq).length != 2) {
                return null;
            }
            final Object[] params = (Object[]) actionReq;
            final boolean booleanValue = (boolean) params[0];
            final Map headers = (Map) params[1];
            // Created once per component; registering here lets onHostDestroy release the helper
            // when the host is destroyed.
            if (business == null) {
                business = new TokenBusiness();
                webContext.addLifecycleListener(this);
            }
            TuyaApiParams apiParams = new ApiParams("tuya.m.client.url.conf.get", "1.0");
            apiParams.setSessionRequire(true);
            // The call returns null at once, and the outcome arrives only through this listener.
            business.asyncRequest(apiParams, WhiteListData.class, null, new Business.ResultListener<WhiteListData>() {
                @Override
                public final void onFailure(BusinessResponse businessResponse, WhiteListData whiteListData, String s) {
                    // If the flag asks for it, the page is still loaded with the given headers
                    // even when the white-list request fails.
                    if (booleanValue) {
                        webContext.componentRegistry.dispatch(R.id.webview_component, R.id.webview_load_header_action, headers);
                    }
                }


                @Override
                public final void onSuccess(BusinessResponse businessResponse, WhiteListData whiteListData, String s) {
                    // The fetched list is stored before the flag is set and before the page load
                    // is dispatched.
                    AppConfig.saveWhiteListData(whiteListData);
                    WhiteListComponent.loaded = true;
                    if (booleanValue) {
                        webContext.componentRegistry.dispatch(R.id.webview_component, R.id.webview_load_header_action, headers);
                    }
                }
            });
        } else if (actionId == R.id.whitelist_update_list_action) {
            // Reports the static flag, boxed as a Boolean.
            return loaded;
        }
        return null;
    }

    @Override
    public final void onHostDestroy() {
        if (business != null) {
            business.onDestroy();
        }
    }

    @Override
    public final void onHostStop() {

    }

    @Override
    public final void onHostPause() {

    }

    @Override
    public final void onHostResume() {

    }
}
