/*
 * SurfaceView with the standard constructors plus an opt-in that marks its holder for camera
 * preview.
 */
package com.yuntongxun.ecsdk.core.voip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Surface view of the local camera preview.
 */
public class ObservableSurfaceView extends SurfaceView {

    public ObservableSurfaceView(Context context) {
        super(context);
    }

    public ObservableSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A camera preview surface takes its buffers from the camera (the push-buffers type).
     */
    @SuppressWarnings("deprecation")
    public void setNeedSetType(boolean needSetType) {
        // Passing false leaves the holder type as it is; the push-buffers type is deprecated, and
        // newer Android sets the type itself.
        if (needSetType) {
            getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }
}
