/*
 * Network helper that sends one asynchronous versioned request and hands the resulting JSON object
 * to the caller's listener.
 */
package com.tuya.smart.jsbridge.business;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;

public final class TokenBusiness extends Business {

    public final void requestToken(ResultListener<JSONObject> listener) {
        ApiParams api = new ApiParams("tuya.m.token.get", "1.0");
        asyncRequest(api, listener);
    }

}
