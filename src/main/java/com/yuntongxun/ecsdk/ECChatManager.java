package com.yuntongxun.ecsdk;

import com.yuntongxun.ecsdk.core.ECCallbackMarker;
import com.yuntongxun.ecsdk.exception.ECRecordException;
import com.yuntongxun.ecsdk.im.ECVoiceMessageBody;

import java.util.ArrayList;

/**
 * Message, voice recording, read status and person info operations; results arrive through the
 * listener interfaces below.
 */
public interface ECChatManager {
	
	/**
	 * Adds a send completion callback to the recording timeout and amplitude callbacks.
	 */
	interface OnRealTimeMessageListener extends OnRecordTimeoutListener {
		public void onSendRealTimeMessageComplete(ECError error, ECMessage msg);
	}

    public interface OnStopVoiceRecordingListener {

        /**
         * 当语言录音完成时的回调
         */
        public void onRecordingComplete();

    }

	public interface OnRecordTimeoutListener extends ECCallbackMarker{

		/**
		 * 录音超时
		 * @param timeout
		 */
		public void onRecordingTimeOut(long timeout);
		
		/**
		 * 语音录音识别率
		 * @param amplitude
		 */
		public void onRecordingAmplitude(double amplitude);
	}

	public interface OnDeleteMessageListener extends ECCallbackMarker {

		/**
		 * 消息删除
		 * @param error
		 * @param msg
		 */
		public void onDeleteMessage(ECError error, ECMessage msg);
	}


	public interface OnRevokeMessageListener extends ECCallbackMarker {

		/**
		 * 消息撤回
		 * @param error
		 * @param msg
		 */
		public void onRevokeMessage(ECError error, ECMessage msg);
	}

	public interface OnChangeVoiceListener extends ECCallbackMarker {
		
		/**
		 * 
		 * @param error
		 * @param params
		 */
		public void onChangeVoice (ECError error, Parameters params);
	}
	
	/**
	 * total and progress report transfer size so far for the message with this msgId.
	 */
	public interface OnProgressNotifyListener {
		
		/**
		 * 消息发送进度通知
		 * @param msgId
		 * @param total
		 * @param progress
		 */
		public void onProgress(String msgId, int total, int progress);
	}
	
	public interface OnSendMessageListener extends OnProgressNotifyListener,ECCallbackMarker {
		/**
		 * 發送消息狀態回調
		 * @param msg
		 * @param error
		 */
		public void onSendMessageComplete(ECError error, ECMessage msg);
	}

	
	public interface OnDownloadMessageListener extends OnProgressNotifyListener,ECCallbackMarker {
		/**
		 * 下載消息狀態回調
		 * @param msg
		 * @param error
		 */
		public void onDownloadMessageComplete(ECError error, ECMessage msg);
	}

	/**
	 * 已阅读函数回掉
	 */
	public interface OnReadMessageListener extends ECCallbackMarker{
		public void onReadMessageResult(ECError result,ECMessage ecMessage);
	}

	/**
	 * 消息已读未读查询请求回掉
	 */
	public interface OnQueryMessageReadStatusListener extends ECCallbackMarker{
		public void onQueryMessageReadStatusResult(ECError error, ArrayList<ECReadMessageMember> readMembers, ArrayList<ECReadMessageMember> unReadMembers);
	}

	public interface OnGetSessionsOfTopListener extends ECCallbackMarker{
		public void onGetSessionsOfTopResult(ECError error, String[] accounts);
	}

	public interface OnSetContactToTopListener extends ECCallbackMarker{
		public void onSetContactResult(ECError error, String account);
	}

	/**
	 * Pins or unpins the session with this account; the result names the account affected.
	 */
	public void setSessionToTop(String account,boolean isTop,OnSetContactToTopListener listener);

	public void getSessionsOfTop(OnGetSessionsOfTopListener listener);

	public  void queryMessageReadStatus(ECMessage msg,OnQueryMessageReadStatusListener listener);

