/*
 * Stand-in for the vendor's IoT SDK (its cloud, pairing and cameras can't be had here).
 * A P2P camera session: live preview, talk-back, snapshots and local recordings, and SD-card
 * playback. T is the type of the render view it draws into.
 */
package com.tuya.smart.camera.ipccamerasdk.p2p;

import android.content.Context;

import com.tuya.smart.camera.camerasdk.typlayer.callback.OnP2PCameraListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.ipccamerasdk.bean.ConfigCameraBean;

public interface ICameraP2P<T> {
    enum PLAYMODE {
        LIVE,
        PLAYBACK
    }

    void createDevice(OperationDelegateCallBack callback, ConfigCameraBean config);

    void connect(OperationDelegateCallBack callback);

    boolean isConnecting();

    void disconnect(OperationDelegateCallBack callback);

    void generateCameraView(T view);

    void registorOnP2PCameraListener(OnP2PCameraListener listener);

    void removeOnP2PCameraListener();

    void startPreview(int clarity, OperationDelegateCallBack callback);

    void stopPreview(OperationDelegateCallBack callback);

    void setVideoClarity(int clarity, OperationDelegateCallBack callback);

    void getVideoClarity(OperationDelegateCallBack callback);

    void setMute(PLAYMODE mode, int mute, OperationDelegateCallBack callback);

    void setEchoData(boolean echo);

    void startAudioTalk(OperationDelegateCallBack callback);

    void stopAudioTalk(OperationDelegateCallBack callback);

    void sendAudioTalkData(byte[] data, int length);

    void snapshot(String dir, Context context, PLAYMODE mode, OperationDelegateCallBack callback);

    void startRecordLocalMp4(String dir, String fileName, Context context, OperationDelegateCallBack callback);

    void stopRecordLocalMp4(OperationDelegateCallBack callback);

    void connectPlayback();

    void queryRecordDaysByMonth(int year, int month, OperationDelegateCallBack callback);

    void queryRecordTimeSliceByDay(int year, int month, int day, OperationDelegateCallBack callback);

    void startPlayBack(int startTime, int endTime, int position, OperationDelegateCallBack onStart,
                       OperationDelegateCallBack onFinish);

    void pausePlayBack(OperationDelegateCallBack callback);

    void resumePlayBack(OperationDelegateCallBack callback);

    void stopPlayBack(OperationDelegateCallBack callback);
}
