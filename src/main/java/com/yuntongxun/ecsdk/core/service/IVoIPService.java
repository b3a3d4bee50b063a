/*
 * Declares the VoIP call requests a client can send. Call control (make, accept, reject, release,
 * pause, resume, DTMF and the media-type switch request and response) is keyed by a callId string.
 * Device and codec settings return int codes, while makeCall, pauseCall, resumeCall and the
 * user-data getters return strings. VoIPServiceCallback instances are added through
 * registerCallback and removed through unregisterCallback, and Stub attaches the implementation
 * under DESCRIPTOR for asInterface.
 */
package com.yuntongxun.ecsdk.core.service;

import android.app.PendingIntent;
import android.graphics.Rect;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.setup.InnerCallBackEntity;

/**
 * Binder contract of the VoIP call service: VoIPCallImpl calls it, VoipService implements it
 * over the call controller and the native engine.
 */
public interface IVoIPService extends IInterface {

    /**
     * Only the start call names a file; stopRtpDump takes stamp, len and an offset instead.
     */
    int startRtpDump(String stamp, int len, String file, int pos) throws RemoteException;

    int setLocalCamera(String callId, boolean enableCamera) throws RemoteException;

    int setBeautyFilter(boolean enable) throws RemoteException;

    int setCaptureDataCallbackEnabled(boolean capture, boolean close) throws RemoteException;

    String getUserData(int cmd, String callId) throws RemoteException;

    String encodeCallBack(InnerCallBackEntity callBackEntity) throws RemoteException;

    String getCachedValue(String userData) throws RemoteException;

    /**
     * Call type, called and caller are all strings, and the result comes back as text.
     */
    String makeCall(String callType, String called, String caller) throws RemoteException;

    void setVideoType(int value) throws RemoteException;

    void setIncomingCallIntent(PendingIntent intent) throws RemoteException;

    void registerCallback(VoIPServiceCallback callback) throws RemoteException;

    void setRenderRect(String callid, Rect rect) throws RemoteException;

    void setProcessDataEnabled(String callId, boolean doAec, boolean doAgc) throws RemoteException;

    int setRequestKeyFrameMode(int type) throws RemoteException;

    int setSoftSpeak(String remoteUser, boolean enable) throws RemoteException;

    int setCodecRed(boolean enable) throws RemoteException;

    String getRemoteUser() throws RemoteException;

    void unregisterCallback(VoIPServiceCallback callback) throws RemoteException;

    void releaseCall(String callId) throws RemoteException;

    /**
     * Takes a single char, so a sequence of tones needs one call per char.
     */
    void sendDtmf(String callid, char note) throws RemoteException;

    int stopRtpDump(String stamp, int len, int offset) throws RemoteException;

    int resetMicCapture(String remoteUser, boolean enable) throws RemoteException;

    String pauseCall(String callId) throws RemoteException;

    void rejectCall(String callId, int rejectReason) throws RemoteException;

    int resetVideoView(String localView, String remoteView) throws RemoteException;

    int setLocalShareDevice(String callId, boolean localShare) throws RemoteException;

    String resumeCall(String callId) throws RemoteException;

    void acceptCall(String callId) throws RemoteException;

    /**
     * Request and response of a media-type switch are separate calls that share the same callId.
     */
    void requestSwitchCallMediaType(String callId, String callType) throws RemoteException;

    void responseSwitchCallMediaType(String callId, String switchAction) throws RemoteException;

    /**
     * Local binder base of the service; the service and its callers share one process.
     */
    public static abstract class Stub extends Binder implements IVoIPService {
        /**
         * The constructor and asInterface both use this constant, so the lookup only succeeds
         * while they agree.
         */
        static final String DESCRIPTOR = "com.yuntongxun.ecsdk.core.service.IVoIPService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IVoIPService asInterface(IBinder binder) {
            // Null for a null binder and for any binder not attached locally under DESCRIPTOR.
            return binder == null ? null : (IVoIPService) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
