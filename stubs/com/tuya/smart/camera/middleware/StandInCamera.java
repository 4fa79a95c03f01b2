/*
 * Stand-in for the vendor's IoT SDK (its cloud, pairing and cameras can't be had here).
 * Not an SDK class: the state and helpers the stand-in's camera classes share.
 * - What each camera has recorded: while a live preview runs, the camera records, and when the
 *   preview stops the stretch [start, stop] (epoch seconds) is kept for that device. Cloud playback
 *   (CameraCloudSDK, TYCloudCamera) reads it. SD-card playback (ICameraP2P) reads the device's own
 *   SD card, which the device stand-in keeps (device.DeviceStandIn), found by uid(devId).
 * - Snapshots and local recordings: plain files written where the app asks.
 * - The secret the cloud gives out for a device's recordings, which TYCloudCamera checks.
 * - Playback: a timer that reports the end of a played stretch after its length in real time,
 *   and can be paused, resumed and stopped.
 */
package com.tuya.smart.camera.middleware;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class StandInCamera {
    private static final Map<String, List<long[]>> recordings = new HashMap<>();
    private static int lastSession;

    private StandInCamera() {
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** The uid the app's MQTT commands reach a paired device by (its uuid); null for a device the stand-in did not pair. */
    public static String uid(String devId) {
        DeviceBean bean = devId == null ? null : TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        return bean == null ? null : bean.getUuid();
    }

    public static long nowSec() {
        return System.currentTimeMillis() / 1000;
    }

    public static synchronized int newSession() {
        return ++lastSession;
    }

    public static synchronized void addRecording(String devId, long startSec, long endSec) {
        if (devId == null) return;
        List<long[]> list = recordings.get(devId);
        if (list == null) {
            list = new ArrayList<>();
            recordings.put(devId, list);
        }
        list.add(new long[]{startSec, Math.max(startSec, endSec)});
    }

    /** The device's recorded stretches that overlap [fromSec, toSec], oldest first. */
    public static synchronized List<long[]> recordings(String devId, long fromSec, long toSec) {
        List<long[]> out = new ArrayList<>();
        List<long[]> list = devId == null ? null : recordings.get(devId);
        if (list == null) return out;
        for (long[] r : list) {
            if (r[1] >= fromSec && r[0] <= toSec) out.add(r.clone());
        }
        out.sort((a, b) -> Long.compare(a[0], b[0]));
        return out;
    }

    /** The key the cloud gives out for a device's recordings from startSec on. */
    public static String cloudSecret(String devId, long startSec) {
        return UUID.nameUUIDFromBytes(("cloud:" + devId + ":" + startSec).getBytes(StandardCharsets.UTF_8))
                .toString().replace("-", "").substring(0, 16);
    }

    /** Draws the renderer view into a JPEG file in dir and returns its path. */
    public static String writeSnapshot(Object renderer, String dir) throws IOException {
        View view = renderer instanceof View ? (View) renderer : null;
        int w = view != null && view.getWidth() > 0 ? view.getWidth() : 1;
        int h = view != null && view.getHeight() > 0 ? view.getHeight() : 1;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        if (view != null) view.draw(new Canvas(bitmap));
        File file = new File(mkdirs(dir), System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            bitmap.recycle();
        }
        return file.getPath();
    }

    /** Creates the (empty) recording file dir/fileName.mp4 and returns it. */
    public static File newRecordingFile(String dir, String fileName) throws IOException {
        File file = new File(mkdirs(dir), fileName + ".mp4");
        if (!file.exists() && !file.createNewFile()) throw new IOException("cannot create " + file);
        return file;
    }

    private static File mkdirs(String dir) throws IOException {
        File d = new File(dir);
        if (!d.isDirectory() && !d.mkdirs()) throw new IOException("cannot create " + d);
        return d;
    }

    /** One playback: reports its end after the played length, unless paused or stopped first. */
    public static final class Playback {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private Runnable finish;
        private long remainingMs;
        private long resumedAt;
        private boolean playing;
        private boolean paused;

        public void start(long lengthSec, Runnable onFinish) {
            stop();
            finish = () -> {
                playing = false;
                paused = false;
                finish = null;
                onFinish.run();
            };
            remainingMs = Math.max(0, lengthSec) * 1000;
            resume();
        }

        public boolean pause() {
            if (!playing) return false;
            handler.removeCallbacks(finish);
            remainingMs = Math.max(0, remainingMs - (SystemClock.uptimeMillis() - resumedAt));
            playing = false;
            paused = true;
            return true;
        }

        public boolean resume() {
            if (finish == null || playing) return false;
            playing = true;
            paused = false;
            resumedAt = SystemClock.uptimeMillis();
            handler.postDelayed(finish, remainingMs);
            return true;
        }

        public void stop() {
            if (finish != null) handler.removeCallbacks(finish);
            finish = null;
            playing = false;
            paused = false;
        }

        /** Playing or paused. */
        public boolean isActive() {
            return playing || paused;
        }
    }
}
