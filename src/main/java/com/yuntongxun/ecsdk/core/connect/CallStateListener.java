/*
 * Defines a Binder contract in the shape the AIDL tool produces, and every method is a blocking
 * two-way call. A caller in another process goes through Proxy: each method writes the interface
 * token and its arguments into a Parcel in a fixed order, transacts with a code from Stub and
 * waits. It then rethrows any exception carried in the reply and reads a result when the method
 * has one. On the receiving side, Stub.onTransact checks the token, reads the arguments back in
 * the same order and calls the matching abstract method. asInterface skips parcelling entirely
 * when the binder is a Stub in the same process.
 */
package com.yuntongxun.ecsdk.core.connect;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.ECMultiDeviceState;
import com.yuntongxun.ecsdk.ECUserState;
import com.yuntongxun.ecsdk.PersonInfo;
import com.yuntongxun.ecsdk.core.NoticeEntry;

import java.util.List;

/**
 * Binder contract from the client service back to the SDK's client side: connection state,
 * received messages, notices and the results of presence, person info and user state requests.
 * ConnectController and the service-side dispatchers call it; ConnectionListener implements it.
 */
public interface CallStateListener extends IInterface {

    void notifyConnect() throws RemoteException;
    void notifyDisconnect(int error, String msg) throws RemoteException;
    void notifyEvent(String logInfo) throws RemoteException;
    void notifyKickedOff(int notifyId, int reason, String message) throws RemoteException;
    void notifyLogout() throws RemoteException;
    /**
     * The boolean results of the four receive methods are computed by the receiving implementation
     * and travel back as an int, so the sender waits for them.
     */
    boolean onReceiveMessage(ECMessage msg) throws RemoteException;
    boolean onReceiveOfflineMessage(ECMessage msg) throws RemoteException;
    boolean onReceiveDeskMessage(ECMessage msg) throws RemoteException;
    /**
     * Unlike the single-message methods, this one has no presence flag; Parcel encodes a null list
     * as length -1, which arrives as null, and an empty list as length 0.
     */
    boolean onReceiveHistoryMessages(List<ECMessage> offlineMessages) throws RemoteException;
    void onReceiveOfflineMessageCompletion() throws RemoteException;
    void onOfflineMessageCount(int count) throws RemoteException;
    /**
     * The only method that asks for a value without sending any argument; the number comes from
     * whatever implements Stub.
     */
    int getOfflineCount() throws RemoteException;
    void onSoftVersion(String version) throws RemoteException;
    void onPersonVersion(int reason) throws RemoteException;
    void onReceiveMessageNotify(NoticeEntry entry) throws RemoteException;
    void onReceiveGroupNotice(NoticeEntry entry) throws RemoteException;
    void onSetMuteResult(int serialNum, int resultCode) throws RemoteException;
    /**
     * requestId, serialNum and resultCode are carried as plain ints and never interpreted by this
     * contract; info may be null, which the presence flag preserves.
     */
    void onPersonInfo(int requestId, int serialNum, int resultCode, PersonInfo info) throws RemoteException;
    void onJavaLogInfo(String logInfo) throws RemoteException;
    void onOperationResult(int serialNum, int resultCode) throws RemoteException;
    void onServiceResult(int notifyId, int reason) throws RemoteException;
    void onMultiDeviceStates(int serialNum, int reason, List<ECMultiDeviceState> states) throws RemoteException;
    /**
     * This is an array rather than a list, so it is encoded with writeTypedArray and rebuilt with
     * createTypedArray, not the list methods used for onMultiDeviceStates.
     */
    void onUserStates(int notifyId, int reason, ECUserState[] states) throws RemoteException;
    void notifyPluginInit(boolean initBqmm, boolean initRedPacket) throws RemoteException;

