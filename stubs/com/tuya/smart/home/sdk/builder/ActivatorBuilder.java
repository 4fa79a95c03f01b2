/*
 * Stand-in for the vendor's IoT SDK (its cloud, pairing and cameras can't be had here).
 * Settings of an EZ/AP Wi-Fi pairing job, read by ITuyaDeviceActivator.newActivator and
 * newMultiActivator.
 */
package com.tuya.smart.home.sdk.builder;

import android.content.Context;

import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.enums.ActivatorModelEnum;

/**
 * Collects the settings of a Wi-Fi pairing job through setters that each return this for chaining;
 * no value is checked, so a getter on a field never set returns null or 0.
 */
public class ActivatorBuilder {
    private String ssid;
    private Context context;
    private String password;
    private ActivatorModelEnum activatorModel;
    private long timeOut;
    private String token;
    private ITuyaSmartActivatorListener listener;

    public ActivatorBuilder setSsid(String ssid) {
        this.ssid = ssid;
        return this;
    }

    public ActivatorBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public ActivatorBuilder setPassword(String password) {
        this.password = password;
        return this;
    }

    public ActivatorBuilder setActivatorModel(ActivatorModelEnum activatorModel) {
        this.activatorModel = activatorModel;
        return this;
    }

    /** Seconds. */
    public ActivatorBuilder setTimeOut(long timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    public ActivatorBuilder setToken(String token) {
        this.token = token;
        return this;
    }

    public ActivatorBuilder setListener(ITuyaSmartActivatorListener listener) {
        this.listener = listener;
        return this;
    }

    public String getSsid() {
        return ssid;
    }

    public ActivatorModelEnum getActivatorModel() {
        return activatorModel;
    }

    public long getTimeOut() {
        return timeOut;
    }

    public String getToken() {
        return token;
    }

    public ITuyaSmartActivatorListener getListener() {
        return listener;
    }
}
