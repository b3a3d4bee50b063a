package com.yuntongxun.ecsdk.core.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.CallStatisticsInfo;
import com.yuntongxun.ecsdk.CameraInfo;
import com.yuntongxun.ecsdk.NetworkStatistic;
import com.yuntongxun.ecsdk.VoIPCallUserInfo;

/**
 * This is the Binder contract for the VoIP setup service. Every method can throw RemoteException
 * when it is called through a Proxy, so callers must handle a remote process that has died. Adding
 * or reordering parameters changes the wire format on both sides.
 */
public interface VoIPSetupService extends IInterface {

    int setAccountParam(String name, String value) throws RemoteException;

    int getRegisterState(String userName) throws RemoteException;

    int setCallOptions(String callerUserName, String receiverUserName, int type, String cause, int presence, int videoParam, String msgBody, String sipCallID, int isRecord, int isOnlyVoiceCall, int isConfrence) throws RemoteException;

    int setVideoParams(int callId, int videoCodecType, float frameRate, int bitRate) throws RemoteException;

    int getCallStatus(String sipCallId) throws RemoteException;

    CameraInfo[] getCameraInfos() throws RemoteException;

    int getNetworkState() throws RemoteException;

    int getCallDuration(String sipCallId) throws RemoteException;

    int getRecordState() throws RemoteException;

    int getErrorCode(String log) throws RemoteException;

    int getAccountStatus(String account, String log) throws RemoteException;

    boolean isRegistered(String userName) throws RemoteException;

    String getProperty(String log) throws RemoteException;

    String queryCallInfo(int type, String key, String log) throws RemoteException;

    String getCallInfo(String sipCallId) throws RemoteException;

    String getUserAgent() throws RemoteException;

    NetworkStatistic getNetworkStatistic(String sipCallId) throws RemoteException;

    int getVolume() throws RemoteException;

    int getVideoState(int callId) throws RemoteException;

    CallStatisticsInfo getCallStatistics(String callId, boolean isInit) throws RemoteException;

    String getRoutingInfo(boolean isInit, boolean isTcp) throws RemoteException;

    int getVideoLevel(int camera) throws RemoteException;

    int getCodecState(int codec, int callId) throws RemoteException;

    int getPlayState(int audio, int callId) throws RemoteException;

    String getLogPath() throws RemoteException;

    int getCurrentCallCount() throws RemoteException;

    int checkAccount(String account, String pwd) throws RemoteException;

    String getVersion() throws RemoteException;

    String getDeviceInfo(String userName, String key, String deviceName) throws RemoteException;

    boolean isConnected(String deviceName) throws RemoteException;

    String getNetworkName() throws RemoteException;
    int setEchoCancel(boolean bEnable, boolean bAggressive) throws RemoteException;
    int setVideoEnabled(boolean bEnable) throws RemoteException;
    int setAutoAnswer(boolean bAutoAnswer) throws RemoteException;
    int setRecordPath(String callId, boolean isMixRecord, String recordPath) throws RemoteException;
    int setPlayRate(String callId, float rate) throws RemoteException;
    int startRecording(String callId, boolean isMixRecord, int channels, int diskSize) throws RemoteException;
    int setSpeakerphone(boolean bEnable) throws RemoteException;
    int setPlayVolume(String callId, float value) throws RemoteException;
    int setNetworkInfo(boolean bPublicIP, String szPublicIP, int nPublicPort, String szPrivateIP) throws RemoteException;
    int setCallMode(String callId, boolean bExmode, int callMode) throws RemoteException;

    /**
     * This is declared void, but through the Proxy the call still blocks until the service has
     * finished and replied.
     */
    void release() throws RemoteException;
    boolean isInCall() throws RemoteException;
    boolean isVideoEnabled() throws RemoteException;
    void setVideoConfig(int quality, int screenSize, int fps, String localVideo, boolean isCallStat, float phoneSensitivity) throws RemoteException;
    void setDeviceParams(boolean isCustom, String extendInfo, String userID) throws RemoteException;
    void setUserInfo(VoIPCallUserInfo userInfo) throws RemoteException;
    void setMicMute(String callId, boolean isMuted) throws RemoteException;
    void setVolume(float value) throws RemoteException;
    void setCameraFront(boolean front) throws RemoteException;
    void setNetworkType(int netType) throws RemoteException;
    void setVideoSize(int externInfo, int sipCallId) throws RemoteException;
    void setConferenceInfo(boolean needLogin, String extendInfo, String userID) throws RemoteException;

