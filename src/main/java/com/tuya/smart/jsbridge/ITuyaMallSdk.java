/*
 * Contract for mall queries: fetching the home-page and user-center page URLs and asking whether
 * the mall is supported, each answering through a callback that may be null.
 */
package com.tuya.smart.jsbridge;

import androidx.annotation.Nullable;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.tuyamall.sdk.IQueryMallPageUrlCallback;

public interface ITuyaMallSdk {

    void requestHomePageUrl(@Nullable IQueryMallPageUrlCallback callback);

    void requestSupportMall(@Nullable Business.ResultListener<Boolean> callback);

    void requestUserCenterPageUrl(@Nullable IQueryMallPageUrlCallback callback);
}
