package com.yuntongxun.ecsdk;

import com.yuntongxun.ecsdk.core.ECCallbackMarker;

import java.util.HashMap;
import java.util.List;

/**
 * 会议业务接口.
 * <p/>
 * 此业务接口定义了构建基础会议的方法，比如：入会、退会、邀请成员、踢出成员、订阅成员等会议相关操作。
 */
public interface ECConferenceManager {

    /**
     * 会议直播操作类型.
     */
    enum LiveOperateType {
        START,
        STOP,
        GET_URLS,
        SWITCH_MEMBER
    }

    /**
     * 获取会议应用配置信息.
     */
    interface OnConferenceGetAppSettingListener extends ECCallbackMarker {
        /**
         * 获取会议应用配置回调
         *
         * @param error              错误信息
         * @param appSettingInfo     -
         * @see ECConferenceAppSettingInfo
         */
        void onConferenceGetAppSetting(ECError error, ECConferenceAppSettingInfo appSettingInfo);

    }

    /**
     * 获取会议详细信息.
     */
    interface OnGetConferenceListener extends ECCallbackMarker {
        /**
         * 获取会议详细信息回调
         *
         * @param error    错误信息
         * @param confInfo 会议信息
         */
        void onGetConference(ECError error, ECConferenceInfo confInfo);
    }

    /**
     * 获取会议纪要列表.
     */
    interface OnGetConferenceSummaryListener extends ECCallbackMarker {
        /**
         * 获取会议纪要列表回调
         *
         * @param error    错误信息
         * @param confList 纪要列表
         */
        void onGetConferenceSummary(ECError error, List<ECConfSummary> confList);
    }

    /**
     * 获取录制文件信息.
     */
    interface OnGetConferenceRecordListener extends ECCallbackMarker {
        /**
         * 获取录制文件列表回调
         *
         * @param error      错误信息
         * @param recordList 录制文件列表
         */
        void onOnGetConferenceRecord(ECError error, List<ECConfRecordFile> recordList);
    }

    /**
     * 获取会议结果列表.
     */
    interface OnGetConferenceListWithCondition extends ECCallbackMarker {
        /**
         * 获取会议列表回调
         *
         * @param error    错误信息
         * @param confList 会议列表
         */
        void OnGetConferenceListWithCondition(ECError error, List<ECConferenceInfo> confList);
    }

    /**
     * 获取会议房间列表.
     */
    interface OnGetConferenceRoomListListener extends ECCallbackMarker {
        /**
         * 获取会议房间列表回调
         *
         * @param error      错误信息
         * @param confRooms  -
         * @see ECConferenceRoomInfo
         */
        void onGetConferenceRoomList(ECError error, List<ECConferenceRoomInfo> confRooms);
    }

    /**
     * 获取会议成员信息监听.
     */
    interface OnGetMembersListener extends ECCallbackMarker {
        /**
         * 获取会议成员回调
         *
         * @param error       -
         * @param accountInfo  -
         */
        void onGetMember(ECError error, List<ECConferenceMemberInfo> accountInfo);
    }

    /**
     * 会议成员信息更新监听.
     */
    interface OnUpdateMemberListener extends ECCallbackMarker {
        /**
         * 更新会议成员回调
         *
         * @param error       -
         */
        void onUpdateMember(ECError error);
    }

    /**
     * 会议摘要.
     */
    interface OnGetConferenceAbstractListListener extends ECCallbackMarker {
        /**
         * 获取会议摘要列表回调
         *
         * @param error       -
         * @param abstractList  -
         */
        void onGetConferenceAbstractList(ECError error, List<ECConfAbstract> abstractList);
    }

    /**
     * 更新摘要结果监听.
     */
    interface OnUpdateConferenceAbstractListener extends ECCallbackMarker {
        /**
         * 更新会议摘要回调
         *
         * @param error       -
         * @param abstractInfo  -
         */
        void onUpdateConferenceAbstract(ECError error, ECConfAbstract abstractInfo);
    }

    /**
     * 删除摘要结果监听.
     */
    interface OnDeleteConferenceAbstractListener extends ECCallbackMarker {
        /**
         * 删除会议摘要回调
         *
         * @param error       -
         */
        void onDeleteConferenceAbstract(ECError error);
    }

    /**
     * 更新历史会议结果监听.
     */
    interface OnUpdateiHistoryConferenceListener extends ECCallbackMarker {
        /**
         * 更新历史会议回调
         *
         * @param error       -
         */
        void onUpdateiHistoryConference(ECError error);
    }

