/*
 * Stand-in for the vendor's IoT SDK (its cloud, pairing and cameras can't be had here).
 * A cloud HTTP response. There is no cloud here, so the stand-in passes none (null).
 */
package com.tuya.smart.android.network.http;

public class BusinessResponse {
}