    /**
     * Service side of the contract; onTransact turns incoming parcels into calls, and Proxy is the
     * client side used when the binder lives in another process.
     */
    public static abstract class Stub extends Binder implements CallStateListener {
        /**
         * Written as the interface token at the head of every call and checked by enforceInterface
         * before any argument is read. A peer built with a different string fails every call with
         * a SecurityException. asInterface also uses this string to find a local Stub.
         */
        private static final String DESCRIPTOR = "com.yuntongxun.ecsdk.core.connect.CallStateListener";
        /**
         * Each code is FIRST_CALL_TRANSACTION (1) plus the method's position, so notifyConnect is
         * 1 and notifyPluginInit is 24. A peer in another process built from a different order
         * would send calls to the wrong methods, so inserting a method in the middle renumbers
         * every code after it.
         */
        static final int TRANSACTION_notifyConnect = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_notifyDisconnect = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_notifyEvent = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_notifyKickedOff = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_notifyLogout = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_onReceiveMessage = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_onReceiveOfflineMessage = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_onReceiveDeskMessage = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_onReceiveHistoryMessages = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_onReceiveOfflineMessageCompletion = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_onOfflineMessageCount = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_getOfflineCount = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_onSoftVersion = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_onPersonVersion = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_onReceiveMessageNotify = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_onReceiveGroupNotice = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_onSetMuteResult = IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_onPersonInfo = IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_onJavaLogInfo = IBinder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_onOperationResult = IBinder.FIRST_CALL_TRANSACTION + 19;
        static final int TRANSACTION_onServiceResult = IBinder.FIRST_CALL_TRANSACTION + 20;
        static final int TRANSACTION_onMultiDeviceStates = IBinder.FIRST_CALL_TRANSACTION + 21;
        static final int TRANSACTION_onUserStates = IBinder.FIRST_CALL_TRANSACTION + 22;
        /**
         * Highest code in use; a method added after this one takes FIRST_CALL_TRANSACTION + 24 and
         * leaves every existing code unchanged.
         */
        static final int TRANSACTION_notifyPluginInit = IBinder.FIRST_CALL_TRANSACTION + 23;

