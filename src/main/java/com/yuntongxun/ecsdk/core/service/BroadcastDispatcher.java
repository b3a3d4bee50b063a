/*
 * Sends VoIP events to every callback registered with the running VoipService. Each event method
 * packs its arguments into a small CallEventProducer object and passes it to dispatch. dispatch
 * walks the service's RemoteCallbackList and lets the producer call the matching method on each
 * listener. The list is reached through the static VoipService.instance, so events are dropped
 * while no service instance exists. isNameAvailable walks the same list but stops at the first
 * listener that answers.
 */
package com.yuntongxun.ecsdk.core.service;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.VideoRatio;
import com.yuntongxun.ecsdk.VoipMediaChangedInfo;
import com.yuntongxun.ecsdk.core.InnerCallBytes;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.setup.CallEvents;

final class BroadcastDispatcher extends VoIPServiceCallback.Stub {

    /**
     * Synchronized because RemoteCallbackList allows only one broadcast at a time: a second
     * beginBroadcast before finishBroadcast throws IllegalStateException. isNameAvailable takes
     * the same lock, so the two walks never overlap. The byte array a producer returns is ignored
     * here.
     */
    private synchronized void dispatch(VoipService.CallEventProducer producer) {
        // This is null when no service has been constructed, or after release has cleared
        // instance; the event is then silently dropped.
        final RemoteCallbackList<VoIPServiceCallback> callbacks = VoipService.instance == null ? null : VoipService.instance.callbacks;
        if (callbacks == null) return;
        // beginBroadcast takes a snapshot of the registered listeners, and n is its size. Indexes
        // 0 to n-1 stay valid until finishBroadcast, even if callbacks register or unregister in
        // the meantime.
        final int n = callbacks.beginBroadcast();
        try {
            for (int i = 0; i < n; i++) {
                VoIPServiceCallback listener = null;
                // The try wraps each listener on its own. A dead remote process (RemoteException)
                // or a listener that throws is logged and skipped, so the remaining listeners
                // still get the event.
                try {
                    listener = callbacks.getBroadcastItem(i);
                    producer.produce(listener);
                } catch (RemoteException e) {
                    Logger2.printErrStackTrace(VoipService.TAG, e, "Caught RemoteException in broadcast");
                } catch (RuntimeException e) {
                    Logger2.printErrStackTrace(VoipService.TAG, e, "Caught RuntimeException in broadcast");
                }
            }
        } finally {
            // Must always pair with beginBroadcast. Without it the list stays in broadcast state
            // and every later dispatch would fail.
            callbacks.finishBroadcast();
        }
    }

    @Override
    final public void onReset() {
        dispatch(new ResetAction(this));
    }

    @Override
    final public void onCallStatus(int callStatus, int userValue) {
        dispatch(new CallStatusAction(this, callStatus, userValue));
    }

    @Override
    final public void setVideoRatio(VideoRatio videoRatio) {
        dispatch(new VideoRatioCall(this, videoRatio));
    }


    @Override
    final public void onMediaChanged(VoipMediaChangedInfo info) {
        dispatch(new MediaChangedAction(this, info));
    }

    @Override
    final public void onCallBytes(InnerCallBytes callBytes) {
        dispatch(new CallBytesAction(this, callBytes));
    }

    @Override
    final public void onCallEvent(CallEvents event) {
        dispatch(new CallEventsAction(this, event));
    }

    @Override
    final public void onTextNotice(String textNotice) {
        dispatch(new TextNoticeAction(this, textNotice));
    }

    @Override
    final public void onCharInput(String callId, char charValue) {
        dispatch(new CharInputAction(this, callId, charValue));
    }

    @Override
    final public void onRegionChanged(String callid, float left, float top, float right, float bottom) {
        dispatch(new RenderRectAction(this, callid, left, top, right, bottom));
    }

    @Override
    final public void onPropertyInt(String callId, int state) {
        dispatch(new PropertyIntAction(this, callId, state));
    }

    @Override
    final public void onPropertyPair(String callId, int callType, int eventType) {
        dispatch(new PropertyPairAction(this, callId, callType, eventType));

    }

    @Override
    final public void onDataFrame(String callid, int captureIndex, int renderIndex, final byte[] frame, int errCode, boolean keyFrame) {
        dispatch(new ChunkedByteSendCall(this, errCode, frame, callid, captureIndex, renderIndex));
    }

    @Override
    final public void onNamedEvent(String name, int first, String target) {
        dispatch(new NamedEventAction(this, name, first, target));
    }

    @Override
    final public void onSnapshot(String callid, Bitmap copyInto, Rect position) {
        dispatch(new RenderBitmapAction(this, callid, copyInto, position));
    }

    @Override
    final public void onMediaTypeRequest(String callId, String callType) {
        dispatch(new MediaTypeRequestAction(this, callId, callType));
    }

    @Override
    final public void onAudioData(String callId, byte[] bytes) {
        dispatch(new AudioDataAction(this, callId, bytes));
    }

    @Override
    final public void onProcessCallBytes(boolean isEncode, InnerCallBytes callBytes) {
        dispatch(new ProcessCallBytesAction(this, isEncode, callBytes));
    }

    @Override
    final public void onDimensionsChanged(int mWidth, int mHeight) {
        dispatch(new DimensionsChangedAction(this, mWidth, mHeight));
    }

    @Override
    final public void onNameRemoved(String callid) {
        dispatch(new NameRemovedAction(this, callid));
    }

    @Override
    final public void onCallReject(String callId, int reason) {
        dispatch(new CallRejectAction(this, callId, reason));
    }

    @Override
    final public void onPauseCall(String callId, int type, int enable) {
        dispatch(new PauseCallAction(this, callId, type, enable));
    }

    @Override
    final public void onMediaTypeReply(String callId, String callType) {
        dispatch(new MediaTypeReplyAction(this, callId, callType));
    }

    @Override
    final public void onVideoData(String callId, byte[] bytes) {
        dispatch(new VideoDataAction(this, callId, bytes));
    }

    @Override
    final public void onRangeUpdated(int msgType, int seq) {
        dispatch(new RangeUpdatedAction(this, msgType, seq));
    }

    @Override
    final public void onResumeCall(String callId, int type, int enable) {
        dispatch(new ResumeCallAction(this, callId, type, enable));
    }

    @Override
    final public synchronized boolean isNameAvailable(String name) {
        RemoteCallbackList<VoIPServiceCallback> callbacks = VoipService.instance == null ? null : VoipService.instance.callbacks;
        if (callbacks == null) return false;
        final int n = callbacks.beginBroadcast();
        try {
            for (int i = 0; i < n; i++) {
                VoIPServiceCallback listener = null;
                try {
                    listener = callbacks.getBroadcastItem(i);
                    // 第一个成功应答的回调决定结果
                    boolean supported = listener.isNameAvailable(name);
                    // Returning from inside the loop still runs the finally block, so the
                    // broadcast is always closed.
                    return supported;
                } catch (RemoteException e) {
                    Logger2.printErrStackTrace(VoipService.TAG, e, "Caught RemoteException in broadcast");
                } catch (RuntimeException e) {
                    Logger2.printErrStackTrace(VoipService.TAG, e, "Caught RuntimeException in broadcast");
                }
            }
        } finally {
            callbacks.finishBroadcast();
        }
        // Reached when there is no service, the list is empty, or every listener threw.
        return false;
    }
}
