/*
 * Listener that autoConnect hands to UserAgentManager.autoInit; its onUserAgentInit callback sets
 * up native server addressing through ConnectController.initNativeServer and does not use the
 * stored controller.
 */
package com.yuntongxun.ecsdk.core.connect;

import com.yuntongxun.ecsdk.core.setup.UserAgentManager;

final class AutoConnectCallback implements UserAgentManager.UserAgentListener {
    final ConnectController controller;

    AutoConnectCallback(ConnectController connectController) {
        this.controller = connectController;
    }

    @Override
    public final void onUserAgentInit() {
        ConnectController.initNativeServer();
    }
}
