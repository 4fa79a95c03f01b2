/*
 * Thin wrapper over an MMKVManager opened with the flag false, unlike SecureCacheStore. Its store
 * field is public for direct access.
 */
package com.tuya.smart.jsbridge.utils;

import android.content.Context;

import com.tuya.smart.android.base.mmkv.manager.MMKVManager;

public final class CacheStore {
    public MMKVManager store;

    public CacheStore(Context context, String tag) {
        store = new MMKVManager(context, tag, false);
    }

    public final String getString(String key, String defaultValue) {
        return store.getString(key, defaultValue);
    }

}
