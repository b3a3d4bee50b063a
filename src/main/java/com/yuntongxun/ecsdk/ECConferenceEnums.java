/*
 * Groups the SDK's conference enums as nested types of one class: search scope, account kinds,
 * notification types, media and record actions, voice modes, conference, content and abstract
 * types. Some enums give each constant an explicit int code through a constructor, and the rest
 * rely only on declaration order. Where a code exists it often differs from ordinal(), so
 * converting an int means looking up the matching code rather than indexing values().
 */
package com.yuntongxun.ecsdk;

/**
 * Has no fields or methods of its own and serves only as a namespace.
 */
public class ECConferenceEnums {
	/**
	 * 查询的会议类型
	 *
	 */
	public enum ECSearchType{
	    /**
	     * 我创建的会议
	     */
	    SELF,
	    
	    /**
	     * 我参与的会议
	     */
	    JOINED,
	    
	    /**
	     * 和我有关的会议信息
	     */
	    ABOUT
	}
	/**
	 * 创建会议的账号类型
	 *
	 */
	public enum ECAccountType{
	    
	    /**
	     * 电话号码
	     */
	    ECAccountType_PhoneNumber,
	    
	    /**
	     * 业务账号id
	     */
	    ECAccountType_AppNumber
	}
	/**
	 * 服务器推送会议删除的notificationType的类型
	 *
	 */
	public enum ECConferenceDeleteNotificationType{
	    /**
	     * 被用户删除会议
	     */
	    ECCONTROL_DELCONF_BYUSER(60),
	    
	    /**
	     * 系统删除空闲会议
	     */
	    ECCONTROL_DELCONF_BYIDLECONF(61),
	    
	    /**
	     * 超出限制删除会议
	     */
	    ECCONTROL_DELCONF_BYEXCEEDLIMIT(62),
	    
	    /**
	     * (删除会议冲突，被引用会议有错误)
	     */
	    ECCONTROL_DELCONF_BYCONFLICTINCONFROOMERROR(63),
	    
	    /**
	     * (删除会议冲突，私有会议)
	     */
	    ECCONTROL_DELCONF_BYCONFLICTINCONFROOMPRIVATE(64),
	    
	    /**
	     * (删除会议冲突，企业、公共会议)
	     */
	    ECCONTROL_DELCONF_BYCONFLICTINCONFROOMORGPUB(65);
	    
	    /**
	     * Holds the constructor's argument: 60 through 65, in declaration order. It is private
	     * with no getter, so it can be read only inside this enum.
	     */
	    private int code;
	    private ECConferenceDeleteNotificationType(int c){
	        this.code = c;
	    }
	}
	/**
	 * 服务器推送会议控制的notificationType的类型
	 *
	 */
	public enum ECConferenceNotificationType{
	    
	    /**
	     * 删除会议通知
	     */
	    ECConferenceNotificationType_Delete(1),
	    
	    /**
	     * 参会通知
	     */
	    ECConferenceNotificationType_Join(2),
	    
	    /**
	     * 退出会议通知
	     */
	    ECConferenceNotificationType_Quit(3),
	    
	    /**
	     * 与会人员被踢出通知
	     */
	    ECConferenceNotificationType_KickOut(4),
	    
	    /**
	     * 与会者信息变更通知
	     */
	    ECConferenceNotificationType_MemberInfo(5),
	    
	    /**
	     * 加入会议邀请
	     */
	    ECConferenceNotificationType_Invite(6),
	    /**
	     * 会议信息更新通知
	     */
	    ECConferenceNotificationType_Update(17),
	    /**
	     * 会议控制通知
	     */
	    ECConferenceNotificationType_MediaControl(22);
	    /**
	     * Codes run 1 to 6, then 17 and 22, so ordinal and code disagree from Update on. For
	     * example, Update has ordinal 6 but code 17, and MediaControl has ordinal 7 but code 22.
	     */
	    private int code;
	    private ECConferenceNotificationType(int c){
	        this.code = c;
	    }
	}
	/**
	 * 与会者账号版本
	 *
	 */
	public enum ECAccountVersion{
	    /**
	     * The -1 code belongs to the first constant. The others carry 8, 9 and 12.
	     */
	    ECAccountVersion_UnKnow(-1),
	    
	    /**
	     * 思科
	     */
	    ECAccountVersion_ThirdCisco(8),
	    
	    /**
	     * 宝利通
	     */
	    ECAccountVersion_ThirdPolycom(9),
	    
