/*
 * Image view that hands zoom and pan to a PhotoViewAttacher and resets it whenever the picture or
 * the view's frame changes, so the picture is fitted again at 1x.
 */
package com.yuntongxun.plugin.common.view.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * Image view whose picture can be zoomed and panned (see PhotoViewAttacher).
 */
public class PhotoView extends AppCompatImageView {

    private PhotoViewAttacher attacher;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attacher makes itself the touch listener and switches the view to matrix scaling, so
        // neither should be changed afterwards.
        attacher = new PhotoViewAttacher(this);
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        attacher.setOnPhotoTapListener(listener);
    }

    /** Fits the picture with the given scale type again, back at 1x. */
    public void setScaleFitCenter(ScaleType scaleType) {
        attacher.setScaleType(scaleType);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // attacher can be null here because the superclass constructor may set an image from
        // attributes before this constructor assigns it.
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        // Only a real change of frame refits the picture; an unchanged layout keeps the user's
        // zoom.
        if (changed && attacher != null) {
            attacher.update();
        }
        return changed;
    }
}
