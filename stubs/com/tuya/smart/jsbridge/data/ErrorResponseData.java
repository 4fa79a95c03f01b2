/*
 * Stand-in for the vendor's IoT SDK (its devices, cloud and BLE stack can't be had here): only the
 * members that the SDK's own files under com/tuya call. Plain: nothing is sent off this machine.
 */
package com.tuya.smart.jsbridge.data;

public class ErrorResponseData {
    public static int REQUEST_SERVER_FAIL;
    public static int RESPONSE_WEB_CONTAINER_INVALID;
    public ErrorResponseData() { }
    public void setErrorCode(int p0) { }
    public void setErrorMsg(String p0) { }
    public void setSuccess(boolean p0) { }
}
