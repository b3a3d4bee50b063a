/*
 * Holds only the preference key strings for the preview screen's settings, and the private
 * constructor keeps the class from being instantiated.
 */
package com.yuntongxun.plugin.gallery;

/**
 * Preference keys of the picker's preview screen (ui.ImagePreviewActivity): whether a picked
 * image goes out as the original, and whether the preview was opened from the chat.
 */
public final class MediasPreviewActivity {

    /**
     * KEY_ORIGINAL_IMAGE points at this same string, so the key that is written and the key that
     * is read cannot drift apart.
     */
    public static final String PREF_ORIGINAL_IMAGE = "gallery_original_image";

    /** Read where a picked image is saved; the preview writes the same choice. */
    public static final String KEY_ORIGINAL_IMAGE = PREF_ORIGINAL_IMAGE;

    public static final String PREF_KEY_PREVIEW = "gallery_preview";

    private MediasPreviewActivity() {
    }
}
