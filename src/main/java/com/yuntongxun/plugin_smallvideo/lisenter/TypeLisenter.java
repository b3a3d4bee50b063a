/*
 * Two no-argument callbacks, one for each capture mode, photo and video.
 */
package com.yuntongxun.plugin_smallvideo.lisenter;

/**
 * 点击拍照、视频的按钮逻辑
 */
public interface TypeLisenter {
    public void onPhotoMode();

    public void onVideoMode();
}
