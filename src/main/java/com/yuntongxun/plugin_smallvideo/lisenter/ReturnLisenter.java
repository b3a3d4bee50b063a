/*
 * Single callback with no arguments, invoked through onReturn.
 */
package com.yuntongxun.plugin_smallvideo.lisenter;

public interface ReturnLisenter {
    void onReturn();
}
