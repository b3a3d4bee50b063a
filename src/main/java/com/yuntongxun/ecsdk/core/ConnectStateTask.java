/*
 * Runnable that reports a lost or pending connection to the manager's connect listener: first
 * onDisconnect with the error, then onConnectState with the state and the same error. Both calls
 * are skipped if the listener is null when it runs.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECDevice.ECConnectState;
import com.yuntongxun.ecsdk.ECError;

final class ConnectStateTask implements Runnable {

    final ConnectionListener owner;
    final ECError error;
    final ECConnectState state;

    ConnectStateTask(ConnectionListener owner, ECError error, ECConnectState state) {
        this.owner = owner;
        this.error = error;
        this.state = state;
    }

    @Override
    public void run() {
        if (owner.manager.connectListener != null) {
            owner.manager.connectListener.onDisconnect(error);
            owner.manager.connectListener.onConnectState(state, error);
        }
    }
}
