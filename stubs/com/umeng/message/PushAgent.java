/*
 * Stand-in for Umeng push's PushAgent. There is no push server here: register answers with a device
 * token made on this machine, and no message arrives unless a caller hands one to the message
 * handler.
 */
package com.umeng.message;

import android.content.Context;

import java.util.UUID;

/**
 * Register answers at once, on the caller's thread, with a random token kept for later calls, and
 * never calls onFailure, unlike Umeng, whose token comes from its push servers; onAppStart does
 * nothing.
 */
public class PushAgent {
    private static PushAgent instance;
    private int displayNotificationNumber;
    private boolean notificationOnForeground;
    private String resourcePackageName;
    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler();
    private String deviceToken;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) instance = new PushAgent();
        return instance;
    }

    public void onAppStart() {
    }

    public void register(IUmengRegisterCallback callback) {
        if (deviceToken == null) deviceToken = UUID.randomUUID().toString().replace("-", "");
        callback.onSuccess(deviceToken);
    }

    public int getDisplayNotificationNumber() {
        return displayNotificationNumber;
    }

    public void setDisplayNotificationNumber(int number) {
        displayNotificationNumber = number;
    }

    public boolean isNotificaitonOnForeground() {
        return notificationOnForeground;
    }

    public void setNotificaitonOnForeground(boolean onForeground) {
        notificationOnForeground = onForeground;
    }

    public String getResourcePackageName() {
        return resourcePackageName;
    }

    public void setResourcePackageName(String packageName) {
        resourcePackageName = packageName;
    }

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notificationClickHandler = handler;
    }
}