    /**
     * 会议锁定和解锁监听
     */
    interface OnLockConferenceListener extends ECCallbackMarker {
        /**
         * 锁定或解锁会议回调
         *
         * @param error       -
         */
        void onLockConference(ECError error);
    }

    /**
     * 设置会议角色监听
     */
    interface OnSetMemberRoleListener extends ECCallbackMarker {
        /**
         * 设置会议角色回调
         *
         * @param error       -
         * @param memberId    -
         */
        void onSetMemberRoleResult(ECError error, String memberId);
    }

    /**
     * 拒绝会议邀请监听
     */
    interface OnRejectInvitationListener extends ECCallbackMarker {
        /**
         * 拒绝会议邀请回调
         *
         * @param error       -
         */
        void onRejectResult(ECError error);
    }

    /**
     * 会议录制监听
     */
    interface OnConferenceRecordListener extends ECCallbackMarker {
        /**
         * 会议录制回调
         *
         * @param error       -
         */
        void onConferenceRecord(ECError error);
    }

    /**
     * 邀请会议成员监听.
     */
    interface OnInviteMemberListener extends ECCallbackMarker {
        /**
         * @param error       错误信息
         */
        void onInviteMembers(ECError error);
    }

    /**
     * 会议媒体控制监听.
     */
    interface OnConferenceMediaControlListener extends ECCallbackMarker {
        /**
         *
         * @param error      错误信息
         */
        void onConferenceMediaControl(ECError error);
    }

    /**
     * 创建会议回调监听.
     */
    interface OnCreateConferenceListener extends ECCallbackMarker {
        /**
         * @param error          错误信息
         * @param conferenceInfo 会议信息
         */
        void onCreateConference(ECError error, ECConferenceInfo conferenceInfo);

    }

    /**
     * 更新会议回调监听.
     */
    interface OnUpdateConferenceListener extends ECCallbackMarker {
        /**
         * @param error      错误信息
         */
        void onUpdateConference(ECError error);

    }

    /**
     * 离开或入会回调监听.
     */
    interface OnJoinOrQuitConferenceListener extends ECCallbackMarker {
        /**
         * 入会或退会结果
         *
         * @param error          错误信息
         * @param conferenceInfo 会议信息
         */
        void onJoinOrQuitConference(ECError error, ECConferenceInfo conferenceInfo);
    }

    /**
     * 会议放音监听.
     */
    interface OnConferenceAudioPlayListener extends ECCallbackMarker {
        /**
         *
         * @param error      错误信息
         * @param result     -
         */
        void onConferenceAudioPlay(ECError error, HashMap result);
    }

    /**
     * 踢出会议监听.
     */
    interface OnKickMemberListener extends ECCallbackMarker {
        /**
         *
         * @param error      错误信息
         */
        void onKickMembers(ECError error);
    }

    /**
     * 删除会议回调.
     */
    interface OnDeleteConferenceListener extends ECCallbackMarker {

        /**
         *
         * @param error      错误信息
         */
        void onDeleteConference(ECError error);
    }

    /**
     * 申请视频主讲.
     */
    interface OnPublishVideoInConferenceListener extends ECCallbackMarker {

        /**
         *
         * @param error      错误信息
         */
        public void onOnPublishVideoInConference(ECError error);
    }

    /**
     * 取消视频主讲.
     */
    interface OnCancelPublishVideoInConferenceListener extends ECCallbackMarker {
        /**
         *
         * @param error      错误信息
         */
        public void onCancelPublishVideoInConference(ECError error);
    }

    /**
     * 讲话申请回调方法.
     */
    interface OnPublishVoiceInConferenceListener extends ECCallbackMarker {
        /**
         *
         * @param error      错误信息
         */
        public void onPublishVoiceInConference(ECError error);

    }

    /**
     * 取消讲话回调方法.
     */
    interface OnCancelPublishVoiceInConferenceListener extends ECCallbackMarker {
        /**
         *
         * @param error      错误信息
         */
        public void onCancelPublishVoiceInConference(ECError error);

    }

    /**
     * 会议中屏幕共享回调方法.
     */
    interface OnShareScreenInConferenceListener extends ECCallbackMarker {
        /**
         * @param error      错误信息
         */
        public void onShareScreenInConference(ECError error);

    }

