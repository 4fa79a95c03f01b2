/*
 * Stand-in for the vendor's IoT SDK (its cloud, pairing and cameras can't be had here).
 * A camera's data-point control.
 */
package com.tuyasmart.camera.devicecontrol;

public interface ITuyaCameraDevice {
    boolean isSupportCameraDps(String dpId);
}
