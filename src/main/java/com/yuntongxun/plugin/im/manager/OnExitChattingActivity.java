package com.yuntongxun.plugin.im.manager;

/**
 * 退出当前聊天界面
 *
 */
public interface OnExitChattingActivity {
}