    /**
     * 开启或停止会议白板回调.
     */
    interface OnStartOrStopWhiteboardListener extends ECCallbackMarker {
        /**
         * 开启或停止会议白板回调
         *
         * @param error      错误信息
         */
        public void onStartOrStop(ECError error);

    }

    /**
     * 停止会议中屏幕共享回调方法.
     */
    interface OnStopShareScreenInConferenceListener extends ECCallbackMarker {
        /**
         * 停止共享屏幕回调
         *
         * @param error      错误信息
         */
        public void onStopShareScreenInConference(ECError error);

    }

    /**
     * 会议直播开始监听.
     */
    interface OnConferebceStartLiveListener extends ECCallbackMarker {
        /**
         *
         * @param error 错误码
         * @param liveUrl 直播地址
         * @param send2DCodeUrl -
         */
        void onResult(ECError error, String liveUrl, String send2DCodeUrl);

    }

    /**
     * 会议直播停止监听.
     */
    interface OnConferenceStopLiveListener extends ECCallbackMarker {
        /**
         *
         * @param error 错误码
         * @param liveUrl 直播地址
         */
        void onResult(ECError error, String liveUrl);

    }
    /**
     * 获取直播拉流地址
     */
    interface OnConferenceGetPlayUrlListener extends ECCallbackMarker {
        /**
         * API结果回调
         * @param error       错误信息
         * @param rtspUrl    拉流rtsp地址
         * @param httpUrl   拉流http地址
         */
        void onResult(ECError error, String rtspUrl, String httpUrl);
    }
    /**
     * 切换会议直播成员操作
     */
    interface OnConferenceSwitchMembersListener extends ECCallbackMarker {
        /**
         * API结果回调
         * @param error       错误信息
         */
        void onResult(ECError error);
    }

    /**
     * 请求订阅视频.
     */
    interface OnRequestMemberVideoListener extends ECCallbackMarker {
        /**
         *
         * @param error      错误信息
         */
        public void onRequestMemberVideo(ECError error);
    }

    /**
     * 停止请求视频.
     */
    interface OnStopMemberVideoListener extends ECCallbackMarker {
        /**
         *
         * @param error      错误信息
         */
        public void onStopMemberVideo(ECError error);

    }

    /**
     * 会议发送透传消息回调.
     */
    interface OnConferenceSendCmdListener extends ECCallbackMarker {
        /**
         *
         * @param error      错误信息
         */
        void onConferenceSendCmd(ECError error);
    }

    /**
     * 创建会议方法.
     *
     * @param conference            会议模型
     * @param confType              会议类型
     * @param maxpublishvoiceSize   最大发言人数
     * @param confName              会议名称
     * @param ownpwd                主持人密码
     * @param mempwd                参与成员密码
     * @param multiterminal         多端接入
     * @param voiceMode             会议发言模式
     * @param rcdOn                 -
     * @param allowCallOut          -
     * @param confRoomType          -
     * @param chatInConf            -
     * @param maxPublishVoiceMember -
     * @param l                     -
     * @see ECConferenceEnums.ECConferenceVoiceMode
     */
    void createConference(ECConferenceInfo conference, int confType, int maxpublishvoiceSize, String confName, String ownpwd,
                          String mempwd, int multiterminal, int voiceMode, int rcdOn, int allowCallOut, int confRoomType,
                          int chatInConf, int maxPublishVoiceMember, OnCreateConferenceListener l);

    /**
     * 更新会议方法.
     *
     * @param conference          会议模型
     * @param confType            会议类型
     * @param maxpublishvoiceSize 最大发言人数
     * @param confName            会议名称
     * @param ownpwd              主持人密码
     * @param mempwd              参与成员密码
     * @param multiterminal       多端接入
     * @param voiceMode           会议发言模式
     * @param rcdOn               -
     * @param allowCallOut        -
     * @param confRoomType        -
     * @param l                   -
     * @see ECConferenceEnums.ECConferenceVoiceMode
     */
    void updateConference(ECConferenceInfo conference, int confType, int maxpublishvoiceSize, String confName, String ownpwd,
                          String mempwd, int multiterminal, int voiceMode, int rcdOn, int allowCallOut, int confRoomType,
                          int roomRole, OnUpdateConferenceListener l);

    /**
     * 更新历史会议方法.
     */
    void updateHistoryConference(ECConferenceInfo conference, OnUpdateiHistoryConferenceListener l);

