/*
 * Prepares a web page load by first making sure a token exists, then applying the domain
 * white-list. With a stored token it goes straight to applyWhiteList. Otherwise it requests a
 * token, saves it, and applies the white-list on both success and failure. applyWhiteList asks the
 * white-list component to update its list: true loads the page with headers, false asks it to
 * request the list, and null stops. The token request is released when the host is destroyed.
 */
package com.tuya.smart.jsbridge.utils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.HostLifecycle;
import com.tuya.smart.jsbridge.business.TokenBusiness;
import com.tuya.smart.jsbridge.host.WebContext;
import com.tuya.smart.jsbridge.jscomponent.whitelist.WhiteListGate;

import java.util.Map;

public final class WebPageLoader implements HostLifecycle {

    private TokenBusiness whiteListRequest;

    static void applyWhiteList(WebContext webContext) {
        // Headers are collected once and go to whichever component the reply selects.
        Map<String, String> headers = HeaderProvider.getHeaders();
        // A null reply ends the load here with no further dispatch.
        Object update = webContext.componentRegistry.dispatch(R.id.whitelist_component, R.id.whitelist_update_list_action, null);
        if (update == null) {
            return;
        }
        if ((Boolean) update) {
            webContext.componentRegistry.dispatch(R.id.webview_component, R.id.webview_load_header_action, headers);
        } else {
            // The request action receives true together with the headers as its parameter array.
            Object[] parameter = new Object[]{true, headers};
            webContext.componentRegistry.dispatch(R.id.whitelist_component, R.id.whitelist_request_list_action, parameter);
        }
    }

    public final void load(final WebContext webContext) {
        if (WhiteListGate.hasToken()) {
            applyWhiteList(webContext);
        } else {
            // The request object and lifecycle registration are created once per loader, so
            // repeated loads reuse them and the listener is not added twice.
            if (whiteListRequest == null) {
                whiteListRequest = new TokenBusiness();
                webContext.addLifecycleListener(this);
            }
            whiteListRequest.requestToken(new Business.ResultListener() {
                @Override
                public void onSuccess(BusinessResponse businessResponse, Object o, String s) {
                    JSONObject data = (JSONObject) o;
                    // Null data returns without applying the white-list, unlike the failure path
                    // below.
                    if (data == null || webContext == null) {
                        return;
                    }

                    WhiteListGate.saveToken(data.getString("token"));

                    applyWhiteList(webContext);

                }

                @Override
                public void onFailure(BusinessResponse businessResponse, Object o, String s) {
                    // A failed token request still proceeds to the white-list step.
                    applyWhiteList(webContext);
                }
            });
        }
    }

    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostStop() {

    }

    @Override
    public void onHostDestroy() {
        // Set only once a load had to request a token, so loaders that never did skip this.
        if (whiteListRequest != null) {
            whiteListRequest.onDestroy();
        }
    }
}
