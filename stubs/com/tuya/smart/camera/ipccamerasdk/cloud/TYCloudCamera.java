/*
 * Stand-in for the vendor's IoT SDK (its cloud, pairing and cameras can't be had here).
 * Cloud playback of one device's recordings. createCloudDevice picks the device and opens a
 * session; configCloudDataTagsV1 takes the data tags CameraCloudSDK gave for that device; then
 * playCloudDataWithStartTime plays if the authority (same device, start inside its span) and the
 * secret match and recordings cover the start. Playback ends after the recorded length from the
 * start (up to endTime), unless paused or stopped. There is no video, so no frames are delivered;
 * snapshots draw the render view into a JPEG and recordings are files created where the app asks.
 * Failures answer errCode -1. Answers are posted to the main looper.
 */
package com.tuya.smart.camera.ipccamerasdk.cloud;

import com.tuya.smart.camera.camerasdk.typlayer.callback.IRegistorIOTCListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OnP2PCameraListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationCallBack;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.middleware.StandInCamera;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.List;

public class TYCloudCamera {
    private static final int ERROR = -1;

    private String devId;
    private String cachePath;
    private boolean tagsConfigured;
    private int sessionId;
    private int lastRequest;
    private int mute;
    private Object renderer;
    private OnP2PCameraListener listener;
    private String recordingPath;
    private final StandInCamera.Playback playback = new StandInCamera.Playback();

    private void ok(OperationDelegateCallBack cb, String data) {
        int sid = sessionId;
        int req = ++lastRequest;
        if (cb != null) StandInCamera.post(() -> cb.onSuccess(sid, req, data));
    }

    private void fail(OperationDelegateCallBack cb) {
        int sid = sessionId;
        int req = ++lastRequest;
        if (cb != null) StandInCamera.post(() -> cb.onFailure(sid, req, ERROR));
    }

    public void createCloudDevice(String cachePath, String devId) {
        playback.stop();
        this.cachePath = cachePath;
        this.devId = devId;
        tagsConfigured = false;
        sessionId = StandInCamera.newSession();
    }

    public void generateCloudCameraView(IRegistorIOTCListener view) {
        renderer = view;
    }

    public void registorOnP2PCameraListener(OnP2PCameraListener listener) {
        this.listener = listener;
    }

    public void removeOnP2PCameraListener() {
        listener = null;
    }

    public void configCloudDataTagsV1(String tags, OperationDelegateCallBack callback) {
        String tagDevice = null;
        try {
            tagDevice = tags == null ? null : new JSONObject(tags).optString("devId", null);
        } catch (JSONException ignored) {
            // Not tags this stand-in gave out.
        }
        tagsConfigured = devId != null && devId.equals(tagDevice);
        if (tagsConfigured) ok(callback, tags); else fail(callback);
    }

    public void playCloudDataWithStartTime(int startTime, long endTime, boolean isEvent, String authorityJson,
                                           String encryptKey, OperationCallBack onStart, OperationCallBack onFinish) {
        List<long[]> pieces = tagsConfigured && authorizes(authorityJson, encryptKey, startTime)
                ? StandInCamera.recordings(devId, startTime, endTime) : null;
        int sid = sessionId;
        int req = ++lastRequest;
        if (pieces == null || pieces.isEmpty()) {
            if (onStart != null) StandInCamera.post(() -> onStart.onFailure(sid, req, ERROR, null));
            return;
        }
        long end = Math.min(endTime, pieces.get(pieces.size() - 1)[1]);
        if (onStart != null) StandInCamera.post(() -> onStart.onSuccess(sid, req, "", null));
        playback.start(end - startTime, () -> {
            if (onFinish != null) onFinish.onSuccess(sid, ++lastRequest, "", null);
        });
    }

    private boolean authorizes(String authorityJson, String encryptKey, long startTime) {
        try {
            JSONObject auth = new JSONObject(authorityJson);
            long from = auth.getLong("startTime");
            return devId != null && devId.equals(auth.optString("devId", null))
                    && startTime >= from && startTime <= auth.getLong("endTime")
                    && StandInCamera.cloudSecret(devId, from).equals(encryptKey);
        } catch (JSONException | RuntimeException e) {
            return false;
        }
    }

    public void pausePlayCloudVideo(OperationDelegateCallBack callback) {
        if (playback.pause()) ok(callback, ""); else fail(callback);
    }

    public void resumePlayCloudVideo(OperationDelegateCallBack callback) {
        if (playback.resume()) ok(callback, ""); else fail(callback);
    }

    public void stopPlayCloudVideo(OperationDelegateCallBack callback) {
        playback.stop();
        ok(callback, "");
    }

    public void setCloudMute(int mute, OperationDelegateCallBack callback) {
        this.mute = mute;
        ok(callback, String.valueOf(mute));
    }

    public void snapshot(String dir, OperationDelegateCallBack callback) {
        if (!playback.isActive()) {
            fail(callback);
            return;
        }
        try {
            ok(callback, StandInCamera.writeSnapshot(renderer, dir));
        } catch (IOException e) {
            fail(callback);
        }
    }

    public void startRecordLocalMp4(String dir, String fileName, OperationDelegateCallBack callback) {
        if (recordingPath != null || !playback.isActive()) {
            fail(callback);
            return;
        }
        try {
            recordingPath = StandInCamera.newRecordingFile(dir, fileName).getPath();
            ok(callback, recordingPath);
        } catch (IOException e) {
            fail(callback);
        }
    }

    public void stopRecordLocalMp4(OperationDelegateCallBack callback) {
        if (recordingPath == null) {
            fail(callback);
            return;
        }
        String path = recordingPath;
        recordingPath = null;
        ok(callback, path);
    }

    public void deinitCloudCamera() {
        playback.stop();
        devId = null;
        tagsConfigured = false;
        recordingPath = null;
        renderer = null;
    }
}