    /**
     * This is the service side of the Binder interface. Subclasses implement the methods, and
     * onTransact turns incoming parcels into calls on them. The TRANSACTION_ codes are the wire
     * contract with Proxy. Renumbering one, or reusing a number, sends calls to the wrong method
     * unless both sides of every process are rebuilt together.
     */
    public static abstract class Stub extends Binder implements VoIPSetupService {
        /**
         * These codes are not assigned in declaration order. Only the number matters to the wire,
         * so a new method needs a code that is not already taken, such as 54.
         */
        static final int TRANSACTION_getAccountStatus = 44;
        static final int TRANSACTION_getCallDuration = 25;
        static final int TRANSACTION_getCallInfo = 19;
        static final int TRANSACTION_getCallStatistics = 38;
        static final int TRANSACTION_getCallStatus = 23;
        static final int TRANSACTION_getCameraInfos = 20;
        static final int TRANSACTION_getCodecState = 49;
        static final int TRANSACTION_getCurrentCallCount = 53;
        static final int TRANSACTION_getDeviceInfo = 9;
        static final int TRANSACTION_getErrorCode = 28;
        static final int TRANSACTION_getLogPath = 45;
        static final int TRANSACTION_getNetworkName = 16;
        static final int TRANSACTION_getNetworkState = 24;
        static final int TRANSACTION_getNetworkStatistic = 39;
        static final int TRANSACTION_getPlayState = 50;
        static final int TRANSACTION_getProperty = 34;
        static final int TRANSACTION_getRecordState = 26;
        static final int TRANSACTION_getRegisterState = 22;
        static final int TRANSACTION_getRoutingInfo = 40;
        static final int TRANSACTION_getUserAgent = 11;
        static final int TRANSACTION_getVersion = 18;
        static final int TRANSACTION_getVideoLevel = 51;
        static final int TRANSACTION_getVideoState = 47;
        static final int TRANSACTION_getVolume = 42;
        static final int TRANSACTION_isConnected = 37;
        static final int TRANSACTION_isInCall = 13;
        static final int TRANSACTION_isRegistered = 33;
        static final int TRANSACTION_isVideoEnabled = 14;
        static final int TRANSACTION_queryCallInfo = 10;
        static final int TRANSACTION_release = 17;
        static final int TRANSACTION_setAccountParam = 21;
        static final int TRANSACTION_setAutoAnswer = 1;
        static final int TRANSACTION_setCallMode = 46;
        static final int TRANSACTION_setCallOptions = 52;
        static final int TRANSACTION_setCameraFront = 41;
        static final int TRANSACTION_setConferenceInfo = 30;
        static final int TRANSACTION_setDeviceParams = 31;
        static final int TRANSACTION_setEchoCancel = 5;
        static final int TRANSACTION_setMicMute = 36;
        static final int TRANSACTION_setNetworkInfo = 15;
        static final int TRANSACTION_setNetworkType = 35;
        static final int TRANSACTION_setPlayRate = 7;
        static final int TRANSACTION_setPlayVolume = 6;
        static final int TRANSACTION_setRecordPath = 32;
        static final int TRANSACTION_setSpeakerphone = 8;
        static final int TRANSACTION_setUserInfo = 29;
        static final int TRANSACTION_setVideoConfig = 27;
        static final int TRANSACTION_setVideoEnabled = 2;
        static final int TRANSACTION_setVideoParams = 48;
        static final int TRANSACTION_setVideoSize = 12;
        static final int TRANSACTION_setVolume = 3;
        static final int TRANSACTION_startRecording = 4;
        /**
         * This constant is private, unlike the others, but Proxy and onTransact still reach it
         * because they are nested in Stub.
         */
        private static final int TRANSACTION_checkAccount = 43;

