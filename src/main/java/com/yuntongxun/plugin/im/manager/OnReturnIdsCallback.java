package com.yuntongxun.plugin.im.manager;

/**
 * 回传的数据
 *
 */
public interface OnReturnIdsCallback {

    void onIdsReturned(String... userIds);
}