	    /**
	     * 第三方SIP
	     */
	    ECAccountVersion_ThirdSip(12);
	    public int price;
	    private ECAccountVersion(int price) {
	        this.price = price;
	        
	    }
	    /**
	     * Returns the code given at construction. For example,
	     * ECAccountVersion_ThirdSip.getValue() returns 12 while its ordinal is 3.
	     */
	    public final int getValue(){
	        return price;
	    }
	}
	/**
	 * 会议控制的action类型选择
	 *
	 */
	public enum ECControlMediaAction{
	    
	    /**
	     * 无效选项，整数-1
	     */
	    ECControlMediaAction_MoreChange(-1),
	    
	    /**
	     * 取消听会议，整数0
	     */
	    ECControlMediaAction_CloseListen(0),
	    
	    /**
	     * 听会议，整数1
	     */
	    ECControlMediaAction_OpenListen(1),
	    
	    /**
	     * 暂停接入音频（发言）权限，整数2
	     */
	    ECControlMediaAction_CloseSpeak(2),
	    
	    /**
	     * 恢复接入音频（发言）权限，整数3
	     */
	    ECControlMediaAction_OpenSpeak(3),
	    
	    /**
	     * 取消看视频会议，整数10
	     */
	    ECControlMediaAction_CloseLookVideo(10),
	    
	    /**
	     * 看视频会议，整数11
	     */
	    ECControlMediaAction_OpenLookVideo(11),
	    
	    /**
	     * 停止发布视频，整数12
	     */
	    ECControlMediaAction_StopPublish(12),
	    
	    /**
	     * 发布视频，整数13
	     */
	    ECControlMediaAction_PublishVideo(13),
	    
	    /**
	     * 取消看屏幕共享，整数20
	     */
	    ECControlMediaAction_CloseLookScreen(20),
	    
	    /**
	     * 看屏幕共享，整数21
	     */
	    ECControlMediaAction_OpenLookScreen(21),
	    
	    /**
	     * 禁止屏幕共享，整数22
	     */
	    ECControlMediaAction_CloseScreen(22),
	    
	    /**
	     * 允许屏幕共享，整数23
	     */
	    ECControlMediaAction_OpenScreen(23),
	    
	    /**
	     * 设置身份，整数50
	     */
	    ECControlMediaAction_SetRole(50),
	    
	    /**
	     * 修改与会者信息，整数51
	     */
	    ECControlMediaAction_UserInfo(51),
	    
	    /**
	     * 视讯转成语音，整数66
	     */
	    ECControlMediaAction_MultiMediaRemove(66),
	    
	    
	    /**
	     * 退出会议，整数67
	     */
	    ECControlMediaAction_MemberQuit(67),
	    /**
	     * 开始会议直播
	     */
	    ECControlAction_ConfLiveStart(69),
	    
	    /**
	     * 停止会议直播
	     */
	    ECControlAction_ConfLiveStop(70),
	    
	    /**
	     * 切换直播
	     */
	    ECControlAction_ConfLiveSwitch(71),
	    
	    /**
	     * 获取直播播放地址
	     */
	    ECControlAction_ConfLiveGetPlayUrl(72),
	    /**
	     * 会议材料变更
	     */
	    ECControlAction_ConfFileChanged(75),
	    /**
	     *  会议摘要变更
	     */
	    ECControlAction_ConfAbstractChanged(76),
	    /**
	     * 主持人指定与会者发言
	     */
	    ECControlAction_ApplyPublishVoiceByModerator(77),
	    /**
	     * 主持人同意与会者发言
	     */
	    ECControlAction_AcceptPublishVoiceByModerator(78),
	    /**
	     * 主持人拒绝与会者发言
	     */
	    ECControlAction_RejectPublishVoiceByModerator(79),
	    /**
	     *主持人终止与会者发言
	     */
	    ECControlAction_StopPublishVoiceByModerator(80),
	    /**
	     * 与会者申请发言
	     */
	    ECControlAction_ApplyPublishVoiceBySelf(81),
	    /**
	     * 与会者同意发言
	     */
	    ECControlAction_AcceptPublishVoiceBySelf(82),
	    /**
	     * 与会者拒绝发言
	     */
	    ECControlAction_RejectPublishVoiceBySelf(83),
	    /**
	     *与会者终止自己的发言
	     */
	    ECControlAction_StopPublishVoiceBySelf(84);
	    
