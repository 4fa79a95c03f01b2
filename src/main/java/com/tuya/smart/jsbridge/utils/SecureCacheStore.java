/*
 * Wraps an MMKVManager opened with the flag true. AppConfig uses the package-private store field
 * directly.
 */
package com.tuya.smart.jsbridge.utils;

import android.content.Context;

import com.tuya.smart.android.base.mmkv.manager.MMKVManager;

public final class SecureCacheStore {
    MMKVManager store;

    public SecureCacheStore(Context context, String tag) {
        store = new MMKVManager(context, tag, true);
    }

}
