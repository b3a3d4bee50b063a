/*
 * Delivers a media-type switch request to the application's VoIP listener held by the callback's
 * owner. As a Runnable, the caller chooses the thread it runs on; when the listener is judged
 * invalid it returns without notifying.
 */
package com.yuntongxun.ecsdk.core.call;

import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.core.log.Logger2;

/**
 * 通知上层会话切换通话模式
 */
final class SwitchMediaTypeNotifier implements Runnable {

    final CallEventCallback owner;
    final String callId;
    final String callType;

    SwitchMediaTypeNotifier(CallEventCallback owner, String callId, String callType) {
        this.owner = owner;
        this.callId = callId;
        this.callType = callType;
    }

    @Override
    public void run() {
        if (CallEventCallback.isListenerInvalid(owner.owner.voIPListener)) return;

        ECVoIPCallManager.OnVoIPListener callChangedCallback = owner.owner.voIPListener;

        // callType must be a CallType constant name such as "VIDEO"; valueOf throws
        // IllegalArgumentException for other text, while null is passed on as null.
        ECVoIPCallManager.CallType eCallType = callType != null ? ECVoIPCallManager.CallType.valueOf(callType) : null;
        callChangedCallback.onSwitchCallMediaTypeRequest(callId, eCallType);

        Logger2.d(VoIPCallImpl.TAG, "notify ui success");
    }
}
