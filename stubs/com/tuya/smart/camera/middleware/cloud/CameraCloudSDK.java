/*
 * Stand-in for the vendor's IoT SDK (its cloud, pairing and cameras can't be had here).
 * Cloud storage of a camera. Which devices have the service lives in memory for this process, and
 * nothing here grants it: buyCloudStorage answers with a purchase page, kept as a file in the app's
 * files, which names the device and says that nothing can be bought here; only a test's own call of
 * subscribe (private) gives a device the service. The recordings come from what
 * the stand-in holds for the device (see StandInCamera): days with recordings, the time pieces of
 * a day, and the authority, secret and data tags TYCloudCamera checks before it plays them.
 * Error codes are the app's: 10001 no service, 10011 the day's time pieces could not be had.
 * Answers are posted to the main looper and dropped after onDestroy().
 */
package com.tuya.smart.camera.middleware.cloud;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.tuya.smart.camera.middleware.StandInCamera;
import com.tuya.smart.camera.middleware.cloud.bean.CloudDayBean;
import com.tuya.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

public class CameraCloudSDK {
    private static final int NO_SERVICE = 10001;
    private static final int NO_TIME_PIECES = 10011;
    private static final Set<String> subscribed = new HashSet<>();

    private boolean destroyed;

    private void post(Runnable r) {
        StandInCamera.post(() -> {
            if (!destroyed) r.run();
        });
    }

    private static boolean hasService(String devId) {
        synchronized (subscribed) {
            return devId != null && subscribed.contains(devId);
        }
    }

    /** Service on: getCloudStatusSuccess(number of months with recordings); off: onError(10001). */
    public void getCameraCloudInfo(DeviceBean device, ICloudCacheManagerCallback callback) {
        String devId = device == null ? null : device.getDevId();
        if (!hasService(devId)) {
            post(() -> callback.onError(NO_SERVICE));
            return;
        }
        int months = days(devId, TimeZone.getDefault(), "yyyy-MM").size();
        post(() -> callback.getCloudStatusSuccess(months));
    }

    /** Only a test's own call gives a device the service; nothing in the app or the stand-in does. */
    private static void subscribe(String devId) {
        synchronized (subscribed) {
            subscribed.add(devId);
        }
    }

    /** Answers with the purchase page of that device and home; the device stays without the service. */
    public void buyCloudStorage(Context context, DeviceBean device, String homeId,
                                ICloudManagerCallback<? super String> callback) {
        if (device == null || device.getDevId() == null) {
            post(() -> callback.onError(NO_SERVICE));
            return;
        }
        File page = new File(context.getFilesDir(), "cloud-storage/" + Uri.encode(device.getDevId()) + ".html");
        String name = TextUtils.htmlEncode(device.getName() == null ? device.getDevId() : device.getName());
        String html = "<html><head><title>Cloud storage</title></head><body><h1>Cloud storage for " + name
                + "</h1><p>Device " + TextUtils.htmlEncode(device.getDevId()) + ", home " + TextUtils.htmlEncode(String.valueOf(homeId))
                + ".</p><p>Nothing can be bought here: there is no store on this machine.</p></body></html>";
        try {
            page.getParentFile().mkdirs();
            Files.write(page.toPath(), html.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            post(() -> callback.onError(NO_SERVICE));
            return;
        }
        String url = Uri.fromFile(page).toString();
        post(() -> callback.onSuccess(url));
    }

    /** The days with recordings, in the given time zone. */
    public void getCloudMediaCount(String devId, String timeZoneId, ICloudCacheManagerCallback callback) {
        if (!hasService(devId)) {
            post(() -> callback.onError(NO_SERVICE));
            return;
        }
        TimeZone tz = TimeZone.getTimeZone(timeZoneId);
        List<CloudDayBean> list = new ArrayList<>();
        for (Map.Entry<String, Long> e : days(devId, tz, "yyyy-MM-dd").entrySet()) {
            long start = e.getValue();
            Calendar c = Calendar.getInstance(tz);
            c.setTimeInMillis(start * 1000);
            c.add(Calendar.DATE, 1);
            list.add(new CloudDayBean(e.getKey(), start, c.getTimeInMillis() / 1000 - 1));
        }
        post(() -> callback.getCloudDayList(list));
    }

    /**
     * The time pieces between startSec and endSec; when there are any, then the authority, secret
     * and data tags to play them.
     */
    public void getTimeLineInfoByTimeSlice(String devId, String startSec, String endSec,
                                           ICloudCacheManagerCallback callback) {
        long start;
        long end;
        try {
            start = Long.parseLong(startSec.trim());
            end = Long.parseLong(endSec.trim());
        } catch (RuntimeException e) {
            post(() -> callback.onError(NO_TIME_PIECES));
            return;
        }
        if (!hasService(devId)) {
            post(() -> callback.onError(NO_SERVICE));
            return;
        }
        List<TimePieceBean> pieces = new ArrayList<>();
        for (long[] r : StandInCamera.recordings(devId, start, end)) {
            pieces.add(new TimePieceBean((int) r[0], (int) r[1]));
        }
        String authority;
        String tags;
        try {
            authority = new JSONObject().put("devId", devId).put("startTime", start).put("endTime", end).toString();
            tags = new JSONObject().put("devId", devId).toString();
        } catch (JSONException e) {
            post(() -> callback.onError(NO_TIME_PIECES));
            return;
        }
        String secret = StandInCamera.cloudSecret(devId, start);
        post(() -> {
            callback.getTimePieceInfoByTimeSlice(pieces);
            if (pieces.isEmpty()) return;
            callback.getAuthorityGet(authority);
            callback.getCloudSecret(secret);
            callback.getCloudConfigDataTags(tags);
        });
    }

    public void onDestroy() {
        destroyed = true;
    }

    /** Formatted day (or month) -> its first second, for every period with recordings, oldest first. */
    private static Map<String, Long> days(String devId, TimeZone tz, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(tz);
        Map<String, Long> out = new LinkedHashMap<>();
        for (long[] r : StandInCamera.recordings(devId, Long.MIN_VALUE, Long.MAX_VALUE)) {
            Calendar c = Calendar.getInstance(tz);
            c.setTimeInMillis(r[0] * 1000);
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            while (c.getTimeInMillis() / 1000 <= r[1]) {
                String key = format.format(c.getTime());
                if (!out.containsKey(key)) out.put(key, c.getTimeInMillis() / 1000);
                c.add(Calendar.DATE, 1);
            }
        }
        return out;
    }
}
