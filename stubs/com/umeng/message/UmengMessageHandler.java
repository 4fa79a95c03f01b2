/*
 * Stand-in for Umeng push: shows a received message as a notification built by getNotification.
 */
package com.umeng.message;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.umeng.message.entity.UMessage;

/**
 * The notification gets only a title, text and small icon; unlike Umeng's handler, getLargeIcon
 * and getSound give null here and are never consulted.
 */
public class UmengMessageHandler {
    public void handleMessage(Context context, UMessage msg) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(msg.hashCode(), getNotification(context, msg));
    }

    public android.app.Notification getNotification(Context context, UMessage msg) {
        return new android.app.Notification.Builder(context)
                .setContentTitle(msg.title).setContentText(msg.text)
                .setSmallIcon(getSmallIconId(context, msg)).build();
    }

    public int getSmallIconId(Context context, UMessage msg) {
        return context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.stat_notify_chat;
    }

    public Bitmap getLargeIcon(Context context, UMessage msg) {
        return null;
    }

    public Uri getSound(Context context, UMessage msg) {
        return null;
    }
}
