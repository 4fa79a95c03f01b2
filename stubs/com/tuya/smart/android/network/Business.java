/*
 * Stand-in for the vendor's IoT SDK (its devices, cloud and BLE stack can't be had here): only the
 * members that the SDK's own files under com/tuya call. Plain: nothing is sent off this machine.
 */
package com.tuya.smart.android.network;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.http.BusinessResponse;

public class Business {
    /** There is no cloud here: every request fails at once, naming its api. */
    public <T> void asyncRequest(ApiParams params, Business.ResultListener<T> listener) {
        asyncRequest(params, null, null, listener);
    }

    public <T> void asyncRequest(TuyaApiParams params, Class<T> type, String key, Business.ResultListener<T> listener) {
        if (listener != null) {
            listener.onFailure(new BusinessResponse("NETWORK_ERROR", "no cloud here"), null, params.getApiName());
        }
    }

    public void onDestroy() { }

    public static interface ResultListener<T> {
        void onFailure(BusinessResponse response, T result, String apiName);
        void onSuccess(BusinessResponse response, T result, String apiName);
    }
}
