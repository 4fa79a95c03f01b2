/*
 * Stand-in for the vendor's IoT SDK (its cloud, pairing and cameras can't be had here).
 * The account service returned by TuyaHomeSdk.getUserInstance().
 */
package com.tuya.smart.sdk.api;

import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.android.user.bean.User;

public interface ITuyaUser {
    void loginOrRegisterWithUid(String countryCode, String uid, String passwd, ILoginCallback callback);

    void logout(ILogoutCallback callback);

    User getUser();
}
