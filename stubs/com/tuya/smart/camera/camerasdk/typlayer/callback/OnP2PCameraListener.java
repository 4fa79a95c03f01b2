/*
 * Stand-in for the vendor's IoT SDK (its cloud, pairing and cameras can't be had here).
 * Listener for a camera's decoded frames, echo audio and session state. The stand-in has no video
 * or audio stream, so it keeps the listener but delivers no frames.
 */
package com.tuya.smart.camera.camerasdk.typlayer.callback;

import java.nio.ByteBuffer;

public interface OnP2PCameraListener {
    void receiveFrameDataForMediaCodec(int sessionId, byte[] frameData, int frameLength, int frameType,
                                       byte[] extraData, boolean isIFrame, int flags);

    void onReceiveFrameYUVData(int sessionId, ByteBuffer y, ByteBuffer u, ByteBuffer v, int width, int height,
                               int frameRate, int keyFrameFlag, long timestamp, long progress, long duration,
                               Object camera);

    void onReceiveSpeakerEchoData(ByteBuffer pcm, int sampleRate);

    void onSessionStatusChanged(Object camera, int sessionStatus, int errCode);
}
