package com.yuntongxun.plugin.im.manager;

/**
 * 接受消息
 *
 */
public interface OnWorkAppInfoReceiveListener {

    void onWorkAppInfoReceived(String userData);
}
