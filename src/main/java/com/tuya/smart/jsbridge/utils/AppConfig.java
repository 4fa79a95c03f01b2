/*
 * Stores the domain white-list as JSON in an MMKV store opened with the secure flag set.
 * getDomainConfig reads and parses the stored string, and saveWhiteListData serializes and writes
 * it. Both methods share one static store that initCache creates on first use with the application
 * context.
 */
package com.tuya.smart.jsbridge.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.jsbridge.data.WhiteListData;
import com.tuya.smart.sdk.TuyaSdk;

public final class AppConfig {
    private static String fileName = "iobWhiteListFille";
    private static String dataKey = "iobWhiteListData";
    private static SecureCacheStore cache;

    /**
     * Starts from an empty WhiteListData and keeps it when the stored string is empty or when
     * reading or parsing throws.
     */
    public static WhiteListData getDomainConfig() {
        WhiteListData data = new WhiteListData();
        try {
            initCache();
            String jsonData = cache.store.getString(dataKey, "");
            if (!TextUtils.isEmpty(jsonData)) {
                data = JSON.parseObject(jsonData, WhiteListData.class);
            }
        } catch (Exception ignored) {
        }
        return data;
    }

    public static void saveWhiteListData(WhiteListData data) {
        try {
            // initCache already checks for null, so this outer check only saves a call.
            if (cache == null) {
                initCache();
            }
            String jsonData = JSON.toJSONString(data);
            cache.store.putString(dataKey, jsonData);
        } catch (Exception ignored) {
        }
    }

    private static void initCache() {
        if (cache == null) {
            cache = new SecureCacheStore(TuyaSdk.getApplication(), fileName);
        }
    }

}