    /**
     * 会议中的成员信息更新方法.
     */
    void updateMember(ECConferenceMemberInfo conferenceMemberInfo, String accountStatus,OnUpdateMemberListener l);

    /**
     * 删除会议方法.
     *
     * @param conference -
     * @param l          -
     */
    void deleteConference(ECConferenceInfo conference, OnDeleteConferenceListener l);

    /**
     * 邀请成员的方法.
     *
     * @param inviteMembers 邀请的成员信息
     * @param confId        会议号
     * @param audit         -
     * @param ext           -
     * @param callback      -
     */
    void inviteMembers(List<ECConferenceMemberInfo> inviteMembers, String confId, int audit, String ext, OnInviteMemberListener callback);

    /**
     * 删除会议摘要方法.
     *
     * @param confId       -
     * @param memberLevel  -
     * @param conferenceId -
     * @param callback     -
     */
    void deleteConferenceAbstract(String confId, boolean memberLevel, List<String> conferenceId, OnDeleteConferenceAbstractListener callback);

    /**
     * 踢出会议成员方法.
     *
     * @param kickedMembers 被踢出成员
     * @param conferenceId  会议号
     * @param kickReason    踢出原因
     * @param callback      -
     */
    void kickMembers(List<ECConferenceMemberInfo> kickedMembers, String conferenceId, String kickReason, OnKickMemberListener callback);

    /**
     * 踢出会议成员方法
     * @param kickedMembers 被踢出成员.
     * @param conferenceId 会议号.
     * @param kickReason 踢出原因.
     * @param confPassword 会议密码.
     * @param callback -
     */
    void kickMembers(List<ECConferenceMemberInfo> kickedMembers, String conferenceId, String kickReason,String confPassword, OnKickMemberListener callback);

    /**
     * 拒绝会议邀请方法.
     *
     * @param conferenceId 会议id号.
     * @param inviter 邀请人信息.
     * @param callback -
     */
    void rejectConferenceInvitation(String conferenceId,String inviter, OnRejectInvitationListener callback);

    /**
     * 拒绝会议邀请方法.
     *
     * @param conferenceId 会议id号.
     * @param inviter 邀请人信息.
     * @param reason 原因
     * @param callback -
     */
    void rejectConferenceInvitation(String conferenceId,String inviter, String reason, OnRejectInvitationListener callback);
    /**
     * 设置会议角色.
     *
     * @param account      会议账号信息
     * @param conferenceId 会议id号
     * @param callback     -
     */
    void setMemberRole(ECAccountInfo account, String conferenceId,OnSetMemberRoleListener callback);

    /**
     * 加入会议.
     *
     * @param joinInfo 入会信息
     * @param confType -
     * @param joinType -
     * @param callback -
     */
    void joinConference(ECConferenceJoinInfo joinInfo, int confType, int joinType, OnJoinOrQuitConferenceListener callback);

    /**
     * 退出会议.
     *
     * @param conferenceId 会议号
     */
    void quitConference(String conferenceId, OnJoinOrQuitConferenceListener callback);

    /**
     * 申请视频主讲方法.
     *
     * @param userId -
     * @param l      -
     */
    void publishVideoInConference(String userId, OnPublishVideoInConferenceListener l);

    /**
     * 申请讲话方法.
     *
     * @param userId -
     * @param id     -
     * @param l      -
     */
    void publishVoiceInConference(String userId, int id, OnPublishVoiceInConferenceListener l);

    /**
     * 取消视频主讲方法.
     *
     * @param userId -
     * @param l      -
     */
    void cancelVideoInConference(String userId, OnCancelPublishVideoInConferenceListener l);

    /**
     * 取消讲话方法.
     *
     * @param userId -
     * @param id     -
     * @param l      -
     */
    void cancelVoiceInConference(String userId,  int id, OnCancelPublishVoiceInConferenceListener l);

    /**
     * 开始共享屏幕.
     *
     * @param confId -
     * @param l      -
     */
    void shareScreenInConference(String confId, OnShareScreenInConferenceListener l);

    /**
     * 停止共享屏幕.
     *
     * @param confId -
     * @param l      -
     */
    void stopScreenInConference(String confId, OnStopShareScreenInConferenceListener l);

    /**
     * 请求成员视频.
     *
     * @param videoInfo -
     * @param l         -
     */
    void requestMemberVideo(ECConferenceVideoInfo videoInfo, OnRequestMemberVideoListener l);

