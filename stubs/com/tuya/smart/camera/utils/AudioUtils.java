/*
 * Stand-in for the vendor's IoT SDK (its cloud, pairing and cameras can't be had here).
 * Audio routing around a camera screen: getModel switches the phone to communication mode (for
 * talk-back), changeToNomal switches it back to normal.
 */
package com.tuya.smart.camera.utils;

import android.content.Context;
import android.media.AudioManager;

public class AudioUtils {
    public static void getModel(Context context) {
        setMode(context, AudioManager.MODE_IN_COMMUNICATION);
    }

    public static void changeToNomal(Context context) {
        setMode(context, AudioManager.MODE_NORMAL);
    }

    private static void setMode(Context context, int mode) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am != null) am.setMode(mode);
    }
}
