/*
 * Delivers a media-type switch response to the owner's call listener on the UI thread, as posted
 * by CallEventCallback.onMediaTypeReply; a null listener is only logged.
 */
package com.yuntongxun.ecsdk.core.call;

import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.core.log.Logger2;

final class SwitchMediaTypeTask implements Runnable {
    final CallEventCallback callEventCallback;

    final String account;

    final String callType;

    SwitchMediaTypeTask(CallEventCallback callback, String account, String callType) {
        this.callEventCallback = callback;
        this.account = account;
        this.callType = callType;
    }

    @Override
    public final void run() {
        if (callEventCallback.owner.voIPListener == null) {
            Logger2.error(VoIPCallImpl.TAG, "notify ui fail , cb null");
        } else {
            // callType must spell a CallType constant exactly, because Enum.valueOf throws
            // IllegalArgumentException otherwise; a null callType passes through as null.
            callEventCallback.owner.voIPListener.onSwitchCallMediaTypeResponse(account, callType != null ? ECVoIPCallManager.CallType.valueOf(callType) : null);
            Logger2.d(VoIPCallImpl.TAG, "notify ui success");
        }
    }
}
