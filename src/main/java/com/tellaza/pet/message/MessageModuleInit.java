/*
 * Starts Umeng push early in app start-up, but only on launches where the "first_launcher_app"
 * flag in the default MMKV store is already false; a missing flag counts as a first launch.
 */
package com.tellaza.pet.message;

import com.tellaza.base.BaseApplication;
import com.tellaza.common.IModuleInit;
import com.tellaza.pet.message.push.UmengPushManager;
import com.tencent.mmkv.MMKV;

public class MessageModuleInit implements IModuleInit {

    @Override
    public boolean onInitAhead(BaseApplication context) {
        boolean isFirst = MMKV.defaultMMKV().decodeBool("first_launcher_app", true);
        if (!isFirst) {
            // init umeng push
            UmengPushManager.init(context);
        }
        // Both hooks report false whatever happens here.
        return false;
    }

    @Override
    public boolean onInitLow(BaseApplication context) {
        return false;
    }
}
