/*
 * Stand-in for the vendor's IoT SDK (its cloud, pairing and cameras can't be had here).
 * One recorded stretch, in epoch seconds. Cloud playback hands lists of these to the app; SD-card
 * playback sends them as JSON ("startTime", "endTime") that the app reads with Gson.
 */
package com.tuya.smart.camera.middleware.cloud.bean;

public class TimePieceBean {
    private int startTime;
    private int endTime;

    public TimePieceBean() {
    }

    public TimePieceBean(int startTime, int endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    @Override
    public String toString() {
        return "TimePieceBean{" + startTime + ".." + endTime + "}";
    }
}
