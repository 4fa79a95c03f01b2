/*
 * Time helpers built on Calendar and SimpleDateFormat in the default zone and locale, except
 * getDateFormatHMS, which formats in GMT. getDay, getMonth and getYear format through getTime and
 * parse the field back to an int. The offset and UTC methods read the current zone plus DST
 * offset, and getTimeHms(long) passes local hour, minute and second to the int overload.
 */
package com.tellaza.common.utils;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils {

    public static String getDateFormatHMS(long millis) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        // Formatting in GMT makes a duration print as a clock time, e.g. 3725000 ms gives
        // "01:02:05"; 24 hours or more wrap back to 00.
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return dateFormat.format(new Date(millis));
    }

    /**
     * 得到几号
     */
    public static int getDay(long timeMillis) {
        return Integer.parseInt(getTime(timeMillis, "dd"));
    }

    /**
     * 毫秒转时分秒
     */
    public static String getFormatHMS(long time) {
        // Unlike getDateFormatHMS, hours do not wrap and leftover milliseconds are dropped:
        // 90061000 ms is 90061 s, giving "25:01:01".
        time = time / 1000;//总秒数
        int seconds = (int) (time % 60);//秒
        int minutes = (int) (time / 60 % 60);//分
        int hours = (int) (time / 3600);//时
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
    }

    /**
     * 得到月
     */
    public static int getMonth(long timeMillis) {
        return Integer.parseInt(getTime(timeMillis, "MM"));
    }

    /**
     * 按指定格式格式化时间
     */
    public static String getTime(long timeMillis, String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(timeMillis));
    }

    public static int getTimeAmount() {
        Calendar curZoneCal = Calendar.getInstance();
        int zoneOffset = curZoneCal.get(Calendar.ZONE_OFFSET);
        int dstOffset = curZoneCal.get(Calendar.DST_OFFSET);
        //减去时区及夏令时偏移
        curZoneCal.add(Calendar.MILLISECOND, -(zoneOffset + dstOffset));
        // Returns seconds, e.g. 28800 for UTC+8, or 3600 for UTC+0 while one hour of DST applies.
        return (zoneOffset + dstOffset) / 1000;
    }

    @SuppressLint("DefaultLocale")
    public static int getTimeHms(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(timeMillis));
        // Seconds since local midnight, e.g. 13:05:30 gives 47130.
        return TimeUtils.getTimeHms(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
                calendar.get(Calendar.SECOND));
    }

    /**
     * 本地时间 时区offset
     */
    public static int getTimeZoneOffset() {
        Calendar cal = Calendar.getInstance();
        int zoneOffset = cal.get(Calendar.ZONE_OFFSET);
        int dstOffset = cal.get(Calendar.DST_OFFSET);
        // Same sum as getTimeAmount, but in milliseconds.
        return (zoneOffset + dstOffset);
    }

    /**
     * 得到一天结束时刻时间戳
     */
    public static long getTodayEnd(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(timeMillis));

        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DATE, 1);
        // Local midnight of the next day minus 1 ms, i.e. 23:59:59.999 local time on the given
        // day.
        return calendar.getTimeInMillis() - 1;
    }

    public static Date getUTCDate() {
        Calendar curZoneCal = Calendar.getInstance();
        int zoneOffset = curZoneCal.get(Calendar.ZONE_OFFSET);
        int dstOffset = curZoneCal.get(Calendar.DST_OFFSET);
        //减去时区及夏令时偏移
        curZoneCal.add(Calendar.MILLISECOND, -(zoneOffset + dstOffset));
        // Moves the current instant back by the local offset, so in UTC+8 the Date is 8 hours
        // earlier and its local fields show the UTC wall clock.
        return curZoneCal.getTime();
    }

    /**
     * 当前时间减去本地时区偏移后的时间戳
     */
    public static long getUTCTimeMillis() {
        Calendar curZoneCal = Calendar.getInstance();
        int zoneOffset = curZoneCal.get(Calendar.ZONE_OFFSET);
        int dstOffset = curZoneCal.get(Calendar.DST_OFFSET);
        //减去时区及夏令时偏移
        curZoneCal.add(Calendar.MILLISECOND, -(zoneOffset + dstOffset));
        // Same shift as getUTCDate, returned as epoch milliseconds.
        return curZoneCal.getTimeInMillis();
    }

    /**
     * 将utc时间 转成没有时区的时间（加上本地时区偏移）
     */
    public static long getUTCTimeMillis(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        int zoneOffset = calendar.get(Calendar.ZONE_OFFSET);
        int dstOffset = calendar.get(Calendar.DST_OFFSET);
        //加上时区及夏令时偏移
        calendar.add(Calendar.MILLISECOND, (zoneOffset + dstOffset));
        // Goes the opposite way to the no-argument overload: adds the offset in force at
        // timeMillis, e.g. +28800000 in UTC+8.
        return calendar.getTimeInMillis();
    }

    /**
     * 得到年
     */
    public static int getYear(long timeMillis) {
        return Integer.parseInt(getTime(timeMillis, "yyyy"));
    }

    /**
     * 将 时区输入成字符串
     */
    public static String getZoneOffset2String(int zoneOffset) {
        // zoneOffset is in minutes: 330 gives "GMT +05:30", -210 gives "GMT -03:30", and 0 gives
        // "GMT +00:00".
        return String.format(Locale.getDefault(), "GMT %s%02d:%02d",
                (zoneOffset >= 0 ? "+" : "-"), Math.abs(zoneOffset / 60), Math.abs(zoneOffset % 60));
    }

    @SuppressLint("DefaultLocale")
    public static int getTimeHms(int hour, int minute, int second) {
        return hour * 60 * 60 + minute * 60 + second;
    }

}