    /**
     * 停止请求成员视频.
     *
     * @param videoInfo -
     */
    void stopRequestMemberVideo(ECConferenceVideoInfo videoInfo, OnStopMemberVideoListener l);

    /**
     * 锁定或解锁会议.
     *
     * @param conferenceId -
     * @param lock         -
     * @param l            -
     */
    void lockConference(String conferenceId, int lock, OnLockConferenceListener l);

    /**
     * 更新会议摘要.
     *
     * @param conferenceId   -
     * @param memberLevel    -
     * @param eCConfAbstract -
     * @param listener       -
     */
    void updateConferenceAbstract(String conferenceId, boolean memberLevel, final ECConfAbstract eCConfAbstract, OnUpdateConferenceAbstractListener listener);
    /**
     * 会议录制方法.
     *
     * @param conferenceId 会议号
     * @param recordMember -
     * @param action       -
     * @param callbabck    -
     */
    void conferenceRecord(String conferenceId, List<ECConferenceMemberInfo> recordMember, ECConferenceEnums.ECRecordAction action, OnConferenceRecordListener callbabck);

    /**
     * 会议中发送DTMF.
     *
     * @param conferenceId 会议号
     * @param dtmf         DTMF输入内容
     */
    int conferenceSendDTMF(String conferenceId, char dtmf);

    /**
     * 会议放音方法.
     *
     * @param action        -
     * @param transactionId -
     * @param playNum       播放次数
     * @param fileUrl       文件路径
     * @param l -
     */
    void conferenceAudioPlay(String action, String transactionId, int playNum, String fileUrl, final OnConferenceAudioPlayListener l);

    /**
     * 会议媒体控制方法.
     *
     * @param action       -
     * @param conferenceId 会议编号
     * @param confMediaType 类型
     * @param mediaStatus -
     * @param memberList -
     * @param listener -
     */
    void conferenceMediaControl(ECConferenceEnums.ECControlMediaAction action,String conferenceId, int confMediaType, int mediaStatus, List<ECConferenceMemberInfo> memberList, OnConferenceMediaControlListener listener);

    /**
     * 发送透传信息.
     *
     * @param roomNumber -
     * @param server     -
     * @param type       -
     * @param message    -
     * @param listener   -
     */
    void confserenceSendCmd(String roomNumber,boolean server,String type,String message, OnConferenceSendCmdListener listener);

    /**
     * 获取会议详细信息.
     */
    void getConference(String conferenceId, OnGetConferenceListener listener);

    /**
     * 获取会议应用配置.
     */
    void conferenceGetAppSetting(final OnConferenceGetAppSettingListener listener);

    /**
     * 获取会议成员列表.
     */
    void getMemberListOfConference(String conferenceId, ECConferenceFilterInfo filtInfo, OnGetMembersListener listener);

    /**
     * 获取历史会议成员列表.
     */
    void getHistoryMemberListOfConference(String conferenceId, String startTime,int memType, ECConferenceFilterInfo listener, OnGetMembersListener requestSyncListener );

    /**
     * 获取会议成员信息.
     *
     * @param confAccountInfo -
     * @param confId -
     * @param listener -
     */
    void getMember(ECAccountInfo confAccountInfo,String confId, OnGetMembersListener listener);
    /**
     * 获取会议中的摘要列表
     *
     * @param conferenceId -
     * @param sotresDoc -
     * @param filInfo -
     * @param listener -
     */
    void getConferenceAbstractList(String conferenceId,  boolean sotresDoc,  ECConferenceFilterInfo filInfo, final OnGetConferenceAbstractListListener listener);

    /**
     * 获取会议纪要列表
     *
     * @param conferenceId -
     * @param currPage -
     * @param pageSize -
     */
    void getConferenceSummaryList(String conferenceId, int currPage, int pageSize, final OnGetConferenceSummaryListener listener);

    /**
     * 获取会议录制文件列表
     *
     * @param conferenceId -
     * @param type -
     * @param currPage -
     * @param pageSize -
     * @param listener -
     */
    void getConferenceRecordList(String conferenceId, int type, int currPage, int pageSize, OnGetConferenceRecordListener listener);


    /**
     * 获取会议房间列表
     *
     * @param accountInfo -
     * @param userId -
     * @param listener -
     */
    void getConferenceRoomList(ECAccountInfo accountInfo, String userId , final OnGetConferenceRoomListListener listener);

