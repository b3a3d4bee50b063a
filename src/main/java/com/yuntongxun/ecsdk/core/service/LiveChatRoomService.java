/*
 * Requests come in through the ILiveChatRoomService methods and go straight to static
 * LiveChatRoomImpl calls. Each call's String return goes back to the caller unchanged. The
 * engine's answers arrive later at the single static Broadcaster returned by getCallback().
 * Broadcaster turns each answer into a Delivery lambda, and broadcast runs that lambda on every
 * callback registered through registerCallback. Callbacks and broadcaster are static, so every
 * instance of this service shares one registration list.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.ECLiveChatRoomMemberInfoBuilder;
import com.yuntongxun.ecsdk.ECLiveControlOption;
import com.yuntongxun.ecsdk.ECLiveNotifyWrapper;
import com.yuntongxun.ecsdk.core.LiveChatRoomImpl;
import com.yuntongxun.ecsdk.core.log.Logger2;

/**
 * Service side of the live chat room: forwards each request to LiveChatRoomImpl (the native
 * chat room) and broadcasts the engine's results, through getCallback(), to every registered
 * client callback.
 */
public class LiveChatRoomService extends ILiveChatRoomService.Stub {

    static final String TAG = Logger2.getTag(LiveChatRoomService.class);

    /**
     * Static and shared by all service instances; it is also the list that broadcast walks.
     */
    private static final RemoteCallbackList<LiveChatRoomCallBack> callbacks = new RemoteCallbackList<>();
    /**
     * Extends LiveChatRoomCallBack.Stub, so LiveChatRoomImpl can call it exactly like a client
     * callback, and the one call reaches every registered client.
     */
    private static final LiveChatRoomCallBack broadcaster = new Broadcaster();

    private LiveChatRoomImpl liveChatRoom;

    /** The callback that LiveChatRoomImpl reports to; it reaches every registered client. */
    public static LiveChatRoomCallBack getCallback() {
        return broadcaster;
    }

    public final void setLiveChatRoom(LiveChatRoomImpl liveChatRoom) {
        this.liveChatRoom = liveChatRoom;
    }

    @Override
    public void registerCallback(LiveChatRoomCallBack callback) {
        // RemoteCallbackList keys entries by callback.asBinder(), so registering the same callback
        // twice keeps a single entry.
        callbacks.register(callback);
    }

    @Override
    public String sendMessage(int msgType, String content, String receiver, String domain, boolean counted, String ext) {
        return LiveChatRoomImpl.sendMessage(msgType, content, receiver, domain, counted, ext);
    }

    @Override
    public String enterRoom(String roomId, ECLiveChatRoomMemberInfoBuilder memberInfo, ECLiveNotifyWrapper wrapper) {
        return LiveChatRoomImpl.enterLiveChatRoom(roomId, memberInfo, wrapper);
    }

    @Override
    public String exitRoom(String roomId, ECLiveNotifyWrapper wrapper) {
        return LiveChatRoomImpl.exitLiveChatRoom(roomId, wrapper);
    }

    @Override
    public String queryRoomInfo(String roomId) {
        return LiveChatRoomImpl.queryLiveChatRoomInfo(roomId);
    }

    @Override
    public String queryMembers(String roomId, String userId, int pageFrom, int pageSize) {
        return LiveChatRoomImpl.queryChatRoomMembers(roomId, userId, pageFrom, pageSize);
    }

    @Override
    public String kickMember(String roomId, String memberId, ECLiveNotifyWrapper wrapper) {
        return LiveChatRoomImpl.kickMember(roomId, memberId, wrapper);
    }

    @Override
    public String modifyRoom(String roomId, String name, String notice, String ext, int muteMode, ECLiveNotifyWrapper wrapper) {
        return LiveChatRoomImpl.updateRoomInfo(roomId, name, notice, ext, muteMode, wrapper);
    }

    @Override
    public String modifyMemberRole(String roomId, String memberId, int role, ECLiveNotifyWrapper wrapper) {
        return LiveChatRoomImpl.updateMemberRole(roomId, memberId, role, wrapper);
    }

    @Override
    public String controlMemberState(String memberId, String roomId, ECLiveControlOption option, ECLiveNotifyWrapper wrapper) {
        // The parameters arrive as memberId then roomId but are passed to updateMemberState as
        // roomId then memberId; both are Strings, so a wrong swap here would still compile.
        return LiveChatRoomImpl.updateMemberState(roomId, memberId, option, wrapper);
    }

    @Override
    public String modifySelfInfo(String roomId, String nickName, String ext) {
        return LiveChatRoomImpl.updateSelfInfo(roomId, nickName, ext);
    }

    /**
     * One callback invocation captured as a lambda, so the broadcast loop is written once and each
     * result method only supplies its call.
     */
    private interface Delivery {
        void to(LiveChatRoomCallBack callback) throws RemoteException;
    }

    /**
     * Hands one result to every registered callback; one failing callback does not stop the rest.
     */
    private static synchronized void broadcast(Delivery delivery) {
        // n is a snapshot of the registered count; a callback registered during the loop is first
        // reached by the next broadcast, and with none registered the result is dropped.
        int n = callbacks.beginBroadcast();
        try {
            for (int i = 0; i < n; i++) {
                try {
                    delivery.to(callbacks.getBroadcastItem(i));
                } catch (RemoteException | RuntimeException e) {
                    Logger2.printErrStackTrace(TAG, e, "Caught exception in broadcast");
                }
            }
        } finally {
            // Must run even after an exception; without finishBroadcast every later beginBroadcast
            // would throw and no further results would be delivered.
            callbacks.finishBroadcast();
        }
    }

    private static final class Broadcaster extends LiveChatRoomCallBack.Stub {
        @Override
        public void onSendMessageResult(final int serial, final int state) {
            // The arguments are captured in the lambda, and broadcast replays the call unchanged
            // for each registered callback.
            broadcast(cb -> cb.onSendMessageResult(serial, state));
        }

        @Override
        public void onEnterRoomResult(final int serial, final int state, final String message) {
            broadcast(cb -> cb.onEnterRoomResult(serial, state, message));
        }

        @Override
        public void onRoomNotice(final String notice) {
            broadcast(cb -> cb.onRoomNotice(notice));
        }

        @Override
        public void onExitRoomResult(final int serial, final int state) {
            broadcast(cb -> cb.onExitRoomResult(serial, state));
        }

        @Override
        public void onQueryRoomInfoResult(final int serial, final int state, final String message) {
            broadcast(cb -> cb.onQueryRoomInfoResult(serial, state, message));
        }

        @Override
        public void onKickMemberResult(final int serial, final int state) {
            broadcast(cb -> cb.onKickMemberResult(serial, state));
        }

        @Override
        public void onQueryMembersResult(final int serial, final int state, final String message) {
            broadcast(cb -> cb.onQueryMembersResult(serial, state, message));
        }

        @Override
        public void onUpdateRoomResult(final int serial, final int state) {
            broadcast(cb -> cb.onUpdateRoomResult(serial, state));
        }

        @Override
        public void onControlRoleResult(final int serial, final int state) {
            broadcast(cb -> cb.onControlRoleResult(serial, state));
        }

        @Override
        public void onControlStateResult(final int serial, final int state) {
            broadcast(cb -> cb.onControlStateResult(serial, state));
        }

        @Override
        public void onUpdateSelfInfoResult(final int serial, final int state) {
            broadcast(cb -> cb.onUpdateSelfInfoResult(serial, state));
        }
    }
}
