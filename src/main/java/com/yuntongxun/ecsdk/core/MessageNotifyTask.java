/*
 * Runnable that delivers a message notify to the chat receive listener. The unchecked cast relies
 * on ConnectionListener posting it only for non-null entries that hold an ECMessageNotify.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.im.ECMessageNotify;

final class MessageNotifyTask implements Runnable {
    final ConnectionListener owner;
    final NoticeEntry entry;

    MessageNotifyTask(ConnectionListener owner, NoticeEntry entry) {
        this.owner = owner;
        this.entry = entry;
    }

    @Override
    public void run() {
        if (owner.manager.chatReceiveListener != null) {
            owner.manager.chatReceiveListener.onReceiveMessageNotify((ECMessageNotify) entry.getEntry());
        }
    }
}
