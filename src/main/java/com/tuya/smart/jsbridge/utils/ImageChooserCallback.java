/*
 * Listens for activity results, permission results and host lifecycle events for one ImageChooser.
 * A granted storage permission opens the picker, and a denial replies with error 2002. A pick or
 * crop result is decoded into a bitmap, downsampled for plain picks, and handed to BitmapSaveTask
 * on the shared executor. Decode failures and cancels are reported through the chooser, and host
 * destruction releases the upload model.
 */
package com.tuya.smart.jsbridge.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.tuya.smart.android.common.task.TuyaExecutor;
import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.ActivityListener;
import com.tuya.smart.jsbridge.base.HostLifecycle;
import com.tuya.smart.jsbridge.base.PermissionResultListener;
import com.tuya.smart.jsbridge.data.ErrorResponseData;
import com.tuya.smart.rpc.model.UploadFileModel;
import com.tuya.smart.utils.ToastUtil;

import java.io.InputStream;

public final class ImageChooserCallback implements ActivityListener, HostLifecycle, PermissionResultListener {

    private ImageChooser chooser;
    private Context context;

    public ImageChooserCallback(ImageChooser chooser, Context context) {
        this.chooser = chooser;
        this.context = context;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 3 is the crop request and 4 the plain pick, matching ImageChooserLauncher. Other request
        // codes are ignored.
        if (3 == requestCode || 4 == requestCode) {
            // -1 is Activity.RESULT_OK. Any other result, such as a cancel (0), replies with the
            // stored error code.
            if (-1 != resultCode) {
                if (this.chooser.callback != null) {
                    this.chooser.sendStoredError();
                }
                return;
            }

            Bitmap mBmp = null;
            try {
                BitmapFactory.Options options = null;
                InputStream stream = null;
                // The crop screen wrote its output to the URI built in launchPicker, so it is read
                // back from there with default options.
                if (this.chooser.cropEnabled) {
                    stream = this.chooser.bridge.getContentResolver().openInputStream(Uri.parse(String.format("content://%s.hybrid.imageCrop?", this.chooser.bridge.getPackageName()) + "pic_name=" + this.chooser.fileName));
                    options = new BitmapFactory.Options();
                } else {
                    Uri mCurrentPicUri = data.getData();
                    // Decode bitmap with inSampleSize set
                    options = new BitmapFactory.Options();
                    // The first pass reads only the image size without allocating pixels.
                    options.inJustDecodeBounds = true;
                    stream = this.chooser.bridge.getContentResolver().openInputStream(mCurrentPicUri);
                    BitmapFactory.decodeStream(stream, null, options);

                    int outWidth = options.outWidth;
                    int inSampleSize = 1;

                    // Halves until the width is at most 512. For example, width 3000 → 1500 → 750
                    // → 375 gives inSampleSize 8, and a width of 512 or less keeps 1.
                    while (outWidth > 512) {
                        inSampleSize *= 2;
                        outWidth /= 2;
                    }
                    options.inJustDecodeBounds = false;
                    options.inSampleSize = inSampleSize;
                    // The bounds pass consumed the first stream, so the URI is opened again for
                    // the real decode.
                    stream = this.chooser.bridge.getContentResolver().openInputStream(mCurrentPicUri);
                }
                // decodeStream returns null when the data cannot be decoded, and that case is
                // handled below with a toast and an error.
                mBmp = BitmapFactory.decodeStream(stream, null, options);

            } catch (Exception e) {
                e.printStackTrace();
                this.chooser.sendError(ErrorResponseData.REQUEST_SERVER_FAIL, this.chooser.bridge.getString(R.string.image_load_failure));
                return;
            }

            if (mBmp != null) {
                // Compression and the file write are handed to the shared executor rather than run
                // inline.
                TuyaExecutor.getInstance().excutorCallerRunsPolicy(new BitmapSaveTask(this.chooser, mBmp));
            } else {
                ToastUtil.showToast(this.chooser.bridge, R.string.image_load_failure);
                this.chooser.sendError(ErrorResponseData.REQUEST_SERVER_FAIL, this.chooser.bridge.getString(R.string.image_load_failure));
            }
        }
    }

    @Override
    public final boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 2 is the request code ImageChooserLauncher uses for the storage-read permission.
        if (requestCode == 2) {
            for (int i = 0; i < permissions.length; i++) {
                if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permissions[i])) {
                    // 0 is PackageManager.PERMISSION_GRANTED. On a denial the page receives error
                    // 2002 with the storage permission hint.
                    if (grantResults[i] == 0) {
                        if (this.chooser != null) {
                            this.chooser.launchPicker();
                        }
                    } else if (this.chooser != null) {
                        this.chooser.sendError(2002, this.context.getString(R.string.ty_permission_tip_write_storage));
                    }
                    // Returns true on every path, whether or not the storage permission was found
                    // in the results.
                    return true;
                }
            }

        }
        return true;
    }

    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostStop() {
    }

    @Override
    public void onHostDestroy() {
        // ImageChooserLauncher registers this listener with addLifecycleListener, so the upload
        // model is torn down together with the host.
        if (this.chooser != null) {
            UploadFileModel uploadFileModel = this.chooser.uploadModel;
            if (uploadFileModel != null) {
                uploadFileModel.onDestroy();
            }
        }
    }
}
