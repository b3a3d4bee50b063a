/*
 * Builds the Intent that opens PickerActivity. A PhotoPickerBuilder gathers options as extras in
 * one Bundle, and each setter writes one key and returns the builder so calls can be chained.
 * createIntent aims a reused Intent at PickerActivity and copies the Bundle into it. The start
 * overloads run PermissionsUtils.checkPermissions first and launch for a result only if it returns
 * true. The constructor sets defaults: a media list holding 1 under PARAM_MEDIAS and a thumbnail
 * size of 256.
 */
package com.yuntongxun.plugin.gallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.yuntongxun.plugin.gallery.utils.PermissionsUtils;

import java.util.ArrayList;

public class PhotoPicker {

    /**
     * @return builder for picker
     */
    public static PhotoPickerBuilder newBuilder() {
        return new PhotoPickerBuilder();
    }

    /**
     * Same as newBuilder: each call returns a new builder with its own Intent and Bundle.
     */
    public static PhotoPickerBuilder builder() {
        return newBuilder();
    }

    public static class PhotoPickerBuilder {

        /**
         * One Intent per builder, so every createIntent call on this builder returns the same
         * object.
         */
        private Intent intent;
        private Bundle extras;
        private ArrayList<Integer> medias;

        public PhotoPickerBuilder() {
            this.intent = new Intent();
            this.extras = new Bundle();
            this.medias = new ArrayList<Integer>();

            medias.add(1);
            // media types required
            extras.putIntegerArrayList("PARAM_MEDIAS", medias);
            // thumbnail size
            extras.putInt("PARAM_THUMB_SIZE", 256);
        }

        /**
         * start the PickerActivity
         *
         * @param activity       activity to use for starting activity
         * @param requestCode id to be returned in onActivityResult
         */
        public void start(@NonNull Activity activity, int requestCode) {
            // 走的 activity
            if (PermissionsUtils.checkPermissions(activity)) {
                // Runs only when the permission check returns true. Otherwise nothing is launched
                // and no result arrives for requestCode.
                Intent intent = createIntent(activity);
                activity.startActivityForResult(intent, requestCode);
            }
        }

        /**
         * start the PickerActivity
         *
         * @param context  context
         * @param fragment fragment to use for starting activity
         * @param requestCode id to be returned in onActivityResult
         */
        public void start(@NonNull Context context, @NonNull Fragment fragment, int requestCode) {
            // The permission check uses the fragment's host activity, but the Intent is built from
            // the given context. The result is delivered to the fragment's onActivityResult.
            if (PermissionsUtils.checkPermissions(fragment.getActivity())) {
                Intent intent = createIntent(context);
                fragment.startActivityForResult(intent, requestCode);
            }
        }

        /**
         *
         * @param context 启动页面的 Context
         * @return 获取启动该 {@link PickerActivity} 的 {@link Intent} 对象
         */
        public Intent createIntent(@NonNull Context context) {
            intent.setClass(context, PickerActivity.class);
            // putExtras copies the current extras into the Intent. Setters called after this only
            // reach the Intent on the next createIntent call.
            intent.putExtras(extras);
            return intent;
        }

        public PhotoPickerBuilder setEditImg(boolean isEdit) {
            extras.putBoolean("PARAM_EDIT_IMG", isEdit);
            return this;
        }

        public PhotoPickerBuilder setPhotoCount(int size) {
            // setMaxCount writes this same key, so whichever of the two runs last wins.
            extras.putInt("PARAM_IMAGE_SZIE", size);
            return this;
        }

        public PhotoPickerBuilder setShowCamera(boolean isCamera) {
            extras.putBoolean("PARAM_CAMERA", isCamera);
            return this;
        }

        /**
         * Same as setPhotoCount. For example, setPhotoCount(9).setMaxCount(3) leaves the count at
         * 3.
         */
        public PhotoPickerBuilder setMaxCount(int count) {
            return setPhotoCount(count);
        }

        public PhotoPickerBuilder setMultiSelect(boolean multiSelect) {
            extras.putBoolean("PARAM_MULTI_SELECT", multiSelect);
            return this;
        }

        public PhotoPickerBuilder setLimitCount(boolean limitCount) {
            extras.putBoolean("PARAM_LIMIT_COUNT", limitCount);
            return this;
        }

        public PhotoPickerBuilder setPreviewEnabled(boolean previewEnabled) {
            extras.putBoolean("PARAM_PREVIEW", previewEnabled);
            return this;
        }

        public PhotoPickerBuilder setShowGif(boolean showGif) {
            extras.putBoolean("PARAM_GIF", showGif);
            return this;
        }

        public PhotoPickerBuilder setOriginal(boolean isOriginal) {
            extras.putBoolean("PARAM_ORIGINAL", isOriginal);
            return this;
        }

    }

}
