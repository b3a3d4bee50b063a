/*
 * Single callback method that takes no arguments and returns nothing.
 */
package com.yuntongxun.plugin_smallvideo.lisenter;

/**
 * 第一次聚焦的回调
 */
public interface FirstFoucsLisenter {
    public void onFirstFocus();
}
