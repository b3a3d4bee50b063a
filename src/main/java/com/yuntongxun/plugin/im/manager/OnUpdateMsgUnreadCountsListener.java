package com.yuntongxun.plugin.im.manager;

/**
 * 更新未读消息
 *
 */
public interface OnUpdateMsgUnreadCountsListener {

    void onUnreadCountsUpdated();

}