        /**
         * This is the client side, used when the binder lives in another process. Each method
         * writes the descriptor and then the arguments in interface order, makes a blocking
         * transact (flags 0), rethrows any remote exception, and then reads the result.
         */
        private static final class Proxy implements VoIPSetupService {
            /**
             * The remote binder is held only by reference, and asBinder hands it back unchanged.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * The parameters are written in the order they are declared, and case 48 reads them
             * back as int, int, float, int.
             */
            public int setVideoParams(int nWidth, int nHeight, float frameRate, int values) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                // This 0 is never returned on failure, because an error throws instead. Any value
                // a caller sees came from the service.
                int _result = 0;
                try {
                    // This token must equal the descriptor the Stub enforces, character for
                    // character. Otherwise every call fails with SecurityException on the service
                    // side.
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    _data.writeInt(nWidth);
                    _data.writeInt(nHeight);
                    _data.writeFloat(frameRate);
                    _data.writeInt(values);
                    // transact blocks until the service replies. A dead remote process surfaces
                    // here as RemoteException, commonly DeadObjectException.
                    this.mRemote.transact(TRANSACTION_setVideoParams, _data, _reply, 0);
                    // This rethrows an exception the service reported through the reply header. It
                    // has to run before readInt, which would otherwise read the header as the
                    // result.
                    _reply.readException();
                    _result = _reply.readInt();
                    return _result;
                } finally {
                    // Both parcels return to the pool on every path, including exceptions thrown
                    // by transact or readException. A parcel must not be used after recycle.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public int setPlayVolume(String szSipCallId, float value) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result = 0;
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    _data.writeString(szSipCallId);
                    _data.writeFloat(value);
                    this.mRemote.transact(TRANSACTION_setPlayVolume, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public int setAutoAnswer(boolean bAutoAnswer) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result = 0;
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    // A boolean travels as int 1 or 0. The Stub treats any nonzero value as true.
                    _data.writeInt(bAutoAnswer ? 1 : 0);
                    this.mRemote.transact(TRANSACTION_setAutoAnswer, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public int setAccountParam(String name, String value) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result = 0;
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    _data.writeString(name);
                    _data.writeString(value);
                    this.mRemote.transact(TRANSACTION_setAccountParam, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public int setVideoEnabled(boolean bEnable) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result = 0;
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    _data.writeInt(bEnable ? 1 : 0);
                    this.mRemote.transact(TRANSACTION_setVideoEnabled, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void setVolume(float value) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    _data.writeFloat(value);
                    // Methods declared void still wait for the reply and call readException, so a
                    // service-side failure still reaches the caller.
                    this.mRemote.transact(TRANSACTION_setVolume, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public int startRecording(String callId, boolean isMixRecord, int channels, int diskSize) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result = 0;
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    _data.writeString(callId);
                    _data.writeInt(isMixRecord ? 1 : 0);
                    _data.writeInt(channels);
                    _data.writeInt(diskSize);
                    this.mRemote.transact(TRANSACTION_startRecording, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public int setEchoCancel(boolean bEnable, boolean bAggressive) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result = 0;
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    _data.writeInt(bEnable ? 1 : 0);
                    _data.writeInt(bAggressive ? 1 : 0);
                    this.mRemote.transact(TRANSACTION_setEchoCancel, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public int setPlayRate(String szSipCallId, float rate) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result = 0;
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    _data.writeString(szSipCallId);
                    _data.writeFloat(rate);
                    this.mRemote.transact(TRANSACTION_setPlayRate, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public int setSpeakerphone(boolean bEnable) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result = 0;
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    _data.writeInt(bEnable ? 1 : 0);
                    this.mRemote.transact(TRANSACTION_setSpeakerphone, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public String getDeviceInfo(String userName, String key, String deviceName) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                java.lang.String _result = null;
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    _data.writeString(userName);
                    _data.writeString(key);
                    _data.writeString(deviceName);
                    this.mRemote.transact(TRANSACTION_getDeviceInfo, _data, _reply, 0);
                    _reply.readException();
                    // readString may return null when the service returned null, and the Stub
                    // writes that null through unchanged.
                    _result = _reply.readString();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * The int goes first and the two Strings follow, matching the readInt, readString,
             * readString order in case 10.
             */
            public String queryCallInfo(int nKey, String szRet, String log) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                java.lang.String _result = null;
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    _data.writeInt(nKey);
                    _data.writeString(szRet);
                    _data.writeString(log);
                    this.mRemote.transact(TRANSACTION_queryCallInfo, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public String getUserAgent() throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                java.lang.String _result = null;
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    this.mRemote.transact(TRANSACTION_getUserAgent, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void setVideoSize(int externInfo, int sipCallId) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    _data.writeInt(externInfo);
                    _data.writeInt(sipCallId);
                    this.mRemote.transact(TRANSACTION_setVideoSize, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public boolean isInCall() throws android.os.RemoteException {
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    this.mRemote.transact(TRANSACTION_isInCall, _data, _reply, 0);
                    _reply.readException();
                    // Every nonzero int becomes true, which matches the 1/0 the Stub writes for
                    // booleans.
                    _result = _reply.readInt() != 0;
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public boolean isVideoEnabled() throws android.os.RemoteException {
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    this.mRemote.transact(TRANSACTION_isVideoEnabled, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * This writes a boolean as an int, then a String, an int and a String. Case 15 decodes
             * them in that same order.
             */
            public int setNetworkInfo(boolean bPublicIP, String szPublicIP, int nPublicPort, String szPrivateIP) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result = 0;
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    _data.writeInt(bPublicIP ? 1 : 0);
                    _data.writeString(szPublicIP);
                    _data.writeInt(nPublicPort);
                    _data.writeString(szPrivateIP);
                    this.mRemote.transact(TRANSACTION_setNetworkInfo, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public String getNetworkName() throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                java.lang.String _result = null;
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    this.mRemote.transact(TRANSACTION_getNetworkName, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void release() throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    this.mRemote.transact(TRANSACTION_release, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public String getVersion() throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                java.lang.String _result = null;
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    this.mRemote.transact(TRANSACTION_getVersion, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public String getCallInfo(String callId) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                java.lang.String _result = null;
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    _data.writeString(callId);
                    this.mRemote.transact(TRANSACTION_getCallInfo, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public CameraInfo[] getCameraInfos() throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                CameraInfo[] _result = null;
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    this.mRemote.transact(TRANSACTION_getCameraInfos, _data, _reply, 0);
                    _reply.readException();
                    // The array arrives with a length prefix, and a null array from the service
                    // comes back as null, not as an empty array. Elements are rebuilt through
                    // CameraInfo.CREATOR, so its read order must match CameraInfo.writeToParcel.
                    _result = _reply.createTypedArray(CameraInfo.CREATOR);
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void setUserInfo(VoIPCallUserInfo userInfo) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    // The leading 1/0 marks whether a VoIPCallUserInfo follows, which lets null
                    // cross the process boundary. Case 29 in onTransact reads this marker before
                    // it reads the object.
                    if (userInfo != null) {
                        _data.writeInt(1);
                        // Flag 0 marks this as an argument write, not a return value.
                        userInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.mRemote.transact(TRANSACTION_setUserInfo, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public int setCallMode(String szSipCallId, boolean bExmode, int callMode) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result = 0;
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    _data.writeString(szSipCallId);
                    _data.writeInt(bExmode ? 1 : 0);
                    _data.writeInt(callMode);
                    this.mRemote.transact(TRANSACTION_setCallMode, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * This method has eleven positional fields of mixed String and int types. Case 52 in
             * onTransact must read exactly this sequence, for example the third value as an int
             * and the fourth as a String.
             */
            public int setCallOptions(String callerUserName, String receiverUserName, int type, String cause, int presence, int videoParam, String msgBody, String sipCallID, int isRecord, int isOnlyVoiceCall, int isConfrence) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result = 0;
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    // Swapping two String writes here would not fail. The values would silently
                    // land in the wrong parameters on the service side.
                    _data.writeString(callerUserName);
                    _data.writeString(receiverUserName);
                    _data.writeInt(type);
                    _data.writeString(cause);
                    _data.writeInt(presence);
                    _data.writeInt(videoParam);
                    _data.writeString(msgBody);
                    _data.writeString(sipCallID);
                    _data.writeInt(isRecord);
                    _data.writeInt(isOnlyVoiceCall);
                    _data.writeInt(isConfrence);
                    this.mRemote.transact(TRANSACTION_setCallOptions, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public int getVideoState(int type) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result = 0;
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    _data.writeInt(type);
                    this.mRemote.transact(TRANSACTION_getVideoState, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public int getPlayState(int type, int sipCallId) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result = 0;
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    _data.writeInt(type);
                    _data.writeInt(sipCallId);
                    this.mRemote.transact(TRANSACTION_getPlayState, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public int getCodecState(int type, int sipCallId) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result = 0;
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    _data.writeInt(type);
                    _data.writeInt(sipCallId);
                    this.mRemote.transact(TRANSACTION_getCodecState, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public int getRegisterState(String key) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result = 0;
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    _data.writeString(key);
                    this.mRemote.transact(TRANSACTION_getRegisterState, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public int getCallStatus(String sipCallId) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result = 0;
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    _data.writeString(sipCallId);
                    this.mRemote.transact(TRANSACTION_getCallStatus, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public int getNetworkState() throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result = 0;
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    this.mRemote.transact(TRANSACTION_getNetworkState, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public int getCallDuration(String callId) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result = 0;
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    _data.writeString(callId);
                    this.mRemote.transact(TRANSACTION_getCallDuration, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public int getRecordState() throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result = 0;
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    this.mRemote.transact(TRANSACTION_getRecordState, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public int getErrorCode(String log) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result = 0;
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    _data.writeString(log);
                    this.mRemote.transact(TRANSACTION_getErrorCode, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public int getAccountStatus(String account, String log) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result = 0;
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    _data.writeString(account);
                    _data.writeString(log);
                    this.mRemote.transact(TRANSACTION_getAccountStatus, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public boolean isRegistered(String userName) throws android.os.RemoteException {
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    _data.writeString(userName);
                    this.mRemote.transact(TRANSACTION_isRegistered, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public String getProperty(String log) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                java.lang.String _result = null;
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    _data.writeString(log);
                    this.mRemote.transact(TRANSACTION_getProperty, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void setNetworkType(int netType) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    _data.writeInt(netType);
                    this.mRemote.transact(TRANSACTION_setNetworkType, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void setMicMute(String szSipCallId, boolean value) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    _data.writeString(szSipCallId);
                    _data.writeInt(value ? 1 : 0);
                    this.mRemote.transact(TRANSACTION_setMicMute, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public boolean isConnected(String key) throws android.os.RemoteException {
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    _data.writeString(key);
                    this.mRemote.transact(TRANSACTION_isConnected, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public CallStatisticsInfo getCallStatistics(String callId, boolean isInit) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                CallStatisticsInfo _result = null;
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    _data.writeString(callId);
                    _data.writeInt(isInit ? 1 : 0);
                    this.mRemote.transact(TRANSACTION_getCallStatistics, _data, _reply, 0);
                    _reply.readException();
                    // A 0 marker means the service returned null, and no object bytes follow.
                    if (0 != _reply.readInt()) {
                        _result = CallStatisticsInfo.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public NetworkStatistic getNetworkStatistic(String sipCallId) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                NetworkStatistic _result = null;
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    _data.writeString(sipCallId);
                    this.mRemote.transact(TRANSACTION_getNetworkStatistic, _data, _reply, 0);
                    _reply.readException();
                    // This follows the same presence-marker rule as getCallStatistics. The
                    // NetworkStatistic bytes are read only when the marker is nonzero.
                    if (0 != _reply.readInt()) {
                        _result = NetworkStatistic.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public String getRoutingInfo(boolean isInit, boolean isTcp) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                java.lang.String _result = null;
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    _data.writeInt(isInit ? 1 : 0);
                    _data.writeInt(isTcp ? 1 : 0);
                    this.mRemote.transact(TRANSACTION_getRoutingInfo, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void setCameraFront(boolean front) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    _data.writeInt(front ? 1 : 0);
                    this.mRemote.transact(TRANSACTION_setCameraFront, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public int getVolume() throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result = 0;
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    this.mRemote.transact(TRANSACTION_getVolume, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public int checkAccount(String account, String pwd) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result = 0;
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    _data.writeString(account);
                    _data.writeString(pwd);
                    this.mRemote.transact(TRANSACTION_checkAccount, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public String getLogPath() throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                java.lang.String _result = null;
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    this.mRemote.transact(TRANSACTION_getLogPath, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public int getVideoLevel(int cameraParam) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result = 0;
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    _data.writeInt(cameraParam);
                    this.mRemote.transact(TRANSACTION_getVideoLevel, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public int getCurrentCallCount() throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result = 0;
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    this.mRemote.transact(TRANSACTION_getCurrentCallCount, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * There are six fields: three ints, a String, a boolean as an int, and a float. Case
             * 27 reads them back in this order.
             */
            public void setVideoConfig(int quality, int screenSize, int fps, String localVideo, boolean isCallStat, float phoneSensitivity) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    _data.writeInt(quality);
                    _data.writeInt(screenSize);
                    _data.writeInt(fps);
                    _data.writeString(localVideo);
                    _data.writeInt(isCallStat ? 1 : 0);
                    _data.writeFloat(phoneSensitivity);
                    this.mRemote.transact(TRANSACTION_setVideoConfig, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void setDeviceParams(boolean isCustom, String extendInfo, String userID) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    _data.writeInt(isCustom ? 1 : 0);
                    _data.writeString(extendInfo);
                    _data.writeString(userID);
                    this.mRemote.transact(TRANSACTION_setDeviceParams, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public int setRecordPath(String callId, boolean isMixRecord, String recordPath) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result = 0;
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    _data.writeString(callId);
                    _data.writeInt(isMixRecord ? 1 : 0);
                    _data.writeString(recordPath);
                    this.mRemote.transact(TRANSACTION_setRecordPath, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void setConferenceInfo(boolean needLogin, String extendInfo, String userID) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    _data.writeInt(needLogin ? 1 : 0);
                    _data.writeString(extendInfo);
                    _data.writeString(userID);
                    this.mRemote.transact(TRANSACTION_setConferenceInfo, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * attachInterface registers this object under the descriptor. That registration is what
         * lets asInterface in the same process find it without a Proxy.
         */
        public Stub() {
            attachInterface(this, "com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
        }

        /**
         * This returns null for a null binder. For a binder from the same process,
         * queryLocalInterface yields the Stub itself, so calls skip parceling and Parcelable
         * arguments reach the implementation as the caller's own objects. Any other binder is
         * wrapped in a new Proxy.
         */
        public static VoIPSetupService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
            // If the local interface is some other IInterface type, the binder is still treated as
            // remote rather than cast, so a wrong cast cannot happen.
            if (iin == null || !(iin instanceof VoIPSetupService)) {
                return new Proxy(obj);
            }
            return (VoIPSetupService) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws android.os.RemoteException {
            boolean _result;
            // Each case must read its arguments in exactly the order and with exactly the types
            // the matching Proxy method wrote them. A Parcel has no field names, so one extra,
            // missing or reordered read shifts every later value. The nested readX calls rely on
            // Java evaluating arguments left to right.
            switch (code) {
                case TRANSACTION_setAutoAnswer /*1*/:
                    // This check throws SecurityException when the token at the head of the data
                    // does not match this descriptor. It keeps a parcel meant for another
                    // interface from being decoded as this one's arguments.
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    int autoAnswerResult = setAutoAnswer(data.readInt() != 0);
                    // writeNoException must come before any result. The Proxy calls readException
                    // first and only then reads the payload, so both sides keep this
                    // header-then-value order.
                    reply.writeNoException();
                    reply.writeInt(autoAnswerResult);
                    _result = true;
                    break;
                case TRANSACTION_setVideoEnabled /*2*/:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    int videoEnabledResult = setVideoEnabled(data.readInt() != 0);
                    reply.writeNoException();
                    reply.writeInt(videoEnabledResult);
                    _result = true;
                    break;
                case TRANSACTION_setVolume /*3*/:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    setVolume(data.readFloat());
                    reply.writeNoException();
                    _result = true;
                    break;
                case TRANSACTION_startRecording /*4*/:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    java.lang.String callId = data.readString();
                    boolean isMixRecord = data.readInt() != 0;
                    int channels = data.readInt();
                    int diskSize = data.readInt();
                    int recordingResult = startRecording(callId, isMixRecord, channels, diskSize);
                    reply.writeNoException();
                    reply.writeInt(recordingResult);
                    _result = true;
                    break;
                case TRANSACTION_setEchoCancel /*5*/:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    // The first readInt is the first argument, bEnable, because evaluation runs
                    // left to right. Splitting these reads into separate statements in a different
                    // order would swap the two flags.
                    int echoCancelResult = setEchoCancel(data.readInt() != 0, data.readInt() != 0);
                    reply.writeNoException();
                    reply.writeInt(echoCancelResult);
                    _result = true;
                    break;
                case TRANSACTION_setPlayVolume /*6*/:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    int playVolumeResult = setPlayVolume(data.readString(), data.readFloat());
                    reply.writeNoException();
                    reply.writeInt(playVolumeResult);
                    _result = true;
                    break;
                case TRANSACTION_setPlayRate /*7*/:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    int playRateResult = setPlayRate(data.readString(), data.readFloat());
                    reply.writeNoException();
                    reply.writeInt(playRateResult);
                    _result = true;
                    break;
                case TRANSACTION_setSpeakerphone /*8*/:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    int speakerphoneResult = setSpeakerphone(data.readInt() != 0);
                    reply.writeNoException();
                    reply.writeInt(speakerphoneResult);
                    _result = true;
                    break;
                case TRANSACTION_getDeviceInfo /*9*/:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    java.lang.String deviceInfo = getDeviceInfo(data.readString(), data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeString(deviceInfo);
                    _result = true;
                    break;
                case TRANSACTION_queryCallInfo /*10*/:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    java.lang.String queriedCallInfo = queryCallInfo(data.readInt(), data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeString(queriedCallInfo);
                    _result = true;
                    break;
                case TRANSACTION_getUserAgent /*11*/:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    java.lang.String userAgent = getUserAgent();
                    reply.writeNoException();
                    reply.writeString(userAgent);
                    _result = true;
                    break;
                case TRANSACTION_setVideoSize /*12*/:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    // These two ints arrive in the order the Proxy wrote externInfo and sipCallId.
                    setVideoSize(data.readInt(), data.readInt());
                    reply.writeNoException();
                    _result = true;
                    break;
                case TRANSACTION_isInCall /*13*/:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    boolean inCall = isInCall();
                    reply.writeNoException();
                    reply.writeInt(inCall ? 1 : 0);
                    _result = true;
                    break;
                case TRANSACTION_isVideoEnabled /*14*/:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    boolean videoEnabled = isVideoEnabled();
                    reply.writeNoException();
                    reply.writeInt(videoEnabled ? 1 : 0);
                    _result = true;
                    break;
                case TRANSACTION_setNetworkInfo /*15*/:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    int networkInfoResult = setNetworkInfo(data.readInt() != 0, data.readString(), data.readInt(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(networkInfoResult);
                    _result = true;
                    break;
                case TRANSACTION_getNetworkName /*16*/:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    java.lang.String networkName = getNetworkName();
                    reply.writeNoException();
                    reply.writeString(networkName);
                    _result = true;
                    break;
                case TRANSACTION_release /*17*/:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    release();
                    reply.writeNoException();
                    _result = true;
                    break;
                case TRANSACTION_getVersion /*18*/:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    java.lang.String version = getVersion();
                    reply.writeNoException();
                    reply.writeString(version);
                    _result = true;
                    break;
                case TRANSACTION_getCallInfo /*19*/:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    java.lang.String callInfo = getCallInfo(data.readString());
                    reply.writeNoException();
                    reply.writeString(callInfo);
                    _result = true;
                    break;
                case TRANSACTION_getCameraInfos /*20*/:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    CameraInfo[] cameraInfos = getCameraInfos();
                    reply.writeNoException();
                    // Flag 1 marks return-value writing. writeTypedArray writes -1 for a null
                    // array, and the Proxy turns that back into null.
                    reply.writeTypedArray(cameraInfos, 1);
                    _result = true;
                    break;
                case TRANSACTION_setAccountParam /*21*/:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    int accountParamResult = setAccountParam(data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(accountParamResult);
                    _result = true;
                    break;
                case TRANSACTION_getRegisterState /*22*/:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    int registerState = getRegisterState(data.readString());
                    reply.writeNoException();
                    reply.writeInt(registerState);
                    _result = true;
                    break;
                case TRANSACTION_getCallStatus /*23*/:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    int callStatus = getCallStatus(data.readString());
                    reply.writeNoException();
                    reply.writeInt(callStatus);
                    _result = true;
                    break;
                case TRANSACTION_getNetworkState /*24*/:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    int networkState = getNetworkState();
                    reply.writeNoException();
                    reply.writeInt(networkState);
                    _result = true;
                    break;
                case TRANSACTION_getCallDuration /*25*/:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    int callDuration = getCallDuration(data.readString());
                    reply.writeNoException();
                    reply.writeInt(callDuration);
                    _result = true;
                    break;
                case TRANSACTION_getRecordState /*26*/:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    int recordState = getRecordState();
                    reply.writeNoException();
                    reply.writeInt(recordState);
                    _result = true;
                    break;
                case TRANSACTION_setVideoConfig /*27*/:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    // This reads three ints, a String, a boolean encoded as an int, and a float,
                    // mirroring the Proxy's setVideoConfig.
                    setVideoConfig(data.readInt(), data.readInt(), data.readInt(), data.readString(), data.readInt() != 0, data.readFloat());
                    reply.writeNoException();
                    _result = true;
                    break;
                case TRANSACTION_getErrorCode /*28*/:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    int errorCode = getErrorCode(data.readString());
                    reply.writeNoException();
                    reply.writeInt(errorCode);
                    _result = true;
                    break;
                case TRANSACTION_setUserInfo /*29*/:
                    // userInfo is declared before enforceInterface only because a case body needs
                    // it. It is assigned on both branches below.
                    VoIPCallUserInfo userInfo;
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    // A nonzero marker means the Proxy wrote a VoIPCallUserInfo after it.
                    // Otherwise the service receives null.
                    if (data.readInt() != 0) {
                        userInfo = VoIPCallUserInfo.CREATOR.createFromParcel(data);
                    } else {
                        userInfo = null;
                    }
                    setUserInfo(userInfo);
                    reply.writeNoException();
                    _result = true;
                    break;
                case TRANSACTION_setConferenceInfo /*30*/:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    setConferenceInfo(data.readInt() != 0, data.readString(), data.readString());
                    reply.writeNoException();
                    _result = true;
                    break;
                case TRANSACTION_setDeviceParams /*31*/:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    setDeviceParams(data.readInt() != 0, data.readString(), data.readString());
                    reply.writeNoException();
                    _result = true;
                    break;
                case TRANSACTION_setRecordPath /*32*/:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    int recordPathResult = setRecordPath(data.readString(), data.readInt() != 0, data.readString());
                    reply.writeNoException();
                    reply.writeInt(recordPathResult);
                    _result = true;
                    break;
                case TRANSACTION_isRegistered /*33*/:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    boolean registered = isRegistered(data.readString());
                    reply.writeNoException();
                    reply.writeInt(registered ? 1 : 0);
                    _result = true;
                    break;
                case TRANSACTION_getProperty /*34*/:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    java.lang.String property = getProperty(data.readString());
                    reply.writeNoException();
                    reply.writeString(property);
                    _result = true;
                    break;
                case TRANSACTION_setNetworkType /*35*/:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    setNetworkType(data.readInt());
                    reply.writeNoException();
                    _result = true;
                    break;
                case TRANSACTION_setMicMute /*36*/:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    setMicMute(data.readString(), data.readInt() != 0);
                    reply.writeNoException();
                    _result = true;
                    break;
                case TRANSACTION_isConnected /*37*/:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    boolean connected = isConnected(data.readString());
                    reply.writeNoException();
                    reply.writeInt(connected ? 1 : 0);
                    _result = true;
                    break;
                case TRANSACTION_getCallStatistics /*38*/:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    CallStatisticsInfo callStatistics = getCallStatistics(data.readString(), data.readInt() != 0);
                    reply.writeNoException();
                    // The 1/0 presence marker comes before the object, so the Proxy can tell a
                    // null result from a real one.
                    if (callStatistics != null) {
                        reply.writeInt(1);
                        // Flag 1 tells writeToParcel that this object is being written as a return
                        // value.
                        callStatistics.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    _result = true;
                    break;
                case TRANSACTION_getNetworkStatistic /*39*/:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    NetworkStatistic networkStatistic = getNetworkStatistic(data.readString());
                    reply.writeNoException();
                    // This uses the same null-marker layout as case 38, and the Proxy's
                    // getNetworkStatistic relies on it.
                    if (networkStatistic != null) {
                        reply.writeInt(1);
                        networkStatistic.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    _result = true;
                    break;
                case TRANSACTION_getRoutingInfo /*40*/:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    java.lang.String routingInfo = getRoutingInfo(data.readInt() != 0, data.readInt() != 0);
                    reply.writeNoException();
                    reply.writeString(routingInfo);
                    _result = true;
                    break;
                case TRANSACTION_setCameraFront /*41*/:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    setCameraFront(data.readInt() != 0);
                    reply.writeNoException();
                    _result = true;
                    break;
                case TRANSACTION_getVolume /*42*/:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    int volume = getVolume();
                    reply.writeNoException();
                    reply.writeInt(volume);
                    _result = true;
                    break;
                case TRANSACTION_checkAccount /*43*/:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    int checkAccountResult = checkAccount(data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(checkAccountResult);
                    _result = true;
                    break;
                case TRANSACTION_getAccountStatus /*44*/:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    int accountStatus = getAccountStatus(data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(accountStatus);
                    _result = true;
                    break;
                case TRANSACTION_getLogPath /*45*/:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    java.lang.String logPath = getLogPath();
                    reply.writeNoException();
                    reply.writeString(logPath);
                    _result = true;
                    break;
                case TRANSACTION_setCallMode /*46*/:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    int callModeResult = setCallMode(data.readString(), data.readInt() != 0, data.readInt());
                    reply.writeNoException();
                    reply.writeInt(callModeResult);
                    _result = true;
                    break;
                case TRANSACTION_getVideoState /*47*/:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    int videoState = getVideoState(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(videoState);
                    _result = true;
                    break;
                case TRANSACTION_setVideoParams /*48*/:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    // This reads int, int, float, int, in the order the Proxy's setVideoParams
                    // writes them.
                    int videoParamsResult = setVideoParams(data.readInt(), data.readInt(), data.readFloat(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(videoParamsResult);
                    _result = true;
                    break;
                case TRANSACTION_getCodecState /*49*/:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    int codecState = getCodecState(data.readInt(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(codecState);
                    _result = true;
                    break;
                case TRANSACTION_getPlayState /*50*/:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    int playState = getPlayState(data.readInt(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(playState);
                    _result = true;
                    break;
                case TRANSACTION_getVideoLevel /*51*/:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    int videoLevel = getVideoLevel(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(videoLevel);
                    _result = true;
                    break;
                case TRANSACTION_setCallOptions /*52*/:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    // This is the order of the eleven values the Proxy's setCallOptions writes:
                    // String, String, int, String, int, int, String, String, int, int, int.
                    int callOptionsResult = setCallOptions(data.readString(), data.readString(), data.readInt(), data.readString(), data.readInt(), data.readInt(), data.readString(), data.readString(), data.readInt(), data.readInt(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(callOptionsResult);
                    _result = true;
                    break;
                case TRANSACTION_getCurrentCallCount /*53*/:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    int currentCallCount = getCurrentCallCount();
                    reply.writeNoException();
                    reply.writeInt(currentCallCount);
                    _result = true;
                    break;
                // This code equals IBinder.INTERFACE_TRANSACTION. The platform sends it to ask for
                // the interface descriptor, so the reply carries only the descriptor string. There
                // is no enforceInterface check and no writeNoException header, because callers of
                // this code read the string directly.
                case 1598968902:
                    reply.writeString("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    _result = true;
                    break;
                default:
                    // Unknown codes go to Binder, which handles the platform's own codes and
                    // returns false for the rest. The caller then sees a failed transaction rather
                    // than a reply.
                    _result = super.onTransact(code, data, reply, flags);
                    break;
            }
            return _result;
        }
    }
}
