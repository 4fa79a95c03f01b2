/*
 * Runs off the UI thread to compress a chosen bitmap to JPEG and write it into the h5 folder under
 * the cache directory. When the write succeeds, it posts UploadTask to the UI thread with the bare
 * file name and the full path. When the write fails, it posts a toast and a REQUEST_SERVER_FAIL
 * reply instead.
 */
package com.tuya.smart.jsbridge.utils;

import android.graphics.Bitmap;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.data.ErrorResponseData;
import com.tuya.smart.utils.FileUtil;
import com.tuya.smart.utils.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;

final class BitmapSaveTask implements Runnable {
    final ImageChooser chooser;
    final Bitmap bitmap;

    BitmapSaveTask(ImageChooser imageChooser, Bitmap bitmap) {
        this.chooser = imageChooser;
        this.bitmap = bitmap;
    }

    public final void run() {
        ImageChooser chooser = this.chooser;
        Bitmap bitmap = this.bitmap;
        ByteArrayOutputStream fOut = new ByteArrayOutputStream();
        // Quality 100 keeps full JPEG quality, and the whole encoded image is held in memory
        // before being written.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
        byte[] imageInByte = fOut.toByteArray();
        // Name is uid + current millis + a random 0–99. For example, uid "abc", time 1234 and
        // random 57 give "abc123457.jpg".
        String absPath = TuyaHomeSdk.getUserInstance().getUser().getUid() + System.currentTimeMillis() + ((int) (Math.random() * 100.0d)) + ".jpg";
        String cacheDirectory = CacheDirectory.getCacheDirectory(chooser.bridge);
        // getCacheDirectory ends with a separator, so this gives <files>/deletable/h5/<name>. If
        // it returns "", the path is the relative "h5/<name>".
        String path = cacheDirectory + "h5" + File.separator + absPath;
        if (FileUtil.byteToFile(imageInByte, path)) {
            chooser.bridge.runOnUiThread(new UploadTask(this, absPath, path));
        } else {
            chooser.bridge.runOnUiThread(new Runnable() {
                public final void run() {
                    ToastUtil.showToast(BitmapSaveTask.this.chooser.bridge, R.string.image_load_failure);
                    BitmapSaveTask.this.chooser.sendError(ErrorResponseData.REQUEST_SERVER_FAIL, BitmapSaveTask.this.chooser.bridge.getString(R.string.image_load_failure));
                }
            });
        }
    }
}
