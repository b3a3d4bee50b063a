package com.yuntongxun.ecsdk;

import com.yuntongxun.ecsdk.core.ECCallbackMarker;
import com.yuntongxun.ecsdk.im.ECAckType;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMatch;
import com.yuntongxun.ecsdk.im.ECGroupMember;
import com.yuntongxun.ecsdk.im.ECGroupOption;

import java.util.List;

/**
 * Every operation here is asynchronous: the call returns nothing and the outcome arrives later
 * through the listener passed in, whose first argument is always an ECError.
 */
public interface ECGroupManager {

    public static enum ECGroupMemberRole {

        /**
         * TRANSFER is the role passed to setGroupMemberRole to hand group ownership to another
         * member.
         */
        TRANSFER,  //群主,

        MANAGER,

        MEMBER,
    }

    public static enum InvitationMode {
        FORCE_PULL,
        NEED_CONFIRM,
    }

    /**
     * 群组成员禁言状态
     */
    public static enum ESpeakStatus {
        ENABLE_SPEAK,
        PROHIBIT_SPEAK,
    }

    public interface OnCreateGroupListener extends ECCallbackMarker {
        void onCreateGroupComplete(ECError error, ECGroup group);
    }

    /**
     * A lone semicolon here and after other members is an empty declaration. Removing it or
     * leaving it changes nothing.
     */
    ;

    public interface OnModifyGroupListener extends ECCallbackMarker {
        void onModifyGroupComplete(ECError error, ECGroup group);
    }

    ;

    public interface OnDeleteGroupListener extends ECCallbackMarker {
        void onDeleteGroupComplete(ECError error, String groupId);
    }

    ;

    public interface OnSearchPublicGroupsListener extends ECCallbackMarker {
        void onSearchPublicGroupsComplete(ECError error, List<ECGroup> groups);
    }

    ;

    public interface OnGetAllPublicGroupsListener extends ECCallbackMarker {
        void onGetAllPublicGroupsComplete(ECError error, List<ECGroup> groups);
    }

    ;

    public interface OnGetGroupDetailListener extends ECCallbackMarker {
        void onGetGroupDetailComplete(ECError error, ECGroup group);
    }

    ;

    /**
     * 加入群组回调
     */
    public interface OnJoinGroupListener extends ECCallbackMarker {
        void onJoinGroupComplete(ECError error, String groupId);
    }

    public interface OnInviteJoinGroupListener extends ECCallbackMarker {
        /**
         * The callback returns the invitees array so the caller can match the result to its
         * request.
         */
        void onInviteJoinGroupComplete(ECError error, String groupId, String[] invitees);
    }

    public interface OnDeleteGroupMembersListener extends ECCallbackMarker {
        /**
         * The member count after deletion arrives as a String, not a number.
         */
        void onDeleteGroupMembersComplete(ECError error, String groupId, String currentNumber);
    }

    public interface OnQuitGroupListener extends ECCallbackMarker {
        void onQuitGroupComplete(ECError error, String groupId);
    }

    public interface OnModifyMemberCardListener extends ECCallbackMarker {
        void onModifyMemberCardComplete(ECError error, ECGroupMember g);
    }

    ;

    public interface OnQueryMemberCardListener extends ECCallbackMarker {
        void onQueryMemberCardComplete(ECError error, ECGroupMember g);
    }

    ;

    public interface OnQueryGroupMembersListener extends ECCallbackMarker {
        void onQueryGroupMembersComplete(ECError error, List<ECGroupMember> members);
    }

    public interface OnAckJoinGroupRequestListener extends ECCallbackMarker {
        void onAckJoinGroupRequestComplete(ECError error, String groupId, String caller);
    }

    public interface OnAckInviteJoinGroupRequestListener extends ECCallbackMarker {
        void onAckInviteJoinGroupRequestComplete(ECError error, String groupId);
    }

    public interface OnQueryOwnGroupsListener extends ECCallbackMarker {
        void onQueryOwnGroupsComplete(ECError error, List<ECGroup> g);
    }

    ;

    public interface OnForbidMemberSpeakStatusListener extends ECCallbackMarker {
        void onForbidMemberSpeakStatusComplete(ECError error, String groupId, String memberId);
    }

    ;

    public interface OnSetGroupMessageOptionListener extends ECCallbackMarker {
        void onSetGroupMessageOptionComplete(ECError error, String groupId);
    }

    public interface OnSetGroupMemberRoleListener extends ECCallbackMarker {
        void onSetGroupMemberRoleComplete(ECError error, String groupId);
    }

    public interface OnSetGroupIsAnonymityListener extends ECCallbackMarker {
        void onSetGroupIsAnonymity(ECError error, String groupId);
    }

    ;

    /**
     * This filters queryOwnGroups by kind of group. ALL asks for both discussions and groups.
     */
    enum Target {
        DISCUSSION,

        GROUP,

        ALL
    }

    /**
     * 创建/建立一个群组。
     *
     * @param group   群组信息对象
     * @param onCreateGroupListener 创建群组回调
     */
    void createGroup(ECGroup group, OnCreateGroupListener onCreateGroupListener);
    ;

