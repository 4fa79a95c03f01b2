/*
 * Stand-in for the vendor's IoT SDK (its cloud, pairing and cameras can't be had here).
 * Gives the data-point control of a camera: a camera the stand-in paired has the data points of its
 * kind, a device it did not pair has none. Its one kind is a pet camera whose holder turns (the app's
 * camera feeder and food dispenser both reset their holder from their settings): 119, the holder's
 * control.
 */
package com.tuyasmart.camera.devicecontrol;

import com.tuya.smart.home.sdk.TuyaHomeSdk;

import java.util.Collections;
import java.util.Set;

public class TuyaCameraDeviceControlSDK {
    private static final Set<String> TURNING_CAMERA = Set.of("119");

    public static ITuyaCameraDevice getCameraDeviceInstance(String devId) {
        boolean paired = devId != null && TuyaHomeSdk.getDataInstance().getDeviceBean(devId) != null;
        Set<String> dps = paired ? TURNING_CAMERA : Collections.emptySet();
        return dps::contains;
    }
}
