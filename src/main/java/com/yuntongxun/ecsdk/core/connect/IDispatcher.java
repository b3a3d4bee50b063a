/*
 * Defines a Binder IPC contract for a connection service, plus the code that carries each call
 * across processes. A caller gets an IDispatcher through Stub.asInterface. In the service's own
 * process that is the Stub subclass itself, so calls are plain Java calls. In any other process it
 * is a Proxy, which writes the interface token and then the arguments into a Parcel, sends them
 * under the method's transaction code, and reads the reply. On the service side, onTransact checks
 * the token, reads the arguments back in the same order, calls the abstract method, and writes a
 * no-exception header followed by any result. Both sides must share the same code table and the
 * same argument order.
 */
package com.yuntongxun.ecsdk.core.connect;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.ECNotifyOptions;
import com.yuntongxun.ecsdk.PersonInfo;
import com.yuntongxun.ecsdk.core.service.ChatService;
import com.yuntongxun.ecsdk.core.service.ILiveChatRoomService;
import com.yuntongxun.ecsdk.core.service.IDeskService;
import com.yuntongxun.ecsdk.core.service.IVideoService;
import com.yuntongxun.ecsdk.core.service.IGroupService;
import com.yuntongxun.ecsdk.core.service.ICooperateService;
import com.yuntongxun.ecsdk.core.service.IMeetingService;
import com.yuntongxun.ecsdk.core.service.IVoIPService;
import com.yuntongxun.ecsdk.core.service.LiveStreamService;
import com.yuntongxun.ecsdk.core.service.ShareMeetingProxy;
import com.yuntongxun.ecsdk.core.service.VoIPSetupService;
import com.yuntongxun.ecsdk.core.setup.YuntxAuthParameters;

/**
 * Binder contract of the client service (ECClientService): login, logout, connection settings,
 * presence and person info requests, and the service binders that the SDK's managers use.
 * ConnectController implements it in the service; ECSdkCore calls it through asInterface.
 */
public interface IDispatcher extends IInterface {

    /**
     * Each method here maps to one transaction code in Stub. Arguments are written in declaration
     * order, and an int result is passed back unchanged, so what a returned int means is decided
     * only by the implementation. Booleans such as isBalanceHttps cross the boundary as 1 or 0.
     */
    int setInternalDNS(int dns, String ip, int port, boolean isBalanceHttps) throws RemoteException;
    int setHttpsPort(int httpsPort, int certificateId, int proxyMode) throws RemoteException;
    int setNetworkProxy(String host, int port, int proxyMode, String userName, String password, int service) throws RemoteException;
    int enableSecureTransport(boolean secure, boolean enable, boolean debug) throws RemoteException;
    void setMode(int type) throws RemoteException;
    void setKeepAliveTimeout(int timeout, int retry) throws RemoteException;
    /**
     * String results here and in the other String-returning methods travel through writeString and
     * readString. A null returned by the implementation therefore reaches a remote caller as null,
     * not as an empty string.
     */
    String setPushDisplay(int mode) throws RemoteException;
    void setCurrentDeviceType(String type) throws RemoteException;
    String setPresenceMode(int subState) throws RemoteException;
    String publishPresence(String op) throws RemoteException;
    void logout(String notifyMode) throws RemoteException;
    String getOnlineMultiDevice() throws RemoteException;
    /**
     * Parcelable arguments such as ECNotifyOptions are sent behind a 1/0 presence flag. Null is
     * accepted and reaches the implementation as null, without the parcelable's CREATOR being
     * called.
     */
    void setNotifyOptions(ECNotifyOptions options) throws RemoteException;
    String setPersonInfo(PersonInfo info) throws RemoteException;
    String getPersonInfo(String address) throws RemoteException;
    String setDisturb(String contactId, boolean isClean) throws RemoteException;
    /**
     * The array is sent with writeStringArray and rebuilt with createStringArray. A null array
     * arrives as null and an empty array arrives empty, so implementations must handle both.
     */
    String getUsersState(String[] contactIds) throws RemoteException;
    void setPrivateCloud(String host, String options) throws RemoteException;
    void setPrivateCloudEnabled(boolean state) throws RemoteException;
    void setSecureTransport(boolean enabled, int lineType) throws RemoteException;
    /**
     * The boolean result is written as 1 or 0 by Stub and decoded with != 0 by Proxy. The
     * parameters object may be null, because it uses the same presence flag as the other
     * parcelables.
     */
    boolean login(YuntxAuthParameters parameters) throws RemoteException;
    String getVersion() throws RemoteException;
    String getDataMap() throws RemoteException;
    String getLastErrorMessage() throws RemoteException;
    void setMediaPacketTimeout(int level) throws RemoteException;
    void reportHuaWeiToken(String token) throws RemoteException;
    void setPullAllVersionRule(boolean enabled) throws RemoteException;
    void reportTokenForce(String devName) throws RemoteException;
    int setCycleKeepAlive(boolean periodic) throws RemoteException;
    boolean isAvailable() throws RemoteException;
    boolean isOnline() throws RemoteException;
    void setAndroidFrontToBack(boolean frontToBack) throws RemoteException;
    boolean isSupportMedia() throws RemoteException;
    boolean isSupportVideo() throws RemoteException;
    boolean isSupportMeeting() throws RemoteException;
    boolean isSupportCooperate() throws RemoteException;
    boolean hasFeature(String key) throws RemoteException;
    /**
     * The listener crosses as its binder, and Stub rebuilds it with
     * CallStateListener.Stub.asInterface. When the caller is in another process, the object the
     * service receives is therefore built around a received binder, not the caller's own listener
     * instance.
     */
    void registerCallback(CallStateListener callBack) throws RemoteException;
    void unregisterCallback(CallStateListener callback) throws RemoteException;
    void release() throws RemoteException;
    /**
     * Each service getter sends back a Binder. Proxy restores ChatService and IGroupService
     * through Stub.local, and every other service through that service's own Stub.asInterface.
     */
    ChatService getChatService() throws RemoteException;
    IGroupService getGroupService() throws RemoteException;
    IDeskService getDeskService() throws RemoteException;
    IVoIPService getVoIPCallService() throws RemoteException;
    VoIPSetupService getVoIPSetupService() throws RemoteException;
    IVideoService getVideoService() throws RemoteException;
    IMeetingService getMeetingService() throws RemoteException;
    ICooperateService getCooperateService() throws RemoteException;
    LiveStreamService getLiveStreamService() throws RemoteException;
    ShareMeetingProxy getConferenceService() throws RemoteException;
    ILiveChatRoomService getLiveChatRoomService() throws RemoteException;

