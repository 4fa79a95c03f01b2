/*
 * Stand-in for the vendor's IoT SDK (its cloud, pairing and cameras can't be had here).
 * Makes the P2P camera session. There is one current camera per process: generateTuyaSmartCamera
 * returns it (making it first if needed), so the playback screen reuses the session the live screen
 * opened; onDestroyTuyaSmartCamera ends it.
 *
 * The camera: createDevice learns the device from the P2P id, connect opens a session (isConnecting
 * is true until connect answers), startPreview needs a session, and while a preview runs the
 * camera records: stopping it keeps the stretch for the device (see StandInCamera), and the
 * device's SD card records while its recording mode is on. SD-card playback answers from the
 * card's stretches (device.DeviceStandIn.recordings). There is no video or audio, so no frames
 * are delivered; snapshots draw the render view into a JPEG and recordings are files created
 * where the app asks.
 * Failures answer errCode -1. Answers are posted to the main looper.
 */
package com.tuya.smart.camera.middleware.p2p;

import android.content.Context;

import com.tuya.smart.camera.camerasdk.typlayer.callback.OnP2PCameraListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.ipccamerasdk.bean.ConfigCameraBean;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.middleware.StandInCamera;

import device.DeviceStandIn;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

public class TuyaSmartCameraP2PFactory {
    private static Camera current;

    public static synchronized ICameraP2P<Object> generateTuyaSmartCamera(int cameraType) {
        if (current == null) current = new Camera();
        return current;
    }

    public static synchronized void onDestroyTuyaSmartCamera() {
        if (current != null) current.release();
        current = null;
    }

    private static final class Camera implements ICameraP2P<Object> {
        private static final int ERROR = -1;

        private String devId;
        private int sessionId;
        private int lastRequest;
        private boolean connecting;
        private boolean connected;
        private boolean previewing;
        private long previewStart;
        private int clarity;
        private final int[] mute = new int[PLAYMODE.values().length];
        private boolean talking;
        private boolean echo;
        private Object renderer;
        private OnP2PCameraListener listener;
        private String recordingPath;
        private boolean playbackConnected;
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

        private void endPreview() {
            if (previewing) {
                StandInCamera.addRecording(devId, previewStart, StandInCamera.nowSec());
                DeviceStandIn.watch(StandInCamera.uid(devId), false);
            }
            previewing = false;
        }

        private void release() {
            endPreview();
            playback.stop();
            talking = false;
            connected = false;
            connecting = false;
            playbackConnected = false;
        }

        @Override
        public void createDevice(OperationDelegateCallBack callback, ConfigCameraBean config) {
            if (config == null || config.getP2pId() == null) {
                fail(callback);
                return;
            }
            if (!config.getP2pId().equals(devId)) release();
            devId = config.getP2pId();
            ok(callback, devId);
        }

        @Override
        public void connect(OperationDelegateCallBack callback) {
            if (devId == null) {
                fail(callback);
                return;
            }
            if (connected) {
                ok(callback, devId);
                return;
            }
            connecting = true;
            String target = devId;
            // In this stub, connect answers success on a later main-looper turn without opening
            // any link to a camera, unlike the vendor SDK, whose connect sets up a P2P session
            // with the device over the network. Here, a disconnect or a switch to another device
            // before that turn makes the answer a failure instead.
            StandInCamera.post(() -> {
                if (!connecting || !target.equals(devId)) {
                    if (callback != null) callback.onFailure(sessionId, ++lastRequest, ERROR);
                    return;
                }
                connecting = false;
                connected = true;
                sessionId = StandInCamera.newSession();
                if (callback != null) callback.onSuccess(sessionId, ++lastRequest, target);
            });
        }

        @Override
        public boolean isConnecting() {
            return connecting;
        }

        @Override
        public void disconnect(OperationDelegateCallBack callback) {
            release();
            ok(callback, "");
        }

        @Override
        public void generateCameraView(Object view) {
            renderer = view;
        }

        @Override
        public void registorOnP2PCameraListener(OnP2PCameraListener listener) {
            this.listener = listener;
        }

        @Override
        public void removeOnP2PCameraListener() {
            listener = null;
        }

        @Override
        public void startPreview(int clarity, OperationDelegateCallBack callback) {
            if (!connected) {
                fail(callback);
                return;
            }
            if (!previewing) {
                previewStart = StandInCamera.nowSec();
                DeviceStandIn.watch(StandInCamera.uid(devId), true);
            }
            previewing = true;
            this.clarity = clarity;
            ok(callback, String.valueOf(clarity));
        }

        @Override
        public void stopPreview(OperationDelegateCallBack callback) {
            endPreview();
            ok(callback, "");
        }

        @Override
        public void setVideoClarity(int clarity, OperationDelegateCallBack callback) {
            if (!connected) {
                fail(callback);
                return;
            }
            this.clarity = clarity;
            ok(callback, String.valueOf(clarity));
        }

