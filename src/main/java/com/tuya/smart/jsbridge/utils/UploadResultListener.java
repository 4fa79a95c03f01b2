/*
 * Receives the upload result and posts UploadSuccessNotifier or UploadFailureNotifier to the UI
 * thread, so the loading indicator and JS callback are handled there.
 */
package com.tuya.smart.jsbridge.utils;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.rpc.model.UploadFileModel;

final class UploadResultListener implements Business.ResultListener {
    final UploadTask uploadTask;

    UploadResultListener(UploadTask uploadTask) {
        this.uploadTask = uploadTask;
    }

    public final void onFailure(BusinessResponse businessResponse, Object obj, String str) {
        this.uploadTask.saveTask.chooser.bridge.runOnUiThread(new UploadFailureNotifier(this, businessResponse));
    }

    public final void onSuccess(BusinessResponse businessResponse, Object obj, String str) {
        // The result object is cast to FileUploadData, whose cloudKey is passed on to the page.
        UploadFileModel.FileUploadData data = (UploadFileModel.FileUploadData) obj;
        this.uploadTask.saveTask.chooser.bridge.runOnUiThread(new UploadSuccessNotifier(this, data));
    }
}
