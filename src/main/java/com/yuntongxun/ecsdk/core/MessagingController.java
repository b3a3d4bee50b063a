/*
 * MessagingController serves the chat manager API by forwarding each request to a ChatService,
 * whose calls can throw RemoteException, and by turning the service's string replies into listener
 * results. Most methods follow one path: check the arguments and report bad input straight to the
 * listener, call the service, and parse the reply with RetValue.parse. On success, the RetValue
 * and a RequestCallback that pairs the request object with its listener go to
 * CallbackDispatcher.dispatch. Otherwise an ECError is built from the returned code, or from
 * SDK_INTERFACE_ACCESS_ERROR on a RemoteException, and the listener is called at once. A single
 * instance is built by getInstance and stays registered with the service as a callback until
 * release. Person-info calls are passed on to ECSdkCore instead.
 */
package com.yuntongxun.ecsdk.core;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.Parameters;
import com.yuntongxun.ecsdk.PersonInfo;
import com.yuntongxun.ecsdk.SdkErrorCode;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.callback.CallbackDispatcher;
import com.yuntongxun.ecsdk.core.util.StringUtils;
import com.yuntongxun.ecsdk.core.service.ChatService;
import com.yuntongxun.ecsdk.core.service.ChatServiceCallback;
import com.yuntongxun.ecsdk.exception.ECRecordException;
import com.yuntongxun.ecsdk.im.ECMessageNotify;
import com.yuntongxun.ecsdk.im.ECVoiceMessageBody;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;

public class MessagingController implements ECChatManager {

	static final String TAG = Logger2.getLogTag(MessagingController.class);
	private final Context appContext;
	/**
	 * The core object that person-info requests are handed to and that supplies the current user
	 * id; when it is null those calls report SDK_NOT_INIT instead.
	 */
	private final com.yuntongxun.ecsdk.core.ECSdkCore personInfoManager;
	/**
	 * Set once in the constructor and set to null by release; some methods check it for null
	 * before use, others call it directly.
	 */
	private ChatService mChatService;

	/**
	 * Single shared controller; release resets it to null so the next getInstance builds a fresh
	 * one.
	 */
	private static MessagingController instance = null;

	/**
	 * The same callback object is registered in the constructor and unregistered in release, so
	 * both calls must use this one field.
	 */
	protected final ChatServiceCallback mChatServiceCallback = new ChatCallbackDispatcher(this);

	private MessagingController(Context context, ChatService chatService, com.yuntongxun.ecsdk.core.ECSdkCore personInfoManager) {
		// Only the application context is kept, because this controller lives in a static field
		// and would otherwise hold on to whatever context the caller passed.
		this.appContext = context.getApplicationContext();
		this.personInfoManager = personInfoManager;

		try {
			this.mChatService = chatService;
			Log.e("devuser","[MessagingController] mChatService " + mChatService);
			// If registering throws, the exception is only printed, so the service is still stored
			// but gets no callback for service events.
			mChatService.registerCallback(mChatServiceCallback);
		} catch (RemoteException e) {
			ThrowableExtension.printStackTrace(e);
		}

		Logger2.d(TAG, "MessagingController init");
	}

	/**
	 * Synchronized so that only one instance is built across threads; later calls ignore their
	 * arguments and return the existing instance until release clears it.
	 */
	public static synchronized MessagingController getInstance(Context context,
			ChatService chatService, com.yuntongxun.ecsdk.core.ECSdkCore personInfoManager) {
		if (instance == null) {
			instance = new MessagingController(context, chatService,
					personInfoManager);
		}
		return instance;
	}

