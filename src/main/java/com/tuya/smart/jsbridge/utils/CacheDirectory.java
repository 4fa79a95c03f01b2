/*
 * Resolves the writable cache folder for web content. On first call it records the app's internal
 * files directory in preferences, and later calls reuse that recorded path. Each result has a
 * "deletable" subfolder and a trailing separator appended.
 */
package com.tuya.smart.jsbridge.utils;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.base.utils.PreferencesUtil;

import java.io.File;

public final class CacheDirectory {
    public static String getCacheDirectory(Context context) {
        String cacheInternalDirPath = PreferencesUtil.getString("tuya_cache_internal_directory");

        if (TextUtils.isEmpty(cacheInternalDirPath)) {
            String dataDir = context.getApplicationContext().getFilesDir().getAbsolutePath();
            if (TextUtils.isEmpty(dataDir)) {
                // Returns an empty string when no files directory is available, and callers
                // concatenate onto it as is.
                return "";
            }
            cacheInternalDirPath = dataDir;
            PreferencesUtil.set("tuya_cache_internal_directory", cacheInternalDirPath);
        }
        if (TextUtils.isEmpty(cacheInternalDirPath)) {
            return "";
        }

        return cacheInternalDirPath + File.separator + "deletable" + File.separator;
    }
}
