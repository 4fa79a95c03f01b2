/*
 * Runs on the UI thread once the JPEG is saved. It shows a loading indicator, then uploads the
 * file with type "image" and the chooser's upload tag. The bare name is sent as the file name and
 * the full path supplies the File, and the notifiers later hide the indicator.
 */
package com.tuya.smart.jsbridge.utils;

import com.tuya.smart.utils.ProgressUtil;

import java.io.File;

final class UploadTask implements Runnable {
    final BitmapSaveTask saveTask;
    final String fileName;
    final String filePath;

    UploadTask(BitmapSaveTask bitmapSaveTask, String str, String str2) {
        this.saveTask = bitmapSaveTask;
        this.fileName = str;
        this.filePath = str2;
    }

    public final void run() {
        ProgressUtil.showLoading(this.saveTask.chooser.bridge, "");
        this.saveTask.chooser.uploadModel.upload(this.fileName, new File(this.filePath), "image", this.saveTask.chooser.uploadTag, new UploadResultListener(this));
    }
}
