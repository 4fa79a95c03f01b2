/*
 * Stand-in for Umeng's common SDK set-up: the push stand-in needs no keys and sends nothing off this
 * machine, so init only keeps what it was given.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    private static String appKey;

    /**
     * Only the app key is kept here; Umeng's init also uses the channel, device type and push
     * secret.
     */
    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        appKey = appkey;
    }
}
