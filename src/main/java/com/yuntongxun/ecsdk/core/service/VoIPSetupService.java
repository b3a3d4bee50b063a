/*
 * Defines a remote call contract for configuring and querying a VoIP engine, and carries each call
 * across processes using the Android Binder pattern. A client gets a VoIPSetupService from
 * Stub.asInterface: the Stub itself when it lives in the same process, otherwise a Proxy that
 * writes the arguments into a Parcel and sends one numbered transaction. Stub.onTransact matches
 * that number, checks the interface token, reads the arguments back in the same order, calls the
 * implementation, then writes an exception header and any result. Both sides depend only on the
 * shared transaction constants and the descriptor string.
 */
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
 * Every method can throw RemoteException because any call may cross a process boundary. Arguments
 * and results are limited to what Parcel can carry: ints, floats, strings, booleans sent as ints,
 * and Parcelable types that the bridge writes itself.
 */
public interface VoIPSetupService extends IInterface {

    /**
     * The call identifier is sent first and the path second, and onTransact reads them back in
     * that order. Swapping the parameters on one side only would still decode, but the two values
     * would be exchanged. The int result is passed back unchanged and its meaning comes from the
     * implementation.
     */
    int startRecordPlayout(String callId, String path) throws RemoteException;

    int openVideoPermissionInCall(String callId) throws RemoteException;

    /**
     * The eleven parameters cross the process boundary as a flat run of strings and ints, with no
     * names or tags to tell them apart. Neighbours such as x and y, or font and color, share a
     * type. A reordering that is not copied exactly into the Proxy and onTransact would still
     * compile and run, but it would deliver wrong values.
     */
    int setVideoWatermark(String callId, String imagePath, int imageWidth, String content, int x, int y, String font, String color, int size, int startX, int startY) throws RemoteException;

    /**
     * Mixes ints with one float. Parcel stores the float as its own value, so a fractional frame
     * rate such as 15.5 arrives as 15.5 and is not truncated.
     */
    int setLevelIdc(int width, int height, float fps, int level) throws RemoteException;

    int startRecordMicrophone(String path) throws RemoteException;

    /**
     * The Stub sends the array with writeTypedArray and the Proxy rebuilds it with
     * createTypedArray. A null array returned by the implementation therefore reaches the caller
     * as null, not as an empty array.
     */
    CameraInfo[] getCameraInfos() throws RemoteException;

    int getStreamType() throws RemoteException;

    int startRecordSendVoice(String path) throws RemoteException;

    int initDeviceInApp() throws RemoteException;

    int stopRecordPlayout(String callId) throws RemoteException;

    int getRemoteVideoSnapshot(String callId, String path) throws RemoteException;

    /**
     * The boolean travels as an int: the implementation's true is written as 1, and the Proxy
     * treats any non-zero value as true.
     */
    boolean isRegistered(String audioType) throws RemoteException;

    String getProperty(String audioType) throws RemoteException;

    /**
     * Sends an int followed by two strings and returns a string. A null string from the
     * implementation reaches the caller as null.
     */
    String sendCmdToRest(int cmd, String param, String obj) throws RemoteException;

    String getCallType(String callId) throws RemoteException;

    String getCurrentCall() throws RemoteException;

    /**
     * May return null. After the exception header the reply holds a presence int: 1 followed by
     * the object's fields, or 0 alone, which the Proxy turns into null.
     */
    NetworkStatistic getNetworkStatistic(String callId) throws RemoteException;

    int stopRecordMicrophone() throws RemoteException;

    int setAudioManagerMode(int mode) throws RemoteException;

    /**
     * Uses the same nullable reply encoding as getNetworkStatistic. The isVideo flag is sent as 1
     * or 0 after the call identifier.
     */
    CallStatisticsInfo getCallStatistics(String callId, boolean isVideo) throws RemoteException;

    String updateVideoView(boolean hasRemoteView, boolean openGl) throws RemoteException;

    int setMTU(int mtu) throws RemoteException;

    int setRtpKeepaliveInterval(int audio, int seconds) throws RemoteException;

    int setSDPProfile(int profile, int compatibility) throws RemoteException;

    String getNativeCallId() throws RemoteException;

    int stopRecordSendVoice() throws RemoteException;

    int getLocalVideoSnapshot(String callId, String path) throws RemoteException;

    String getStatsReports() throws RemoteException;

    String inviteJoinThreePartConf(String confId, String member, String voipAccount) throws RemoteException;

    boolean getCodecEnabled(String codec) throws RemoteException;

    String queryCall() throws RemoteException;
    /**
     * Each int-returning setter in this group sends its arguments in declaration order and returns
     * the implementation's int as-is. Any boolean among the arguments is sent as 1 for true and 0
     * for false.
     */
    int setAudiolevelStatus(boolean enableAgc, boolean enableNoiseSuppression) throws RemoteException;
    int setMute(boolean mute) throws RemoteException;
    int setShieldMosaic(boolean shield) throws RemoteException;
    int setAudioConfigEnabled(String audioType, boolean enable, String mode) throws RemoteException;
    int setPlayoutGain(String callId, float gain) throws RemoteException;
    int setMagicSound(String callId, boolean enabled, int voice, int volume) throws RemoteException;
    int setSpeakerphone(boolean loudSpeaker) throws RemoteException;
    int setAudioMicrophoneGain(String callId, float gain) throws RemoteException;
    /**
     * Interleaves a boolean, a string, an int and a string. The Stub reads them with four calls
     * nested in one argument list, which Java evaluates left to right, so both sides depend on
     * exactly this order.
     */
    int setSrtpEnabled(boolean enabled, String srtpMode, int cryptType, String key) throws RemoteException;
    int setEasyMagicSound(String key, boolean enable, int volume) throws RemoteException;

