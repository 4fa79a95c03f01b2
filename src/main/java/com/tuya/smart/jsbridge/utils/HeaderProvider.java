/*
 * Builds the extra HTTP headers sent with web page loads. It adds the app language twice
 * (Accept-Language and tuya-lang), the user's region code and phone code, and a token read from
 * the "h5_container" store. Area and country codes stay "" when no user is signed in, and the area
 * code also stays "" when the user has no domain.
 */
package com.tuya.smart.jsbridge.utils;

import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.HashMap;
import java.util.Map;

public final class HeaderProvider {

    public static Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        User user = TuyaHomeSdk.getUserInstance().getUser();
        String domain = "";
        String countryCode = "";
        if (user != null) {
            if (user.getDomain() != null) {
                domain = user.getDomain().getRegionCode();
            }
            countryCode = user.getPhoneCode();
        }

        headers.put("Accept-Language", TyCommonUtil.getLang(TuyaSdk.getApplication()));
        headers.put("tuya-area-code", domain);
        headers.put("tuya-country-code", countryCode);
        headers.put("tuya-lang", TyCommonUtil.getLang(TuyaSdk.getApplication()));

        // A new store wrapper is opened on each call, so the token read is the currently stored
        // value.
        CacheStore cacheStore = new CacheStore(TuyaSdk.getApplication(), "h5_container");
        String token = cacheStore.getString("web_token_key", "");
        headers.put("tuya-token", token);

        return headers;
    }

}
