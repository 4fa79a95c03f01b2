/*
 * Stand-in for the vendor's IoT SDK (its cloud, pairing and cameras can't be had here).
 * One day with cloud recordings: its date ("yyyy-MM-dd") and its first and last second (epoch
 * seconds).
 */
package com.tuya.smart.camera.middleware.cloud.bean;

public class CloudDayBean {
    private final String uploadDay;
    private final long currentStartDayTime;
    private final long currentDayEndTime;

    public CloudDayBean(String uploadDay, long currentStartDayTime, long currentDayEndTime) {
        this.uploadDay = uploadDay;
        this.currentStartDayTime = currentStartDayTime;
        this.currentDayEndTime = currentDayEndTime;
    }

    public String getUploadDay() {
        return uploadDay;
    }

    public long getCurrentStartDayTime() {
        return currentStartDayTime;
    }

    public long getCurrentDayEndTime() {
        return currentDayEndTime;
    }

    @Override
    public String toString() {
        return "CloudDayBean{" + uploadDay + ", " + currentStartDayTime + ".." + currentDayEndTime + "}";
    }
}
