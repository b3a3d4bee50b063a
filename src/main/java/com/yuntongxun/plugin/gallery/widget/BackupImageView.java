package com.yuntongxun.plugin.gallery.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * An image view that loads a local picture or video thumbnail by path; "thumb://ID:PATH" and
 * "vthumb://ID:PATH" name the media item at PATH. The placeholder shows until it is loaded.
 */
public class BackupImageView extends ImageView {

    public BackupImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * path must not be null, since startsWith is called on it directly.
     */
    public void setImage(String path, String filter, Drawable placeholder) {
        if (path.startsWith("thumb://") || path.startsWith("vthumb://")) {
            path = path.substring(path.indexOf(':', path.indexOf("://") + 3) + 1);
        }
        Glide.with(getContext()).load(new File(path)).placeholder(placeholder).centerCrop().into(this);
    }

    /**
     * Turns the view by the media's orientation in degrees; with loaderTurns the loader (Glide reads
     * the EXIF orientation of a file) already shows the picture upright and the view stays.
     */
    public void setOrientation(int degrees, boolean loaderTurns) {
        setRotation(loaderTurns ? 0 : degrees);
    }
}
