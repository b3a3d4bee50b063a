/*
 * Single callback that reports the result of an action as an int type code.
 */
package com.yuntongxun.plugin.contact;

public interface OnActionResultCallBack {
    public void onActionResult(int type);
}