    /**
     * Service side of the contract; onTransact turns incoming parcels into calls, and Proxy is the
     * client side used when the binder lives in another process.
     */
    public static abstract class Stub extends Binder implements IDispatcher {
        /**
         * Every Proxy call writes this token first, and every onTransact case checks it with
         * enforceInterface. The constructor also registers the local object under it. If the
         * string differs between caller and service, enforceInterface throws SecurityException on
         * every call.
         */
        private static final String DESCRIPTOR = "com.yuntongxun.ecsdk.core.connect.IDispatcher";
        /**
         * Each code is FIRST_CALL_TRANSACTION plus the method's position, and
         * FIRST_CALL_TRANSACTION is 1, so setInternalDNS is 1 and getLiveChatRoomService is 51.
         * The table must match on both sides: inserting a method in the middle shifts every later
         * code, so a caller built with the old table would reach the wrong method.
         */
        static final int TRANSACTION_setInternalDNS = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_setHttpsPort = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_setNetworkProxy = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_enableSecureTransport = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_setMode = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_setKeepAliveTimeout = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_setPushDisplay = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_setCurrentDeviceType = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_setPresenceMode = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_publishPresence = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_logout = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_getOnlineMultiDevice = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_setNotifyOptions = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_setPersonInfo = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_getPersonInfo = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_setDisturb = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_getUsersState = IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_setPrivateCloud = IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_setPrivateCloudEnabled = IBinder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_setSecureTransport = IBinder.FIRST_CALL_TRANSACTION + 19;
        /**
         * login is code 21. Its reply, like the other boolean replies, is a single int written
         * after the no-exception header.
         */
        static final int TRANSACTION_login = IBinder.FIRST_CALL_TRANSACTION + 20;
        static final int TRANSACTION_getVersion = IBinder.FIRST_CALL_TRANSACTION + 21;
        static final int TRANSACTION_getDataMap = IBinder.FIRST_CALL_TRANSACTION + 22;
        static final int TRANSACTION_getLastErrorMessage = IBinder.FIRST_CALL_TRANSACTION + 23;
        static final int TRANSACTION_setMediaPacketTimeout = IBinder.FIRST_CALL_TRANSACTION + 24;
        static final int TRANSACTION_reportHuaWeiToken = IBinder.FIRST_CALL_TRANSACTION + 25;
        static final int TRANSACTION_setPullAllVersionRule = IBinder.FIRST_CALL_TRANSACTION + 26;
        static final int TRANSACTION_reportTokenForce = IBinder.FIRST_CALL_TRANSACTION + 27;
        static final int TRANSACTION_setCycleKeepAlive = IBinder.FIRST_CALL_TRANSACTION + 28;
        static final int TRANSACTION_isAvailable = IBinder.FIRST_CALL_TRANSACTION + 29;
        static final int TRANSACTION_isOnline = IBinder.FIRST_CALL_TRANSACTION + 30;
        static final int TRANSACTION_setAndroidFrontToBack = IBinder.FIRST_CALL_TRANSACTION + 31;
        static final int TRANSACTION_isSupportMedia = IBinder.FIRST_CALL_TRANSACTION + 32;
        static final int TRANSACTION_isSupportVideo = IBinder.FIRST_CALL_TRANSACTION + 33;
        static final int TRANSACTION_isSupportMeeting = IBinder.FIRST_CALL_TRANSACTION + 34;
        static final int TRANSACTION_isSupportCooperate = IBinder.FIRST_CALL_TRANSACTION + 35;
        static final int TRANSACTION_hasFeature = IBinder.FIRST_CALL_TRANSACTION + 36;
        static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION + 37;
        static final int TRANSACTION_unregisterCallback = IBinder.FIRST_CALL_TRANSACTION + 38;
        /**
         * release is code 40. Codes 41 to 51, the service getters, reply with a strong binder
         * instead of an int or a string.
         */
        static final int TRANSACTION_release = IBinder.FIRST_CALL_TRANSACTION + 39;
        static final int TRANSACTION_getChatService = IBinder.FIRST_CALL_TRANSACTION + 40;
        static final int TRANSACTION_getGroupService = IBinder.FIRST_CALL_TRANSACTION + 41;
        static final int TRANSACTION_getDeskService = IBinder.FIRST_CALL_TRANSACTION + 42;
        static final int TRANSACTION_getVoIPCallService = IBinder.FIRST_CALL_TRANSACTION + 43;
        static final int TRANSACTION_getVoIPSetupService = IBinder.FIRST_CALL_TRANSACTION + 44;
        static final int TRANSACTION_getVideoService = IBinder.FIRST_CALL_TRANSACTION + 45;
        static final int TRANSACTION_getMeetingService = IBinder.FIRST_CALL_TRANSACTION + 46;
        static final int TRANSACTION_getCooperateService = IBinder.FIRST_CALL_TRANSACTION + 47;
        static final int TRANSACTION_getLiveStreamService = IBinder.FIRST_CALL_TRANSACTION + 48;
        static final int TRANSACTION_getConferenceService = IBinder.FIRST_CALL_TRANSACTION + 49;
        /**
         * 51 is the highest code in use. A method appended after this line would take 52 and leave
         * every existing code unchanged.
         */
        static final int TRANSACTION_getLiveChatRoomService = IBinder.FIRST_CALL_TRANSACTION + 50;

