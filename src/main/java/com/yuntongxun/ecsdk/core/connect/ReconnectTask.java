/*
 * Runnable that calls autoConnect on the ConnectController given at construction, on whatever
 * thread runs it; the controller is its only state.
 */
package com.yuntongxun.ecsdk.core.connect;

/**
 * Connects again with the account that is kept, after scheduleReconnect's delay.
 */
final class ReconnectTask implements Runnable {

    final ConnectController controller;

    ReconnectTask(ConnectController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        controller.autoConnect();
    }
}