    /**
     * The void methods below return nothing, but their calls are still synchronous. The Proxy
     * waits for the reply so that an exception raised in the implementation can be rethrown to the
     * caller.
     */
    void stopIncomingMedia() throws RemoteException;
    boolean getLoudSpeakerStatus() throws RemoteException;
    boolean getMuteStatus() throws RemoteException;
    /**
     * Sends three ints, a string, a boolean and a float, in that order. The float is read last on
     * the receiving side, so a new parameter needs matching edits in both the Proxy and onTransact
     * wherever it is placed.
     */
    void selectCamera(int cameraIndex, int capabilityIndex, int fps, String rotate, boolean force, float scaled) throws RemoteException;
    void setRingTone(boolean custom, String kind, String url) throws RemoteException;
    /**
     * Accepts null. The Proxy then writes a 0 marker instead of the object, and the Stub passes
     * null on, so an implementation can receive a null userInfo here.
     */
    void setVoIPCallUserInfo(VoIPCallUserInfo userInfo) throws RemoteException;
    void setCodecEnabled(String codec, boolean enable) throws RemoteException;
    void setAudioCodecPacsizeScale(float scale) throws RemoteException;
    void setNatTraversal(boolean enabled) throws RemoteException;
    void setVideoBitRates(int videoKbps) throws RemoteException;
    /**
     * setSrtpEnable is a separate method from setSrtpEnabled, with its own transaction code, 12
     * rather than 15. It sends two plain ints and returns nothing, while setSrtpEnabled returns an
     * int.
     */
    void setSrtpEnable(int receive, int send) throws RemoteException;
    void setHangUpRing(boolean custom, String kind, String url) throws RemoteException;

    /**
     * Server-side base class. An implementation subclasses Stub, supplies every interface method,
     * and is registered under the descriptor string by the constructor. Incoming transactions
     * reach onTransact, which decodes the arguments and calls those methods on this object.
     * Clients use the static asInterface to turn a received IBinder into a VoIPSetupService.
     */
    public static abstract class Stub extends Binder implements VoIPSetupService {
        /**
         * One transaction code per interface method, numbered 1 through 53 with no gaps or
         * repeats, though declared out of order. The Proxy passes these constants to transact and
         * onTransact switches on the same constants. Two equal values would make the switch fail
         * to compile. A value changed on only one side of a connection would route calls to the
         * wrong method.
         */
        static final int TRANSACTION_getRemoteVideoSnapshot = 44;
        static final int TRANSACTION_startRecordSendVoice = 25;
        static final int TRANSACTION_getCallType = 19;
        static final int TRANSACTION_getCallStatistics = 38;
        static final int TRANSACTION_startRecordMicrophone = 23;
        static final int TRANSACTION_getCameraInfos = 20;
        static final int TRANSACTION_setRtpKeepaliveInterval = 49;
        static final int TRANSACTION_stopRecordSendVoice = 53;
        static final int TRANSACTION_inviteJoinThreePartConf = 9;
        static final int TRANSACTION_stopRecordPlayout = 28;
        static final int TRANSACTION_getNativeCallId = 45;
        static final int TRANSACTION_queryCall = 16;
        static final int TRANSACTION_getStreamType = 24;
        static final int TRANSACTION_getNetworkStatistic = 39;
        static final int TRANSACTION_setSDPProfile = 50;
        static final int TRANSACTION_getProperty = 34;
        static final int TRANSACTION_initDeviceInApp = 26;
        static final int TRANSACTION_openVideoPermissionInCall = 22;
        static final int TRANSACTION_updateVideoView = 40;
        static final int TRANSACTION_getCurrentCall = 11;
        static final int TRANSACTION_getStatsReports = 18;
        static final int TRANSACTION_setMTU = 51;
        static final int TRANSACTION_setAudioManagerMode = 47;
        static final int TRANSACTION_stopRecordMicrophone = 42;
        static final int TRANSACTION_getCodecEnabled = 37;
        static final int TRANSACTION_getLoudSpeakerStatus = 13;
        static final int TRANSACTION_isRegistered = 33;
        static final int TRANSACTION_getMuteStatus = 14;
        static final int TRANSACTION_sendCmdToRest = 10;
        static final int TRANSACTION_stopIncomingMedia = 17;
        static final int TRANSACTION_startRecordPlayout = 21;
        static final int TRANSACTION_setShieldMosaic = 1;
        static final int TRANSACTION_setEasyMagicSound = 46;
        static final int TRANSACTION_setVideoWatermark = 52;
        static final int TRANSACTION_setNatTraversal = 41;
        static final int TRANSACTION_setHangUpRing = 30;
        static final int TRANSACTION_setRingTone = 31;
        static final int TRANSACTION_setAudiolevelStatus = 5;
        static final int TRANSACTION_setCodecEnabled = 36;
        static final int TRANSACTION_setSrtpEnabled = 15;
        static final int TRANSACTION_setVideoBitRates = 35;
        static final int TRANSACTION_setPlayoutGain = 7;
        static final int TRANSACTION_setAudioMicrophoneGain = 6;
        static final int TRANSACTION_setAudioConfigEnabled = 32;
        static final int TRANSACTION_setSpeakerphone = 8;
        static final int TRANSACTION_setVoIPCallUserInfo = 29;
        static final int TRANSACTION_selectCamera = 27;
        static final int TRANSACTION_setMute = 2;
        static final int TRANSACTION_setLevelIdc = 48;
        static final int TRANSACTION_setSrtpEnable = 12;
        static final int TRANSACTION_setAudioCodecPacsizeScale = 3;
        static final int TRANSACTION_setMagicSound = 4;
        /**
         * Declared private while the other codes are package-private. The nested Proxy and
         * onTransact are both inside Stub, so each can still use it.
         */
        private static final int TRANSACTION_getLocalVideoSnapshot = 43;

