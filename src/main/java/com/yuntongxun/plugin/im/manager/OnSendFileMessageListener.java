package com.yuntongxun.plugin.im.manager;

/**
 * 发送文件回调监听
 *
 */
public interface OnSendFileMessageListener {

    // 发送完成之后
    void onSendFileComplete();
}