        /**
         * The constructor's registration below is what lets asInterface, in the same process, hand
         * back this object directly instead of wrapping it in a Proxy.
         */
        public Stub() {
            // attachInterface stores this object under DESCRIPTOR so that queryLocalInterface
            // finds it. Without this step, even an in-process caller would get a Proxy and every
            // call would be parcelled through transact.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Takes a binder received from the system or from another call and returns an interface
         * for it. A null binder gives null, so callers must check the result before using it.
         */
        public static IDispatcher asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // queryLocalInterface returns the object registered by the constructor when the binder
            // lives in this process. For a binder from another process it returns null.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // instanceof is false for null, so this one check covers both a foreign binder and an
            // interface registered under the same descriptor that is not an IDispatcher.
            if (iin instanceof IDispatcher) {
                return (IDispatcher) iin;
            }
            // A new Proxy is created on every call. It holds only the binder, but two calls on the
            // same binder return two distinct Proxy objects, so compare them through asBinder
            // rather than with ==.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            // In its own process the Stub is its own binder. This is what writeStrongBinder sends
            // when an IDispatcher is passed to another process.
            return this;
        }

        /**
         * The service binders whose contracts have no Proxy of their own: usable in the process that
         * created them, null elsewhere.
         */
        static Object local(IBinder binder, Class<?> type) {
            // isInstance(null) is false, so a null binder also yields null. The result is either
            // null or an object that already passed the type check.
            return type.isInstance(binder) ? binder : null;
        }

