/*
 * Declares every live chat room operation. Each request reports its outcome asynchronously through
 * its own ECLiveCallBack listener, while incoming messages and notices go to the
 * OnLiveChatRoomListener. Most calls that change the room or its members also take an
 * ECLiveNotifyWrapper, whose text goes out with the notice.
 */
package com.yuntongxun.ecsdk;

import com.yuntongxun.ecsdk.ECLiveCallBack.OnControlMemberRoleListener;
import com.yuntongxun.ecsdk.ECLiveCallBack.OnControlMemberStateListener;
import com.yuntongxun.ecsdk.ECLiveCallBack.OnEnterLiveChatRoomListener;
import com.yuntongxun.ecsdk.ECLiveCallBack.OnExitLiveChatRoomListener;
import com.yuntongxun.ecsdk.ECLiveCallBack.OnLiveChatRoomKickMemberListener;
import com.yuntongxun.ecsdk.ECLiveCallBack.OnQueryLiveChatRoomInfoListener;
import com.yuntongxun.ecsdk.ECLiveCallBack.OnQueryLiveChatRoomMembersListener;
import com.yuntongxun.ecsdk.ECLiveCallBack.OnQuerySingleLiveChatRoomMembersListener;
import com.yuntongxun.ecsdk.ECLiveCallBack.OnSendLiveChatRoomMessageListener;
import com.yuntongxun.ecsdk.ECLiveCallBack.OnUpdateLiveChatRoomListener;
import com.yuntongxun.ecsdk.ECLiveCallBack.OnUpdateSelfInfoListener;

/**
 * 直播聊天室管理：进出聊天室、收发消息、查询与管理成员。
 */
public interface ECLiveChatRoomManager {

    /**
     * The member info supplies the nickname and extension that are used on entry.
     */
    void joinLiveChatRoom(String roomId, ECLiveChatRoomMemberInfoBuilder memberInfo, ECLiveNotifyWrapper notifyWrapper, OnEnterLiveChatRoomListener listener);

    void exitLiveChatRoom(String roomId, ECLiveNotifyWrapper notifyWrapper, OnExitLiveChatRoomListener listener);

    /**
     * Returns a String at once; the outcome of the send arrives later through the listener.
     */
    String sendLiveChatRoomMessage(ECMessage msg, OnSendLiveChatRoomMessageListener listener);

    void setOnLiveChatRoomListener(OnLiveChatRoomListener listener);

    void queryLiveChatRoomInfo(String roomId, OnQueryLiveChatRoomInfoListener listener);

    void modifyLiveChatRoomInfo(ECLiveChatRoomModifyBuilder modifyInfo, ECLiveNotifyWrapper notifyWrapper, OnUpdateLiveChatRoomListener listener);

    void queryLiveChatRoomMember(String roomId, String memberId, OnQuerySingleLiveChatRoomMembersListener listener);

    void queryLiveChatRoomMembers(ECLiveSearchMembersConditionBuilder condition, OnQueryLiveChatRoomMembersListener listener);

    void modifyLiveChatRoomSelfInfo(String roomId, ECLiveChatRoomMemberInfoBuilder selfInfo, OnUpdateSelfInfoListener listener);

    void modifyLiveChatRoomMemberRole(String roomId, String memberId, ECLiveEnums.ECRole role, ECLiveNotifyWrapper notifyWrapper, OnControlMemberRoleListener listener);

    void kickLiveChatRoomMember(String roomId, String memberId, ECLiveNotifyWrapper notifyWrapper, OnLiveChatRoomKickMemberListener listener);

    /**
     * Takes memberId before roomId, unlike kick and role change, so swapping the two strings still
     * compiles.
     */
    void forbidLiveChatRoomMember(String memberId, String roomId, ECLiveControlOption option, ECLiveNotifyWrapper notifyWrapper, OnControlMemberStateListener listener);

    /**
     * Same argument order as forbid. The state is passed directly rather than inside an
     * ECLiveControlOption, so no duration goes with it.
     */
    void dfriendLiveChatRoomMember(String memberId, String roomId, ECLiveEnums.ECState status, ECLiveNotifyWrapper notifyWrapper, OnControlMemberStateListener listener);
}
