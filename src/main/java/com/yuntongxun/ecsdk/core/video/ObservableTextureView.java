/*
 * Provides a texture view that acts as its own surface-texture listener and passes the texture to
 * an optional callback once it becomes available. On availability it first runs the inherited
 * detectTexture and then calls the callback. The destroyed, size-changed and updated events only
 * log.
 */
package com.yuntongxun.ecsdk.core.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;

import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.voip.YuntxTextureView;

public class ObservableTextureView extends YuntxTextureView implements TextureView.SurfaceTextureListener {

    protected TextureChangeCallback textureChangeCallback;

    public ObservableTextureView(Context context) {
        super(context);

        initTexture();
    }

    public ObservableTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initTexture();
    }

    public ObservableTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initTexture();
    }

    private void initTexture() {
        setSurfaceTextureListener(this);

        // The texture is read once at construction, and the listener methods below never reassign
        // this field.
        surfaceTexture = getSurfaceTexture();
    }

    /**
     * Receives the SurfaceTexture each time the view reports one as available.
     */
    public interface TextureChangeCallback {
        void onTextureChanged(SurfaceTexture st);
    }


    public static final String TAG = Logger2.makeTag(ObservableTextureView.class);

    public SurfaceTexture surfaceTexture;

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Logger2.d(TAG, "onSurfaceTextureAvailable");
        detectTexture();

        // The callback is optional. One set after the texture is already available does not
        // receive that earlier notification.
        if (textureChangeCallback != null) {
            textureChangeCallback.onTextureChanged(surface);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Logger2.d(TAG, "onSurfaceTextureDestroyed");

        // Returning false tells Android that the framework must not release the SurfaceTexture
        // when the view's surface is destroyed.
        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        Logger2.d(TAG, "onSurfaceTextureSizeChanged");

    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        Logger2.d(TAG, "onSurfaceTextureUpdated");
    }

    public void setTextureChangeCallback(TextureChangeCallback textureChangeCallback) {
        this.textureChangeCallback = textureChangeCallback;
    }
}
