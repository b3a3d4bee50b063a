/*
 * Holds the VoipCallController it was built for, as a VoipStateListener that declares no methods
 * of its own.
 */
package com.yuntongxun.ecsdk.core.call;

import com.yuntongxun.ecsdk.core.voip.state.VoipStateListener;

final class CallbackAdapter implements VoipStateListener {

    final VoipCallController controller;

    CallbackAdapter(VoipCallController controller) {
        this.controller = controller;
    }

}