	/**
	 * Shared by the media download (thumbnail false) and the thumbnail download (thumbnail true);
	 * with no service the listener gets SDK_INTERFACE_ACCESS_ERROR, and a non-success reply passes
	 * on the service's own code.
	 */
	private void downloadMessage(boolean thumbnail, ECMessage message,
			OnDownloadMessageListener listener) {
		int reorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
		try {
			if (mChatService != null) {
				String result = mChatService.downloadMessage(thumbnail, message);
				RetValue retValue = RetValue.parse(result);
				if (retValue.isSuccess()) {
					CallbackDispatcher.dispatch(retValue,
							new CallbackDispatcher.RequestCallback(message,
									listener));
					return;
				}
				reorCode = retValue.getRetValue();
			}
		} catch (RemoteException e) {
			Logger2.printErrStackTrace(TAG, e, "get RemoteException on downloadMessage");
		}

		// Reached when the service is missing, threw, or answered with a failure; the listener is
		// optional here and is skipped quietly if null.
		if (listener != null) {
			ECError error = StringUtils.buildError(reorCode);
			listener.onDownloadMessageComplete(error, message);
			Logger2.d(TAG, "notify ui success");
		}

	}

	/**
	 * Logs a missing listener and tells the caller whether the listener may be called.
	 */
	private static boolean checkListener(ECCallbackMarker listener) {
		if (listener == null) {
			Logger2.e(TAG, "notify ui error , listener null");
			return false;
		}

		return true;
	}

