/*
 * Reports an int status after a click action has been handled.
 */
package com.yuntongxun.plugin.conference.manager.inter;

/**
 * 点击事件处理之后的返回
 */

public interface OnActionResultCallBack {

    void onResult(int status);
}
