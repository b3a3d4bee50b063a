/*
 * Runnable posted by onServiceResult that converts the reason code into an ECError and passes it
 * to the captured presence listener. The listener is non-null because of the caller's instanceof
 * check.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECDevice.OnSetPresenceListener;
import com.yuntongxun.ecsdk.core.util.StringUtils;

final class SetPresenceCallbackTask implements Runnable {

    final ConnectionListener owner;
    final OnSetPresenceListener listener;
    final int code;

    SetPresenceCallbackTask(ConnectionListener owner, OnSetPresenceListener listener, int code) {
        this.owner = owner;
        this.listener = listener;
        this.code = code;
    }

    @Override
    public void run() {
        listener.onSetPresence(StringUtils.toECError(code));
    }
}
