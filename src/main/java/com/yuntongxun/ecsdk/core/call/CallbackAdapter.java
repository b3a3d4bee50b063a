package com.yuntongxun.ecsdk.core.call;

import com.yuntongxun.ecsdk.core.voip.state.VoipStateListener;

/**
 * Holds the controller for state listener callbacks.
 */
final class CallbackAdapter implements VoipStateListener {

    final VoIPCallController controller;

    CallbackAdapter(VoIPCallController controller) {
        this.controller = controller;
    }

}