        @Override
        public void getVideoClarity(OperationDelegateCallBack callback) {
            if (!connected) {
                fail(callback);
                return;
            }
            ok(callback, String.valueOf(clarity));
        }

        @Override
        public void setMute(PLAYMODE mode, int mute, OperationDelegateCallBack callback) {
            this.mute[(mode == null ? PLAYMODE.LIVE : mode).ordinal()] = mute;
            ok(callback, String.valueOf(mute));
        }

        @Override
        public void setEchoData(boolean echo) {
            this.echo = echo;
        }

        @Override
        public void startAudioTalk(OperationDelegateCallBack callback) {
            if (!connected) {
                fail(callback);
                return;
            }
            talking = true;
            ok(callback, "");
        }

        @Override
        public void stopAudioTalk(OperationDelegateCallBack callback) {
            talking = false;
            ok(callback, "");
        }

        @Override
        public void sendAudioTalkData(byte[] data, int length) {
            // There is no speaker at the other end: talk audio is dropped.
        }

        @Override
        public void snapshot(String dir, Context context, PLAYMODE mode, OperationDelegateCallBack callback) {
            boolean showing = mode == PLAYMODE.PLAYBACK ? playback.isActive() : previewing;
            if (!showing) {
                fail(callback);
                return;
            }
            try {
                ok(callback, StandInCamera.writeSnapshot(renderer, dir));
            } catch (IOException e) {
                fail(callback);
            }
        }

        @Override
        public void startRecordLocalMp4(String dir, String fileName, Context context, OperationDelegateCallBack callback) {
            if (recordingPath != null || !(previewing || playback.isActive())) {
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

        @Override
        public void stopRecordLocalMp4(OperationDelegateCallBack callback) {
            if (recordingPath == null) {
                fail(callback);
                return;
            }
            String path = recordingPath;
            recordingPath = null;
            ok(callback, path);
        }

        /** Playback runs over the open session. */
        @Override
        public void connectPlayback() {
            playbackConnected = connected;
        }

        @Override
        public void queryRecordDaysByMonth(int year, int month, OperationDelegateCallBack callback) {
            if (!playbackConnected) {
                fail(callback);
                return;
            }
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(year, month - 1, 1);
            long from = c.getTimeInMillis() / 1000;
            c.add(Calendar.MONTH, 1);
            long to = c.getTimeInMillis() / 1000 - 1;
            TreeSet<Integer> days = new TreeSet<>();
            for (long[] r : DeviceStandIn.recordings(StandInCamera.uid(devId), from, to)) {
                for (long t = Math.max(r[0], from); t <= Math.min(r[1], to); t += 86400) {
                    days.add(dayOfMonth(t));
                }
                days.add(dayOfMonth(Math.min(r[1], to)));
            }
            JSONArray array = new JSONArray();
            for (int d : days) array.put(String.format(Locale.US, "%02d", d));
            try {
                ok(callback, new JSONObject().put("dataDays", array).toString());
            } catch (JSONException e) {
                fail(callback);
            }
        }

        private static int dayOfMonth(long sec) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(sec * 1000);
            return c.get(Calendar.DAY_OF_MONTH);
        }

        @Override
        public void queryRecordTimeSliceByDay(int year, int month, int day, OperationDelegateCallBack callback) {
            if (!playbackConnected) {
                fail(callback);
                return;
            }
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(year, month - 1, day);
            long from = c.getTimeInMillis() / 1000;
            c.add(Calendar.DATE, 1);
            long to = c.getTimeInMillis() / 1000 - 1;
            List<long[]> pieces = DeviceStandIn.recordings(StandInCamera.uid(devId), from, to);
            try {
                JSONArray items = new JSONArray();
                for (long[] r : pieces) {
                    items.put(new JSONObject().put("startTime", r[0]).put("endTime", r[1]));
                }
                ok(callback, new JSONObject().put("count", pieces.size()).put("items", items).toString());
            } catch (JSONException e) {
                fail(callback);
            }
        }

        /** Plays from position to endTime if a recorded stretch covers that span, ending after its length. */
        @Override
        public void startPlayBack(int startTime, int endTime, int position, OperationDelegateCallBack onStart,
                                  OperationDelegateCallBack onFinish) {
            if (!playbackConnected || DeviceStandIn.recordings(StandInCamera.uid(devId), position, endTime).isEmpty()) {
                fail(onStart);
                return;
            }
            ok(onStart, "");
            playback.start(endTime - position, () -> ok(onFinish, ""));
        }

        @Override
        public void pausePlayBack(OperationDelegateCallBack callback) {
            if (playback.pause()) ok(callback, ""); else fail(callback);
        }

        @Override
        public void resumePlayBack(OperationDelegateCallBack callback) {
            if (playback.resume()) ok(callback, ""); else fail(callback);
        }

        @Override
        public void stopPlayBack(OperationDelegateCallBack callback) {
            playback.stop();
            ok(callback, "");
        }
    }
}
