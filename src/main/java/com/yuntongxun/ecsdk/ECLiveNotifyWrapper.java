/*
 * Wraps the one extension string sent with a room operation's notice. The constructor accepts null
 * or empty text.
 */
package com.yuntongxun.ecsdk;

/**
 * 操作聊天室时随通知发给其他成员的扩展内容（不能为空）。
 */
public class ECLiveNotifyWrapper {
    public String notifyExt;

    public ECLiveNotifyWrapper(String notifyExt) {
        this.notifyExt = notifyExt;
    }

    @Override
    public String toString() {
        return "ECLiveNotifyWrapper{notifyExt=" + notifyExt + "}";
    }
}
