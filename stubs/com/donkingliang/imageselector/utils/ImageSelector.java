/*
 * Replacement for ImageSelector 2.x (com.donkingliang.imageselector, a JitPack library, not served
 * here): the builder opens the library's picking screen, ImageSelectorActivity, for a result. The
 * picked paths come back as an ArrayList<String> under SELECT_RESULT. The picker here has no
 * camera, crop or preview screens: those options are passed along and only kept.
 */
package com.donkingliang.imageselector.utils;

import android.app.Activity;
import android.content.Intent;

import com.donkingliang.imageselector.ImageSelectorActivity;

public class ImageSelector {
    /** Result key: ArrayList<String> of the picked pictures' paths. */
    public static final String SELECT_RESULT = "select_result";
    /** Result key: whether the picture was just taken with the camera (never, here). */
    public static final String IS_CAMERA_IMAGE = "is_camera_image";

    static final String EXTRA_SINGLE = "imageselector.single";
    static final String EXTRA_USE_CAMERA = "imageselector.use_camera";
    static final String EXTRA_CAN_PREVIEW = "imageselector.can_preview";
    static final String EXTRA_CROP = "imageselector.crop";
    static final String EXTRA_CROP_RATIO = "imageselector.crop_ratio";

    private ImageSelector() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private boolean single;
        private boolean useCamera = true;
        private boolean canPreview = true;
        private boolean crop;
        private float cropRatio = 1.0f;

        private Builder() {
        }

        public Builder setSingle(boolean isSingle) {
            single = isSingle;
            return this;
        }

        public Builder useCamera(boolean useCamera) {
            this.useCamera = useCamera;
            return this;
        }

        public Builder canPreview(boolean canPreview) {
            this.canPreview = canPreview;
            return this;
        }

        public Builder setCrop(boolean isCrop) {
            crop = isCrop;
            return this;
        }

        public Builder setCropRatio(float ratio) {
            cropRatio = ratio;
            return this;
        }

        /** Opens the picker; its result reaches activity.onActivityResult with requestCode. */
        public void start(Activity activity, int requestCode) {
            Intent intent = new Intent(activity, ImageSelectorActivity.class)
                    .putExtra(EXTRA_SINGLE, single)
                    .putExtra(EXTRA_USE_CAMERA, useCamera)
                    .putExtra(EXTRA_CAN_PREVIEW, canPreview)
                    .putExtra(EXTRA_CROP, crop)
                    .putExtra(EXTRA_CROP_RATIO, cropRatio);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