        public Stub() {
            // Registers this object under the descriptor, so that queryLocalInterface on the same
            // binder returns it in this process; asInterface depends on that to avoid building a
            // Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Turns a binder received from elsewhere into this interface. A null binder stays null, a
         * local Stub is returned as it is, and anything else is wrapped in a new Proxy on each
         * call.
         */
        public static CallStateListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // In the process that created the Stub, the lookup finds it, and calls become plain
            // Java calls on the caller's thread with no parcels. Across processes the binder is a
            // remote handle, the lookup gives null, and the Proxy path is taken.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof CallStateListener) {
                return (CallStateListener) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            // The Stub is its own binder; Proxy.asBinder returns the remote handle instead.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query without a token check, since this code
                // carries no token.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_notifyConnect: {
                    // No arguments: the token check and the reply header are the whole exchange.
                    data.enforceInterface(DESCRIPTOR);
                    notifyConnect();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_notifyDisconnect: {
                    data.enforceInterface(DESCRIPTOR);
                    // The int comes first, then the string, as in Proxy.notifyDisconnect; a null
                    // string passes through writeString and readString as null.
                    int error = data.readInt();
                    String msg = data.readString();
                    notifyDisconnect(error, msg);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_notifyEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    String logInfo = data.readString();
                    notifyEvent(logInfo);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_notifyKickedOff: {
                    data.enforceInterface(DESCRIPTOR);
                    // Three values in the order Proxy.notifyKickedOff writes them: notifyId,
                    // reason, then message.
                    int notifyId = data.readInt();
                    int reason = data.readInt();
                    String message = data.readString();
                    notifyKickedOff(notifyId, reason, message);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_notifyLogout: {
                    data.enforceInterface(DESCRIPTOR);
                    notifyLogout();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onReceiveMessage: {
                    data.enforceInterface(DESCRIPTOR);
                    // A leading int flags whether an object follows. A 0 means the sender passed
                    // null and nothing more is read. Any other value means an ECMessage was
                    // written, and it is rebuilt through its CREATOR. Every single Parcelable in
                    // this contract uses the same flag scheme, NoticeEntry and PersonInfo
                    // included.
                    ECMessage msg = data.readInt() != 0 ? ECMessage.CREATOR.createFromParcel(data) : null;
                    boolean _result = onReceiveMessage(msg);
                    reply.writeNoException();
                    // The result goes after the no-exception header as 1 for true or 0 for false;
                    // Proxy reads that header first and then this int.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_onReceiveOfflineMessage: {
                    data.enforceInterface(DESCRIPTOR);
                    ECMessage msg = data.readInt() != 0 ? ECMessage.CREATOR.createFromParcel(data) : null;
                    boolean _result = onReceiveOfflineMessage(msg);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_onReceiveDeskMessage: {
                    data.enforceInterface(DESCRIPTOR);
                    ECMessage msg = data.readInt() != 0 ? ECMessage.CREATOR.createFromParcel(data) : null;
                    boolean _result = onReceiveDeskMessage(msg);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_onReceiveHistoryMessages: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads a length, then each element behind its own presence flag; a length of
                    // -1 gives null, and 0 gives an empty list.
                    List<ECMessage> offlineMessages = data.createTypedArrayList(ECMessage.CREATOR);
                    boolean _result = onReceiveHistoryMessages(offlineMessages);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_onReceiveOfflineMessageCompletion: {
                    data.enforceInterface(DESCRIPTOR);
                    // Carries no data; the receiver only learns that the call arrived.
                    onReceiveOfflineMessageCompletion();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onOfflineMessageCount: {
                    data.enforceInterface(DESCRIPTOR);
                    int count = data.readInt();
                    onOfflineMessageCount(count);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getOfflineCount: {
                    data.enforceInterface(DESCRIPTOR);
                    // The result comes from this side's implementation and is written as a bare
                    // int after the header; the Proxy hands it to its caller unchanged.
                    int _result = getOfflineCount();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_onSoftVersion: {
                    data.enforceInterface(DESCRIPTOR);
                    String version = data.readString();
                    onSoftVersion(version);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onPersonVersion: {
                    data.enforceInterface(DESCRIPTOR);
                    int reason = data.readInt();
                    onPersonVersion(reason);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onReceiveMessageNotify: {
                    data.enforceInterface(DESCRIPTOR);
                    // The object built by NoticeEntry.CREATOR is cast to NoticeEntry, so a creator
                    // that built any other type would throw ClassCastException here.
                    NoticeEntry entry = data.readInt() != 0 ? (NoticeEntry) NoticeEntry.CREATOR.createFromParcel(data) : null;
                    onReceiveMessageNotify(entry);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onReceiveGroupNotice: {
                    data.enforceInterface(DESCRIPTOR);
                    NoticeEntry entry = data.readInt() != 0 ? (NoticeEntry) NoticeEntry.CREATOR.createFromParcel(data) : null;
                    onReceiveGroupNotice(entry);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onSetMuteResult: {
                    data.enforceInterface(DESCRIPTOR);
                    // serialNum is read before resultCode, matching the order the Proxy writes
                    // them.
                    int serialNum = data.readInt();
                    int resultCode = data.readInt();
                    onSetMuteResult(serialNum, resultCode);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onPersonInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    // Three ints come first, then the presence flag and the PersonInfo, the order
                    // Proxy.onPersonInfo writes.
                    int requestId = data.readInt();
                    int serialNum = data.readInt();
                    int resultCode = data.readInt();
                    PersonInfo info = data.readInt() != 0 ? PersonInfo.CREATOR.createFromParcel(data) : null;
                    onPersonInfo(requestId, serialNum, resultCode, info);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onJavaLogInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    String logInfo = data.readString();
                    onJavaLogInfo(logInfo);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onOperationResult: {
                    data.enforceInterface(DESCRIPTOR);
                    int serialNum = data.readInt();
                    int resultCode = data.readInt();
                    onOperationResult(serialNum, resultCode);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onServiceResult: {
                    data.enforceInterface(DESCRIPTOR);
                    int notifyId = data.readInt();
                    int reason = data.readInt();
                    onServiceResult(notifyId, reason);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onMultiDeviceStates: {
                    data.enforceInterface(DESCRIPTOR);
                    int serialNum = data.readInt();
                    int reason = data.readInt();
                    // Two ints, then a typed list; a -1 length arrives as a null list.
                    List<ECMultiDeviceState> states = data.createTypedArrayList(ECMultiDeviceState.CREATOR);
                    onMultiDeviceStates(serialNum, reason, states);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onUserStates: {
                    data.enforceInterface(DESCRIPTOR);
                    int notifyId = data.readInt();
                    int reason = data.readInt();
                    // Array counterpart of createTypedArrayList: it reads a length, then each
                    // element behind a presence flag; a length of -1 gives a null array.
                    ECUserState[] states = data.createTypedArray(ECUserState.CREATOR);
                    onUserStates(notifyId, reason, states);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_notifyPluginInit: {
                    data.enforceInterface(DESCRIPTOR);
                    // Booleans travel as ints; the sender writes 1 or 0, and any nonzero value
                    // read here counts as true.
                    boolean initBqmm = data.readInt() != 0;
                    boolean initRedPacket = data.readInt() != 0;
                    notifyPluginInit(initBqmm, initRedPacket);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not listed go to Binder.onTransact. It handles the framework's own codes and
            // returns false for the rest, so transact reports the call as not handled.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Caller side for a binder in another process. Every method follows one pattern: take two
         * pooled parcels, write the token and the arguments, transact with flags 0, call
         * readException and read any result. The finally block then recycles both parcels, whether
         * or not an exception left the try block.
         */
        private static final class Proxy implements CallStateListener {
            /**
             * Handle to the remote Stub; it is never reassigned, and every call goes through its
             * transact.
             */
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote handle, so passing this proxy back over Binder sends the
                // original binder, and the other side can resolve it to its own Stub.
                return mRemote;
            }

            @Override
            public void notifyConnect() throws RemoteException {
                // Each call takes two parcels even when nothing is returned, because readException
                // needs the reply's header.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token goes first because enforceInterface on the receiving side reads it
                    // before any argument.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make this a two-way call: the thread blocks until the receiver's
                    // onTransact returns and the reply is filled, and a dead peer surfaces as a
                    // RemoteException.
                    mRemote.transact(TRANSACTION_notifyConnect, _data, _reply, 0);
                    // Reads the header the receiver wrote; if it describes an exception instead of
                    // success, that exception is rethrown here in the caller.
                    _reply.readException();
                } finally {
                    // Both parcels go back to the pool even when transact or readException throws;
                    // a recycled parcel must not be used again.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void notifyDisconnect(int error, String msg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The write order is the contract: onTransact reads the int and then the
                    // string, so swapping these two lines would shift every field.
                    _data.writeInt(error);
                    _data.writeString(msg);
                    mRemote.transact(TRANSACTION_notifyDisconnect, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void notifyEvent(String logInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null string is allowed here, and readString on the other side returns null
                    // for it.
                    _data.writeString(logInfo);
                    mRemote.transact(TRANSACTION_notifyEvent, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void notifyKickedOff(int notifyId, int reason, String message) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // notifyId, reason, then message: the same order the Stub reads them.
                    _data.writeInt(notifyId);
                    _data.writeInt(reason);
                    _data.writeString(message);
                    mRemote.transact(TRANSACTION_notifyKickedOff, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void notifyLogout() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_notifyLogout, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean onReceiveMessage(ECMessage msg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The presence flag goes first: 1 followed by the message's own parcel form,
                    // or a lone 0 for null, so the receiver can pass null on instead of reading an
                    // object that was never written.
                    if (msg != null) {
                        _data.writeInt(1);
                        // Flags 0 are passed to writeToParcel, so the object is written as a plain
                        // argument, not as a return value.
                        msg.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_onReceiveMessage, _data, _reply, 0);
                    _reply.readException();
                    // The receiver writes 1 or 0 after the header, and any nonzero int becomes
                    // true.
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean onReceiveOfflineMessage(ECMessage msg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (msg != null) {
                        _data.writeInt(1);
                        msg.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_onReceiveOfflineMessage, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean onReceiveDeskMessage(ECMessage msg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (msg != null) {
                        _data.writeInt(1);
                        msg.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_onReceiveDeskMessage, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean onReceiveHistoryMessages(List<ECMessage> offlineMessages) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeTypedList writes -1 for a null list. Otherwise it writes the size and
                    // then each element behind a 1, or a 0 for a null element.
                    // createTypedArrayList on the other side undoes this.
                    _data.writeTypedList(offlineMessages);
                    mRemote.transact(TRANSACTION_onReceiveHistoryMessages, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onReceiveOfflineMessageCompletion() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_onReceiveOfflineMessageCompletion, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onOfflineMessageCount(int count) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(count);
                    mRemote.transact(TRANSACTION_onOfflineMessageCount, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getOfflineCount() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getOfflineCount, _data, _reply, 0);
                    _reply.readException();
                    // The count the receiver wrote after the no-exception header.
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onSoftVersion(String version) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The version string is sent as given, and null stays null on the other side.
                    _data.writeString(version);
                    mRemote.transact(TRANSACTION_onSoftVersion, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onPersonVersion(int reason) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(reason);
                    mRemote.transact(TRANSACTION_onPersonVersion, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onReceiveMessageNotify(NoticeEntry entry) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Uses the same presence flag as the message methods, so a null entry arrives
                    // as null.
                    if (entry != null) {
                        _data.writeInt(1);
                        entry.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_onReceiveMessageNotify, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onReceiveGroupNotice(NoticeEntry entry) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (entry != null) {
                        _data.writeInt(1);
                        entry.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_onReceiveGroupNotice, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onSetMuteResult(int serialNum, int resultCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(serialNum);
                    _data.writeInt(resultCode);
                    mRemote.transact(TRANSACTION_onSetMuteResult, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onPersonInfo(int requestId, int serialNum, int resultCode, PersonInfo info) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Three ints go before the optional PersonInfo, the exact order the
                    // onPersonInfo case reads them.
                    _data.writeInt(requestId);
                    _data.writeInt(serialNum);
                    _data.writeInt(resultCode);
                    if (info != null) {
                        _data.writeInt(1);
                        info.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_onPersonInfo, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onJavaLogInfo(String logInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(logInfo);
                    mRemote.transact(TRANSACTION_onJavaLogInfo, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onOperationResult(int serialNum, int resultCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(serialNum);
                    // The order matches the onOperationResult case: serialNum, then resultCode.
                    _data.writeInt(resultCode);
                    mRemote.transact(TRANSACTION_onOperationResult, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onServiceResult(int notifyId, int reason) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(notifyId);
                    // notifyId goes before reason, as the onServiceResult case reads them.
                    _data.writeInt(reason);
                    mRemote.transact(TRANSACTION_onServiceResult, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onMultiDeviceStates(int serialNum, int reason, List<ECMultiDeviceState> states) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(serialNum);
                    _data.writeInt(reason);
                    // The typed list goes after the two ints, and null and empty lists both arrive
                    // as they were written.
                    _data.writeTypedList(states);
                    mRemote.transact(TRANSACTION_onMultiDeviceStates, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onUserStates(int notifyId, int reason, ECUserState[] states) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(notifyId);
                    _data.writeInt(reason);
                    // writeTypedArray writes -1 for a null array. Otherwise it writes the length
                    // and each element with its presence flag, passing flags 0 to each element's
                    // writeToParcel.
                    _data.writeTypedArray(states, 0);
                    mRemote.transact(TRANSACTION_onUserStates, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void notifyPluginInit(boolean initBqmm, boolean initRedPacket) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Each boolean is sent as 1 or 0 and read back as nonzero.
                    _data.writeInt(initBqmm ? 1 : 0);
                    _data.writeInt(initRedPacket ? 1 : 0);
                    mRemote.transact(TRANSACTION_notifyPluginInit, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
