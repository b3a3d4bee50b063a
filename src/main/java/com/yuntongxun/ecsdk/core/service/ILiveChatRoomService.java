/*
 * Lists the live chat room requests. Each String request answers at once with reply text, and the
 * outcome reaches the LiveChatRoomCallBack passed to registerCallback. Requests that change a room
 * or its members also take an ECLiveNotifyWrapper next to their own arguments. Stub binds the
 * implementation to DESCRIPTOR so that asInterface can return it in-process.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.ECLiveChatRoomMemberInfoBuilder;
import com.yuntongxun.ecsdk.ECLiveControlOption;
import com.yuntongxun.ecsdk.ECLiveNotifyWrapper;

/**
 * Binder contract of the live chat room service: LiveChatRoomManagerImpl calls it,
 * LiveChatRoomService implements it over LiveChatRoomImpl. Requests return the engine's
 * "retvalue:N, serialNum:N" text; results come back on the LiveChatRoomCallBack.
 */
public interface ILiveChatRoomService extends IInterface {

    void registerCallback(LiveChatRoomCallBack callback) throws RemoteException;

    /**
     * counted and ext travel with each message; domain is passed as given.
     */
    String sendMessage(int msgType, String content, String receiver, String domain, boolean counted, String ext) throws RemoteException;

    String enterRoom(String roomId, ECLiveChatRoomMemberInfoBuilder memberInfo, ECLiveNotifyWrapper wrapper) throws RemoteException;

    String exitRoom(String roomId, ECLiveNotifyWrapper wrapper) throws RemoteException;

    String queryRoomInfo(String roomId) throws RemoteException;

    /**
     * Paged by pageFrom and pageSize, with userId passed next to the room id.
     */
    String queryMembers(String roomId, String userId, int pageFrom, int pageSize) throws RemoteException;

    String kickMember(String roomId, String memberId, ECLiveNotifyWrapper wrapper) throws RemoteException;

    String modifyRoom(String roomId, String name, String notice, String ext, int muteMode, ECLiveNotifyWrapper wrapper) throws RemoteException;

    String modifyMemberRole(String roomId, String memberId, int role, ECLiveNotifyWrapper wrapper) throws RemoteException;

    /**
     * The argument order is memberId then roomId here, the reverse of kickMember and
     * modifyMemberRole, so callers must not swap them.
     */
    String controlMemberState(String memberId, String roomId, ECLiveControlOption option, ECLiveNotifyWrapper wrapper) throws RemoteException;

    /**
     * Takes no ECLiveNotifyWrapper, unlike kickMember, modifyRoom, modifyMemberRole and
     * controlMemberState.
     */
    String modifySelfInfo(String roomId, String nickName, String ext) throws RemoteException;

    /**
     * Local binder base of the service; the service and its callers share one process.
     */
    public static abstract class Stub extends Binder implements ILiveChatRoomService {
        /**
         * The constructor and asInterface both use this constant, so the lookup only succeeds
         * while they agree.
         */
        static final String DESCRIPTOR = "com.yuntongxun.ecsdk.core.service.ChatService2";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ILiveChatRoomService asInterface(IBinder binder) {
            // Null for a null binder and for any binder not attached locally under DESCRIPTOR.
            return binder == null ? null : (ILiveChatRoomService) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
