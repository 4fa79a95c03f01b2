/*
 * Entry point for a web page's image pick request. On the UI thread it builds the ImageChooser and
 * its callback, and registers the callback for activity results and host lifecycle events. It then
 * either requests storage-read permission (API 23+ with a container present and the permission
 * denied) or opens the picker at once. With no host it immediately replies with
 * RESPONSE_WEB_CONTAINER_INVALID.
 */
package com.tuya.smart.jsbridge.utils;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.jsbridge.data.ErrorResponseData;
import com.tuya.smart.jsbridge.dsbridge.JsCallback;
import com.tuya.smart.jsbridge.host.WebContext;

public final class ImageChooserLauncher {

    public static final void startImagePick(final String uploadTag, final boolean cropEnabled, final boolean wrapResult, final WebContext bridge, final int errorCode, final JsCallback<Object> callback) {
        if (bridge != null) {
            bridge.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Request code 3 marks a crop request and 4 a plain pick, which
                    // ImageChooserCallback uses to tell them apart.
                    final ImageChooser webChooser = new ImageChooser(bridge, cropEnabled ? 3 : 4, uploadTag, cropEnabled, wrapResult, errorCode, callback);

                    ImageChooserCallback listener = new ImageChooserCallback(webChooser, bridge);
                    // The listener is registered before the permission request or picker starts,
                    // so their results reach it.
                    bridge.activityListeners.add(listener);
                    bridge.addLifecycleListener(listener);

                    // Runtime permissions exist only from API 23. The grant result returns to
                    // listener.onRequestPermissionsResult with request code 2, which then opens
                    // the picker.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                            && bridge.getContainer() != null
                            && bridge.getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                        bridge.getContainer().requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 2, listener);
                    } else {
                        webChooser.launchPicker();
                    }
                }

            });
        } else {
            // Same reply shape as sendStoredError, built here because no chooser exists yet.
            ErrorResponseData data = new ErrorResponseData();
            data.setErrorCode(ErrorResponseData.RESPONSE_WEB_CONTAINER_INVALID);
            if (wrapResult) {
                callback.complete(String.format("JSON.stringify(%s)", JSON.toJSONString(data)));
            } else {
                callback.complete(JSON.toJSONString(data));
            }
        }
    }

}
