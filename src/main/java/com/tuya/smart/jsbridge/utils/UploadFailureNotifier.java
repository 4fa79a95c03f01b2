/*
 * Runs on the UI thread after a failed upload. It hides the loading indicator shown by UploadTask
 * and replies REQUEST_SERVER_FAIL with the server's error message. It reaches the chooser through
 * listener → upload task → save task.
 */
package com.tuya.smart.jsbridge.utils;

import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.jsbridge.data.ErrorResponseData;
import com.tuya.smart.utils.ProgressUtil;

final class UploadFailureNotifier implements Runnable {
    final UploadResultListener listener;
    final BusinessResponse response;

    UploadFailureNotifier(UploadResultListener uploadResultListener, BusinessResponse businessResponse) {
        this.listener = uploadResultListener;
        this.response = businessResponse;
    }

    public final void run() {
        ProgressUtil.hideLoading();
        this.listener.uploadTask.saveTask.chooser.sendError(ErrorResponseData.REQUEST_SERVER_FAIL, this.response.getErrorMsg());
    }
}
