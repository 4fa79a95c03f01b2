/*
 * createNotification builds the notification that opens the given intent when tapped; on Android O
 * and later it first registers the KEEP_LIVE channel, using the title as the channel's name, at
 * low importance.
 */
package com.tellaza.pet.user.tool;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * The foreground notification of the keep-alive services.
 */
public class NotificationUtils {
    private static final String CHANNEL_ID = "KEEP_LIVE";

    public static Notification createNotification(Context context, String title, String content, int smallIcon, Intent intent) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Registering an existing channel id again creates no second channel; Android only
            // updates its name and description, not its importance.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // With request code 0 on every call, a later intent that matches an earlier one by
        // filterEquals gets the existing PendingIntent, whose extras stay the same because no
        // update flag is passed.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        return builder.setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(smallIcon)
                .setContentIntent(pendingIntent)
                .build();
    }
}
