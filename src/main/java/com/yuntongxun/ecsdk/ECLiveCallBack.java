/*
 * Groups the per-request listener types of the live chat room manager, all extending ISubListener.
 * Listeners that return data add one method taking the ECError and the result. The rest declare
 * nothing of their own.
 */
package com.yuntongxun.ecsdk;

import com.yuntongxun.ecsdk.core.ISubListener;

import java.util.ArrayList;

/**
 * 直播聊天室各请求的结果回调。每个回调的 onResult(ECError) 收到请求失败（参数错误、服务不可用）的结果；
 * 带数据的回调另有方法收到请求的结果。
 */
public interface ECLiveCallBack {

    interface OnEnterLiveChatRoomListener extends ISubListener {
        /**
         * Gets both the room and the entering user's member record in one call.
         */
        void onEnterResult(ECError error, ECLiveChatRoom room, ECLiveChatRoomMember member);
    }

    /**
     * Declares no method of its own, so it reports only through what ISubListener provides.
     */
    interface OnExitLiveChatRoomListener extends ISubListener {
    }

    interface OnSendLiveChatRoomMessageListener extends ISubListener {
        void onSendResult(ECError error, ECMessage message);
    }

    interface OnQueryLiveChatRoomInfoListener extends ISubListener {
        void onQueryLiveChatRoom(ECError error, ECLiveChatRoom room);
    }

    interface OnUpdateLiveChatRoomListener extends ISubListener {
    }

    interface OnQuerySingleLiveChatRoomMembersListener extends ISubListener {
        void onQueryResult(ECError error, ECLiveChatRoomMember member);
    }

    interface OnQueryLiveChatRoomMembersListener extends ISubListener {
        /**
         * One call delivers the whole list found for the query condition.
         */
        void onQueryResult(ECError error, ArrayList<ECLiveChatRoomMember> members);
    }

    interface OnUpdateSelfInfoListener extends ISubListener {
    }

    interface OnControlMemberRoleListener extends ISubListener {
    }

    interface OnLiveChatRoomKickMemberListener extends ISubListener {
    }

    interface OnControlMemberStateListener extends ISubListener {
    }
}
