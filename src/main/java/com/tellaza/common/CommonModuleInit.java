package com.tellaza.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.tuya.TuyaHomeManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.Consts;
import com.blankj.utilcode.util.Utils;
import com.tellaza.base.BaseApplication;
import com.tellaza.base.utils.AppLogger;
import com.tellaza.common.network.mqtt.MqttManager;
import com.tencent.mmkv.MMKV;

import java.util.Arrays;
import java.util.HashSet;

/**
 * What every screen needs before it starts: utilcode's Utils, MMKV and ARouter, then MQTT and the
 * IoT platform once the first launch is past.
 */
public class CommonModuleInit implements IModuleInit {
    /**
     * The route tables ARouter loads: its own and the app's hand-kept ones.
     */
    private static final String[] ROUTE_TABLES = {
            "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$app",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$app",
    };

    @Override
    public boolean onInitAhead(BaseApplication application) {
        Utils.init(application);
        MMKV.initialize(application);
        // Must run before ARouter.init, which reads the cache this writes.
        registerRoutes(application);
        ARouter.init(application);
        // After the first launch's agreement, MQTT and the IoT platform start with the app.
        if (!MMKV.defaultMMKV().decodeBool("first_launcher_app", true)) {
            MqttManager.getInstance().init(application);
            TuyaHomeManager.INSTANCE.init(application);
        }
        return false;
    }

    @Override
    public boolean onInitLow(BaseApplication application) {
        return false;
    }

    /**
     * ARouter finds its route tables by scanning the installed dex, unless its cache already lists
     * them for this version of the app; the list is written there before init.
     */
    private static void registerRoutes(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // commit() writes synchronously, so init sees the list. Storing the current version
            // name and code tells ARouter the cache belongs to this version, so it reads the list
            // instead of scanning.
            context.getSharedPreferences(Consts.AROUTER_SP_CACHE_KEY, Context.MODE_PRIVATE).edit()
                    .putStringSet(Consts.AROUTER_SP_KEY_MAP, new HashSet<>(Arrays.asList(ROUTE_TABLES)))
                    .putString(Consts.LAST_VERSION_NAME, info.versionName)
                    .putInt(Consts.LAST_VERSION_CODE, info.versionCode)
                    .commit();
        } catch (PackageManager.NameNotFoundException e) {
            // If this fails nothing is written, and ARouter looks for its tables on its own.
            AppLogger.e(e, "registerRoutes");
        }
    }
}
