/*
 * Stand-in for the vendor's IoT SDK (its cloud, pairing and cameras can't be had here).
 * A cloud HTTP response. There is no cloud here: the SDK's own requests (com/tuya) fail with one.
 */
package com.tuya.smart.android.network.http;

public class BusinessResponse {
    private String errorCode;
    private String errorMsg;

    public BusinessResponse() { }

    public BusinessResponse(String errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public String getErrorCode() { return errorCode; }
    public String getErrorMsg() { return errorMsg; }
}
