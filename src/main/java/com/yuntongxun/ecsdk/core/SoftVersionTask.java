/*
 * Runnable that logs that it has run, then passes the version string with a fixed second argument
 * of 2 to onSoftVersion of the chat receive listener, if that listener is set when the task runs.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.core.log.Logger2;

final class SoftVersionTask implements Runnable {

    final ConnectionListener owner;
    final String version;

    SoftVersionTask(ConnectionListener owner, String version) {
        this.owner = owner;
        this.version = version;
    }

    @Override
    public void run() {
        Logger2.debug(ECSdkCore.TAG, "onSoftVersion run on UI");
        if (owner.manager.chatReceiveListener != null) {
            owner.manager.chatReceiveListener.onSoftVersion(version, 2);
        }
    }
}
