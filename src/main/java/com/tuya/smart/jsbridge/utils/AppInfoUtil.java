/*
 * Collects app, device, locale and signed-in user details into one JSON object for a web page.
 * User fields (service, phoneCode) are added only when a user is signed in. Battery and SIM fields
 * are added only when a context is passed and the system service exists. A key missing from the
 * result therefore means that source was unavailable, not that its value was empty.
 */
package com.tuya.smart.jsbridge.utils;

import android.content.Context;
import android.os.BatteryManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.jsbridge.host.WebContext;

/**
 * 应用信息工具类
 */
public final class AppInfoUtil {

    @NonNull
    public static JSONObject buildAppInfo(WebContext context) {
        JSONObject map = new JSONObject();

        // Null when no user is signed in, which skips both of the user-dependent keys further
        // down.
        User user = TuyaHomeSdk.getUserInstance().getUser();

        map.put("appVersion", TuyaSmartNetWork.mAppVersion);
        map.put("os", "Android");
        map.put("osSystem", android.os.Build.VERSION.RELEASE);
        map.put("platform", android.os.Build.MODEL);
        map.put("lang", TuyaUtil.getLang(TuyaSmartNetWork.mAppContext));

        // BatteryManager.getIntProperty exists only from API 21, hence the version check. The
        // reading is sent as a string.
        if (context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
            if (batteryManager != null) {
                int battery = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW);
                map.put("ele", String.valueOf(battery));
            }
        }

        map.put("ttid", TuyaSmartNetWork.getTtid());

        if (user != null) {
            map.put("service", user.getRegFrom());
        }

        if (context != null) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                // getSimOperator gives the SIM's MCC and MNC digits and may be empty when there is
                // no SIM.
                map.put("countryCode", telephonyManager.getSimOperator());
            }
        }
        if (user != null) {
            map.put("phoneCode", user.getPhoneCode());
        }

        map.put("clientId", TuyaSmartNetWork.mAppId);

        return map;
    }

}
