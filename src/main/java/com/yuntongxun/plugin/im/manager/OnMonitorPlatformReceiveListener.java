package com.yuntongxun.plugin.im.manager;

import com.yuntongxun.plugin.im.dao.bean.RXMessage;

/**
 * 监控平台接收到的消息
 *
 */
public interface OnMonitorPlatformReceiveListener {

    void onPlatformMessage(RXMessage msg);
}
