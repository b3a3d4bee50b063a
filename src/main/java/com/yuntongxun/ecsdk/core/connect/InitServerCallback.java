/*
 * Listener that login hands to UserAgentManager.init; its onUserAgentInit callback runs
 * ConnectController.initNativeServer to set native server addressing, without using the stored
 * controller.
 */
package com.yuntongxun.ecsdk.core.connect;

import com.yuntongxun.ecsdk.core.setup.UserAgentManager;

final class InitServerCallback implements UserAgentManager.UserAgentListener {
    final ConnectController controller;

    InitServerCallback(ConnectController connectController) {
        this.controller = connectController;
    }

    @Override
    public final void onUserAgentInit() {
        ConnectController.initNativeServer();
    }
}
