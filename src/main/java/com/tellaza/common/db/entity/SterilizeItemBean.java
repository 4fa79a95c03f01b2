/*
 * Describes one timed sterilizing entry: a start hour and minute, a duration and an on/off value,
 * mapped to the JSON keys "Hour", "Minute", "Time" and "UVLed". Two entries count as the same slot
 * when compareTime finds equal hour and minute, whatever their duration or switch value.
 */
package com.tellaza.common.db.entity;

import com.blankj.utilcode.util.StringUtils;
import com.google.gson.annotations.SerializedName;
import com.tellaza.common.R;

import java.io.Serializable;

public class SterilizeItemBean implements Serializable {
    private static final long serialVersionUID = 0L;

    @SerializedName("Hour")
    private int hour;

    @SerializedName("Minute")
    private int minute;

    @SerializedName("Time")
    private int time;

    @SerializedName("UVLed")
    private int onOff;

    /**
     * A fresh entry starts at 00:00 with duration 15 and the switch value 1.
     */
    public SterilizeItemBean() {
        time = 15;
        onOff = 1;
    }

    /**
     * Unlike the no-arg constructor, this one leaves onOff at 0.
     */
    public SterilizeItemBean(int hour, int minute, int time){
        this.hour = hour;
        this.minute = minute;
        this.time = time;
    }


    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }


    public int getTime() {
        return time;
    }

    /**
     * Fills the unit_time_minute format resource with the duration, for example 15 when the
     * default constructor was used.
     */
    public String getTimeStr() {
        return StringUtils.getString(R.string.unit_time_minute, time);
    }

    /**
     * Ignores time and onOff, so 08:30 for 15 minutes matches 08:30 for 30 minutes; bean must be
     * non-null.
     */
    public boolean compareTime(SterilizeItemBean bean) {
        if (bean.getHour() == hour && bean.getMinute() == minute) {
            return true;
        }
        return false;

    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getOnOff() {
        return onOff;
    }

    public void setOnOff(int onOff) {
        this.onOff = onOff;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
