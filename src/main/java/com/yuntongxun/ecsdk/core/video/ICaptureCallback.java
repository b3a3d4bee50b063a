/*
 * Lets a capture follow its preview surface: it gets a holder while the surface is usable and null
 * once the surface is gone.
 */
package com.yuntongxun.ecsdk.core.video;

import android.view.SurfaceHolder;

/**
 * Told when a video surface appears (its holder) or goes away (null).
 */
public interface ICaptureCallback {
    void onSurfaceHolderChanged(SurfaceHolder holder);
}
