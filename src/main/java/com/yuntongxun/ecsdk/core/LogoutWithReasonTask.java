/*
 * Runnable that passes the kick-off code and message to the manager's logout result listener,
 * which is read when the task runs. ConnectionListener fills code from the reason argument.
 */
package com.yuntongxun.ecsdk.core;

final class LogoutWithReasonTask implements Runnable {
    final ConnectionListener owner;
    final int code;
    final String reason;

    LogoutWithReasonTask(ConnectionListener owner, int code, String reason) {
        this.owner = owner;
        this.code = code;
        this.reason = reason;
    }

    @Override
    public void run() {
        if (owner.manager.logoutResultListener != null) {
            owner.manager.logoutResultListener.onLogout(code, reason);
        }
    }
}
