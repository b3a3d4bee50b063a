/*
 * When run, releases call resources through the controller. It uses the callId of
 * controller.mCallEntry as it stands at run time, not when the task was made. With no entry or an
 * empty callId, it only logs an error.
 */
package com.yuntongxun.ecsdk.core.call;

import com.yuntongxun.ecsdk.core.util.StringUtils;
import com.yuntongxun.ecsdk.core.log.Logger2;

final class CallReleaseTask implements Runnable {

    final VoipCallController controller;

    CallReleaseTask(VoipCallController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        if(controller.mCallEntry != null && !StringUtils.isNullOrEmpty(controller.mCallEntry.callId)) {
            Logger2.e(VoipCallController.TAG, "onCallRelease delayMillis over 11s .");
            controller.releaseCallResources(controller.mCallEntry.callId);
        }else {
            Logger2.error(VoipCallController.TAG, "onCallRelease delayMillis over 11s error call id null.");
        }

    }
}
