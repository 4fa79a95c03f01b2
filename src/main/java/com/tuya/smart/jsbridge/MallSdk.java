/*
 * Service implementation, registered through the annotation under its interface type, that
 * forwards each request unchanged to the MallHelper singleton, including a null callback. It holds
 * no state of its own, so calls may come in any order.
 */
package com.tuya.smart.jsbridge;

import android.content.Context;

import androidx.annotation.Nullable;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.optimus.annotation.TuyaOptimusService;
import com.tuya.smart.optimus.sdk.AbstractOptimusManager;
import com.tuya.smart.tuyamall.sdk.IQueryMallPageUrlCallback;
import com.tuya.smart.tuyamall.sdk.MallHelper;

@TuyaOptimusService(value = ITuyaMallSdk.class)
public class MallSdk extends AbstractOptimusManager implements ITuyaMallSdk {

    /**
     * Nothing is prepared here; each request goes straight to the helper.
     */
    public void init(Context context) {
    }

    @Override
    public void requestHomePageUrl(@Nullable IQueryMallPageUrlCallback callback) {
        MallHelper.getInstance().requestHomePageUrl(callback);
    }

    @Override
    public void requestSupportMall(@Nullable Business.ResultListener<Boolean> callback) {
        MallHelper.getInstance().requestSupportMall(callback);
    }

    @Override
    public void requestUserCenterPageUrl(@Nullable IQueryMallPageUrlCallback callback) {
        MallHelper.getInstance().requestUserCenterPageUrl(callback);
    }

    /**
     * Returns a fixed string that does not depend on the helper or on any request.
     */
    public String version() {
        return "3.17.0";
    }

    public long identifier() {
        return 16;
    }
}