    /**
     * 修改/更新一个群组信息。
     *
     * @param group 群组信息
     * @param onModifyGroupListener 更新群组回调
     */
    void modifyGroup(ECGroup group, OnModifyGroupListener onModifyGroupListener);
    ;

    /**
     * 删除（解散）一个群组。
     *
     * @param groupId              群组ID，该ID是群组的唯一标识
     * @param onDeleteGroupListener 解散群组回调
     */
    void deleteGroup(String groupId, OnDeleteGroupListener onDeleteGroupListener);
    ;

    /**
     * 从公开群中搜索群。
     *
     * @param groupMatch     群查询条件
     * @param onSearchPublicGroupsListener 查询群组回调
     */
    void searchPublicGroups(ECGroupMatch groupMatch, OnSearchPublicGroupsListener onSearchPublicGroupsListener);
    ;

    /**
     * 加入群。
     *
     * @param group             群组信息
     * @param confirm           是否需要对方确认
     * @param joinGroupListener 加入群组结果回调
     */
    void joinGroup(String group, String confirm, OnJoinGroupListener joinGroupListener);
    ;

    /**
     * 退出群组（注意是普通成员身份的用户操作）。
     *
     * @param groupId             群组ID，该ID是群组唯一标识
     * @param onQuitGroupListener 退出群回调
     * @see #deleteGroup(String, OnDeleteGroupListener)
     */
    void quitGroup(String groupId, OnQuitGroupListener onQuitGroupListener);
    ;

    /**
     * 查询群组已有成员（或者说群组成员（注意是普通成员身份的用户操作））。
     *
     * @param groupId                  群组ID
     * @param onQueryGroupMembersListener 查询群成员回调
     */
    void queryGroupMembers(String groupId, OnQueryGroupMembersListener onQueryGroupMembersListener);

    /**
     * 查询群组已有成员。
     *
     * @param groupId                  群组ID
     * @param onQueryGroupMembersListener 查询群成员回调
     */
    void queryGroupMembers(String groupId, String appointMemberVersion, int memberCount, OnQueryGroupMembersListener onQueryGroupMembersListener);
    ;

    /**
     * 查询群组成员个人信息。
     *
     * @param groupId                   群组ID
     * @param memberId                  群组成员ID
     * @param onQueryMemberCardListener 查询群成员信息回调
     */
    void queryMemberCard(String groupId, String memberId, OnQueryMemberCardListener onQueryMemberCardListener);
    ;

    /**
     * 修改成员个人信息。
     *
     * @param member                     个人信息
     * @param onModifyMemberCardListener 修改群成员信息回调
     */
    void modifyMemberCard(ECGroupMember member, OnModifyMemberCardListener onModifyMemberCardListener);
    ;

    /**
     * 获取群组信息。
     *
     * @param groupId                   群组ID，该ID是群组的唯一标识
     * @param onGetGroupDetailListener 获取群组详情回调
     */
    void getGroupDetail(String groupId, OnGetGroupDetailListener onGetGroupDetailListener);
    ;

    /**
     * 删除群组成员。
     *
     * @param groupId     群组ID，该ID是群组唯一标识
     * @param deleteeBulk members
     */
    void deleteGroupMembers(String groupId, String[] deleteeBulk, OnDeleteGroupMembersListener onDeleteGroupMembersListener);

    /**
     * 删除一个群组成员。
     *
     * @param groupId  群组ID，该ID是群组唯一标识
     * @param deletee  群组成员ID
     */
    void deleteGroupMember(String groupId, String deletee, OnDeleteGroupMembersListener onDeleteGroupMembersListener);

    /**
     * 设置群成员的角色（转让群主，设置管理员）信息。
     *
     * @param groupId       群组ID
     * @param memberName    群成员ID
     * @param role
     * @param onSetGroupMemberRoleListener 设置群成员角色回调
     */
    void setGroupMemberRole(String groupId, String memberName, ECGroupMemberRole role, OnSetGroupMemberRoleListener onSetGroupMemberRoleListener);
    ;

    /**
     * 设置群成员禁言（或者取消禁言设置）。
     *
     * @param groupId               群组ID，该ID是群组唯一标识
     * @param deleteeBulk           群组成员ID
     * @param onForbidMemberSpeakStatusListener 群成员禁言回调状态
     * @see ESpeakStatus
     */
    void forbidMemberSpeakStatus(String groupId, String deleteeBulk, ESpeakStatus status, OnForbidMemberSpeakStatusListener onForbidMemberSpeakStatusListener);
    ;

    /**
     * 设置群成员禁言（或者取消禁言设置）。
     *
     * @param groupId               群组ID，该ID是群组唯一标识
     * @param memberId              群组成员ID
     * @param onForbidMemberSpeakStatusListener 群成员禁言回调状态
     */
    void forbidMemberSpeakStatus(String groupId, String memberId, com.yuntongxun.ecsdk.im.ESpeakStatus status,
            OnForbidMemberSpeakStatusListener onForbidMemberSpeakStatusListener);

