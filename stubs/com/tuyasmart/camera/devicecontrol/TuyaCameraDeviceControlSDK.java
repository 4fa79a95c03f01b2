/*
 * Stand-in for the vendor's IoT SDK (its cloud, pairing and cameras can't be had here).
 * Gives the data-point control of a camera. The stand-in holds no data-point schema for any
 * device, so no data point is reported as supported.
 */
package com.tuyasmart.camera.devicecontrol;

import java.util.Collections;
import java.util.Set;

public class TuyaCameraDeviceControlSDK {
    public static ITuyaCameraDevice getCameraDeviceInstance(String devId) {
        Set<String> dps = Collections.emptySet();
        return dps::contains;
    }
}
