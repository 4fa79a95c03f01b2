/*
 * Stand-in for the vendor's IoT SDK (its devices, cloud and BLE stack can't be had here): only the
 * members that the SDK's own files under com/tuya call. Plain: nothing is sent off this machine.
 */
package com.tuya.smart.android.network;

public class TuyaApiParams {
    private final String apiName;
    private final String apiVersion;
    private boolean sessionRequire;

    public TuyaApiParams(String apiName, String apiVersion) {
        this.apiName = apiName;
        this.apiVersion = apiVersion;
    }

    public String getApiName() { return apiName; }
    public String getApiVersion() { return apiVersion; }
    public void setSessionRequire(boolean sessionRequire) { this.sessionRequire = sessionRequire; }
}
