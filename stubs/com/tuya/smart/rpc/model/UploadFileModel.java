/*
 * Stand-in for the vendor's IoT SDK (its devices, cloud and BLE stack can't be had here): only the
 * members that the SDK's own files under com/tuya call. Plain: nothing is sent off this machine.
 */
package com.tuya.smart.rpc.model;

import com.tuya.smart.jsbridge.host.WebContext;
import com.tuya.smart.android.network.Business;

public class UploadFileModel {
    public UploadFileModel(WebContext p0) { }
    public void onDestroy() { }
    public void upload(String p0, java.io.File p1, String p2, String p3, Business.ResultListener<FileUploadData> listener) { }

    public static class FileUploadData {
        public String cloudKey;
    }
}
