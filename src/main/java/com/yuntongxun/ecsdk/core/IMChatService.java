/*
 * Bridges outgoing IM requests and incoming native IM callbacks. The static send methods validate
 * an ECMessage, stamp it as an outgoing SENDING message and route it by type to IMRequestHelper,
 * returning the raw result string. On success they replace the local id with one built from the
 * returned serial number. An instance made by newInstance registers onIMServiceCallBack with the
 * native layer. Each callback is offered to the ChatServiceListener first, and any callback it
 * does not consume goes to a MessageVersionFilter, which is rebuilt on demand after destroy. Voice
 * recording start and stop use a RecordManager under a shared lock.
 */
package com.yuntongxun.ecsdk.core;

import android.content.Context;
import android.text.TextUtils;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.ECMessage.Direction;
import com.yuntongxun.ecsdk.ECMessage.MessageStatus;
import com.yuntongxun.ecsdk.ECMessage.Type;
import com.yuntongxun.ecsdk.SdkErrorCode;
import com.yuntongxun.ecsdk.core.im.helper.IMRequestHelper;
import com.yuntongxun.ecsdk.core.im.helper.RecordManager;
import com.yuntongxun.ecsdk.core.im.helper.TextHelper;
import com.yuntongxun.ecsdk.core.log.LogConfig;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.util.StringUtils;
import com.yuntongxun.ecsdk.core.notify.ServiceListener;
import com.yuntongxun.ecsdk.core.notify.MessageVersionFilter;
import com.yuntongxun.ecsdk.core.setup.DebugUrlUtils;
import com.yuntongxun.ecsdk.core.setup.UserAgentManager;
import com.yuntongxun.ecsdk.core.jni.IMNativeInterface;
import com.yuntongxun.ecsdk.exception.ECRecordException;
import com.yuntongxun.ecsdk.im.ECCmdMessageBody;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECImageMessageBody;
import com.yuntongxun.ecsdk.im.ECLocationMessageBody;
import com.yuntongxun.ecsdk.im.ECMessageNotify;
import com.yuntongxun.ecsdk.im.ECPreviewMessageBody;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.im.ECUserStateMessageBody;
import com.yuntongxun.ecsdk.im.ECVideoMessageBody;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class IMChatService extends ContextHolder {

	private static final String LOG_TAG = Logger2.getTag(IMChatService.class);
	/**
	 * Handles pushed messages, events and version reports. destroy sets it to null and
	 * onIMServiceCallBack recreates it lazily.
	 */
	private ServiceListener versionFilter;
	private RecordManager recordManager;
	private ChatServiceListener chatServiceListener;
	/**
	 * Serialises startVoiceRecording and stopRecordingInternal so recorder start and stop never
	 * overlap.
	 */
	final Object lock = new Object();

	private IMChatService(Context context) {
		super(context);
		versionFilter = new MessageVersionFilter(context);
		IMRequestHelper.init();
	}

	public static IMChatService newInstance(Context context) {
		IMChatService chatService = new IMChatService(context);
		// Registers the callback by method name and JNI signature: int, String, int, int, String
		// in and Object out. Both must keep matching onIMServiceCallBack if that method is
		// changed.
		IMNativeInterface.setIMCallBackParams(chatService, "onIMServiceCallBack", "(ILjava/lang/String;IILjava/lang/String;)Ljava/lang/Object;");
		return chatService;
	}

	/**
	 * Starts a download for a file message into the body's local path. It uses the thumbnail URL
	 * when fileIsThumbnail is set, and the body's remote URL otherwise.
	 */
	private static RetValue buildFileRequest(ECMessage message, boolean fileIsThumbnail) {
		RetValue retValue;
		ECFileMessageBody fileBody = (ECFileMessageBody) message.getBody();
		// Stays null when a thumbnail is requested for a message that is not an image, video or
		// rich text with the matching body class.
		String fileUrl = null;
		int fileType;
		if (fileIsThumbnail) {
			if (message.getType() == Type.IMAGE && message.getBody() instanceof ECImageMessageBody) {
				fileUrl = ((ECImageMessageBody) message.getBody()).getThumbnailFileUrl();
			} else if (message.getType() == Type.VIDEO && message.getBody() instanceof ECVideoMessageBody) {
				fileUrl = ((ECVideoMessageBody) message.getBody()).getThumbnailUrl();
			} else if (message.getType() == Type.RICH_TEXT && message.getBody() instanceof ECPreviewMessageBody) {
				fileUrl = ((ECPreviewMessageBody) message.getBody()).getThumbnailFileUrl();
			}
		} else {
			fileUrl = fileBody.getRemoteUrl();
		}
		// 未压缩的文件使用类型 7
		if (fileBody.isCompress()) {
			// Compressed files send their Type ordinal as the file type. For example, a compressed
			// IMAGE sends IMAGE.ordinal(), while any uncompressed file sends 7.
			fileType = message.getType().ordinal();
		} else {
			fileType = 7;
		}
		// A fresh UUID on each call, so repeated downloads of the same message get distinct ids.
		String fileId = UUID.randomUUID().toString();
		retValue = IMRequestHelper.downloadFile(fileUrl, fileId, fileBody.getLocalUrl(), fileType);
		return retValue;
	}

	public static String sendMessage(ECMessage message) {
		ECMessage.Type type = message.getType();
		String resultStr = "";
		// The message is stamped before any validation. Even a message rejected below leaves with
		// a local id, SENDING status, SEND direction, sender, time and session id set.
		message.setMsgId(IMRequestHelper.buildLocalMsgId(String.valueOf(StringUtils.nextLocalId())));
		message.setMsgStatus(MessageStatus.SENDING);
		message.setDirection(Direction.SEND);
		message.setFrom(UserAgentManager.getUid());
		message.setMsgTime(StringUtils.currentTime());
		message.setSessionId(message.getTo());
		String openId = StringUtils.nullToEmpty(message.getOpenId());

		String alert = StringUtils.nullToEmpty(message.getApsAlert());
		if (type == Type.TXT) {
			if (!(message.getBody() instanceof ECTextMessageBody)) {
				Logger2.error(LOG_TAG, "ECMessage can't be without ECTextMessageBody .");
				resultStr = RetValue.formatRetValue(170012);
				return resultStr;
			}
			ECTextMessageBody messageBody = (ECTextMessageBody)message.getBody();
			// Null or whitespace-only text is rejected as PARAMETER_EMPTY. Text longer than 4096
			// characters is rejected as 170001, and nothing is sent in either case.
			if (messageBody.getMessage()  == null || messageBody.getMessage().trim().length() == 0) {
				resultStr = RetValue.formatRetValue(SdkErrorCode.PARAMETER_EMPTY);
			} else if (messageBody.getMessage().length() > 4096) {
				resultStr = RetValue.formatRetValue(170001);
			} else {

				// 调试开关消息的处理
				String checkUrlMessage = messageBody.getMessage();

				// Text that DebugUrlUtils recognises switches debug logging on or off, and the
				// text is still sent afterwards.
				if(DebugUrlUtils.isDebugUrl(checkUrlMessage)){
					LogConfig.setDebugMode(DebugUrlUtils.isDebugSwitchOn(checkUrlMessage));
				}
				String userData = StringUtils.nullToEmpty(message.getUserData());

				// 调用发送接口
				RetValue retValue;
				// Recipients starting with G, in either case, use the @-member send when atMembers
				// is non-empty. All other recipients always get plain text.
				if(message.getTo().toUpperCase().startsWith("G")){
					if(!StringUtils.isEmpty(messageBody.getAtMembers())){
						retValue = IMRequestHelper.sendAtText(message.getTo(),
								messageBody.getMessage(), userData, message
								.isAnonymity(), messageBody
								.getAtMembers(), alert);
					}else{
						retValue = IMRequestHelper.sendText(message.getTo(),
								messageBody.getMessage(), userData, message.isAnonymity(),
								alert);
					}
				}else{
					retValue = IMRequestHelper.sendText(message.getTo(),
							messageBody.getMessage(), userData, message.isAnonymity(),
							alert);
				}
				
				// On success the local id is replaced by one built from the native serial number,
				// so callers must read the id after this returns.
				if (retValue.isSuccess()) {
					message.setMsgStatus(MessageStatus.SENDING);
					message.setMsgId(IMRequestHelper.buildMsgId(retValue.getSerialNum()));
				}
				resultStr = retValue.getRawValue();
			}
		} else if (type == Type.LOCATION) {
			resultStr = sendLocationMessage(message,alert);
		} else if (type == Type.STATE) {
			if (!(message.getBody() instanceof ECUserStateMessageBody)) {
				Logger2.error(LOG_TAG, "ECMessage can't be without ECUserStateMessageBody .");
				resultStr = RetValue.formatRetValue(170012);
				return resultStr;
			}
			ECUserStateMessageBody messageBody = (ECUserStateMessageBody)message.getBody();
			String message__ = StringUtils.nullToEmpty(messageBody.getMessage());
			String userData = StringUtils.nullToEmpty(message.getUserData());
			// The 1024 limit applies to state text and user data combined. For example, 1000
			// characters of text plus 30 of user data fails with 170001.
			if ((message__ + userData).length() > 1024) {
				resultStr = RetValue.formatRetValue(170001);
			} else {
				RetValue retValue = IMRequestHelper.sendState(message.getTo(), messageBody.getMessage(), 
						userData, message.isAnonymity(), "");
				if (retValue.isSuccess()) {
					message.setMsgStatus(MessageStatus.SENDING);
					message.setMsgId(IMRequestHelper.buildMsgId(retValue.getSerialNum()));
				}
				resultStr = retValue.getRawValue();
			}
		} else if (type == Type.CMD) {
			resultStr = sendCmdMessage(message,alert);
		} else if (MessageConverter.isMediaType(type)) {
			
			// Media types are assumed to carry an ECFileMessageBody, and the cast is not checked.
			ECFileMessageBody body = (ECFileMessageBody) message.getBody();
			String fileName = body.getFileName();
			if (TextUtils.isEmpty(fileName)) {
				fileName = "";
			}
			int fileType = 0;
			// 非图片且未压缩的文件使用类型 7
			if ((body instanceof ECImageMessageBody) || body.isCompress()) {
				fileType = message.getType().ordinal();
			} else {
				fileType = 7;
			}
			String fileContent = "";
			if (type == Type.RICH_TEXT) {
				// 富文本消息使用类型 8
				ECPreviewMessageBody previewBody = (ECPreviewMessageBody) message.getBody();
				fileContent = IMRequestHelper.buildPreviewExtra(previewBody,alert);
				// Rich text overrides the file type chosen above with 8 and sends preview data as
				// its extra.
				fileType = 8;
			}else if(type == Type.IMAGE){
				ECImageMessageBody imgBody = (ECImageMessageBody) message.getBody();
				fileContent = IMRequestHelper.buildImageExtra(imgBody,alert);
			}else if(type == Type.VIDEO){
				ECVideoMessageBody vidBody = (ECVideoMessageBody) message.getBody();
				fileContent = IMRequestHelper.buildVideoExtra(vidBody,alert);
			}
			else if(type == Type.VOICE){
				fileContent = IMRequestHelper.buildVoiceExtra(alert);
			}
			// A file type of 6 replaces any extra built above with the file extra.
			if(fileType == 6){
				ECFileMessageBody fileBody = (ECFileMessageBody) message.getBody();
				fileContent = IMRequestHelper.buildFileExtra(fileBody,alert);
			}
			// The message offset is sent as msgType.
			int msgType = message.getOffset();
			// Unlike the text and state paths, user data is passed here without nullToEmpty.
			RetValue retValue = IMRequestHelper.sendFile(body.getLocalUrl(), message.getTo(),
					message.getUserData(), fileType, message.isAnonymity(), fileContent, 
					fileName, msgType, openId);
			if (retValue.isSuccess()) {
				message.setMsgStatus(MessageStatus.SENDING);
				message.setMsgId(IMRequestHelper.buildMsgId(retValue.getSerialNum()));
			}
			resultStr = retValue.getRawValue();
		} else {
			resultStr = RetValue.formatRetValue(170012);
			Logger2.error(LOG_TAG, "[sendMessage]handle unknown message type. " + message.getType());
		}
		return resultStr;
	}

	/**
	 * Unlike the other send helpers, it accepts a null message and returns 170012 for it.
	 */
	private static String sendLocationMessage(ECMessage message,String apsAlert) {
		String resultString = "";
		if (message == null || !(message.getBody() instanceof ECLocationMessageBody)) {
			Logger2.error(LOG_TAG, "ECMessage can't be without ECLocationMessageBody .");
			resultString =  RetValue.formatRetValue(170012);
		} else {
			ECLocationMessageBody messageBody = (ECLocationMessageBody) message.getBody();

			RetValue retValue = null;
			String userData = StringUtils.nullToEmpty(message.getUserData());
			// The extra is sent as an empty JSON object when there is no alert text. A failed put
			// is ignored and the object is sent as it stands.
			JSONObject jsonObject = new JSONObject();
			if(TextHelper.hasText(apsAlert)){
				try {
					jsonObject.put("apsalert", apsAlert);
				} catch (JSONException e) {
				}
			}
			retValue = IMRequestHelper.sendLocation(message.getTo(), MessageConverter.locationToJson(messageBody),
					message.getType(), userData, message.isAnonymity(),jsonObject.toString());

			if (retValue.isSuccess()) {
				message.setMsgStatus(MessageStatus.SENDING);
				message.setMsgId(IMRequestHelper.buildMsgId(retValue.getSerialNum()));
			}
			resultString = retValue.getRawValue();
		}

		return resultString;
	}

	/**
	 * Accepts either a bare positive version number or an id whose part after the last "|" is one.
	 * For example, "abc|57" deletes version 57, while "abc" or "abc|0" returns 170012.
	 */
	public static String deleteMessage(String messageId) {
		int likely = StringUtils.parseInt(messageId, -1);
		if (likely > 0) {
			Logger2.debug(LOG_TAG, "get msgVer by parseInt");
		} else {
			int last = messageId.lastIndexOf("|");
			if (last != -1) {
				String sub = messageId.substring(last + 1, messageId.length());
				likely = StringUtils.parseInt(sub, -1);
				Logger2.debug(LOG_TAG, "found message ver %d", likely);
			}
		}
		String resultString = "";
		if (likely > 0) {
			Logger2.debug(LOG_TAG, "del message ver %d", likely);
			// Deletes by version alone, with an empty message id, using the DELETE notify ordinal
			// as the operation code.
			resultString = IMNativeInterface.operateMessage(String.valueOf(likely), "", ECMessageNotify.NotifyType.DELETE.ordinal());
		} else {
			Logger2.error(LOG_TAG, "del message fail , invalid msgId %s", messageId);
			resultString =  RetValue.formatRetValue(170012);
		}
		return resultString;
	}
	public static String operateMessageById(String msgId, int operate) {
		// Operates by message id alone and passes an empty version.
		return operateMessage("", msgId, operate);
	}

	public static String queryMessageReadStatus(String messageId, String msgVersion) {
		Logger2.debug(LOG_TAG, "queryMessageReadStatus messageId %s msgVersion %s", messageId, msgVersion);
		return IMNativeInterface.queryMessageReceipt(messageId, msgVersion);
	}

	public static String operateMessage(String msgVer, String msgId, int operate) {
		Logger2.debug(LOG_TAG, "operate msg  version %s ,msgId %s , value %d", msgVer, msgId, operate);
		// Passes straight to native. Either the version or the id may be empty, as deleteMessage
		// and operateMessageById do.
		return IMNativeInterface.operateMessage(msgVer, msgId, operate);
	}
	public static String setContactToTop(String contact, boolean isTop) {
		// An empty contact is rejected with PARAMETER_EMPTY before anything reaches native code.
		if(StringUtils.isNullOrEmpty(contact)){
			return RetValue.formatRetValue(SdkErrorCode.PARAMETER_EMPTY);
		}
		Logger2.debug(LOG_TAG, "setContactToTop for contact = " + contact);
		return IMNativeInterface.setTopContact(contact, isTop);
	}
	/**
	 * Both branches reject a null message, a non-media type or a non-file body with 170012 before
	 * calling buildFileRequest. The thumbnail branch only combines the checks into one test.
	 */
	public static String sendFileMessage(boolean fileIsThumbnail, ECMessage message) {
		String resultString = "";
		if (fileIsThumbnail) {
			if (message == null || !MessageConverter.isMediaType(message.getType()) || !(message.getBody() instanceof ECFileMessageBody)) {
				Logger2.error(LOG_TAG, "ECMessage null or without ECFileMessageBody .");
				resultString = RetValue.formatRetValue(170012);
				return resultString;
			}
			
			RetValue retValue = buildFileRequest(message, fileIsThumbnail);
			resultString = retValue.getRawValue();
		} else {
			if (message == null || !(message.getBody() instanceof ECFileMessageBody)) {
				Logger2.error(LOG_TAG, "ECMessage null or without ECFileMessageBody .");
				resultString = RetValue.formatRetValue(170012);
				return resultString;
			}
			if (!MessageConverter.isMediaType(message.getType())) {
				Logger2.error(LOG_TAG, "ECMessage Type without File/Image/Voice/Video .");
				resultString = RetValue.formatRetValue(170012);
				return resultString;
			}
			RetValue retValue = buildFileRequest(message, fileIsThumbnail);
			resultString = retValue.getRawValue();
		}
		return resultString;
	}

	public static void cancelSendMessage(int taskCode) {
		Logger2.debug(LOG_TAG, "cancelSendMessage");
		IMNativeInterface.cancelSendMessage(taskCode);
	}

	public static String setPushDisplayDetail(int detail) {
		Logger2.debug(LOG_TAG, "setPushDisplayDetail isDisplay " + detail);
		return IMNativeInterface.setPushDisplayDetail(detail);
	}

	private static String sendCmdMessage(ECMessage message,String alert) {
		String result = "";
		if (!(message.getBody() instanceof ECCmdMessageBody)) {
			Logger2.error(LOG_TAG, "ECMessage can't be without ECCmdMessageBody .");
			result = RetValue.formatRetValue(170012);
		} else {
			ECCmdMessageBody messageBody = (ECCmdMessageBody)message.getBody();
			String message_ = StringUtils.nullToEmpty(messageBody.getMessage());
			String userData = StringUtils.nullToEmpty(message.getUserData());
			JSONObject pushInfo = new JSONObject();
			try {
				// Push options are sent as JSON. The flags become 1 or 0, and the offline rule
				// becomes its ordinal plus one, so the first rule constant gives 1.
				pushInfo.put("isSave", messageBody.isSave ? 1 : 0);
				pushInfo.put("isSyncMsg", messageBody.isSyncMsg ? 1 : 0);
				pushInfo.put("isHint", messageBody.isHint ? 1 : 0);
				pushInfo.put("isOfflinePush", messageBody.getOfflineRule().ordinal() + 1);
				if(TextHelper.hasText(alert)){
					pushInfo.put("apsalert", alert);
				}
			} catch (JSONException e) {
				// On a JSON error the partly filled object is still sent.
				Logger2.logException(LOG_TAG, e,"getException on");
			}
			RetValue retValue = IMRequestHelper.sendCmd(message.getTo(), message_, userData, message.isAnonymity(), pushInfo.toString());
			if (retValue.isSuccess()) {
				message.setMsgStatus(MessageStatus.SENDING);
				message.setMsgId(IMRequestHelper.buildMsgId(retValue.getSerialNum()));
			}
			result = retValue.getRawValue();
		}
		
		
		return result;
	}

	public static String queryTopContact() {
		Logger2.debug(LOG_TAG, "query isTop by contact");
		return IMNativeInterface.getTopContact();
	}
	
	public static String getRedpacketToken() {
		return IMNativeInterface.getRedpacketToken();
	}

	/////////////////////////////录音部分/////////////////////////////////

	private boolean stopRecordingInternal() {
		// Returns true only when a RecordManager was set and stop was called. The do/while(false)
		// lets break leave early while still inside the lock.
		boolean startRecoding = false;
		synchronized (lock) {
			do {
				Logger2.info(LOG_TAG, "[stopRealTimeMessage] prepare stop voice recoding.");
				if (recordManager == null) {
					Logger2.error(LOG_TAG, "[stopRealTimeMessage] ERROR: stop voice recoding error , RecordManager uninitialized.");
					break;
				}
				recordManager.stop();
				Logger2.info(LOG_TAG, "[stopRealTimeMessage] voice recoding stop.");
				startRecoding = true;
			} while (false);
		}
		return startRecoding;
	}

	public final ServiceListener getVersionFilter() {
		return versionFilter;
	}

	public final void setVersion(int version, int historyVer) {
		Logger2.debug(LOG_TAG, "[setVersion] version: " + version + " ,historyVer: "  + historyVer);
		if (versionFilter != null) {
			// Forwards both the current version and the history version to the filter, and is
			// skipped with a log when the filter has been destroyed.
			versionFilter.setVersion(version, historyVer);
		} else {
			Logger2.debug(LOG_TAG, "[setVersion] error mVersionFilter null");
		}
		
	}

	public final void setRecordManager(RecordManager manager) {
		// Not guarded by lock, so it should be set before recording starts.
		recordManager = manager;
	}

	public final void setChatServiceListener(ChatServiceListener listener) {
		chatServiceListener = listener;
	}

	public final boolean startVoiceRecording(int type, String path) throws ECRecordException {
		boolean startedRecoding = false;
		synchronized (lock) {
			do {
				// Throws before touching the recorder when storage is low. It returns false rather
				// than throwing when no RecordManager is set.
				if (!StringUtils.hasEnoughStorage()) {
					Logger2.error(LOG_TAG, "[startVoiceRecording] ERROR start voice recoding error: The SDCard not enough disk space available for the print file. Delete some files.");
					throw new ECRecordException("The SDCard not enough disk space available for the print file. Delete some files.");
				}
				if (recordManager == null) {
					Logger2.error(LOG_TAG, "[startVoiceRecording] start voice recoding error , RecordManager uninitialized.");
					break;
				}

				// The recorder receives the type number as its string id.
				String msgId = String.valueOf(type);
				recordManager.start(msgId, path);
				Logger2.debug(LOG_TAG, "[startVoiceRecording] current in process of voice recoding , msgId : " + type + ".");
				startedRecoding = true;
			} while (false);
		}
		return startedRecoding;
	}

	public final void releaseVersionFilter() {
		if (versionFilter != null) {
			versionFilter.release();
		}
	}

	public final boolean stopRealTimeMessage() {
		return stopRecordingInternal();
	}

	/**
	 * After destroy, callbacks 0, 21, 22 and 29 recreate the filter on demand.
	 */
	public final void destroy() {
		if (versionFilter != null) {
			versionFilter.destroy();
			versionFilter = null;
		}
		versionFilter = null;
	}

	// ////////////////////////NativeHandle//////////////////////////

	public Object onIMServiceCallBack(int command, String arg, int status, int serial, String extra) {
		// Stays null for every path except command 29, which returns the filter's version report
		// instead.
		Object object = null;
		String logArg = StringUtils.nullToEmpty(arg);
		Logger2.debug(LOG_TAG, "[onIMServiceCallBack]  event: " + command + ", id: " + ", message: " + logArg + ", state: " + status + " ,serialNumber: " + serial);
		boolean isDispatch = false;
		if (chatServiceListener == null) {
			Logger2.error(LOG_TAG, "dispatchChatService err mChatServiceListener == null");
		} else {
			// A true result means the listener consumed the event and the filter is skipped
			// entirely.
			isDispatch = chatServiceListener.dispatchCallBack(command, arg, status, serial, extra);
		}
		if (isDispatch) {
			return object;
		}
		// Commands other than 0, 21, 22 and 29 reach no case and return null.
		switch (command) {
		case 0:
			if (versionFilter == null) {
				Logger2.warn(LOG_TAG, "create IFilter for Push Message");
				versionFilter = new MessageVersionFilter(context);
			}
			versionFilter.onPushMessage(status, arg, serial);
			break;
		case 21:
			// Like the other commands, the filter is recreated here if it has been destroyed.
			if (versionFilter == null) {
				Logger2.warn(LOG_TAG, "create IFilter for Event");
				versionFilter = new MessageVersionFilter(context);
			}
			versionFilter.onEvent(status, arg);
			break;
		case 22:
			if (versionFilter == null) {
				Logger2.warn(LOG_TAG, "create IFilter for Push  NoVersionMessage");
				versionFilter = new MessageVersionFilter(context);
			}
			versionFilter.onNoVersionMessage(arg);
			break;
		case 29:
			if (versionFilter == null) {
				Logger2.warn(LOG_TAG, "create IFilter for Report Message Version");
				versionFilter = new MessageVersionFilter(context);
			}
			return versionFilter.reportVersion();
		}
		return object;
	}

	/**
	 * Gets the first chance at every native callback. Returning true stops onIMServiceCallBack
	 * from routing the callback to the version filter.
	 */
	public interface ChatServiceListener {
		public boolean dispatchCallBack(int command, String arg, int status, int serial, String extra);
 	}


}
