/*
 * Stand-in for the Android Image Cropper library, of which no version is served here: the crop
 * activity shows nothing and at once crops the largest centred area of the asked aspect ratio.
 */
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class CropImage {
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;
    static final String EXTRA_GUIDELINES = "guidelines";
    static final String EXTRA_ASPECT_X = "aspect_x";
    static final String EXTRA_ASPECT_Y = "aspect_y";
    static final String EXTRA_FIXED = "fix_aspect_ratio";
    static final String EXTRA_BACKGROUND = "background_color";
    static final String EXTRA_BORDER = "border_color";
    static final String EXTRA_ERROR = "error";

    /**
     * A builder for cropping the picture at this Uri.
     */
    public static ActivityBuilder activity(Uri source) {
        return new ActivityBuilder(source);
    }

    /**
     * The crop activity's result from the Intent it returned; null when it returned none.
     */
    public static ActivityResult getActivityResult(Intent data) {
        if (data == null) return null;
        return new ActivityResult(data.getData(), (Exception) data.getSerializableExtra(EXTRA_ERROR));
    }

    public static class ActivityBuilder {
        private final Intent intent = new Intent();

        ActivityBuilder(Uri source) {
            intent.setData(source);
        }

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            intent.putExtra(EXTRA_GUIDELINES, guidelines);
            return this;
        }

        /**
         * The aspect ratio, width to height.
         */
        public ActivityBuilder setAspectRatio(int aspectX, int aspectY) {
            intent.putExtra(EXTRA_ASPECT_X, aspectX).putExtra(EXTRA_ASPECT_Y, aspectY);
            return this;
        }

        public ActivityBuilder setBackgroundColor(int backgroundColorRes) {
            intent.putExtra(EXTRA_BACKGROUND, backgroundColorRes);
            return this;
        }

        public ActivityBuilder setBorderLineColor(int borderColorRes) {
            intent.putExtra(EXTRA_BORDER, borderColorRes);
            return this;
        }

        /**
         * Whether the crop keeps the aspect ratio; without it the whole picture is kept.
         */
        public ActivityBuilder setFixAspectRatio(boolean fixAspectRatio) {
            intent.putExtra(EXTRA_FIXED, fixAspectRatio);
            return this;
        }

        /**
         * Starts the crop activity for the activity's result, request 203.
         */
        public void start(Activity activity) {
            activity.startActivityForResult(intent.setClass(activity, CropImageActivity.class), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static class ActivityResult {
        private final Uri uri;
        private final Exception error;

        ActivityResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        /**
         * The cropped picture's Uri.
         */
        public Uri getUri() {
            return uri;
        }

        /**
         * The error of a failed crop.
         */
        public Exception getError() {
            return error;
        }
    }
}
