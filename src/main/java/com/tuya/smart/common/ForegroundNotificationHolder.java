/*
 * Keeps one process-wide foreground notification and its id in an eagerly created singleton;
 * setNotificationInfo stores both together, and the getters return whatever was last stored.
 */
package com.tuya.smart.common;

import android.app.Notification;

public class ForegroundNotificationHolder {
    private static final ForegroundNotificationHolder INSTANCE = new ForegroundNotificationHolder();
    /**
     * Stays null until setNotificationInfo is first called.
     */
    private Notification notification;
    /**
     * Default id that getNotificationId returns until setNotificationInfo replaces it.
     */
    private int notificationId = 2018062716;

    public static ForegroundNotificationHolder getInstance(){
        return INSTANCE;
    }

    public Notification getNotification(){
        return notification;
    }

    public int getNotificationId(){
        return notificationId;
    }

    public void setNotificationInfo(int id, Notification notification){
        this.notification= notification;
        this.notificationId = id;
    }
}
