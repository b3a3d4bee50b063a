/*
 * Declares each call event as a void method that may throw RemoteException, so a dispatcher can
 * report a failing callback. Events carry either plain values or SDK types such as CallEvents,
 * InnerCallBytes and VoipMediaChangedInfo, plus Bitmap and Rect for snapshots. Stub gives
 * implementations a Binder that registers itself under DESCRIPTOR, so a subclass only has to
 * implement the event methods.
 */
package com.yuntongxun.ecsdk.core.service;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.VideoRatio;
import com.yuntongxun.ecsdk.VoipMediaChangedInfo;
import com.yuntongxun.ecsdk.core.InnerCallBytes;
import com.yuntongxun.ecsdk.core.setup.CallEvents;

/**
 * Binder contract for call events: the VoIP service's BroadcastDispatcher fans each event out to
 * the registered callbacks, and the client's CallEventCallback receives them.
 */
public interface VoIPServiceCallback extends IInterface {

    void onReset() throws RemoteException;

    void onCallStatus(int callStatus, int userValue) throws RemoteException;

    void setVideoRatio(VideoRatio videoRatio) throws RemoteException;

    void onMediaChanged(VoipMediaChangedInfo info) throws RemoteException;

    void onCallBytes(InnerCallBytes callBytes) throws RemoteException;

    void onCallEvent(CallEvents event) throws RemoteException;

    void onTextNotice(String textNotice) throws RemoteException;

    void onCharInput(String callId, char charValue) throws RemoteException;

    void onRegionChanged(String callid, float left, float top, float right, float bottom) throws RemoteException;

    void onPropertyInt(String callId, int state) throws RemoteException;

    void onPropertyPair(String callId, int callType, int eventType) throws RemoteException;

    void onDataFrame(String callid, int captureIndex, int renderIndex, byte[] frame, int errCode, boolean keyFrame) throws RemoteException;

    void onNamedEvent(String name, int first, String target) throws RemoteException;

    void onSnapshot(String callid, Bitmap copyInto, Rect position) throws RemoteException;

    void onMediaTypeRequest(String callId, String callType) throws RemoteException;

    void onAudioData(String callId, byte[] bytes) throws RemoteException;

    void onProcessCallBytes(boolean isEncode, InnerCallBytes callBytes) throws RemoteException;

    void onDimensionsChanged(int mWidth, int mHeight) throws RemoteException;

    void onNameRemoved(String callid) throws RemoteException;

    void onCallReject(String callId, int reason) throws RemoteException;

    void onPauseCall(String callId, int type, int enable) throws RemoteException;

    void onMediaTypeReply(String callId, String callType) throws RemoteException;

    void onVideoData(String callId, byte[] bytes) throws RemoteException;

    void onRangeUpdated(int msgType, int seq) throws RemoteException;

    void onResumeCall(String callId, int type, int enable) throws RemoteException;

    /**
     * The only method here that returns a value; every other method is a one-way notification.
     */
    boolean isNameAvailable(String name) throws RemoteException;

    /**
     * Local binder base of a callback; callback and service share one process.
     */
    public static abstract class Stub extends Binder implements VoIPServiceCallback {
        /**
         * Interface token given to attachInterface; a queryLocalInterface call must pass this
         * exact string to get the stub back.
         */
        static final String DESCRIPTOR = "com.yuntongxun.ecsdk.core.service.VoIPServiceCallback";

        public Stub() {
            // Makes queryLocalInterface(DESCRIPTOR) on this binder return this object instead of
            // null, so local callers invoke the methods directly.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            // The stub is its own binder, so asBinder returns the object itself.
            return this;
        }
    }
}