	/**
	 * 已阅读功能，通知服务端该条消息已阅读
	 */
	public void readMessage(ECMessage msg,OnReadMessageListener lis);

	/**
	 * 消息撤回
	 * @param msg
	 * @param listener
	 */
	public void revokeMessage(ECMessage msg, OnRevokeMessageListener listener);

	/**
	 * 消息删除
	 * @param msg
	 * @param listener
	 */
	public void deleteMessage(ECMessage msg, OnDeleteMessageListener listener);
	
	/**
	 * 取消消息发送
	 * @param msg
	 * @return
	 */
	public ECError cancelSendMessage(ECMessage msg);
	
	/**
	 * 发送消息
	 * @param msg
	 * @param listener
	 */
	public String sendMessage(ECMessage msg, OnSendMessageListener listener);

	/**
	 * 下载文件、图片
	 * @param file
	 * @param listener
	 */
	public void downloadMediaMessage(ECMessage file, OnDownloadMessageListener listener);
	
	/**
	 * 下载缩略图
	 * @param file
	 * @param listener
	 */
	public void downloadThumbnailMessage(ECMessage file, OnDownloadMessageListener listener);
	
	
	/**
	 * 开始语音录制
	 * @param msg
	 * @param listener
	 */
	public void startVoiceRecording(ECMessage msg, OnRecordTimeoutListener listener) throws ECRecordException;
	/**
	 * 开始语音录制
	 * @param voice
	 * @param listener
	 * @throws ECRecordException
	 */
	public void startVoiceRecording(ECVoiceMessageBody voice, OnRecordTimeoutListener listener) throws ECRecordException;
	
	
	/**
	 * 停止语言录制文件
	 * @param listener
	 */
	public void stopVoiceRecording(OnStopVoiceRecordingListener listener);
	
	/** 变声功能
	 * @param params
	 * @param listener
	 */
	public void changeVoice (Parameters params, OnChangeVoiceListener listener);

	/**
	 * Result token is delivered through OnGetRedPacketTokenListener.
	 */
	public void getRedpacketToken(OnGetRedPacketTokenListener listener);

	public interface OnGetRedPacketTokenListener extends ECCallbackMarker{
		/**
		 * 返回值
		 * @param error
		 * @param token
		 */
		public void onGetRedPacketToken(ECError error, String token);
	}
	/**
	 * Narrows the device level callback to one that carries a PersonInfo.
	 */
	public interface OnGetPersonInfoListener extends ECDevice.OnGetPersonInfoListener {
		void onGetPersonInfoComplete(ECError error, PersonInfo info);
	}

	/**
	 * The completion reports a version number along with the error.
	 */
	public interface OnSetPersonInfoListener extends ECDevice.OnSetPersonInfoListener {
		void onSetPersonInfoComplete(ECError error, int version);
	}

	/**
	 * 获取个人信息
	 * @param account 账号id
	 * @param listener 结果回调
	 */
	public void getPersonInfo(String account, OnGetPersonInfoListener listener);

	/**
	 * 获取登录用户个人信息
	 * @param listener 结果回调
	 */
	public void getPersonInfo(OnGetPersonInfoListener listener);

	/**
	 * 设置登录用户个人信息
	 * @param nickName 昵称
	 * @param sex 性别
	 * @param ext 扩展字段
	 * @param listener 结果回调
	 */
	public void setPersonInfo(String nickName, PersonInfo.Sex sex, String ext, OnSetPersonInfoListener listener);
	public void setPersonInfo(PersonInfo personInfo, OnSetPersonInfoListener listener);
	/**
	 * 上传终端信息
	 * @param appKey
	 * @param udid
	 * @param deviceToken
	 * @param deviceTokenVoIP
	 * @param bundleId
	 * @param apnsEnv
	 * @param badge
	 * @param sound
	 */
	void reportDeviceInfo(String appKey, String udid, String deviceToken,
			String deviceTokenVoIP, String bundleId, String apnsEnv,
			int badge, int sound);

}