        /**
         * Client-side implementation, used when the binder belongs to another process. Each method
         * obtains request and reply Parcels, writes the interface token and then the arguments,
         * calls transact, and rethrows any remote exception with readException. It then reads the
         * result, if any, and recycles both Parcels in finally. Apart from the remote binder it
         * keeps no state, and each call blocks the calling thread until the other side replies.
         */
        private static final class Proxy implements VoIPSetupService {
            /**
             * Every transaction goes through this remote endpoint. It is set once in the
             * constructor and never replaced.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            /**
             * Returns the wrapped remote binder rather than this Proxy. Handing the interface on
             * to another process therefore passes the original remote object, not a wrapper around
             * it.
             */
            public IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * Sends width, height, fps and the last int, in that order. For example,
             * setLevelIdc(640, 480, 15.0f, 3) produces a request of token, 640, 480, 15.0f, 3.
             * onTransact reads it with readInt, readInt, readFloat, readInt, so the float has to
             * stay in third place on both sides.
             */
            public int setLevelIdc(int nWidth, int nHeight, float fps, int values) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                // This is only a default. It is overwritten from the reply before the return, and
                // if transact or readException throws, the method exits through that exception
                // instead.
                int _result = 0;
                try {
                    // The token must be the first item in every request because onTransact calls
                    // enforceInterface before reading any argument. A request that carries a
                    // different descriptor is rejected on the receiving side.
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    _data.writeInt(nWidth);
                    _data.writeInt(nHeight);
                    _data.writeFloat(fps);
                    _data.writeInt(values);
                    // Flags 0 makes this a blocking two-way call: the thread waits until the other
                    // process has filled the reply. The boolean that transact returns is ignored
                    // here.
                    this.mRemote.transact(TRANSACTION_setLevelIdc, _data, _reply, 0);
                    // Reads the header written by writeNoException, or the exception the receiving
                    // side recorded, and rethrows that exception in this caller. It must come
                    // before readInt because the result follows the header in the reply.
                    _reply.readException();
                    _result = _reply.readInt();
                    return _result;
                } finally {
                    // Recycling in finally returns both Parcels to the pool even when transact or
                    // readException throws. Neither Parcel may be used after this, so the result
                    // is copied into a local before the return.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends the identifier string and then the gain as a float, so fractional gains such
             * as 0.75 arrive intact. The implementation's int comes back unchanged.
             */
            public int setAudioMicrophoneGain(String szSipCallId, float gain) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result = 0;
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    _data.writeString(szSipCallId);
                    _data.writeFloat(gain);
                    this.mRemote.transact(TRANSACTION_setAudioMicrophoneGain, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * A boolean is written as an int: setShieldMosaic(true) writes 1 and
             * setShieldMosaic(false) writes 0. onTransact converts it back with != 0.
             */
            public int setShieldMosaic(boolean shield) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result = 0;
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    _data.writeInt(shield ? 1 : 0);
                    this.mRemote.transact(TRANSACTION_setShieldMosaic, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public int startRecordPlayout(String callId, String path) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result = 0;
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    _data.writeString(callId);
                    _data.writeString(path);
                    this.mRemote.transact(TRANSACTION_startRecordPlayout, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Uses the same boolean-as-int encoding under its own transaction code. The returned
             * int is whatever the implementation produced, passed through without interpretation.
             */
            public int setMute(boolean mute) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result = 0;
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    _data.writeInt(mute ? 1 : 0);
                    this.mRemote.transact(TRANSACTION_setMute, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * This void method still reads the reply, because readException is the only way a
             * failure in the implementation reaches this caller. Without that read, a remote error
             * would look like success.
             */
            public void setAudioCodecPacsizeScale(float scale) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    _data.writeFloat(scale);
                    this.mRemote.transact(TRANSACTION_setAudioCodecPacsizeScale, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes the call identifier, the enabled flag as 1 or 0, and then voice and volume.
             * Both of the last two are ints, so exchanging them on one side only would still
             * decode, with the two values swapped.
             */
            public int setMagicSound(String callId, boolean enabled, int voice, int volume) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result = 0;
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    _data.writeString(callId);
                    _data.writeInt(enabled ? 1 : 0);
                    _data.writeInt(voice);
                    _data.writeInt(volume);
                    this.mRemote.transact(TRANSACTION_setMagicSound, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * The two booleans are sent as two ints, enableAgc first. For (true, false) the
             * request body after the token is 1 then 0.
             */
            public int setAudiolevelStatus(boolean enableAgc, boolean enableNoiseSuppression) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result = 0;
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    _data.writeInt(enableAgc ? 1 : 0);
                    _data.writeInt(enableNoiseSuppression ? 1 : 0);
                    this.mRemote.transact(TRANSACTION_setAudiolevelStatus, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public int setPlayoutGain(String szSipCallId, float gain) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result = 0;
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    _data.writeString(szSipCallId);
                    _data.writeFloat(gain);
                    this.mRemote.transact(TRANSACTION_setPlayoutGain, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public int setSpeakerphone(boolean loudSpeaker) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result = 0;
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    _data.writeInt(loudSpeaker ? 1 : 0);
                    this.mRemote.transact(TRANSACTION_setSpeakerphone, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends three strings in the order confId, member, voipAccount. The result is read
             * with readString, so a null from the implementation comes back as null, not as an
             * empty string.
             */
            public String inviteJoinThreePartConf(String confId, String member, String voipAccount) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                java.lang.String _result = null;
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    _data.writeString(confId);
                    _data.writeString(member);
                    _data.writeString(voipAccount);
                    this.mRemote.transact(TRANSACTION_inviteJoinThreePartConf, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * The int command is written before the two strings, and onTransact reads readInt,
             * readString, readString in the same order.
             */
            public String sendCmdToRest(int nKey, String szRet, String obj) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                java.lang.String _result = null;
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    _data.writeInt(nKey);
                    _data.writeString(szRet);
                    _data.writeString(obj);
                    this.mRemote.transact(TRANSACTION_sendCmdToRest, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * With no arguments, the request holds only the interface token. The string read from
             * the reply may be null.
             */
            public String getCurrentCall() throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                java.lang.String _result = null;
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    this.mRemote.transact(TRANSACTION_getCurrentCall, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends receive and then send as two ints and expects no result. The reply is read
             * only for its exception header.
             */
            public void setSrtpEnable(int receive, int send) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    _data.writeInt(receive);
                    _data.writeInt(send);
                    this.mRemote.transact(TRANSACTION_setSrtpEnable, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * The int reply is decoded with != 0, so 1 gives true and 0 gives false. _result is
             * declared before the Parcels are obtained but only holds a real value once the reply
             * has been read.
             */
            public boolean getLoudSpeakerStatus() throws android.os.RemoteException {
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    this.mRemote.transact(TRANSACTION_getLoudSpeakerStatus, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public boolean getMuteStatus() throws android.os.RemoteException {
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    this.mRemote.transact(TRANSACTION_getMuteStatus, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes the flag, srtpMode, cryptType and key, in that order. The int between the two
             * strings keeps them apart, and onTransact reads the same interleaved sequence.
             */
            public int setSrtpEnabled(boolean enabled, String srtpMode, int cryptType, String key) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result = 0;
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    _data.writeInt(enabled ? 1 : 0);
                    _data.writeString(srtpMode);
                    _data.writeInt(cryptType);
                    _data.writeString(key);
                    this.mRemote.transact(TRANSACTION_setSrtpEnabled, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public String queryCall() throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                java.lang.String _result = null;
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    this.mRemote.transact(TRANSACTION_queryCall, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends no arguments and reads no result. The call still waits for the reply, so an
             * exception thrown on the other side surfaces here.
             */
            public void stopIncomingMedia() throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    this.mRemote.transact(TRANSACTION_stopIncomingMedia, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public String getStatsReports() throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                java.lang.String _result = null;
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    this.mRemote.transact(TRANSACTION_getStatsReports, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends the call identifier and returns the string from the reply, which is null if
             * the implementation returned null.
             */
            public String getCallType(String callId) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                java.lang.String _result = null;
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    _data.writeString(callId);
                    this.mRemote.transact(TRANSACTION_getCallType, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * createTypedArray with CameraInfo.CREATOR first reads a length and returns null if
             * the sender wrote a null array. Otherwise it reads, for each element, a presence
             * marker and then that element's fields. A null slot in the sender's array therefore
             * stays null here.
             */
            public CameraInfo[] getCameraInfos() throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                CameraInfo[] _result = null;
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    this.mRemote.transact(TRANSACTION_getCameraInfos, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createTypedArray(CameraInfo.CREATOR);
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * A non-null userInfo is written as 1 followed by its own fields, and null as a lone
             * 0. onTransact reads the marker first and calls VoIPCallUserInfo.CREATOR only when it
             * is non-zero, so both sides must keep the marker in place.
             */
            public void setVoIPCallUserInfo(VoIPCallUserInfo userInfo) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    if (userInfo != null) {
                        _data.writeInt(1);
                        // Flag 0 is passed because the object is an argument, not a return value.
                        // The Stub passes 1 when it writes objects into a reply.
                        userInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.mRemote.transact(TRANSACTION_setVoIPCallUserInfo, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends the identifier string, the enable flag as 1 or 0, and the volume int. The
             * returned int is passed through unchanged.
             */
            public int setEasyMagicSound(String szSipCallId, boolean enable, int volume) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result = 0;
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    _data.writeString(szSipCallId);
                    _data.writeInt(enable ? 1 : 0);
                    _data.writeInt(volume);
                    this.mRemote.transact(TRANSACTION_setEasyMagicSound, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes the eleven arguments in declaration order: callId, imagePath, imageWidth,
             * content, x, y, font, color, size, startX, startY. The matching onTransact case reads
             * string, string, int, string, int, int, string, string, int, int, int, which lines up
             * one for one with this sequence.
             */
            public int setVideoWatermark(String callId, String imagePath, int imageWidth, String content, int x, int y, String font, String color, int size, int startX, int startY) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result = 0;
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    _data.writeString(callId);
                    _data.writeString(imagePath);
                    _data.writeInt(imageWidth);
                    _data.writeString(content);
                    _data.writeInt(x);
                    _data.writeInt(y);
                    _data.writeString(font);
                    _data.writeString(color);
                    _data.writeInt(size);
                    _data.writeInt(startX);
                    _data.writeInt(startY);
                    this.mRemote.transact(TRANSACTION_setVideoWatermark, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends a single int and returns the implementation's int. The receiver passes the
             * value on as the interface's mode parameter.
             */
            public int setAudioManagerMode(int type) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result = 0;
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    _data.writeInt(type);
                    this.mRemote.transact(TRANSACTION_setAudioManagerMode, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Two ints are sent in order. Position alone decides where they go: onTransact hands
             * the first to the interface's profile parameter and the second to compatibility.
             */
            public int setSDPProfile(int type, int sipCallId) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result = 0;
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    _data.writeInt(type);
                    _data.writeInt(sipCallId);
                    this.mRemote.transact(TRANSACTION_setSDPProfile, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * The receiver sees two ints by position: the first becomes the interface's audio
             * parameter and the second becomes seconds.
             */
            public int setRtpKeepaliveInterval(int type, int sipCallId) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result = 0;
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    _data.writeInt(type);
                    _data.writeInt(sipCallId);
                    this.mRemote.transact(TRANSACTION_setRtpKeepaliveInterval, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends one string and returns the int from the reply. onTransact passes the string to
             * openVideoPermissionInCall as its callId.
             */
            public int openVideoPermissionInCall(String key) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result = 0;
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    _data.writeString(key);
                    this.mRemote.transact(TRANSACTION_openVideoPermissionInCall, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public int startRecordMicrophone(String path) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result = 0;
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    _data.writeString(path);
                    this.mRemote.transact(TRANSACTION_startRecordMicrophone, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public int getStreamType() throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result = 0;
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    this.mRemote.transact(TRANSACTION_getStreamType, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends one string, which the interface declares as path, and returns the int from the
             * reply.
             */
            public int startRecordSendVoice(String callId) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result = 0;
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    _data.writeString(callId);
                    this.mRemote.transact(TRANSACTION_startRecordSendVoice, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Has no arguments. The reply carries the exception header followed by the int result.
             */
            public int initDeviceInApp() throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result = 0;
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    this.mRemote.transact(TRANSACTION_initDeviceInApp, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public int stopRecordPlayout(String callId) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result = 0;
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    _data.writeString(callId);
                    this.mRemote.transact(TRANSACTION_stopRecordPlayout, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends callId and then path, the same layout as getLocalVideoSnapshot but under code
             * 44 instead of 43. Only the code tells the two requests apart.
             */
            public int getRemoteVideoSnapshot(String callId, String path) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result = 0;
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    _data.writeString(callId);
                    _data.writeString(path);
                    this.mRemote.transact(TRANSACTION_getRemoteVideoSnapshot, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends a string and decodes the int reply into a boolean with != 0.
             */
            public boolean isRegistered(String audioType) throws android.os.RemoteException {
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    _data.writeString(audioType);
                    this.mRemote.transact(TRANSACTION_isRegistered, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends one string and returns the string from the reply, which may be null.
             */
            public String getProperty(String audioType) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                java.lang.String _result = null;
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    _data.writeString(audioType);
                    this.mRemote.transact(TRANSACTION_getProperty, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends the bit rate as one int. It waits for the reply only to surface a remote
             * exception.
             */
            public void setVideoBitRates(int videoKbps) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    _data.writeInt(videoKbps);
                    this.mRemote.transact(TRANSACTION_setVideoBitRates, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends the codec string and then the flag as 1 or 0. The receiver passes them to
             * setCodecEnabled(codec, enable) by position.
             */
            public void setCodecEnabled(String szSipCallId, boolean value) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    _data.writeString(szSipCallId);
                    _data.writeInt(value ? 1 : 0);
                    this.mRemote.transact(TRANSACTION_setCodecEnabled, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends the codec string and turns the int reply into a boolean with != 0.
             */
            public boolean getCodecEnabled(String key) throws android.os.RemoteException {
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    _data.writeString(key);
                    this.mRemote.transact(TRANSACTION_getCodecEnabled, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * After the exception header, the reply starts with a presence int. 0 means the
             * implementation returned null and nothing else follows. Any other value means a
             * CallStatisticsInfo follows, which CREATOR rebuilds from the remaining bytes.
             */
            public CallStatisticsInfo getCallStatistics(String callId, boolean isVideo) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                CallStatisticsInfo _result = null;
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    _data.writeString(callId);
                    _data.writeInt(isVideo ? 1 : 0);
                    this.mRemote.transact(TRANSACTION_getCallStatistics, _data, _reply, 0);
                    _reply.readException();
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

            /**
             * Decodes the reply the same way as getCallStatistics, with a presence int and then
             * the NetworkStatistic fields, or null.
             */
            public NetworkStatistic getNetworkStatistic(String callId) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                NetworkStatistic _result = null;
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    _data.writeString(callId);
                    this.mRemote.transact(TRANSACTION_getNetworkStatistic, _data, _reply, 0);
                    _reply.readException();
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

            /**
             * Sends the two booleans as two ints, hasRemoteView first, and returns the string from
             * the reply.
             */
            public String updateVideoView(boolean hasRemoteView, boolean openGl) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                java.lang.String _result = null;
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    _data.writeInt(hasRemoteView ? 1 : 0);
                    _data.writeInt(openGl ? 1 : 0);
                    this.mRemote.transact(TRANSACTION_updateVideoView, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * The flag is sent as 1 or 0. No result is read, only the exception header.
             */
            public void setNatTraversal(boolean enabled) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    _data.writeInt(enabled ? 1 : 0);
                    this.mRemote.transact(TRANSACTION_setNatTraversal, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * No arguments are sent. The int after the exception header is returned.
             */
            public int stopRecordMicrophone() throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result = 0;
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    this.mRemote.transact(TRANSACTION_stopRecordMicrophone, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends callId and then path under the private code 43, and returns the int from the
             * reply.
             */
            public int getLocalVideoSnapshot(String callId, String path) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result = 0;
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    _data.writeString(callId);
                    _data.writeString(path);
                    this.mRemote.transact(TRANSACTION_getLocalVideoSnapshot, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public String getNativeCallId() throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                java.lang.String _result = null;
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    this.mRemote.transact(TRANSACTION_getNativeCallId, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends one int, which onTransact passes to setMTU as its mtu argument, and returns
             * the implementation's int.
             */
            public int setMTU(int cameraParam) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result = 0;
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    _data.writeInt(cameraParam);
                    this.mRemote.transact(TRANSACTION_setMTU, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public int stopRecordSendVoice() throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result = 0;
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    this.mRemote.transact(TRANSACTION_stopRecordSendVoice, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes cameraIndex, capabilityIndex and fps as ints, then rotate as a string, force
             * as 1 or 0, and scaled as a float. The receiver reads three readInt calls, a
             * readString, a readInt compared with 0 and a readFloat, in the same sequence.
             */
            public void selectCamera(int cameraIndex, int capabilityIndex, int fps, String rotate, boolean force, float scaled) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    _data.writeInt(cameraIndex);
                    _data.writeInt(capabilityIndex);
                    _data.writeInt(fps);
                    _data.writeString(rotate);
                    _data.writeInt(force ? 1 : 0);
                    _data.writeFloat(scaled);
                    this.mRemote.transact(TRANSACTION_selectCamera, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * setRingTone and setHangUpRing use the same layout (flag, kind, url) and differ only
             * in transaction code, 31 versus 30. Mixing up those constants would send one call to
             * the other method with no decoding error.
             */
            public void setRingTone(boolean custom, String kind, String url) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    _data.writeInt(custom ? 1 : 0);
                    _data.writeString(kind);
                    _data.writeString(url);
                    this.mRemote.transact(TRANSACTION_setRingTone, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes audioType, the enable flag as 1 or 0, and mode. Strings separated by an int
             * keep their positions clear to the reader on the other side.
             */
            public int setAudioConfigEnabled(String audioType, boolean enable, String mode) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result = 0;
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    _data.writeString(audioType);
                    _data.writeInt(enable ? 1 : 0);
                    _data.writeString(mode);
                    this.mRemote.transact(TRANSACTION_setAudioConfigEnabled, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Either string may be null. writeString records null as distinct from an empty
             * string, and readString on the receiving side returns null for it.
             */
            public void setHangUpRing(boolean custom, String kind, String url) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    _data.writeInt(custom ? 1 : 0);
                    _data.writeString(kind);
                    _data.writeString(url);
                    this.mRemote.transact(TRANSACTION_setHangUpRing, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Registers this object under the descriptor string so that queryLocalInterface on this
         * binder returns it. asInterface relies on this to skip the Proxy for callers in the same
         * process.
         */
        public Stub() {
            attachInterface(this, "com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
        }

        /**
         * Turns a binder received from another component into a VoIPSetupService, returning null
         * for a null binder. If the binder is a local Stub registered under this descriptor, that
         * object is returned and calls become plain method calls with no Parcel work. In every
         * other case a new Proxy wraps the binder and each call becomes a transaction.
         */
        public static VoIPSetupService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
            // The instanceof check also rejects a local object registered under this descriptor
            // that is not a VoIPSetupService; that case gets a Proxy too.
            if (iin == null || !(iin instanceof VoIPSetupService)) {
                return new Proxy(obj);
            }
            return (VoIPSetupService) iin;
        }

        /**
         * The Stub is itself the Binder, so it returns itself.
         */
        public IBinder asBinder() {
            return this;
        }

        /**
         * Runs in the receiving process for each incoming transaction. Each handled case verifies
         * the interface token, reads the arguments in the order the Proxy wrote them, calls the
         * implementation method on this object, writes the no-exception header and then any
         * result, and reports true. The request's code alone decides which method runs.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws android.os.RemoteException {
            // Tells the Binder framework whether this code was handled. Every case below sets it
            // to true, and only the default branch can produce false.
            boolean _result;
            switch (code) {
                case TRANSACTION_setShieldMosaic /*1*/:
                    // enforceInterface reads the token the Proxy wrote first and throws
                    // SecurityException if it is not this descriptor. No argument is read from a
                    // request meant for another interface.
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    int autoAnswerResult = setShieldMosaic(data.readInt() != 0);
                    // writeNoException must come before the result because the Proxy's
                    // readException consumes this header before it reads the int. If the
                    // implementation throws, this line is never reached.
                    reply.writeNoException();
                    reply.writeInt(autoAnswerResult);
                    _result = true;
                    break;
                case TRANSACTION_setMute /*2*/:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    int videoEnabledResult = setMute(data.readInt() != 0);
                    reply.writeNoException();
                    reply.writeInt(videoEnabledResult);
                    _result = true;
                    break;
                case TRANSACTION_setAudioCodecPacsizeScale /*3*/:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    // A single readFloat matches the one writeFloat in the Proxy. There is no
                    // result, so the reply holds only the header.
                    setAudioCodecPacsizeScale(data.readFloat());
                    reply.writeNoException();
                    _result = true;
                    break;
                case TRANSACTION_setMagicSound /*4*/:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    // The four reads are split into separate statements but keep the Proxy's write
                    // order: the string, then the flag as an int compared with 0, then the two
                    // ints passed as voice and volume.
                    java.lang.String callId = data.readString();
                    boolean isMixRecord = data.readInt() != 0;
                    int channels = data.readInt();
                    int diskSize = data.readInt();
                    int recordingResult = setMagicSound(callId, isMixRecord, channels, diskSize);
                    reply.writeNoException();
                    reply.writeInt(recordingResult);
                    _result = true;
                    break;
                case TRANSACTION_setAudiolevelStatus /*5*/:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    // The first readInt is the first argument, enableAgc, because evaluation runs
                    // left to right. Splitting these reads into separate statements in a different
                    // order would swap the two flags.
                    int echoCancelResult = setAudiolevelStatus(data.readInt() != 0, data.readInt() != 0);
                    reply.writeNoException();
                    reply.writeInt(echoCancelResult);
                    _result = true;
                    break;
                case TRANSACTION_setAudioMicrophoneGain /*6*/:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    // readString runs before readFloat because Java evaluates arguments left to
                    // right, matching the Proxy, which writes the identifier before the gain.
                    int playVolumeResult = setAudioMicrophoneGain(data.readString(), data.readFloat());
                    reply.writeNoException();
                    reply.writeInt(playVolumeResult);
                    _result = true;
                    break;
                case TRANSACTION_setPlayoutGain /*7*/:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    // Same string-then-float layout as the previous case; only the code separates
                    // setPlayoutGain from setAudioMicrophoneGain.
                    int playRateResult = setPlayoutGain(data.readString(), data.readFloat());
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
                case TRANSACTION_inviteJoinThreePartConf /*9*/:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    // Three readString calls in one argument list fill confId, member and
                    // voipAccount, in that order.
                    java.lang.String deviceInfo = inviteJoinThreePartConf(data.readString(), data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeString(deviceInfo);
                    _result = true;
                    break;
                case TRANSACTION_sendCmdToRest /*10*/:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    // Reads the int command first and then two strings, mirroring sendCmdToRest in
                    // the Proxy. reply.writeString passes a null result on as null.
                    java.lang.String queriedCallInfo = sendCmdToRest(data.readInt(), data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeString(queriedCallInfo);
                    _result = true;
                    break;
                case TRANSACTION_getCurrentCall /*11*/:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    java.lang.String userAgent = getCurrentCall();
                    reply.writeNoException();
                    reply.writeString(userAgent);
                    _result = true;
                    break;
                case TRANSACTION_setSrtpEnable /*12*/:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    // These two ints arrive in the order the Proxy wrote receive and send.
                    setSrtpEnable(data.readInt(), data.readInt());
                    reply.writeNoException();
                    _result = true;
                    break;
                case TRANSACTION_getLoudSpeakerStatus /*13*/:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    boolean inCall = getLoudSpeakerStatus();
                    reply.writeNoException();
                    // A boolean returned by the implementation goes back as 1 or 0, which the
                    // Proxy converts with != 0.
                    reply.writeInt(inCall ? 1 : 0);
                    _result = true;
                    break;
                case TRANSACTION_getMuteStatus /*14*/:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    boolean videoEnabled = getMuteStatus();
                    reply.writeNoException();
                    reply.writeInt(videoEnabled ? 1 : 0);
                    _result = true;
                    break;
                case TRANSACTION_setSrtpEnabled /*15*/:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    // Four nested reads in argument order: flag, srtpMode, cryptType, key. The int
                    // between the two strings keeps the reads aligned with what the Proxy wrote.
                    int networkInfoResult = setSrtpEnabled(data.readInt() != 0, data.readString(), data.readInt(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(networkInfoResult);
                    _result = true;
                    break;
                case TRANSACTION_queryCall /*16*/:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    java.lang.String networkName = queryCall();
                    reply.writeNoException();
                    reply.writeString(networkName);
                    _result = true;
                    break;
                case TRANSACTION_stopIncomingMedia /*17*/:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    // Takes no arguments and writes no result, but the header is still written so
                    // that the Proxy's readException finds it.
                    stopIncomingMedia();
                    reply.writeNoException();
                    _result = true;
                    break;
                case TRANSACTION_getStatsReports /*18*/:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    java.lang.String version = getStatsReports();
                    reply.writeNoException();
                    reply.writeString(version);
                    _result = true;
                    break;
                case TRANSACTION_getCallType /*19*/:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    java.lang.String callInfo = getCallType(data.readString());
                    reply.writeNoException();
                    reply.writeString(callInfo);
                    _result = true;
                    break;
                case TRANSACTION_getCameraInfos /*20*/:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    CameraInfo[] cameraInfos = getCameraInfos();
                    reply.writeNoException();
                    // writeTypedArray writes the array length, or -1 for a null array, then a
                    // presence int and the fields for each element. Flag 1 is
                    // Parcelable.PARCELABLE_WRITE_RETURN_VALUE, which marks the objects as a
                    // return value.
                    reply.writeTypedArray(cameraInfos, 1);
                    _result = true;
                    break;
                case TRANSACTION_startRecordPlayout /*21*/:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    int accountParamResult = startRecordPlayout(data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(accountParamResult);
                    _result = true;
                    break;
                case TRANSACTION_openVideoPermissionInCall /*22*/:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    int registerState = openVideoPermissionInCall(data.readString());
                    reply.writeNoException();
                    reply.writeInt(registerState);
                    _result = true;
                    break;
                case TRANSACTION_startRecordMicrophone /*23*/:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    int callStatus = startRecordMicrophone(data.readString());
                    reply.writeNoException();
                    reply.writeInt(callStatus);
                    _result = true;
                    break;
                case TRANSACTION_getStreamType /*24*/:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    int networkState = getStreamType();
                    reply.writeNoException();
                    reply.writeInt(networkState);
                    _result = true;
                    break;
                case TRANSACTION_startRecordSendVoice /*25*/:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    int callDuration = startRecordSendVoice(data.readString());
                    reply.writeNoException();
                    reply.writeInt(callDuration);
                    _result = true;
                    break;
                case TRANSACTION_initDeviceInApp /*26*/:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    int recordState = initDeviceInApp();
                    reply.writeNoException();
                    reply.writeInt(recordState);
                    _result = true;
                    break;
                case TRANSACTION_selectCamera /*27*/:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    // Six reads in argument order match the Proxy's selectCamera layout. The
                    // readInt compared with 0 is the force flag, and the trailing readFloat is
                    // scaled.
                    selectCamera(data.readInt(), data.readInt(), data.readInt(), data.readString(), data.readInt() != 0, data.readFloat());
                    reply.writeNoException();
                    _result = true;
                    break;
                case TRANSACTION_stopRecordPlayout /*28*/:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    int errorCode = stopRecordPlayout(data.readString());
                    reply.writeNoException();
                    reply.writeInt(errorCode);
                    _result = true;
                    break;
                case TRANSACTION_setVoIPCallUserInfo /*29*/:
                    // userInfo is declared before enforceInterface because both branches of the
                    // presence check below assign it.
                    VoIPCallUserInfo userInfo;
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    // A non-zero marker means the Proxy wrote an object, which CREATOR rebuilds
                    // from the bytes that follow. A zero marker means null was sent and nothing
                    // follows.
                    if (data.readInt() != 0) {
                        userInfo = VoIPCallUserInfo.CREATOR.createFromParcel(data);
                    } else {
                        userInfo = null;
                    }
                    setVoIPCallUserInfo(userInfo);
                    reply.writeNoException();
                    _result = true;
                    break;
                case TRANSACTION_setHangUpRing /*30*/:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    // setHangUpRing and the next case, setRingTone, decode the same three-field
                    // layout and are told apart only by code 30 versus 31.
                    setHangUpRing(data.readInt() != 0, data.readString(), data.readString());
                    reply.writeNoException();
                    _result = true;
                    break;
                case TRANSACTION_setRingTone /*31*/:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    setRingTone(data.readInt() != 0, data.readString(), data.readString());
                    reply.writeNoException();
                    _result = true;
                    break;
                case TRANSACTION_setAudioConfigEnabled /*32*/:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    // Reads the string, the flag and the second string in the Proxy's order:
                    // audioType, enable, mode.
                    int recordPathResult = setAudioConfigEnabled(data.readString(), data.readInt() != 0, data.readString());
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
                case TRANSACTION_setVideoBitRates /*35*/:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    setVideoBitRates(data.readInt());
                    reply.writeNoException();
                    _result = true;
                    break;
                case TRANSACTION_setCodecEnabled /*36*/:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    setCodecEnabled(data.readString(), data.readInt() != 0);
                    reply.writeNoException();
                    _result = true;
                    break;
                case TRANSACTION_getCodecEnabled /*37*/:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    boolean connected = getCodecEnabled(data.readString());
                    reply.writeNoException();
                    reply.writeInt(connected ? 1 : 0);
                    _result = true;
                    break;
                case TRANSACTION_getCallStatistics /*38*/:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    // The implementation may return null. The reply then holds the header and a
                    // single 0; otherwise it holds a 1 followed by the object written with the
                    // return-value flag.
                    CallStatisticsInfo callStatistics = getCallStatistics(data.readString(), data.readInt() != 0);
                    reply.writeNoException();
                    if (callStatistics != null) {
                        reply.writeInt(1);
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
                    // Same presence-marker encoding as the CallStatisticsInfo case, matching the
                    // Proxy's decoding in getNetworkStatistic.
                    if (networkStatistic != null) {
                        reply.writeInt(1);
                        networkStatistic.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    _result = true;
                    break;
                case TRANSACTION_updateVideoView /*40*/:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    // The two flags are read left to right, so the first becomes hasRemoteView and
                    // the second openGl.
                    java.lang.String routingInfo = updateVideoView(data.readInt() != 0, data.readInt() != 0);
                    reply.writeNoException();
                    reply.writeString(routingInfo);
                    _result = true;
                    break;
                case TRANSACTION_setNatTraversal /*41*/:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    setNatTraversal(data.readInt() != 0);
                    reply.writeNoException();
                    _result = true;
                    break;
                case TRANSACTION_stopRecordMicrophone /*42*/:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    // No arguments are read. The implementation's int follows the header in the
                    // reply.
                    int volume = stopRecordMicrophone();
                    reply.writeNoException();
                    reply.writeInt(volume);
                    _result = true;
                    break;
                case TRANSACTION_getLocalVideoSnapshot /*43*/:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    // Case 43 uses the private constant. Its two strings are read as callId and
                    // then path, as the Proxy wrote them.
                    int checkAccountResult = getLocalVideoSnapshot(data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(checkAccountResult);
                    _result = true;
                    break;
                case TRANSACTION_getRemoteVideoSnapshot /*44*/:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    int accountStatus = getRemoteVideoSnapshot(data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(accountStatus);
                    _result = true;
                    break;
                case TRANSACTION_getNativeCallId /*45*/:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    java.lang.String logPath = getNativeCallId();
                    reply.writeNoException();
                    reply.writeString(logPath);
                    _result = true;
                    break;
                case TRANSACTION_setEasyMagicSound /*46*/:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    // Reads a string, a flag and an int in the order the Proxy's setEasyMagicSound
                    // writes them.
                    int callModeResult = setEasyMagicSound(data.readString(), data.readInt() != 0, data.readInt());
                    reply.writeNoException();
                    reply.writeInt(callModeResult);
                    _result = true;
                    break;
                case TRANSACTION_setAudioManagerMode /*47*/:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    int videoState = setAudioManagerMode(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(videoState);
                    _result = true;
                    break;
                case TRANSACTION_setLevelIdc /*48*/:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    // Three ints with a float in third position. The readFloat must stay between
                    // the second and third readInt to match the Proxy.
                    int videoParamsResult = setLevelIdc(data.readInt(), data.readInt(), data.readFloat(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(videoParamsResult);
                    _result = true;
                    break;
                case TRANSACTION_setRtpKeepaliveInterval /*49*/:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    int codecState = setRtpKeepaliveInterval(data.readInt(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(codecState);
                    _result = true;
                    break;
                case TRANSACTION_setSDPProfile /*50*/:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    int playState = setSDPProfile(data.readInt(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(playState);
                    _result = true;
                    break;
                case TRANSACTION_setMTU /*51*/:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    int videoLevel = setMTU(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(videoLevel);
                    _result = true;
                    break;
                case TRANSACTION_setVideoWatermark /*52*/:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    // Eleven reads in one argument list, evaluated left to right, take the fields
                    // in the Proxy's order: string, string, int, string, int, int, string, string,
                    // int, int, int. A read of the wrong type here would misalign every field
                    // after it.
                    int callOptionsResult = setVideoWatermark(data.readString(), data.readString(), data.readInt(), data.readString(), data.readInt(), data.readInt(), data.readString(), data.readString(), data.readInt(), data.readInt(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(callOptionsResult);
                    _result = true;
                    break;
                case TRANSACTION_stopRecordSendVoice /*53*/:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    int currentCallCount = stopRecordSendVoice();
                    reply.writeNoException();
                    reply.writeInt(currentCallCount);
                    _result = true;
                    break;
                // This is the value of IBinder.INTERFACE_TRANSACTION, the code the framework sends
                // to ask a binder for its descriptor. The reply is just the descriptor string,
                // with no token check and no exception header.
                case 1598968902:
                    reply.writeString("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    _result = true;
                    break;
                default:
                    // Codes not listed above go to Binder.onTransact, which handles the
                    // framework's own codes and returns false for any code it does not recognise.
                    _result = super.onTransact(code, data, reply, flags);
                    break;
            }
            // Returning true tells the framework the reply is ready to send back to the Proxy.
            return _result;
        }
    }
}
