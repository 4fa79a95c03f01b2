/*
 * Stand-in for the vendor's IoT SDK (its cloud, pairing and cameras can't be had here).
 * Direction of a swipe on the camera view (pan/tilt).
 */
package com.tuyasmart.camera.devicecontrol.model;

public enum PTZDirection {
    LEFT,
    RIGHT,
    UP,
    DOWN
}