    /**
     * 获取历史会议列表
     *
     * @param callNumber -
     * @param memId -
     * @param currPage -
     * @param pageSize -
     * @param filInfo -
     * @param conferenceId -
     * @param listener -
     */
    void getHistoryConferenceListWithCondition(String callNumber , String memId, int currPage, int pageSize, ECConferenceFilterInfo filInfo, String conferenceId, final OnGetConferenceListWithCondition listener);

    /**
     * 获取会议列表
     *
     * @param condifInfo -
     * @param filtInfo -
     * @param listener -
     */
    void getConferenceListWithCondition(ECConferenceCondition condifInfo, ECConferenceFilterInfo filtInfo, final OnGetConferenceListWithCondition listener);

    /**
     * 获取会议直播拉流地址
     *
     * @param confId -
     * @param listener -
     */
    void conferenceGetPlayUrl(String confId, final OnConferenceGetPlayUrlListener listener);

    /**
     * 开始会议直播
     *
     * @param confId -
     * @param operate -
     * @param maxBitRate -
     * @param liveListener  监听器
     */
    void conferenceStartLive(String confId, boolean operate, boolean maxBitRate, final OnConferebceStartLiveListener liveListener);

    /**
     * 会议直播停止.
     *
     * @param confId -
     * @param listener -
     */
    void conferenceStopLive(String confId, final OnConferenceStopLiveListener listener);

    /**
     * 开始共享白板
     *
     * @param conferenceNum -
     * @param sdkUrl -
     * @param listener -
     */
    void startWhiteboardSharing(String conferenceNum, String sdkUrl, OnStartOrStopWhiteboardListener listener);

    /**
     * 停止共享白板
     *
     * @param conferenceNum -
     * @param url -
     * @param listener -
     */
    void stopWhiteboardSharing(String conferenceNum, String url, OnStartOrStopWhiteboardListener listener);

    /**
     * Sets the call type used for later conference calls; the valid values are not constrained by
     * this interface.
     */
    void setConferenceCallType(int confType);

    /**
     * 设置会议通知监听.
     *
     * @param listener -
     */
    void setConferenceListener(OnConferenceListener listener);

    /**
     * Starts the video of a given member over the given local media ports and payload types;
     * returns an int result code rather than reporting through a listener.
     */
    int conferenceStartMemberVideoSSRC(String userId,String conferenceId,int mediaType, String localIp,int localVoicePort, int audioPt, int localVideoPort, String videoPt,String transId);

    /**
     * Stops the member video started by conferenceStartMemberVideoSSRC; callType should match the
     * media type used when starting it.
     */
    int conferenceStopMemberVideoSSRC(String userId, String conferenceId,int callType);

    /**
     * Synchronous counterpart of requestMemberVideo that returns an int result code instead of
     * calling a listener.
     */
    int requestMemberVideoSSRC(ECConferenceVideoInfo info);

    /**
     * Synchronous counterpart of stopRequestMemberVideo; returns an int result code.
     */
    int stopRequestMemberVideoSSRC(ECConferenceVideoInfo info);

    /**
     * 切换会议直播成员
     *
     * @param confId -
     * @param SwitchMemberUserId -
     * @param listener -
     */
    void conferenceSwitchMembers(String confId,String SwitchMemberUserId, OnConferenceSwitchMembersListener listener);

    /**
     * 重置会议中成员的视频
     *
     * @param videoInfo -
     */
    void resetMemberVideo(ECConferenceVideoInfo videoInfo);

    /**
     * Synchronous counterpart of resetMemberVideo; returns an int result code.
     */
    int resetMemberVideoSSRC(ECConferenceVideoInfo videoInfo);

    /**
     * 设置会议自动媒体控制
     * @param layout -
     */
    int setConferenceAutoMediaControl(boolean layout);

    /**
     * 设置会议成员信息回调时间间隔.
     *
     * @param time 时间间隔
     */
    int setConferenceParticipantCallbackTimeInterVal(int time);

    /**
     * 开始获取RTP或者RTCP包.
     *
     * @param videoInfo 视频信息
     * @param filePath  存储路径
     */
    int startMemberRtpDump(ECConferenceVideoInfo videoInfo, String filePath);

    /**
     * 停止获取RTP或者RTCP包.
     *
     * @param videoInfo 视频信息
     */
    int stopMemberRtpDump(ECConferenceVideoInfo videoInfo);
}
