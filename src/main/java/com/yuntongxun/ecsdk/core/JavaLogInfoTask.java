/*
 * Runnable that forwards a log string to onJAVALogInfo of the manager's log info listener,
 * skipping the call if that listener is null when the task runs.
 */
package com.yuntongxun.ecsdk.core;

final class JavaLogInfoTask implements Runnable {
    final ConnectionListener owner;
    final String info;

    JavaLogInfoTask(ConnectionListener owner, String info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void run() {
        if (owner.manager.logInfoListener != null) {
            owner.manager.logInfoListener.onJAVALogInfo(info);
        }
    }
}
