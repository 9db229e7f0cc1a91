/*
 * Collects picker options into a Bundle through a chained builder and starts PhotoPickerActivity
 * with them as intent extras, routed through Cordova so that the result reaches the given MyCamera
 * plugin. The EXTRA_ keys are the names the activity reads back.
 */
package myCamera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

import org.apache.cordova.CordovaInterface;

/**
 * 图片选择的参数，由 PhotoPickerActivity 读取。
 */
public class PhotoPicker {
    public static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    public static final String EXTRA_SHOW_CAMERA = "SHOW_CAMERA";
    public static final String EXTRA_PREVIEW_ENABLED = "PREVIEW_ENABLED";
    /**
     * The checked paths: preselected in the picker's intent, picked in its result.
     */
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";

    /**
     * Each call returns a fresh builder with an empty bundle.
     */
    public static PhotoPickerBuilder builder() {
        return new PhotoPickerBuilder();
    }

    public static class PhotoPickerBuilder {
        /**
         * Only the options that were set are put; for the rest the activity falls back to its
         * defaults of nine photos and the camera tile shown.
         */
        private final Bundle options = new Bundle();

        public PhotoPickerBuilder setPhotoCount(int photoCount) {
            options.putInt(EXTRA_MAX_COUNT, photoCount);
            return this;
        }

        public PhotoPickerBuilder setShowCamera(boolean showCamera) {
            options.putBoolean(EXTRA_SHOW_CAMERA, showCamera);
            return this;
        }

        public PhotoPickerBuilder setPreviewEnabled(boolean previewEnabled) {
            options.putBoolean(EXTRA_PREVIEW_ENABLED, previewEnabled);
            return this;
        }

        public PhotoPickerBuilder setSelected(ArrayList<String> selected) {
            options.putStringArrayList(KEY_SELECTED_PHOTOS, selected);
            return this;
        }

        /**
         * The picker's result comes back to plugin.onActivityResult.
         */
        public void start(Activity activity, CordovaInterface cordova, MyCamera plugin) {
            Intent intent = new Intent(activity, PhotoPickerActivity.class);
            intent.putExtras(options);
            // Uses CameraCofig.REQUEST_IMAGE, the code that MyCamera.onActivityResult checks
            // before answering.
            cordova.startActivityForResult(plugin, intent, CameraCofig.REQUEST_IMAGE);
        }
    }
}
