/*
 * Runnable posted by onOperationResult that converts the result code into an ECError for the
 * captured presence listener. It behaves like SetPresenceCallbackTask, which onServiceResult uses
 * instead.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECDevice.OnSetPresenceListener;
import com.yuntongxun.ecsdk.core.util.StringUtils;

final class SetPresenceTask implements Runnable {

    final ConnectionListener owner;
    final OnSetPresenceListener listener;
    final int code;

    SetPresenceTask(ConnectionListener owner, OnSetPresenceListener listener, int code) {
        this.owner = owner;
        this.listener = listener;
        this.code = code;
    }

    @Override
    public void run() {
        listener.onSetPresence(StringUtils.toECError(code));
    }
}
