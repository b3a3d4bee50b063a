/*
 * TextureView with the standard constructors and one hook for when its texture becomes available.
 */
package com.yuntongxun.ecsdk.core.voip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * Texture view that the SDK's capture views build on.
 */
public class YuntxTextureView extends TextureView {

    public YuntxTextureView(Context context) {
        super(context);
    }

    public YuntxTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YuntxTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Called when the surface texture becomes available: the camera may draw into it now.
     */
    protected void detectTexture() {
        // Keeping the screen on stops the display from sleeping for as long as this view is
        // showing.
        setKeepScreenOn(true);
    }
}
