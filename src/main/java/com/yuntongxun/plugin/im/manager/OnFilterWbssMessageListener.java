package com.yuntongxun.plugin.im.manager;

/**
 * 过滤监听
 *
 */
public interface OnFilterWbssMessageListener {

    // 检测安全
    void onWbssMessagePassed(String userData);

    // 检测为不安全
    void onWbssMessageBlocked(String userData);
}
