/*
 * Runs on the UI thread after a successful upload. It hides the loading indicator and replies with
 * success true and data holding the single entry "cloudKey". When the chooser's wrapResult is set,
 * the JSON is sent wrapped in "JSON.stringify(...)" text.
 */
package com.tuya.smart.jsbridge.utils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.jsbridge.data.ResponseData;
import com.tuya.smart.rpc.model.UploadFileModel;
import com.tuya.smart.utils.ProgressUtil;

import java.util.HashMap;
import java.util.Map;

final class UploadSuccessNotifier implements Runnable {
    final UploadResultListener listener;
    final UploadFileModel.FileUploadData uploadData;

    UploadSuccessNotifier(UploadResultListener uploadResultListener, UploadFileModel.FileUploadData fileUploadData) {
        this.listener = uploadResultListener;
        this.uploadData = fileUploadData;
    }

    public final void run() {
        ProgressUtil.hideLoading();
        ResponseData data = new ResponseData();
        data.setSuccess(true);
        Map<String, String> map = new HashMap();
        map.put("cloudKey", this.uploadData.cloudKey);
        data.setData(map);
        if (this.listener.uploadTask.saveTask.chooser.wrapResult) {
            this.listener.uploadTask.saveTask.chooser.callback.complete(String.format("JSON.stringify(%s)", JSON.toJSONString(data)));
        } else {
            this.listener.uploadTask.saveTask.chooser.callback.complete(JSON.toJSONString(data));
        }
    }
}