    /**
     * 查询自己加入的群组。
     *
     * @param target                    群组类型
     * @param onQueryOwnGroupsListener 查询自己的群组回调
     */
    void queryOwnGroups(Target target, OnQueryOwnGroupsListener onQueryOwnGroupsListener);
    ;

    /**
     * 查询自己加入的群组。
     *
     * @param version                   群信息版本
     * @param count                     查询的群组数量
     * @param target                    群类型
     * @param onQueryOwnGroupsListener 群组查询回调
     */
    void queryOwnGroups(String version, Target target, int count, OnQueryOwnGroupsListener onQueryOwnGroupsListener);
    ;

    /**
     * 查询自己加入的群组。
     *
     * @param onQueryOwnGroupsListener 查询自己的群组回调
     * @see #queryOwnGroups(String, int, OnQueryOwnGroupsListener)
     */
    void queryOwnGroups(OnQueryOwnGroupsListener onQueryOwnGroupsListener);

    /**
     * 查询自己加入的群组。
     *
     * @param version                   群信息版本
     * @param count                     查询的群组数量
     * @param onQueryOwnGroupsListener 群组查询回调
     */
    void queryOwnGroups(String version, int count, OnQueryOwnGroupsListener onQueryOwnGroupsListener);

    /**
     * 回复群成员加群请求。
     *
     * @param groupId       群ID
     * @param memberId       群成员
     * @param ack                   确认状态
     * @param onAckJoinGroupRequestListener 回复群成员加群申请回调
     */
    void ackJoinGroupRequest(String groupId, String memberId, ECAckType ack, OnAckJoinGroupRequestListener onAckJoinGroupRequestListener);
    ;

    /**
     * 回复多个群成员加群请求。
     *
     * @param groupId       群ID
     * @param memberBulk       群成员
     * @param type                  确认状态
     * @param onAckJoinGroupRequestListener 回复群成员加群申请回调
     * @see ECAckType
     */
    void ackJoinGroupRequest(String groupId, String[] memberBulk, ECAckType type, OnAckJoinGroupRequestListener onAckJoinGroupRequestListener);

    /**
     * 群成员或者群主邀请用户加入群。
     *
     * @param groupId  群ID
     * @param reason              附加说明
     * @param memberBulk          群成员ID集合记录
     * @param invitationMode      邀请群成员模式
     * @param onInviteJoinGroupListener 邀请成员回调
     * @see #inviteJoinGroup(String, String, String[], int, OnInviteJoinGroupListener)
     */
    void inviteJoinGroup(String groupId, String reason, String[] memberBulk, InvitationMode invitationMode, OnInviteJoinGroupListener onInviteJoinGroupListener);
    ;

    /**
     * 邀请用户加入群。
     *
     * @param groupId  群ID
     * @param reason              附加说明
     * @param memberBulk          群成员ID集合记录
     * @param invitationMode      邀请群成员模式
     * @param onInviteJoinGroupListener 邀请成员回调
     * @see InvitationMode
     * @see #inviteJoinGroup(String, String, String[], InvitationMode, OnInviteJoinGroupListener)
     */
    void inviteJoinGroup(String groupId, String reason, String[] memberBulk, int invitationMode, OnInviteJoinGroupListener onInviteJoinGroupListener);
    ;

    /**
     * 群成员回复邀请用户加入群请求。
     *
     * @param groupId    群ID
     * @param ack                   确认状态
     * @param administrator         管理员
     * @param onAckInviteJoinGroupRequestListener 回复群成员邀请申请回调
     */
    void ackInviteJoinGroupRequest(String groupId, ECAckType ack, String administrator, OnAckInviteJoinGroupRequestListener onAckInviteJoinGroupRequestListener);
    ;

    /**
     * 回复邀请批量用户加入群请求。
     *
     * @param groupId    群ID
     * @param administratorBulk     管理员
     * @param ack                   确认状态
     * @param onAckInviteJoinGroupRequestListener 回复群成员邀请申请回调
     */
    void ackInviteJoinGroupRequest(String groupId, ECAckType ack, String[] administratorBulk, OnAckInviteJoinGroupRequestListener onAckInviteJoinGroupRequestListener);
    ;

    /**
     * 设置群消息屏蔽选项。
     *
     * @param option                       选项
     * @param onSetGroupMessageOptionListener 设置群消息免提醒监听
     * @see ECGroupOption
     */
    void setGroupMessageOption(final ECGroupOption option, OnSetGroupMessageOptionListener onSetGroupMessageOptionListener);
    ;

    /**
     * 设置群组匿名状态。
     *
     * @param groupId                     群组ID，该ID是群组的唯一标识
     * @param needSetAnnoymouse           匿名状态（true：匿名，false：不匿名）
     * @param onSetGroupIsAnonymityLister 群组匿名监听
     */
    void setGroupIsAnonymity(String groupId, boolean needSetAnnoymouse, OnSetGroupIsAnonymityListener onSetGroupIsAnonymityLister);
}
