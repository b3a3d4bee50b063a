/*
 * Runnable that reports a mute setting result by converting the result code to an ECError for the
 * captured OnSetDisturbListener. The instanceof check in ConnectionListener guarantees that
 * listener is non-null.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECDevice.OnSetDisturbListener;
import com.yuntongxun.ecsdk.core.util.StringUtils;

final class SetDisturbTask implements Runnable {
    final ConnectionListener owner;
    final OnSetDisturbListener listener;
    final int code;

    SetDisturbTask(ConnectionListener owner, OnSetDisturbListener listener, int code) {
        this.owner = owner;
        this.listener = listener;
        this.code = code;
    }

    @Override
    public void run() {
        listener.onResult(StringUtils.toECError(code));
    }
}