	    /**
	     * Close and open actions form even/odd pairs. CloseListen 0 and OpenListen 1, CloseSpeak 2
	     * and OpenSpeak 3, CloseLookVideo 10 and OpenLookVideo 11, StopPublish 12 and PublishVideo
	     * 13, CloseLookScreen 20 and OpenLookScreen 21, CloseScreen 22 and OpenScreen 23.
	     */
	    public int price;
	    private ECControlMediaAction(int price) {
	        this.price = price;
	        
	    }
	    /**
	     * Returns the wire value rather than the ordinal. For example,
	     * ECControlMediaAction_CloseLookVideo has ordinal 5 but getValue() returns 10.
	     */
	    public final int getValue(){
	        return price;
	    }
	}
	/**
	 * 录制或者回放的媒体类型
	 */
	public enum ECRecordAction{
	    
        /**
         * 只录制语音，枚举值0
         */
        ECRecordAction_RecordSound(0),
        
        /**
         * 停止语音录制，枚举值1
         */
        ECRecordAction_StopSound(1),
        
        /**
         * 录制摄像头视频，枚举值10
         */
        ECControlMediaAction_RecordCameraVideo(10),
        
        /**
         * 停止摄像头视频录制，枚举值11
         */
        ECControlMediaAction_StopCameraVideo(11),
        
        /**
         * 录制屏幕共享，枚举值20
         */
        ECControlMediaAction_RecordScreenVideo(20),
        
        /**
         * 停止录制屏幕共享，枚举值21
         */
        ECControlMediaAction_StopScreenVideo(21),
        
        /**
         * 录制白板，枚举值30
         */
        ECControlMediaAction_RecordWbss(30),
        
        /**
         * 停止录制白板，枚举值31
         */
        ECControlMediaAction_StopWbss(31),
        
        /**
         * 录制会议，枚举值40
         */
        ECControlMediaAction_RecordAll(40),
        
        /**
         * 停止录制会议，枚举值41
         */
        ECControlMediaAction_StopAll(41);
        
        /**
         * The initializer of 0 is overwritten by the constructor, so each constant reports its own
         * argument. Starts are even and the matching stops are the next odd number: 0/1, 10/11,
         * 20/21, 30/31 and 40/41.
         */
        private int value = 0;
        private ECRecordAction(int value) {
            this.value = value;
        }
        /**
         * Returns the value given at construction. For example, ECControlMediaAction_RecordAll
         * gives 40 and ECControlMediaAction_StopAll gives 41.
         */
        public final int getValue(){
            return value;
        }
	}
	/**
	 * 会议内容类型
	 */
	public enum ECConferenceSourceType{
	    
	    /**
	     * 视频内容
	     */
	    ECConferenceSourceType_Video,
	    
	    /**
	     * 屏幕共享内容
	     */
	    ECConferenceSourceType_Screen
	}
	/**
	 * Has no explicit codes, so the four modes are told apart only by name or by ordinal 0 to 3 in
	 * declaration order.
	 */
	public enum ECConferenceVoiceMode{
	    
	    /**
	     * 仅背景声音
	     */
	    ECConferenceVoiceMode_OnlyBackground,
	    
	    /**
	     * 全部声音
	     */
	    ECConferenceVoiceMode_All,
	    
	    /**
	     * 无提示音
	     */
	    ECConferenceVoiceMode_None,
	    
	    /**
	     * 仅提示音
	     */
	    ECConferenceVoiceMode_OnlyPrompt
	}
	/**
	 * 会议类型
	 */
	public enum ECConferenceType{
	    
	    /**
	     * 即时会议
	     */
	    ECConferenceType_Temporary,
	    
	    /**
	     * 固定会议号
	     */
	    ECConferenceType_Permanent,
	    
	    /**
	     * 预约会议
	     */
	    ECConferenceType_Reservation,
	    
	}
	/**
	 * 会议内容类型
	 */
	public enum ECConferenceContentType{
	    
	    /**
	     * 0公共会议材料
	     */
	    ECConference_ContentTypeCommon,
	    
	    /**
	     * 1个人会议材料
	     */
	    ECConference_ContentTypeEntity,
	    
	    /**
	     * 2企业会议材料
	     */
	    ECConference_ContentTypeEnterpriseCloud,
	    
	    /**
	     * 3企业个人会议材料
	     */
	    ECConference_ContentTypeEnterpriseEntity
	}
	/**
	 * 会议摘要类型
	 */
	public enum ECConfAbstractType{
	    
	    /**
	     * 个人摘要
	     */
	    ECConfAbstractType_Private,
	    
	    /**
	     * 公共摘要
	     */
	    ECConfAbstractType_Public
	}
	
}
