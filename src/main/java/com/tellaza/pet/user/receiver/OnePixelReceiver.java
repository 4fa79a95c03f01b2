/*
 * Turns the system screen-off and screen-on broadcasts into the app's own "_ACTION_SCREEN_OFF" and
 * "_ACTION_SCREEN_ON" broadcasts, which DaemonService's inner receiver listens for; any other
 * action is only logged. DaemonService registers it at run time for just these two system actions.
 */
package com.tellaza.pet.user.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

public class OnePixelReceiver extends BroadcastReceiver {
    private boolean mScreenOn = true;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    @Override
    public void onReceive(final Context context, Intent intent) {
        Log.e("KeepLive", "OnePixelReceiver:" + intent.getAction());
        if(TextUtils.equals(Intent.ACTION_SCREEN_OFF,intent.getAction())){
            mScreenOn = false;
            // The relayed intent has no target component or package, so any receiver registered
            // for this action string can get it.
            context.sendBroadcast(new Intent("_ACTION_SCREEN_OFF"));
        }  else if(TextUtils.equals(Intent.ACTION_SCREEN_ON,intent.getAction())) {
            mScreenOn = true;
            context.sendBroadcast(new Intent("_ACTION_SCREEN_ON"));
        }

    }
}
