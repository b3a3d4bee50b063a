/*
 * Runnable that calls logout(true) on the ConnectController passed to its constructor; the
 * controller reference is its only state.
 */
package com.yuntongxun.ecsdk.core.connect;

/**
 * The server has not answered a logout in time: the logout is finished locally.
 */
final class TimeoutTask implements Runnable {

    final ConnectController controller;

    TimeoutTask(ConnectController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        controller.logout(true);
    }
}
