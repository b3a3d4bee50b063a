/*
 * Delivers a call event to the owner's call listener on the UI thread, as posted by
 * CallEventCallback.onCallEvent. The listener is read again when the task runs, and a null one is
 * only logged.
 */
package com.yuntongxun.ecsdk.core.call;

import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.setup.CallEvents;

final class CallEventsNotifyTask implements Runnable {

    final CallEventCallback callEventCallback;

    final CallEvents callEvents;

    CallEventsNotifyTask(CallEventCallback callback, CallEvents callEvents) {
        this.callEventCallback = callback;
        this.callEvents = callEvents;
    }

    @Override
    public final void run() {
        if (callEventCallback.owner.voIPListener == null) {
            Logger2.error(VoIPCallImpl.TAG, "notify ui fail , cb null");
        } else {
            // callEvents may be null, so the call state is read only when callEvents is present.
            ECVoIPCallManager.ECCallState callState = this.callEvents != null ? this.callEvents.getCallState() : null;
            // A null event reaches the listener as null instead of being converted.
            callEventCallback.owner.voIPListener.onCallEvents(callEvents != null ? callEvents.toVoIPCall() : null);
            Logger2.d(VoIPCallImpl.TAG, "notify ui success");
        }
    }
}
