/*
 * Runnable that tells the manager's connect listener about a successful connection. It calls
 * onConnect first, then onConnectState with CONNECT_SUCCESS and an error built from code 200, and
 * skips both if the listener is null when run.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECDevice.ECConnectState;
import com.yuntongxun.ecsdk.core.util.StringUtils;

final class ConnectSuccessTask implements Runnable {

    final ConnectionListener owner;

    ConnectSuccessTask(ConnectionListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.manager.connectListener != null) {
            owner.manager.connectListener.onConnect();
            owner.manager.connectListener.onConnectState(ECConnectState.CONNECT_SUCCESS, StringUtils.toECError(200));
        }
    }
}
