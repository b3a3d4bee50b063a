package com.yuntongxun.plugin.im.manager;

/**
 * 消息点击事件
 *
 */
public interface OnMessageClickListener {

    // 消息点击事件
    void onMessageClick(String userData);

    // 消息长按事件
    void onMessageLongClick(String url);


}
