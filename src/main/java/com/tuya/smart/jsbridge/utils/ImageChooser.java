/*
 * Holds the state of one image pick-and-upload request from a web page: the host, request code,
 * upload tag, flags, JS callback and generated file name. launchPicker shows a source dialog, then
 * starts either the crop screen or the system picker. ImageChooserCallback, BitmapSaveTask and the
 * Upload* classes read these package-private fields as the request moves from result to save to
 * upload. sendError and sendStoredError send failure replies to the page.
 */
package com.tuya.smart.jsbridge.utils;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.data.ErrorResponseData;
import com.tuya.smart.jsbridge.dsbridge.JsCallback;
import com.tuya.smart.jsbridge.host.WebContext;
import com.tuya.smart.multimedia.crop.CropActivity;
import com.tuya.smart.rpc.model.UploadFileModel;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

public final class ImageChooser {

    WebContext bridge;
    /**
     * ImageChooserLauncher sets this to 3 when crop is on and 4 otherwise, and
     * ImageChooserCallback handles only these two codes.
     */
    int requestCode;
    String uploadTag;
    UploadFileModel uploadModel;
    boolean cropEnabled;
    /**
     * When true, each JSON reply is sent as the text "JSON.stringify(<json>)" instead of the bare
     * JSON.
     */
    boolean wrapResult;
    JsCallback<Object> callback;
    /**
     * Set only in crop mode when the picker launches. It names the crop output in the content URI,
     * and onActivityResult reads the image back by the same name.
     */
    String fileName;
    /**
     * Code replied by sendStoredError on cancel paths, supplied by the caller of startImagePick.
     */
    private int errorCode;

    public ImageChooser(WebContext bridge, int requestCode, String tag, boolean crop, boolean wrapResult, int errorCode, JsCallback<Object> callback) {
        this.bridge = bridge;
        uploadModel = new UploadFileModel(bridge);
        this.uploadTag = tag;
        this.cropEnabled = crop;
        this.errorCode = errorCode;
        this.callback = callback;
        this.requestCode = requestCode;
        this.wrapResult = wrapResult;
    }

    public final void launchPicker() {
        // The dialog offers a single option, so onChoose ignores the index it receives.
        FamilyDialogUtils.showBottomChooseDialog(bridge.getActivity(),
                bridge.getResources().getString(R.string.discover_choose_pic_source),
                "",
                new String[]{bridge.getResources().getString(R.string.my_profile_choose_pic_from_local)},
                new FamilyDialogUtils.SingleChooseListener() {
                    @Override
                    public void onChoose(int anInt) {
                        Intent intent = new Intent();

                        if (cropEnabled) {
                            fileName = TuyaHomeSdk.getUserInstance().getUser().getUid() + System.currentTimeMillis() + (int) (Math.random() * 100) + ".jpg";
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse(String.format("content://%s.hybrid.imageCrop?", bridge.getPackageName()) + "pic_name=" + fileName));
                            intent.setClass(bridge.getActivity(), CropActivity.class);
                        } else {
                            intent.setAction(Intent.ACTION_PICK);
                            intent.setType("image/*");
                        }
                        // With no host callback the activity is never started and the page gets no
                        // reply.
                        if (bridge.getCallback() != null) {
                            bridge.getCallback().startActivityForResult(intent, requestCode);
                        }
                    }

                    @Override
                    public void onCancelClick() {
                        sendStoredError();
                    }
                });
    }

    /**
     * Does nothing when no JS callback is attached. The reply carries success false plus the given
     * code and message.
     */
    public final void sendError(int errorCode, String message) {
        if (callback != null) {
            ErrorResponseData data = new ErrorResponseData();
            data.setSuccess(false);
            data.setErrorCode(errorCode);
            data.setErrorMsg(message);
            if (wrapResult) {
                callback.complete(String.format("JSON.stringify(%s)", JSON.toJSONString(data)));
            } else {
                callback.complete(JSON.toJSONString(data));
            }
        }
    }

    /**
     * Unlike sendError, sets only the stored code, with no message and success left at its
     * default. It requires a non-null callback. It is used when the dialog is cancelled and when
     * the picker or crop screen returns without RESULT_OK.
     */
    final void sendStoredError() {
        ErrorResponseData data = new ErrorResponseData();
        data.setErrorCode(this.errorCode);
        if (wrapResult) {
            callback.complete(String.format("JSON.stringify(%s)", JSON.toJSONString(data)));
        } else {
            callback.complete(JSON.toJSONString(data));
        }
    }

}