	/**
	 * 销毁管理器
	 */
	public final void release() {
		// The service is set to null only after unregister succeeds, so a RemoteException leaves
		// it in place. The stop-recording listener and the singleton are cleared either way.
		if (mChatService != null) {
			try {
				mChatService.unregisterCallback(mChatServiceCallback);
				mChatService = null;
			} catch (RemoteException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
		stopRecordingListener = null;
		MessagingController.instance = null;
	}

	@SuppressWarnings("static-access")
	@Override
	public ECError cancelSendMessage(ECMessage message) {
		// Starts from code 200 and changes the code only on a failure, so the caller reads the
		// result from the returned error and not from a listener; with no service the cancel is
		// skipped and 200 is still returned.
		ECError error = StringUtils
				.buildError(200);

		if (message == null || StringUtils.isNullOrEmpty(message.getMsgId())) {
			error.errorCode = SdkErrorCode.PARAMETER_EMPTY;
			error.errorMsg = "消息为空或者消息id为空";
		} else {
			if (message.getMsgStatus() == com.yuntongxun.ecsdk.ECMessage.MessageStatus.RECEIVE) {
				error.errorCode = 170012;
				error.errorMsg = "取消不能是接收的消息";
			} else {
				// 消息id应以|分隔为两段
				String[] msgIds = message.getMsgId().split("\\|");
				// Only ids with exactly two parts pass; for example "abc|15" gives ["abc","15"]
				// and 15 is passed as an int. A second part that is not a number makes parseInt
				// throw NumberFormatException, which is not caught here.
				if (msgIds == null || msgIds.length != 2) {
					error.errorCode = 170012;
					error.errorMsg = "消息id格式错误";
				} else {

					try {
						if (mChatService != null) {
							mChatService.cancelSendMessage(Integer.parseInt(msgIds[1]));
						}
					} catch (RemoteException e) {
						error.errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
						Logger2.printErrStackTrace(TAG, e,
								"get RemoteException on cancelSendMessage");
					}

				}
			}
		}

		return error;
	}

	@Override
	public void changeVoice(Parameters params, OnChangeVoiceListener listener) {
		// A null params object is reported as PARAMETER_EMPTY with null params, while an empty
		// input file name is reported as 170011 with the params echoed back.
		if (params == null) {
			Logger2.e(TAG, "change voice fail, Parameters null");
			if (checkListener(listener)) {
				listener.onChangeVoice(
						StringUtils.buildError(SdkErrorCode.PARAMETER_EMPTY), null);
			}
			return;
		}

		if (StringUtils.isNullOrEmpty(params.inFileName)) {
			Logger2.e(TAG, "change voice fail, inFileName null");
			if (checkListener(listener)) {
				listener.onChangeVoice(
						StringUtils
								.buildError(170011),
						params);
			}
			return;
		}
		
		// Starts as the access error so that a RemoteException, which never sets a code, still
		// reports something.
		int reorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
		try {
			String result = mChatService.changeVoice(params);
			RetValue retValue = RetValue.parse(result);
			if (retValue.isSuccess()) {
				CallbackDispatcher.dispatch(retValue,
						new CallbackDispatcher.RequestCallback(params,
								listener));
				return;
			}
			reorCode = retValue.getRetValue();

		} catch (RemoteException e) {
			Logger2.printErrStackTrace(TAG, e, "get RemoteException on changeVoice");
		}

		if (checkListener(listener)) {
			ECError error = StringUtils.buildError(reorCode);
			listener.onChangeVoice(error, params);
		}

	}

	@Override
	public void deleteMessage(ECMessage delMessage,
			OnDeleteMessageListener listener) {
		// A missing message or id fails with PARAMETER_EMPTY before the service is called;
		// otherwise only the id is sent to the service.
		if (delMessage == null || StringUtils.isNullOrEmpty(delMessage.getMsgId())) {
			Logger2.e(TAG, "del message error , delMessage %s", delMessage);
			if (checkListener(listener)) {
				listener.onDeleteMessage(
						StringUtils.buildError(SdkErrorCode.PARAMETER_EMPTY),
						delMessage);
			}
			return;
		}

		int reorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
		try {
			String result = mChatService.deleteMessage(delMessage.getMsgId());
			RetValue retValue = RetValue.parse(result);
			if (retValue.isSuccess()) {
				CallbackDispatcher.dispatch(retValue,
						new CallbackDispatcher.RequestCallback(delMessage, listener));
				return;
			}
			reorCode = retValue.getRetValue();
		} catch (RemoteException e) {
			Logger2.printErrStackTrace(TAG, e, "get RemoteException on deleteMessage");
		}

		if (checkListener(listener)) {
			ECError error = StringUtils.buildError(reorCode);
			listener.onDeleteMessage(error, delMessage);
		}

	}

	@Override
	public void downloadMediaMessage(ECMessage message,
			OnDownloadMessageListener listener) {
		downloadMessage(false, message, listener);

	}

	@Override
	public void downloadThumbnailMessage(ECMessage message,
			OnDownloadMessageListener listener) {
		downloadMessage(true, message, listener);

	}

	@Override
	public void getPersonInfo(OnGetPersonInfoListener listener) {
		// Reads the signed-in user's id from the auth parameters and goes through the overload
		// that takes a user name.
		getPersonInfo(personInfoManager.getAuthParameters().getUserId(), listener);
	}

	@Override
	public void getPersonInfo(String userName, OnGetPersonInfoListener listener) {
		if (personInfoManager != null) {
			personInfoManager.getPersonInfo(userName, listener);
		} else {
			if (listener != null) {
				ECError error = StringUtils.buildError(SdkErrorCode.SDK_NOT_INIT);
				listener.onGetPersonInfoComplete(error, null);
				Logger2.d(TAG, "notify ui success");
			}
		}

	}
	
    @Override
    public void setPersonInfo(PersonInfo personInfo, OnSetPersonInfoListener listener) {
        // Same split as getPersonInfo: forward to the core when present, otherwise report
        // SDK_NOT_INIT.
        if(personInfoManager != null) {
            personInfoManager.setPersonInfo(personInfo,listener);
        }else {
            if(listener != null) {
                final ECError errInfo = StringUtils.buildError(SdkErrorCode.SDK_NOT_INIT);
                listener.onSetPersonInfoComplete(errInfo,0);
                Logger2.d(TAG, "notify ui success");
            }
        }
    }

    @Override
    public void setPersonInfo(String sign, PersonInfo.Sex sex, String nickName, OnSetPersonInfoListener listener) {
        // The sign, sex and nickName arguments are copied into the PersonInfo passed on.
        PersonInfo personInfo = new PersonInfo();
        personInfo.setSign(sign);
        personInfo.setSex(sex);
        personInfo.setNickName(nickName);
        setPersonInfo(personInfo,listener);
    }

	@Override
	public void getRedpacketToken(OnGetRedPacketTokenListener listener) {
		// There is no input to pair with the listener, so an empty string is used as the request
		// object for dispatch.
		int resonCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
		try {
			String result = mChatService.getRedpacketToken();
			RetValue retValue = RetValue.parse(result);
			if (retValue.isSuccess()) {
				CallbackDispatcher.dispatch(retValue,
						new CallbackDispatcher.RequestCallback("",
								listener));
				return;
			}
			resonCode = retValue.getRetValue();
		} catch (RemoteException e) {
			Logger2.printErrStackTrace(TAG, e, "get RemoteException on getRedpacketToken");
		}

		if (listener != null) {
			ECError error = StringUtils.buildError(resonCode);
			listener.onGetRedPacketToken(error, null);
		}
	}

	@Override
	public void getSessionsOfTop(OnGetSessionsOfTopListener listener) {
		// Same flow as getRedpacketToken: the empty request object is used, and a failure returns
		// a null result.
		int resonCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
		try {
			String result = mChatService.getSessionsOfTop();
			RetValue retValue = RetValue.parse(result);
			if (retValue.isSuccess()) {
				CallbackDispatcher.dispatch(retValue,
						new CallbackDispatcher.RequestCallback("",
								listener));
				return;
			}
			resonCode = retValue.getRetValue();
		} catch (RemoteException e) {
			Logger2.printErrStackTrace(TAG, e, "get RemoteException on getSessionsOfTop");
		}

		if (listener != null) {
			ECError error = StringUtils.buildError(resonCode);
			listener.onGetSessionsOfTopResult(error, null);
		}
	}

	@Override
	public void queryMessageReadStatus(ECMessage message,
			OnQueryMessageReadStatusListener listener) {
		// Checks run in order (id present, group session, status SUCCESS, two-part id) and the
		// first failure returns early; all except the first report 170012.
		if (message == null || StringUtils.isNullOrEmpty(message.getMsgId())) {
			Logger2.e(TAG, "queryMessageReadStatus failed found message is null");
			if (checkListener(listener)) {
				listener.onQueryMessageReadStatusResult(StringUtils.buildError(SdkErrorCode.PARAMETER_EMPTY), null, null);
			}
			return;
		}

		String receiver = message.getSessionId();
		// 群组才有已读未读
		if (StringUtils.isNullOrEmpty(receiver) || receiver == null || !receiver.toUpperCase().startsWith("G")) {
			Logger2.e(TAG, "queryMessageReadStatus failed because only support group");
			if (checkListener(listener)) {
				listener.onQueryMessageReadStatusResult(StringUtils.buildError(170012), null, null);
			}
			return;
		}

		// 只有发送成功消息才能查询
		if (message.getMsgStatus() != com.yuntongxun.ecsdk.ECMessage.MessageStatus.SUCCESS) {
			Logger2.e(TAG, "message state is not sendsuccess");
			if (checkListener(listener)) {
				listener.onQueryMessageReadStatusResult(StringUtils.buildError(170012), null, null);
			}
			return;
		}

		// 群id
		String sessionId = "";
		// 消息id
		String msgId = "";
		// 消息id应以|分隔为两段
		String[] msgIds = message.getMsgId().split("\\|");
		if (msgIds == null || msgIds.length != 2) {
			Logger2.e(TAG, "messageid is wrong");
			if (checkListener(listener)) {
				listener.onQueryMessageReadStatusResult(StringUtils.buildError(170012), null, null);
			}
			return;
		} else {
			msgId = msgIds[1];
			// The query depends on the length of the first id part: under 20 characters it sends
			// an empty session id and only the second part, for example "abc|7" gives ("", "7");
			// at 20 or more it sends the whole id and an empty second argument.
			if (msgIds[0].length() < 20) {
				try {
					String result = mChatService.queryMessageReadStatus(sessionId, msgId);
					RetValue retValue = RetValue.parse(result);
					if (retValue.isSuccess()) {
						CallbackDispatcher.dispatch(retValue,
								new CallbackDispatcher.RequestCallback(message,
										listener));
						return;
					}
					// With a null listener, this failure falls through to the generic access-error
					// report below, where the listener check fails again.
					if (checkListener(listener)) {
						listener.onQueryMessageReadStatusResult(StringUtils.buildError(retValue.getRetValue()), null, null);
						return;
					}
				} catch (RemoteException e) {
					Logger2.printErrStackTrace(TAG, e, "get RemoteException on queryMessageReadStatus");
				}
			} else {
				try {
					String result = mChatService.queryMessageReadStatus(message.getMsgId(), "");
					RetValue retValue = RetValue.parse(result);
					if (retValue.isSuccess()) {
						CallbackDispatcher.dispatch(retValue,
								new CallbackDispatcher.RequestCallback(message,
										listener));
						return;
					}
					if (checkListener(listener)) {
						listener.onQueryMessageReadStatusResult(StringUtils.buildError(retValue.getRetValue()), null, null);
						return;
					}
				} catch (RemoteException e) {
					Logger2.printErrStackTrace(TAG, e, "get RemoteException on queryMessageReadStatus");
				}

			}

			// Reached after a RemoteException in either branch, so the error code is the access
			// error and not a service code.
			if (checkListener(listener)) {
				listener.onQueryMessageReadStatusResult(StringUtils.buildError(SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR), null, null);
			}
			return;
		}
	}

	@Override
	public void reportDeviceInfo(String machine, String androidVision, String model, String androidId, String packageName, String versionID, int density, int aliveTime) {
		try {
			// Sends the values only; any RemoteException is swallowed, and no result goes back to
			// the caller.
			mChatService.reportDeviceInfo(machine, androidVision, model, androidId, packageName, versionID, density, aliveTime);
		} catch (RemoteException e) {
		}
	}

	@Override
	public void readMessage(ECMessage message, OnReadMessageListener listener) {
		// The id must be present, the status must be SUCCESS and the id must have two parts; only
		// the second part is sent to the service.
		if (message == null || StringUtils.isNullOrEmpty(message.getMsgId())) {
			Logger2.e(TAG, "readMessage fail, Parameters null");
			if (checkListener(listener)) {
				listener.onReadMessageResult(StringUtils.buildError(SdkErrorCode.PARAMETER_EMPTY), message);
			}
			return;
		}

		// 只有发送成功消息才能设为已读
		if (message.getMsgStatus() != com.yuntongxun.ecsdk.ECMessage.MessageStatus.SUCCESS) {
			Logger2.e(TAG, "readMessage fail, message status is not send success");
			if (checkListener(listener)) {
				listener.onReadMessageResult(StringUtils.buildError(170012), message);
			}
			return;
		}

		// 消息id
		String msgId = "";
		// 消息id应以|分隔为两段
		String[] msgIds = message.getMsgId().split("\\|");
		if (msgIds == null || msgIds.length != 2) {
			Logger2.e(TAG, "messageid is wrong");
			if (checkListener(listener)) {
				listener.onReadMessageResult(StringUtils.buildError(170012), message);
			}
			return;
		} else {
			msgId = msgIds[1];
			int reasonCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
			try {
				// Passes the READ type's ordinal plus one, whereas revokeMessage passes REVOKE's
				// ordinal unchanged.
				String result = mChatService.readMessage(msgId, "", ECMessageNotify.NotifyType.READ.ordinal() + 1);
				RetValue retValue = RetValue.parse(result);
				if (retValue.isSuccess()) {
					CallbackDispatcher.dispatch(retValue,
							new CallbackDispatcher.RequestCallback(message,
									listener));
					return;
				}
				reasonCode = retValue.getRetValue();

			} catch (RemoteException e) {
				Logger2.printErrStackTrace(TAG, e, "get RemoteException on readMessage");
			}

			if (checkListener(listener)) {
				ECError error = StringUtils.buildError(reasonCode);
				listener.onReadMessageResult(error, message);
			}

		}

	}

	@Override
	public void revokeMessage(ECMessage message, OnRevokeMessageListener listener) {
		// Same checks as readMessage apart from the id format: the whole id is sent without
		// splitting.
		if (message == null || StringUtils.isNullOrEmpty(message.getMsgId())) {
			Logger2.e(TAG, "revoke message error , revokeMessage %s", message);
			if (checkListener(listener)) {
				listener.onRevokeMessage(StringUtils.buildError(SdkErrorCode.PARAMETER_EMPTY), message);
			}
			return;
		}

		// 只有发送成功消息才能撤回
		if (message.getMsgStatus() != com.yuntongxun.ecsdk.ECMessage.MessageStatus.SUCCESS) {
			Logger2.e(TAG, "revoke message error , revokeMessage %s", message);
			if (checkListener(listener)) {
				listener.onRevokeMessage(StringUtils.buildError(170012), message);
			}
			return;
		}

		int reasonCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
		try {
			String result = mChatService.revokeMessage(message.getMsgId(), ECMessageNotify.NotifyType.REVOKE.ordinal());
			RetValue retValue = RetValue.parse(result);
			if (retValue.isSuccess()) {
				CallbackDispatcher.dispatch(retValue, new CallbackDispatcher.RequestCallback(message, listener));
				return;
			}
			reasonCode = retValue.getRetValue();
		} catch (RemoteException e) {
			Logger2.printErrStackTrace(TAG, e, "get RemoteException on revokeMessage");
		}

		if (checkListener(listener)) {
			ECError error = StringUtils.buildError(reasonCode);
			listener.onRevokeMessage(error, message);
		}

	}

	@Override
	public String sendMessage(ECMessage message, OnSendMessageListener listener) {

		int resonCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
		// Unlike the other methods, a missing message or receiver throws instead of reaching the
		// listener.
		if (message == null || message.getTo() == null) {
			Logger2.e(TAG, "[sendMessage]send ECMessage is " + message);
			throw new IllegalArgumentException(
					"ECMessage is null or msg receiver null");
		}

		if (!StringUtils.isNullOrEmpty(message.getUserData())) {
			String userData = message.getUserData();
			// User data of 4095 characters passes, while 4096 or more fails with 170001 and
			// returns null; the message status is left unchanged in that case.
			if (userData.length() >= 4096) {
				resonCode = 170001;

				if (listener != null) {
					ECError error1 = StringUtils.buildError(resonCode);
					listener.onSendMessageComplete(error1, message);
				}
				return null;
			}
		}

		// 此处返回消息id
		if (mChatService != null) {
			try {
				String result = mChatService.sendMessage(message);
				RetValue retValue = RetValue.parse(result);

				if (retValue.isSuccess()) {
					CallbackDispatcher.dispatch(retValue,
							new CallbackDispatcher.RequestCallback(message,
									listener));
					return message.getMsgId();
				}
				resonCode = retValue.getRetValue();

			} catch (RemoteException e) {
				Logger2.printErrStackTrace(TAG, e, "get RemoteException on sendMessage");
			}
		}
		// Reached when the service is null, threw, or rejected the send; the message is marked
		// FAILED before the listener sees it, and its id is still returned.
		message.setMsgStatus(com.yuntongxun.ecsdk.ECMessage.MessageStatus.FAILED);
		if (listener != null) {
			ECError errorinfo = StringUtils.buildError(resonCode);
			listener.onSendMessageComplete(errorinfo, message);
		}

		return message.getMsgId();

	}

	@Override
	public void setSessionToTop(String contact, boolean isTop, OnSetContactToTopListener listener) {
		// An empty contact fails with PARAMETER_EMPTY; otherwise the contact string is the request
		// object echoed back through dispatch.
		if (StringUtils.isNullOrEmpty(contact)) {
			Logger2.e(TAG, "setContactToTop found contact = " + contact);
			if (listener != null) {
				listener.onSetContactResult(StringUtils.buildError(SdkErrorCode.PARAMETER_EMPTY), contact);
			}
			return;
		}

		int resonCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
		try {
			String result = mChatService.setSessionToTop(contact, isTop);
			RetValue retValue = RetValue.parse(result);
			if (retValue.isSuccess()) {
				CallbackDispatcher.dispatch(retValue,
						new CallbackDispatcher.RequestCallback(contact, listener));
				return;
			}

			resonCode = retValue.getRetValue();
		} catch (RemoteException e) {
			Logger2.printErrStackTrace(TAG, e, "get RemoteException on setSessionToTop");
		}

		if (listener != null) {
			listener.onSetContactResult(StringUtils.buildError(resonCode), contact);
		}
	}

	@Override
	public void startVoiceRecording(ECMessage message, OnRecordTimeoutListener listener) throws ECRecordException {
		// Accepts only VOICE messages whose body really is an ECVoiceMessageBody, then hands that
		// body to the overload.
		if (message == null || message.getType() != com.yuntongxun.ecsdk.ECMessage.Type.VOICE) {
			throw new ECRecordException("start voice recording error ,msgType not voice or null");
		}

		if (!(message.getBody() instanceof ECVoiceMessageBody)) {
			String errorInfo = "[startVoiceRecording] ERROR : The ECMessage's body not ECVoiceMessageBody .";
			Logger2.e(TAG, errorInfo);
			throw new ECRecordException("ERROR :The ECMessage's body not ECVoiceMessageBody.");
		}
		ECVoiceMessageBody body = (ECVoiceMessageBody) message.getBody();
		startVoiceRecording(body, listener);
	}

	@Override
	public void startVoiceRecording(ECVoiceMessageBody voiceBody, OnRecordTimeoutListener listener) throws ECRecordException {
		// Each failure throws ECRecordException: an empty local path, a recording already running,
		// a missing service, a RemoteException, or a non-success reply. Only a successful start
		// dispatches the timeout listener.
		if (voiceBody == null || StringUtils.isNullOrEmpty(voiceBody.getLocalUrl())) {
			throw new ECRecordException("start voice recording error ,filePath null");
		}

		try {
			if (mChatService != null) {

				if (mChatService.isRecording()) {
					// This exception is not a RemoteException, so it leaves the try block and
					// reaches the caller unchanged.
					throw new ECRecordException("start voice recording error , isRecording now");
				}
				String result = mChatService.startVoiceRecording(voiceBody.getLocalUrl());
				RetValue retValue = RetValue.parse(result);
				if (retValue.isSuccess()) {
					CallbackDispatcher.dispatch(retValue,
							new CallbackDispatcher.RequestCallback(voiceBody,
									listener));
					return;
				}
			}
		} catch (RemoteException e) {
			Logger2.printErrStackTrace(TAG, e, "get RemoteException on startVoiceRecording");
		}

		throw new ECRecordException("start voice recording error");
	}

	/**
	 * Holds the listener for a stop that is in progress; release sets it to null.
	 */
	ECChatManager.OnStopVoiceRecordingListener stopRecordingListener;
	@Override
	public void stopVoiceRecording(OnStopVoiceRecordingListener listener) {
		try {
			// When recording, the listener is stored and the stop is requested, and completion is
			// reported elsewhere; when not recording, or on a RemoteException, control falls
			// through to the UI post below.
			if (mChatService != null && mChatService.isRecording()) {
				stopRecordingListener = listener;
				mChatService.stopVoiceRecording();
				return;
			}
		} catch (RemoteException e) {
			Logger2.printErrStackTrace(TAG, e, "get RemoteException on stopVoiceRecording");
		}

		// 未在录音时直接在UI线程回调完成
		if (listener != null) {
			// Posted instead of called directly so that the completion callback arrives on the UI
			// thread, as it does for a real stop.
			ECHandlerHelper.postRunnOnUI(new StopRecordingRunnable(this, listener));
		}
	}
}