        /**
         * Every case follows the same steps. It checks the token, reads the arguments in the order
         * Proxy wrote them, calls the implementation, writes the no-exception header, and then
         * writes the result if there is one. Returning true tells Binder the code was handled.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // A descriptor query is answered without a token check. This is how a holder of
                // the binder learns which interface it implements before making any other call.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                // setInternalDNS reads int, String, int, int, in exactly the order Proxy writes
                // them. Reading in any other order shifts every later field. For example, reading
                // port before ip would take the start of the string as the port.
                case TRANSACTION_setInternalDNS: {
                    data.enforceInterface(DESCRIPTOR);
                    int dns = data.readInt();
                    String ip = data.readString();
                    int port = data.readInt();
                    // Any non-zero int is read as true, which matches the 1 or 0 that Proxy writes
                    // for a boolean.
                    boolean isBalanceHttps = data.readInt() != 0;
                    int _result = setInternalDNS(dns, ip, port, isBalanceHttps);
                    // The header must come before the result. Proxy calls readException first,
                    // which consumes this header, so its next readInt lands on _result.
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setHttpsPort: {
                    data.enforceInterface(DESCRIPTOR);
                    int httpsPort = data.readInt();
                    int certificateId = data.readInt();
                    int proxyMode = data.readInt();
                    int _result = setHttpsPort(httpsPort, certificateId, proxyMode);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // setNetworkProxy mixes six Strings and ints in one fixed order: host, port,
                // proxyMode, userName, password, service. Proxy writes the same sequence.
                case TRANSACTION_setNetworkProxy: {
                    data.enforceInterface(DESCRIPTOR);
                    String host = data.readString();
                    int port = data.readInt();
                    int proxyMode = data.readInt();
                    String userName = data.readString();
                    String password = data.readString();
                    int service = data.readInt();
                    int _result = setNetworkProxy(host, port, proxyMode, userName, password, service);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // The three flags are read in the order secure, enable, debug. For example, a
                // caller passing (true, false, true) sends 1, 0, 1, and the call sees the same
                // three values.
                case TRANSACTION_enableSecureTransport: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean secure = data.readInt() != 0;
                    boolean enable = data.readInt() != 0;
                    boolean debug = data.readInt() != 0;
                    int _result = enableSecureTransport(secure, enable, debug);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // void methods reply with only the header. Proxy still waits for it and reads it,
                // so an exception recorded by the service is still raised in the caller.
                case TRANSACTION_setMode: {
                    data.enforceInterface(DESCRIPTOR);
                    int type = data.readInt();
                    setMode(type);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setKeepAliveTimeout: {
                    data.enforceInterface(DESCRIPTOR);
                    int timeout = data.readInt();
                    int retry = data.readInt();
                    setKeepAliveTimeout(timeout, retry);
                    reply.writeNoException();
                    return true;
                }
                // The mode goes in as an int and a String comes back. The same shape is used for
                // setPresenceMode.
                case TRANSACTION_setPushDisplay: {
                    data.enforceInterface(DESCRIPTOR);
                    int mode = data.readInt();
                    String _result = setPushDisplay(mode);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_setCurrentDeviceType: {
                    data.enforceInterface(DESCRIPTOR);
                    String type = data.readString();
                    setCurrentDeviceType(type);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setPresenceMode: {
                    data.enforceInterface(DESCRIPTOR);
                    int subState = data.readInt();
                    String _result = setPresenceMode(subState);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_publishPresence: {
                    data.enforceInterface(DESCRIPTOR);
                    String op = data.readString();
                    String _result = publishPresence(op);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                // logout has no result. The notifyMode String may be null, because readString
                // returns null for a null written by Proxy.
                case TRANSACTION_logout: {
                    data.enforceInterface(DESCRIPTOR);
                    String notifyMode = data.readString();
                    logout(notifyMode);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getOnlineMultiDevice: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getOnlineMultiDevice();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_setNotifyOptions: {
                    data.enforceInterface(DESCRIPTOR);
                    // A flag of 0 yields null without calling CREATOR. A flag of 1 means the
                    // ECNotifyOptions fields follow, and CREATOR reads them from the current
                    // position.
                    ECNotifyOptions options = data.readInt() != 0 ? ECNotifyOptions.CREATOR.createFromParcel(data) : null;
                    setNotifyOptions(options);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setPersonInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    // PersonInfo uses the same presence flag. The String reply is written only
                    // after setPersonInfo returns.
                    PersonInfo info = data.readInt() != 0 ? PersonInfo.CREATOR.createFromParcel(data) : null;
                    String _result = setPersonInfo(info);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getPersonInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    String address = data.readString();
                    String _result = getPersonInfo(address);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                // setDisturb reads the String contactId first and the boolean second, which is the
                // order Proxy writes them.
                case TRANSACTION_setDisturb: {
                    data.enforceInterface(DESCRIPTOR);
                    String contactId = data.readString();
                    boolean isClean = data.readInt() != 0;
                    String _result = setDisturb(contactId, isClean);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getUsersState: {
                    data.enforceInterface(DESCRIPTOR);
                    // createStringArray reads the length written by writeStringArray and then each
                    // element. A length meaning null gives a null array.
                    String[] contactIds = data.createStringArray();
                    String _result = getUsersState(contactIds);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_setPrivateCloud: {
                    data.enforceInterface(DESCRIPTOR);
                    String host = data.readString();
                    String options = data.readString();
                    setPrivateCloud(host, options);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setPrivateCloudEnabled: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean state = data.readInt() != 0;
                    setPrivateCloudEnabled(state);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setSecureTransport: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean enabled = data.readInt() != 0;
                    int lineType = data.readInt();
                    setSecureTransport(enabled, lineType);
                    reply.writeNoException();
                    return true;
                }
                // The parameters are rebuilt through YuntxAuthParameters.CREATOR only when the
                // flag is 1. Otherwise login receives null, and its boolean reply is written as 1
                // or 0.
                case TRANSACTION_login: {
                    data.enforceInterface(DESCRIPTOR);
                    YuntxAuthParameters parameters = data.readInt() != 0 ? YuntxAuthParameters.CREATOR.createFromParcel(data) : null;
                    boolean _result = login(parameters);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getVersion: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getVersion();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                // getDataMap and getLastErrorMessage take no arguments. After the token check they
                // only write the header and a String.
                case TRANSACTION_getDataMap: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getDataMap();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getLastErrorMessage: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getLastErrorMessage();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_setMediaPacketTimeout: {
                    data.enforceInterface(DESCRIPTOR);
                    int level = data.readInt();
                    setMediaPacketTimeout(level);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reportHuaWeiToken: {
                    data.enforceInterface(DESCRIPTOR);
                    String token = data.readString();
                    reportHuaWeiToken(token);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setPullAllVersionRule: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean enabled = data.readInt() != 0;
                    setPullAllVersionRule(enabled);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reportTokenForce: {
                    data.enforceInterface(DESCRIPTOR);
                    String devName = data.readString();
                    reportTokenForce(devName);
                    reply.writeNoException();
                    return true;
                }
                // setCycleKeepAlive takes a boolean sent as an int and returns an int. Both use
                // the same 1/0 and pass-through rules as the other methods.
                case TRANSACTION_setCycleKeepAlive: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean periodic = data.readInt() != 0;
                    int _result = setCycleKeepAlive(periodic);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_isAvailable: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = isAvailable();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isOnline: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = isOnline();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setAndroidFrontToBack: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean frontToBack = data.readInt() != 0;
                    setAndroidFrontToBack(frontToBack);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isSupportMedia: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = isSupportMedia();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isSupportVideo: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = isSupportVideo();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isSupportMeeting: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = isSupportMeeting();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isSupportCooperate: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = isSupportCooperate();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                // The feature key may be null. The boolean answer is written as 1 or 0.
                case TRANSACTION_hasFeature: {
                    data.enforceInterface(DESCRIPTOR);
                    String key = data.readString();
                    boolean _result = hasFeature(key);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_registerCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    // The listener's binder is read with readStrongBinder and rebuilt by
                    // CallStateListener.Stub.asInterface. A null binder from Proxy reaches
                    // registerCallback as whatever that method returns for null.
                    CallStateListener callBack = CallStateListener.Stub.asInterface(data.readStrongBinder());
                    registerCallback(callBack);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    // unregisterCallback rebuilds its listener from the binder in the same way.
                    // Matching it against an earlier registration is left entirely to the
                    // implementation.
                    CallStateListener callback = CallStateListener.Stub.asInterface(data.readStrongBinder());
                    unregisterCallback(callback);
                    reply.writeNoException();
                    return true;
                }
                // release carries no arguments and no result. Only the token check and the header
                // are exchanged.
                case TRANSACTION_release: {
                    data.enforceInterface(DESCRIPTOR);
                    release();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getChatService: {
                    data.enforceInterface(DESCRIPTOR);
                    ChatService _result = getChatService();
                    reply.writeNoException();
                    // A null service is written as a null binder, so a remote caller receives
                    // null. A non-null service is sent as its asBinder result.
                    reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
                    return true;
                }
                case TRANSACTION_getGroupService: {
                    data.enforceInterface(DESCRIPTOR);
                    IGroupService _result = getGroupService();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
                    return true;
                }
                case TRANSACTION_getDeskService: {
                    data.enforceInterface(DESCRIPTOR);
                    IDeskService _result = getDeskService();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
                    return true;
                }
                case TRANSACTION_getVoIPCallService: {
                    data.enforceInterface(DESCRIPTOR);
                    IVoIPService _result = getVoIPCallService();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
                    return true;
                }
                // The VoIP setup service's binder is sent as-is. Proxy restores it with
                // VoIPSetupService.Stub.asInterface.
                case TRANSACTION_getVoIPSetupService: {
                    data.enforceInterface(DESCRIPTOR);
                    VoIPSetupService _result = getVoIPSetupService();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
                    return true;
                }
                case TRANSACTION_getVideoService: {
                    data.enforceInterface(DESCRIPTOR);
                    IVideoService _result = getVideoService();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
                    return true;
                }
                case TRANSACTION_getMeetingService: {
                    data.enforceInterface(DESCRIPTOR);
                    IMeetingService _result = getMeetingService();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
                    return true;
                }
                case TRANSACTION_getCooperateService: {
                    data.enforceInterface(DESCRIPTOR);
                    ICooperateService _result = getCooperateService();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
                    return true;
                }
                case TRANSACTION_getLiveStreamService: {
                    data.enforceInterface(DESCRIPTOR);
                    LiveStreamService _result = getLiveStreamService();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
                    return true;
                }
                // getConferenceService returns a ShareMeetingProxy, which is sent as a binder like
                // the other getters.
                case TRANSACTION_getConferenceService: {
                    data.enforceInterface(DESCRIPTOR);
                    ShareMeetingProxy _result = getConferenceService();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
                    return true;
                }
                case TRANSACTION_getLiveChatRoomService: {
                    data.enforceInterface(DESCRIPTOR);
                    ILiveChatRoomService _result = getLiveChatRoomService();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
                    return true;
                }
            }
            // Codes not handled above fall through to Binder.onTransact. That handles the
            // framework's own codes and returns false for codes it does not know.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Every method below follows the same pattern. It takes two pooled parcels, writes the
         * token and the arguments, makes a blocking transact with its code, checks the reply for
         * an exception, reads any result, and recycles both parcels.
         */
        private static final class Proxy implements IDispatcher {
            /**
             * The binder of the remote service. Every call goes through it, and asBinder returns
             * it.
             */
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returning the remote binder lets this proxy be passed on to another process, or
                // compared with another proxy by binder rather than by object.
                return mRemote;
            }

