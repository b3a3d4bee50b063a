/*
 * Runnable that delivers a group notice to the manager's chat receive listener, which is read when
 * the task runs. The message can be null when the notice entry held no ECGroupNoticeMessage.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;

final class GroupNoticeTask implements Runnable {
    final ConnectionListener owner;
    final ECGroupNoticeMessage message;

    GroupNoticeTask(ConnectionListener owner, ECGroupNoticeMessage message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        if (owner.manager.chatReceiveListener != null) {
            owner.manager.chatReceiveListener.OnReceiveGroupNoticeMessage(message);
        }
    }
}
