/*
 * Stand-in for the vendor's IoT SDK (its cloud, pairing and cameras can't be had here).
 * A motion-detection time range. The stand-in detects no motion, so none is ever reported.
 */
package com.tuya.smart.camera.middleware.cloud.bean;

public class TimeRangeBean {
}
