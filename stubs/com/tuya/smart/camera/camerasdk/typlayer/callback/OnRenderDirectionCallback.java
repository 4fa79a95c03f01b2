/*
 * Stand-in for the vendor's IoT SDK (its cloud, pairing and cameras can't be had here).
 * Swipe directions on a TuyaCameraView (pan/tilt), and onCancel when the finger lifts.
 */
package com.tuya.smart.camera.camerasdk.typlayer.callback;

public interface OnRenderDirectionCallback {
    void onLeft();

    void onRight();

    void onUp();

    void onDown();

    void onCancel();
}