            @Override
            public int setInternalDNS(int dns, String ip, int port, boolean isBalanceHttps) throws RemoteException {
                // Both parcels come from the Parcel pool. The finally block returns them on
                // success and on any exception, including a RemoteException thrown by transact.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token goes first because the service's enforceInterface reads it before
                    // any argument.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(dns);
                    _data.writeString(ip);
                    _data.writeInt(port);
                    _data.writeInt(isBalanceHttps ? 1 : 0);
                    // Flags 0 make this a two-way call. The calling thread blocks until the
                    // service's onTransact has written the reply.
                    mRemote.transact(TRANSACTION_setInternalDNS, _data, _reply, 0);
                    // readException throws an exception recorded in the reply. Otherwise it
                    // consumes the header, so the next readInt returns the int the service wrote.
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int setHttpsPort(int httpsPort, int certificateId, int proxyMode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(httpsPort);
                    _data.writeInt(certificateId);
                    _data.writeInt(proxyMode);
                    mRemote.transact(TRANSACTION_setHttpsPort, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int setNetworkProxy(String host, int port, int proxyMode, String userName, String password, int service) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The write order here must match the read order in onTransact's
                    // setNetworkProxy case exactly. Swapping any two writes changes which value
                    // the service receives for each field.
                    _data.writeString(host);
                    _data.writeInt(port);
                    _data.writeInt(proxyMode);
                    _data.writeString(userName);
                    _data.writeString(password);
                    _data.writeInt(service);
                    mRemote.transact(TRANSACTION_setNetworkProxy, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int enableSecureTransport(boolean secure, boolean enable, boolean debug) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Each boolean is written as 1 or 0 in argument order. For example, (false,
                    // true, false) goes out as 0, 1, 0.
                    _data.writeInt(secure ? 1 : 0);
                    _data.writeInt(enable ? 1 : 0);
                    _data.writeInt(debug ? 1 : 0);
                    mRemote.transact(TRANSACTION_enableSecureTransport, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setMode(int type) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    // setMode returns nothing, but the call still waits for the reply and runs
                    // readException, so a failure inside the service reaches this caller.
                    mRemote.transact(TRANSACTION_setMode, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setKeepAliveTimeout(int timeout, int retry) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(timeout);
                    _data.writeInt(retry);
                    mRemote.transact(TRANSACTION_setKeepAliveTimeout, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String setPushDisplay(int mode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(mode);
                    mRemote.transact(TRANSACTION_setPushDisplay, _data, _reply, 0);
                    _reply.readException();
                    // The String reply is read after the header. A null from the service arrives
                    // as null.
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setCurrentDeviceType(String type) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(type);
                    mRemote.transact(TRANSACTION_setCurrentDeviceType, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String setPresenceMode(int subState) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(subState);
                    mRemote.transact(TRANSACTION_setPresenceMode, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String publishPresence(String op) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(op);
                    mRemote.transact(TRANSACTION_publishPresence, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void logout(String notifyMode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(notifyMode);
                    mRemote.transact(TRANSACTION_logout, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getOnlineMultiDevice() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getOnlineMultiDevice, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setNotifyOptions(ECNotifyOptions options) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The presence flag comes before the parcelable's fields so that the service
                    // can tell null apart from an object. writeToParcel then appends the fields
                    // right after the flag.
                    if (options != null) {
                        _data.writeInt(1);
                        options.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_setNotifyOptions, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String setPersonInfo(PersonInfo info) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (info != null) {
                        _data.writeInt(1);
                        // PersonInfo is written with flags 0, after the presence flag 1. Its
                        // fields are read back on the other side by PersonInfo.CREATOR.
                        info.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_setPersonInfo, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getPersonInfo(String address) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(address);
                    mRemote.transact(TRANSACTION_getPersonInfo, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String setDisturb(String contactId, boolean isClean) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(contactId);
                    _data.writeInt(isClean ? 1 : 0);
                    mRemote.transact(TRANSACTION_setDisturb, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getUsersState(String[] contactIds) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeStringArray handles a null array itself, so no presence flag is written
                    // here.
                    _data.writeStringArray(contactIds);
                    mRemote.transact(TRANSACTION_getUsersState, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setPrivateCloud(String host, String options) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(host);
                    _data.writeString(options);
                    mRemote.transact(TRANSACTION_setPrivateCloud, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setPrivateCloudEnabled(boolean state) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(state ? 1 : 0);
                    mRemote.transact(TRANSACTION_setPrivateCloudEnabled, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setSecureTransport(boolean enabled, int lineType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(enabled ? 1 : 0);
                    _data.writeInt(lineType);
                    mRemote.transact(TRANSACTION_setSecureTransport, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean login(YuntxAuthParameters parameters) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // login uses the same 1/0 presence flag. A null parameters object sends only
                    // the 0.
                    if (parameters != null) {
                        _data.writeInt(1);
                        parameters.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_login, _data, _reply, 0);
                    _reply.readException();
                    // The int reply is turned back into a boolean, where any non-zero value counts
                    // as true.
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getVersion() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getVersion, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getDataMap() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getDataMap, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getLastErrorMessage() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getLastErrorMessage, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setMediaPacketTimeout(int level) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(level);
                    mRemote.transact(TRANSACTION_setMediaPacketTimeout, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reportHuaWeiToken(String token) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(token);
                    mRemote.transact(TRANSACTION_reportHuaWeiToken, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setPullAllVersionRule(boolean enabled) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(enabled ? 1 : 0);
                    mRemote.transact(TRANSACTION_setPullAllVersionRule, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reportTokenForce(String devName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(devName);
                    mRemote.transact(TRANSACTION_reportTokenForce, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int setCycleKeepAlive(boolean periodic) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(periodic ? 1 : 0);
                    mRemote.transact(TRANSACTION_setCycleKeepAlive, _data, _reply, 0);
                    _reply.readException();
                    // setCycleKeepAlive returns the int exactly as the service wrote it.
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isAvailable() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_isAvailable, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isOnline() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_isOnline, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setAndroidFrontToBack(boolean frontToBack) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(frontToBack ? 1 : 0);
                    mRemote.transact(TRANSACTION_setAndroidFrontToBack, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isSupportMedia() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_isSupportMedia, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isSupportVideo() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_isSupportVideo, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isSupportMeeting() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_isSupportMeeting, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isSupportCooperate() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_isSupportCooperate, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean hasFeature(String key) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(key);
                    mRemote.transact(TRANSACTION_hasFeature, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerCallback(CallStateListener callBack) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The listener is sent as its binder, and null is allowed. The service side
                    // rebuilds an interface from this binder.
                    _data.writeStrongBinder(callBack != null ? callBack.asBinder() : null);
                    mRemote.transact(TRANSACTION_registerCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterCallback(CallStateListener callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // unregisterCallback sends the listener's asBinder in the same way as
                    // registerCallback.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_unregisterCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void release() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // release sends only the token and waits for the header.
                    mRemote.transact(TRANSACTION_release, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public ChatService getChatService() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getChatService, _data, _reply, 0);
                    _reply.readException();
                    // The cast cannot fail, because local returns only null or an object that
                    // passed the isInstance check for ChatService.
                    return (ChatService) local(_reply.readStrongBinder(), ChatService.class);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public IGroupService getGroupService() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getGroupService, _data, _reply, 0);
                    _reply.readException();
                    // IGroupService is restored through the same local check as ChatService, so
                    // the cast also cannot fail.
                    return (IGroupService) local(_reply.readStrongBinder(), IGroupService.class);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public IDeskService getDeskService() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getDeskService, _data, _reply, 0);
                    _reply.readException();
                    // The desk service's binder is passed to IDeskService.Stub.asInterface instead
                    // of local, so the result does not depend on passing an isInstance check.
                    return IDeskService.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public IVoIPService getVoIPCallService() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getVoIPCallService, _data, _reply, 0);
                    _reply.readException();
                    // The VoIP call service is restored through IVoIPService.Stub.asInterface from
                    // the binder in the reply.
                    return IVoIPService.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public VoIPSetupService getVoIPSetupService() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getVoIPSetupService, _data, _reply, 0);
                    _reply.readException();
                    return VoIPSetupService.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public IVideoService getVideoService() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getVideoService, _data, _reply, 0);
                    _reply.readException();
                    return IVideoService.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public IMeetingService getMeetingService() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getMeetingService, _data, _reply, 0);
                    _reply.readException();
                    return IMeetingService.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public ICooperateService getCooperateService() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getCooperateService, _data, _reply, 0);
                    _reply.readException();
                    return ICooperateService.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public LiveStreamService getLiveStreamService() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getLiveStreamService, _data, _reply, 0);
                    _reply.readException();
                    return LiveStreamService.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public ShareMeetingProxy getConferenceService() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getConferenceService, _data, _reply, 0);
                    _reply.readException();
                    // The conference service is restored through
                    // ShareMeetingProxy.Stub.asInterface.
                    return ShareMeetingProxy.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public ILiveChatRoomService getLiveChatRoomService() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getLiveChatRoomService, _data, _reply, 0);
                    _reply.readException();
                    // The last getter follows the same pattern: it reads the binder after the
                    // header and hands it to ILiveChatRoomService.Stub.asInterface.
                    return ILiveChatRoomService.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
