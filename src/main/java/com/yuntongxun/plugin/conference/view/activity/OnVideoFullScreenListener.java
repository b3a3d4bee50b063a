/*
 * Lets an in-conference fragment tell its host when full-screen video hides or restores the
 * control bars.
 */
package com.yuntongxun.plugin.conference.view.activity;

/**
 * Implemented by the activity that hosts the in-conference fragments: a fragment reports when its
 * control bars are hidden (full-screen video) or shown again.
 */
public interface OnVideoFullScreenListener {

    void onFullScreenChanged(boolean fullScreen);
}
