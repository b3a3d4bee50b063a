/*
 * Wraps one remote dispatcher, whose calls can throw RemoteException, behind a single process-wide
 * object that the public SDK entry points call into. setDispatcher stores the dispatcher and
 * registers a connection callback. initServices then asks the dispatcher for each service and
 * builds the chat, group, desk, call, video, meeting and optional feature managers that the
 * getters hand out. Asynchronous requests parse the dispatcher's reply into a RetValue; on success
 * the caller's listener is parked in CallbackDispatcher, otherwise the error goes to the listener
 * at once. release tears the managers down, unregisters from the dispatcher and drops the
 * singleton, so the next getInstance builds a fresh core.
 */
package com.yuntongxun.ecsdk.core;

import android.app.PendingIntent;
import android.content.Context;
import android.os.RemoteException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECConferenceManager;
import com.yuntongxun.ecsdk.ECCooperateManager;
import com.yuntongxun.ecsdk.ECDeskManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.ECLiveChatRoomManager;
import com.yuntongxun.ecsdk.ECLiveStreamManager;
import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.ECNotifyOptions;
import com.yuntongxun.ecsdk.ECPresenceType;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.ECVoIPSetupManager;
import com.yuntongxun.ecsdk.OnChatReceiveListener;
import com.yuntongxun.ecsdk.PersonInfo;
import com.yuntongxun.ecsdk.SdkErrorCode;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.callback.CallbackDispatcher;
import com.yuntongxun.ecsdk.core.connect.IDispatcher;
import com.yuntongxun.ecsdk.core.connect.CallStateListener;
import com.yuntongxun.ecsdk.core.connect.SdkContext;
import com.yuntongxun.ecsdk.core.util.StringUtils;
import com.yuntongxun.ecsdk.core.util.AppContext;
import com.yuntongxun.ecsdk.core.call.VoIPCallImpl;
import com.yuntongxun.ecsdk.core.call.meeting.MeetingManagerImpl;
import com.yuntongxun.ecsdk.core.service.ChatService;
import com.yuntongxun.ecsdk.core.service.ILiveChatRoomService;
import com.yuntongxun.ecsdk.core.service.LiveStreamService;
import com.yuntongxun.ecsdk.core.service.ShareMeetingProxy;
import com.yuntongxun.ecsdk.core.service.ICooperateService;
import com.yuntongxun.ecsdk.core.setup.YuntxAuthParameters;
import com.yuntongxun.ecsdk.core.setup.ServerConfigManager;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;

public class ECSdkCore
{
	static final String TAG = Logger2.createTag(ECSdkCore.class);
	/**
	 * The one shared instance, built lazily by getInstance and set back to null by release.
	 */
	private static ECSdkCore ECSdkCoreInstance;
	private MessagingController chatManager;
	private GroupManagerImpl groupManager;
	private VideoCaptureController videoController;
	protected VoIPCallImpl voipCallManager;
	private MeetingManagerImpl meetingManager;
	private CooperateController cooperateController;
	private LiveStreamManagerImpl liveStreamManager;
	private ConferenceManagerImpl conferenceManager;
	private LiveChatRoomManagerImpl liveChatRoomManager;
	/**
	 * Application context, kept for the life of this object and used to reset server
	 * configuration; unlike context it is not cleared by release.
	 */
	final Context appContext;

	/**
	 * Built once per core and registered with every non-null dispatcher passed to setDispatcher;
	 * it receives this core so connection events can reach the listener fields below.
	 */
	private final CallStateListener dispatcherCallback = new ConnectionListener(this);
	private ECDeskManagerImpl deskManager;
	/**
	 * Null until setDispatcher runs and null again after a successful release; most getters and
	 * requests treat it as the readiness flag.
	 */
	private IDispatcher sDispatcher;
	private Context context;
	private PendingIntent pendingIntent;
	private YuntxAuthParameters authParameters;
	/**
	 * These listener fields are package-visible so other classes in this package can read them;
	 * release clears all of them.
	 */
	ECDevice.OnECDeviceConnectListener connectListener;
	OnChatReceiveListener chatReceiveListener;
	ECDevice.OnLogoutListener logoutListener;
	ECDevice.OnLogoutResultListener logoutResultListener;
	ECDevice.OnLogInfoListener logInfoListener;

	private ECSdkCore(Context context)
	{
		this.appContext = context.getApplicationContext();
		this.context = context;
	}

	/**
	 * Synchronized so concurrent first calls create only one core. While an instance exists, the
	 * context passed in is ignored.
	 */
	public static synchronized ECSdkCore getInstance(Context context)
	{
		if (ECSdkCoreInstance == null)
			ECSdkCoreInstance = new ECSdkCore(context);
		return ECSdkCoreInstance;
	}

	/**
	 * Returns false alike when no dispatcher is set, when the dispatcher says no, and when the
	 * remote call fails.
	 */
	private boolean isSupportVideo()
	{
		boolean supported = false;
		try
		{
			if (sDispatcher != null)
				supported = sDispatcher.isSupportVideo();
			else
				Logger2.w(TAG, " isSupportVideo error , dispatcher null");
		}
		catch (RemoteException e)
		{
			Logger2.e(TAG, e, "get RemoteException on isSupportVideo");
		}
		return supported;
	}

	private boolean isSupportMeeting()
	{
		boolean supported = false;
		try
		{
			if (sDispatcher != null)
				supported = sDispatcher.isSupportMeeting();
			else
				Logger2.w(TAG, " isSupportMeeting error , dispatcher null");
		}
		catch (RemoteException e)
		{
			Logger2.e(TAG, e, "get RemoteException on isSupportMeeting");
		}
		return supported;
	}

	/**
	 * Returns the dispatcher's result, the fixed code 170003 when no dispatcher is set, or -1 when
	 * the remote call throws.
	 */
	public final int setHttpsPort(int httpsPort, int certificateId, int proxyMode)
	{
		int result;
		if (this.sDispatcher == null)
		{
			result = 170003;
		}
		else
		{
			try
			{
				result = this.sDispatcher.setHttpsPort(httpsPort, certificateId, proxyMode);
			}
			catch (RemoteException e)
			{
				Logger2.e(TAG, e, "get RemoteException on setHttpsPort");
				result = -1;
			}
		}
		return result;
	}

	/**
	 * Unlike setHttpsPort, a missing dispatcher and a remote failure both yield -1 here.
	 */
	public final int setInternalDns(int index, String host, int port, boolean enabled)
	{
		int result = -1;
		if (this.sDispatcher != null)
		{
			try
			{
				result = this.sDispatcher.setInternalDNS(index, host, port, enabled);
			}
			catch (RemoteException e)
			{
				Logger2.e(TAG, e, "get RemoteException on setInternalDNS1");
			}
		}
		return result;
	}

	public final int setNetworkProxy(String domain, int port, int proxyMode, String userName, String password, int service)
	{
		int result;
		if (this.sDispatcher == null)
		{
			result = 170003;
		}
		else
		{
			try
			{
				result = this.sDispatcher.setNetworkProxy(domain, port, proxyMode, userName, password, service);
			}
			catch (RemoteException e)
			{
				Logger2.e(TAG, e, "get RemoteException on setNetworkProxy");
				result = -1;
			}
		}
		return result;
	}

	public final int enableSecureTransport(boolean tls1, boolean ssl3, boolean useProxy)
	{
		int result;
		if (this.sDispatcher == null)
		{
			result = 170003;
		}
		else
		{
			try
			{
				result = this.sDispatcher.enableSecureTransport(tls1, ssl3, useProxy);
			}
			catch (RemoteException e)
			{
				Logger2.e(TAG, e, "get RemoteException on enableSecureTansport");
				result = -1;
			}
		}
		return result;
	}

	/**
	 * Must run after setDispatcher, because the dispatcher is read without a null check. Chat,
	 * group and desk managers are always built; the others depend on what the dispatcher supports.
	 * A RemoteException in this first block ends the method, so managers built before the failure
	 * stay and later ones, including the live chat room, stay null.
	 */
	public final void initServices()
	{
		IDispatcher dispatcher = this.sDispatcher;
		try
		{
			ChatService chatService = dispatcher.getChatService();
			this.chatManager = MessagingController.getInstance(this.context, chatService, this);
			this.groupManager = GroupManagerImpl.getInstance(this.context, dispatcher.getGroupService(), this);
			this.deskManager = new ECDeskManagerImpl(dispatcher.getDeskService());
			// The call manager exists only with media support, and video only with both media and
			// video support. Without media, getVoIPCallManager and getVoIPSetupManager return
			// null.
			if (isSupportMedia())
			{
				this.voipCallManager = VoIPCallImpl.create(dispatcher.getVoIPCallService(), dispatcher.getVoIPSetupService());
				if (isSupportVideo())
				{
					this.videoController = new VideoCaptureController(dispatcher.getVideoService());
					if (this.voipCallManager != null)
						this.voipCallManager.setVideoController(this.videoController);
				}
				else
				{
					Logger2.d(TAG, "SDK not support video.");
				}
			}
			else
			{
				Logger2.d(TAG, "SDK not support media.");
			}
			Logger2.d("devlog", "callSetupServiceStub = " + SdkContext.getCallSetupServiceStub());
			Logger2.d("devlog", "meetingservicestub = " + SdkContext.getMeetingServiceStub());
			if (isSupportMeeting())
				this.meetingManager = new MeetingManagerImpl(this, dispatcher.getMeetingService());
			else
				Logger2.d(TAG, "SDK not support meeting.");
			// Runs after the meeting step so the call manager gets the meeting manager as its
			// bridge; it gets null when meetings are unsupported.
			if (this.voipCallManager != null)
				this.voipCallManager.setBridge(this.meetingManager);
			// The cooperate, live stream and conference managers come from modules whose classes
			// may be absent, so NoClassDefFoundError is caught and the field stays null.
			if (dispatcher.isSupportCooperate())
			{
				try
				{
					ICooperateService cooperateService = dispatcher.getCooperateService();
					if (cooperateService != null)
						this.cooperateController = new CooperateController(cooperateService);
				}
				catch (NoClassDefFoundError e)
				{
					// optional module is not part of this build
				}
			}
			try
			{
				LiveStreamService liveStreamService = dispatcher.getLiveStreamService();
				if (liveStreamService != null)
					this.liveStreamManager = new LiveStreamManagerImpl(ECSdkCoreInstance, liveStreamService);
			}
			catch (NoClassDefFoundError e)
			{
				// optional module is not part of this build
			}
			try
			{
				ShareMeetingProxy conferenceService = dispatcher.getConferenceService();
				if (conferenceService != null)
				{
					this.conferenceManager = new ConferenceManagerImpl(ECSdkCoreInstance, conferenceService);
					Logger2.d(TAG, "init new conference sussess");
				}
			}
			catch (NoClassDefFoundError e)
			{
				// optional module is not part of this build
			}
			Logger2.d(TAG, "initRoom begin");
		}
		catch (RemoteException e)
		{
			Logger2.e(TAG, e, "get RemoteException");
			return;
		}
		// Kept in its own try so a failure here leaves every manager built above in place.
		try
		{
			ILiveChatRoomService liveChatRoomService = dispatcher.getLiveChatRoomService();
			if (liveChatRoomService != null)
				this.liveChatRoomManager = new LiveChatRoomManagerImpl(liveChatRoomService);
		}
		catch (RemoteException e)
		{
			// live chat room stays unavailable
		}
	}

	public final void setMode(int mode)
	{
		if (this.sDispatcher == null)
		{
			Logger2.w(TAG, " setMode error , dispatcher null");
		}
		else
		{
			try
			{
				this.sDispatcher.setMode(mode);
			}
			catch (RemoteException e)
			{
				Logger2.e(TAG, e, "get RemoteException on setMode");
			}
		}
	}

	/**
	 * Forwards the keep-alive timeout and retry count; a RemoteException is only logged.
	 */
	public final void setKeepAliveTimeout(int timeout, int retry)
	{
		try
		{
			this.sDispatcher.setKeepAliveTimeout(timeout, retry);
		}
		catch (RemoteException e)
		{
			Logger2.e(TAG, e, "get RemoteException on setKeepAliveTimeout");
		}
	}

	/**
	 * Uses the asynchronous request pattern shared by the methods below. The dispatcher's return
	 * is parsed into a RetValue. On success the listener is registered under that RetValue with a
	 * null payload and nothing is reported now. On failure the parsed code, or
	 * SDK_INTERFACE_ACCESS_ERROR if the call threw, is wrapped by buildError and sent to the
	 * listener at once, if there is one.
	 */
	public final void setPushDisplay(int mode, ECDevice.OnSetPushDisplayCompleteListener onSetPushDisplayCompleteListener)
	{
		int errorCode;
		try
		{
			RetValue retValue = RetValue.parse(this.sDispatcher.setPushDisplay(mode));
			if (retValue.isSuccess())
			{
				CallbackDispatcher.register(retValue, new CallbackDispatcher.PendingCallback(null, onSetPushDisplayCompleteListener));
				return;
			}
			errorCode = retValue.getRetValue();
		}
		catch (RemoteException e)
		{
			Logger2.e(TAG, e, "get RemoteException on setDisturbByUserId");
			errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
		}
		if (onSetPushDisplayCompleteListener != null)
			onSetPushDisplayCompleteListener.onComplete(StringUtils.buildError(errorCode));
	}

	public final void setPendingIntent(PendingIntent pendingIntent)
	{
		this.pendingIntent = pendingIntent;
	}

	/**
	 * Maps the device type to a numeric string: ANDROID_PAD sends "11" and ANDROID_LINE sends
	 * "30". ANDROID_PHONE, null and any other value send "1", because they skip both branches and
	 * keep the default.
	 */
	public final void setCurrentDeviceType(ECDevice.AndroidDeviceType androidDeviceType)
	{
		int deviceType = 1;
		if (androidDeviceType != ECDevice.AndroidDeviceType.ANDROID_PHONE)
		{
			if (androidDeviceType == ECDevice.AndroidDeviceType.ANDROID_PAD)
				deviceType = 11;
			else if (androidDeviceType == ECDevice.AndroidDeviceType.ANDROID_LINE)
				deviceType = 30;
		}
		if (this.sDispatcher == null)
		{
			Logger2.w(TAG, " setPullAllVersionRule error , dispatcher null");
		}
		else
		{
			try
			{
				this.sDispatcher.setCurrentDeviceType(String.valueOf(deviceType));
			}
			catch (RemoteException e)
			{
				Logger2.e(TAG, e, "get RemoteException on setCurrentDeviceType");
			}
		}
	}

	/**
	 * Sends mode.ordinal(), so reordering the ECPresenceMode constants changes the value the
	 * dispatcher receives. A null mode is reported as PARAMETER_EMPTY without any remote call.
	 */
	public final void setPresenceMode(ECDevice.ECPresenceMode mode, ECDevice.OnSetPresenceListener listener)
	{
		if (mode == null)
		{
			Logger2.w(TAG, "set online state type fail , ECPresencemode null");
			if (listener != null)
				listener.onSetPresence(StringUtils.buildError(SdkErrorCode.PARAMETER_EMPTY));
		}
		else
		{
			int errorCode;
			try
			{
				RetValue retValue = RetValue.parse(this.sDispatcher.setPresenceMode(mode.ordinal()));
				if (retValue.isSuccess())
				{
					CallbackDispatcher.register(retValue, new CallbackDispatcher.PendingCallback(null, listener));
					return;
				}
				errorCode = retValue.getRetValue();
			}
			catch (RemoteException e)
			{
				Logger2.e(TAG, e, "get RemoteException on setonline state");
				errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
			}
			if (listener != null)
				listener.onSetPresence(StringUtils.buildError(errorCode));
		}
	}

	/**
	 * Stores the listener, then asks the dispatcher to log out using the notify mode's name; a
	 * null mode becomes NOT_NOTIFY. With no dispatcher, nothing can be logged out, so onLogout is
	 * called at once.
	 */
	public final void setLogoutListener(ECDevice.NotifyMode notifyMode, ECDevice.OnLogoutListener onLogoutListener)
	{
		this.logoutListener = onLogoutListener;
		if (this.sDispatcher != null)
		{
			try
			{
				ECDevice.NotifyMode mode = notifyMode == null ? ECDevice.NotifyMode.NOT_NOTIFY : notifyMode;
				this.sDispatcher.logout(mode.name());
			}
			catch (RemoteException e)
			{
				Logger2.e(TAG, e, "get RemoteException");
			}
		}
		else if (onLogoutListener != null)
		{
			onLogoutListener.onLogout();
		}
	}

	/**
	 * Same flow as setLogoutListener. With no dispatcher, the result listener gets SDK_NOT_INIT
	 * and an empty message.
	 */
	public final void setLogoutResultListener(ECDevice.NotifyMode notifyMode, ECDevice.OnLogoutResultListener onLogoutResultListener)
	{
		this.logoutResultListener = onLogoutResultListener;
		if (this.sDispatcher != null)
		{
			try
			{
				ECDevice.NotifyMode mode = notifyMode == null ? ECDevice.NotifyMode.NOT_NOTIFY : notifyMode;
				this.sDispatcher.logout(mode.name());
			}
			catch (RemoteException e)
			{
				Logger2.e(TAG, e, "get RemoteException");
			}
		}
		else if (onLogoutResultListener != null)
		{
			onLogoutResultListener.onLogout(SdkErrorCode.SDK_NOT_INIT, "");
		}
	}

	public final void setConnectListener(ECDevice.OnECDeviceConnectListener onECDeviceConnectListener)
	{
		this.connectListener = onECDeviceConnectListener;
	}

	/**
	 * Takes no input to check; the request goes straight to the asynchronous pattern with a null
	 * payload.
	 */
	public final void getOnlineMultiDevice(ECDevice.OnGetOnlineMultiDeviceListener onGetOnlineMultiDeviceListener)
	{
		int errorCode;
		try
		{
			RetValue retValue = RetValue.parse(this.sDispatcher.getOnlineMultiDevice());
			if (retValue.isSuccess())
			{
				CallbackDispatcher.register(retValue, new CallbackDispatcher.PendingCallback(null, onGetOnlineMultiDeviceListener));
				return;
			}
			errorCode = retValue.getRetValue();
		}
		catch (RemoteException e)
		{
			Logger2.e(TAG, e, "get RemoteException on publishPresence");
			errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
		}
		if (onGetOnlineMultiDeviceListener != null)
			onGetOnlineMultiDeviceListener.onGetOnlineMultiDevice(StringUtils.buildError(errorCode));
	}

	public final void setLogInfoListener(ECDevice.OnLogInfoListener onLogInfoListener)
	{
		this.logInfoListener = onLogInfoListener;
	}

	/**
	 * A null options object is only logged, and nothing reaches the dispatcher.
	 */
	public final void setNotifyOptions(ECNotifyOptions options)
	{
		if (options == null)
		{
			Logger2.w(TAG, "init notify options fail");
		}
		else
		{
			try
			{
				this.sDispatcher.setNotifyOptions(options);
			}
			catch (RemoteException e)
			{
				Logger2.e(TAG, e, "get RemoteException on getUserState");
			}
		}
	}

	/**
	 * Sends type.name(), so renaming an ECPresenceType constant changes the value the dispatcher
	 * receives; this differs from setPresenceMode, which sends the ordinal.
	 */
	public final void setPresenceType(ECPresenceType type, ECDevice.OnSetPresenceListener listener)
	{
		if (type == null)
		{
			Logger2.w(TAG, "set presence type fail , ECPresenceType null");
			if (listener != null)
				listener.onSetPresence(StringUtils.buildError(SdkErrorCode.PARAMETER_EMPTY));
		}
		else
		{
			int errorCode;
			try
			{
				RetValue retValue = RetValue.parse(this.sDispatcher.publishPresence(type.name()));
				if (retValue.isSuccess())
				{
					CallbackDispatcher.register(retValue, new CallbackDispatcher.PendingCallback(null, listener));
					return;
				}
				errorCode = retValue.getRetValue();
			}
			catch (RemoteException e)
			{
				Logger2.e(TAG, e, "get RemoteException on publishPresence");
				errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
			}
			if (listener != null)
				listener.onSetPresence(StringUtils.buildError(errorCode));
		}
	}

	/**
	 * The desk manager exists only after initServices. A listener set before that point is only
	 * stored here and is not handed to a desk manager.
	 */
	public final void setChatReceiveListener(OnChatReceiveListener listener)
	{
		this.chatReceiveListener = listener;
		if (this.deskManager != null)
			this.deskManager.setChatReceiveListener(listener);
	}

	/**
	 * The personInfo object becomes the pending payload for the later callback. Immediate failures
	 * report a version of 0.
	 */
	public final void setPersonInfo(PersonInfo personInfo, ECDevice.OnSetPersonInfoListener listener)
	{
		if (personInfo == null)
		{
			Logger2.w(TAG, "set user info error info null");
			if (listener != null)
				listener.onSetPersonInfoComplete(StringUtils.buildError(SdkErrorCode.PARAMETER_EMPTY), 0);
		}
		else
		{
			int errorCode;
			try
			{
				RetValue retValue = RetValue.parse(this.sDispatcher.setPersonInfo(personInfo));
				if (retValue.isSuccess())
				{
					CallbackDispatcher.register(retValue, new CallbackDispatcher.PendingCallback(personInfo, listener));
					return;
				}
				errorCode = retValue.getRetValue();
			}
			catch (RemoteException e)
			{
				Logger2.e(TAG, e, "get RemoteException on getUserState");
				errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
			}
			if (listener != null)
				listener.onSetPersonInfoComplete(StringUtils.buildError(errorCode), 0);
		}
	}

	/**
	 * A null argument is ignored and keeps any previous dispatcher. Each non-null dispatcher gets
	 * the same callback registered, and a failed registration is only logged while the dispatcher
	 * stays stored.
	 */
	public final void setDispatcher(IDispatcher dispatcher)
	{
		if (dispatcher != null)
		{
			this.sDispatcher = dispatcher;
			if (this.sDispatcher != null)
			{
				try
				{
					this.sDispatcher.registerCallback(this.dispatcherCallback);
				}
				catch (RemoteException e)
				{
					Logger2.e(TAG, e, "get RemoteException on initCallbackMethod");
				}
			}
		}
	}

	/**
	 * Needs both an application context and a dispatcher. The BQMM plugin start, with the given
	 * app key, is posted to the UI thread.
	 */
	protected final void initThirdPlugin(String appKey)
	{
		Context applicationContext = AppContext.getContext();
		if (applicationContext != null && this.sDispatcher != null)
			ECHandlerHelper.postRunnOnUI(new PluginStartTask(new BqmmPlugin(applicationContext), appKey));
		else
			Logger2.d(TAG, "initialThirdPlugin failed found context is null");
	}

	/**
	 * A null or empty userId is rejected with PARAMETER_EMPTY and a null result. Otherwise the
	 * userId is the pending payload.
	 */
	public final void getPersonInfo(String userId, ECDevice.OnGetPersonInfoListener listener)
	{
		if (StringUtils.isNullOrEmpty(userId))
		{
			Logger2.w(TAG, "get user info error info null");
			if (listener != null)
				listener.onGetPersonInfoComplete(StringUtils.buildError(SdkErrorCode.PARAMETER_EMPTY), null);
		}
		else
		{
			int errorCode;
			try
			{
				RetValue retValue = RetValue.parse(this.sDispatcher.getPersonInfo(userId));
				if (retValue.isSuccess())
				{
					CallbackDispatcher.register(retValue, new CallbackDispatcher.PendingCallback(userId, listener));
					return;
				}
				errorCode = retValue.getRetValue();
			}
			catch (RemoteException e)
			{
				Logger2.e(TAG, e, "get RemoteException on getUserState");
				errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
			}
			if (listener != null)
				listener.onGetPersonInfoComplete(StringUtils.buildError(errorCode), null);
		}
	}

	public final void setPrivateCloud(String host, String options)
	{
		if (this.sDispatcher == null)
		{
			Logger2.w(TAG, " setPrivateCloud error , dispatcher null");
		}
		else
		{
			try
			{
				this.sDispatcher.setPrivateCloud(host, options);
			}
			catch (RemoteException e)
			{
				Logger2.e(TAG, e, "get RemoteException on setPrivateCloud");
			}
		}
	}

	/**
	 * The target string is both the remote argument and the pending payload; an empty target is
	 * reported as PARAMETER_EMPTY.
	 */
	public final void setDisturb(String target, boolean enabled, ECDevice.OnSetDisturbListener listener)
	{
		if (StringUtils.isNullOrEmpty(target))
		{
			if (listener != null)
				listener.onResult(StringUtils.buildError(SdkErrorCode.PARAMETER_EMPTY));
		}
		else
		{
			int errorCode;
			try
			{
				RetValue retValue = RetValue.parse(this.sDispatcher.setDisturb(target, enabled));
				if (retValue.isSuccess())
				{
					CallbackDispatcher.register(retValue, new CallbackDispatcher.PendingCallback(target, listener));
					return;
				}
				errorCode = retValue.getRetValue();
			}
			catch (RemoteException e)
			{
				Logger2.e(TAG, e, "get RemoteException on setDisturbByUserId");
				errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
			}
			if (listener != null)
				listener.onResult(StringUtils.buildError(errorCode));
		}
	}

	/**
	 * Server configuration is reset with the application context before the flag is sent, in the
	 * same try block. Neither step runs without a dispatcher.
	 */
	public final void setPrivateCloudEnabled(boolean enabled)
	{
		if (this.sDispatcher == null)
		{
			Logger2.w(TAG, " setPrivateCloud error , dispatcher null");
		}
		else
		{
			try
			{
				ServerConfigManager.reset(this.appContext);
				this.sDispatcher.setPrivateCloudEnabled(enabled);
			}
			catch (RemoteException e)
			{
				Logger2.e(TAG, e, "get RemoteException on setPrivateCloud");
			}
		}
	}

	public final void setSecureTransport(boolean enabled, int lineType)
	{
		if (this.sDispatcher != null)
		{
			try
			{
				this.sDispatcher.setSecureTransport(enabled, lineType);
			}
			catch (RemoteException e)
			{
				Logger2.e(TAG, e, "get RemoteException on enableSecureTansport");
			}
		}
	}

	/**
	 * An empty accounts array is rejected with PARAMETER_EMPTY. Otherwise the whole array is kept
	 * as the pending payload.
	 */
	public final void getUsersState(String[] accounts, ECDevice.OnGetUsersStateListener listener)
	{
		if (StringUtils.isEmpty(accounts))
		{
			Logger2.w(TAG, "query user state error userid null");
			if (listener != null)
				listener.onGetUsersState(StringUtils.buildError(SdkErrorCode.PARAMETER_EMPTY));
		}
		else
		{
			int errorCode;
			try
			{
				RetValue retValue = RetValue.parse(this.sDispatcher.getUsersState(accounts));
				if (retValue.isSuccess())
				{
					CallbackDispatcher.register(retValue, new CallbackDispatcher.PendingCallback(accounts, listener));
					return;
				}
				errorCode = retValue.getRetValue();
			}
			catch (RemoteException e)
			{
				Logger2.e(TAG, e, "get RemoteException on getUserState");
				errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
			}
			if (listener != null)
				listener.onGetUsersState(StringUtils.buildError(errorCode));
		}
	}

	/**
	 * The parameters are stored before the remote call, so hasAuthParameters returns true even
	 * when login throws. If a call manager exists, rejectCallWithIntent runs first with the stored
	 * pendingIntent. Returns false on RemoteException.
	 */
	public final boolean login(YuntxAuthParameters authParameters)
	{
		boolean accepted = false;
		try
		{
			this.authParameters = authParameters;
			if (this.voipCallManager != null)
				this.voipCallManager.rejectCallWithIntent(this.pendingIntent);
			accepted = this.sDispatcher.login(this.authParameters);
		}
		catch (RemoteException e)
		{
			Logger2.e(TAG, e, "get RemoteException");
		}
		return accepted;
	}

	/**
	 * Returns an empty string when no dispatcher is set or the call fails. initThirdPlugins passes
	 * this value to the BQMM plugin.
	 */
	public final String getVersion()
	{
		try
		{
			if (this.sDispatcher != null)
				return this.sDispatcher.getVersion();
		}
		catch (RemoteException e)
		{
			ThrowableExtension.printStackTrace(e);
		}
		return "";
	}

	/**
	 * Forwards the media packet timeout; a RemoteException is only logged.
	 */
	public final void setMediaPacketTimeout(int time)
	{
		try
		{
			this.sDispatcher.setMediaPacketTimeout(time);
		}
		catch (RemoteException e)
		{
			Logger2.e(TAG, e, "get RemoteException on setMediaPacketTimeout");
		}
	}

	/**
	 * Silently does nothing without a dispatcher; remote failures are only logged.
	 */
	public final void reportHuaWeiToken(String token)
	{
		if (this.sDispatcher == null)
			return;
		try
		{
			this.sDispatcher.reportHuaWeiToken(token);
			return;
		}
		catch (RemoteException e)
		{
			Logger2.e(TAG, e, "get RemoteException on reportHuaWeiToken");
		}
	}

	public final void setPullAllVersionRule(boolean enabled)
	{
		if (this.sDispatcher == null)
		{
			Logger2.w(TAG, " setPullAllVersionRule error , dispatcher null");
		}
		else
		{
			try
			{
				this.sDispatcher.setPullAllVersionRule(enabled);
			}
			catch (RemoteException e)
			{
				Logger2.e(TAG, e, "get RemoteException on setPrivateCloud");
			}
		}
	}

	public final void reportTokenForce(String deviceToken)
	{
		if (this.sDispatcher == null)
			return;
		try
		{
			this.sDispatcher.reportTokenForce(deviceToken);
		}
		catch (RemoteException e)
		{
			Logger2.e(TAG, e, "get RemoteException on reportTokenForce");
		}
	}

	public final void setCycleKeepAlive(boolean cycle)
	{
		if (this.sDispatcher == null)
			return;
		try
		{
			this.sDispatcher.setCycleKeepAlive(cycle);
		}
		catch (RemoteException e)
		{
			Logger2.e(TAG, e, "get RemoteException on setCycleKeepAlive");
		}
	}

	/**
	 * True only when a dispatcher is set and its remote isAvailable call returns true; a failure
	 * counts as unavailable.
	 */
	public final boolean isAvailable()
	{
		boolean available = false;
		try
		{
			if ((this.sDispatcher != null) && (this.sDispatcher.isAvailable()))
				available = true;
		}
		catch (RemoteException e)
		{
			Logger2.e(TAG, e, "get RemoteException on isAvailable for mDispatcher");
		}
		return available;
	}

	public final void setAndroidFrontToBack(boolean frontToBack)
	{
		if (this.sDispatcher == null)
			return;
		try
		{
			this.sDispatcher.setAndroidFrontToBack(frontToBack);
			return;
		}
		catch (RemoteException e)
		{
			Logger2.e(TAG, e, "get RemoteException on setAndroidFrontToBack");
		}
	}

	public final boolean hasAuthParameters()
	{
		return this.authParameters != null;
	}

	public final YuntxAuthParameters getAuthParameters()
	{
		return this.authParameters;
	}

	/**
	 * Falls back to "(unknown error)" when there is no dispatcher or the remote call throws.
	 */
	public final String getLastErrorMessage()
	{
		if (this.sDispatcher != null)
		{
			try
			{
				return this.sDispatcher.getLastErrorMessage();
			}
			catch (RemoteException e)
			{
				Logger2.e(TAG, e, "get RemoteException");
			}
		}
		return "(unknown error)";
	}

	/**
	 * Pending callbacks are cleared first, and then each manager is released and nulled. The
	 * dispatcher field is nulled only if unregistering succeeds; after a RemoteException it stays
	 * set. Clearing ECSdkCoreInstance makes the next getInstance build a new core.
	 */
	public final void release()
	{
		CallbackDispatcher.clear();
		if (this.chatManager != null)
		{
			this.chatManager.release();
			this.chatManager = null;
		}
		if (this.groupManager != null)
		{
			this.groupManager.release();
			this.groupManager = null;
		}
		if (this.voipCallManager != null)
		{
			this.voipCallManager.release();
			this.voipCallManager = null;
		}
		if (this.deskManager != null)
		{
			this.deskManager.release();
			this.deskManager = null;
		}
		if (this.meetingManager != null)
		{
			this.meetingManager.release();
			this.meetingManager = null;
		}
		if (this.liveStreamManager != null)
		{
			this.liveStreamManager.release();
			this.liveStreamManager = null;
		}
		if (this.sDispatcher != null)
		{
			try
			{
				this.sDispatcher.unregisterCallback(null);
				this.sDispatcher = null;
			}
			catch (RemoteException e)
			{
				Logger2.e(TAG, e, "get RemoteException on unregisterCallback ");
			}
		}
		this.videoController = null;
		this.logoutListener = null;
		this.logoutResultListener = null;
		this.pendingIntent = null;
		this.chatReceiveListener = null;
		this.connectListener = null;
		this.logInfoListener = null;
		this.authParameters = null;
		this.context = null;
		ECSdkCoreInstance = null;
	}

	/**
	 * Checks the manager field itself. Most getters below instead check only the dispatcher, so
	 * they can return null even after a dispatcher is set, when initServices did not build that
	 * manager.
	 */
	public final ECChatManager getChatManager()
	{
		ECChatManager manager;
		if (this.chatManager == null)
		{
			Logger2.w(TAG, "ECSDK not ready ECChatManager null");
			manager = null;
		}
		else
		{
			manager = this.chatManager;
		}
		return manager;
	}

	public final ECGroupManager getGroupManager()
	{
		ECGroupManager manager;
		if (this.sDispatcher == null)
		{
			Logger2.w(TAG, "ECSDK not ready ECGroupManager null");
			manager = null;
		}
		else
		{
			manager = this.groupManager;
		}
		return manager;
	}

	public final ECDeskManager getDeskManager()
	{
		ECDeskManager manager;
		if (this.sDispatcher == null)
		{
			Logger2.w(TAG, "ECSDK not ready ECDeskManager null");
			manager = null;
		}
		else
		{
			manager = this.deskManager;
		}
		return manager;
	}

	/**
	 * The one call manager object serves as both the call manager here and the setup manager in
	 * getVoIPSetupManager.
	 */
	public final ECVoIPCallManager getVoIPCallManager()
	{
		ECVoIPCallManager manager;
		if (this.voipCallManager == null)
		{
			Logger2.w(TAG, "ECSDK not support ECVoIPCallManager null");
			manager = null;
		}
		else
		{
			manager = this.voipCallManager;
		}
		return manager;
	}

	public final ECVoIPSetupManager getVoIPSetupManager()
	{
		ECVoIPSetupManager manager;
		if (this.voipCallManager == null)
		{
			Logger2.w(TAG, "ECSDK not support ECVoIPSetupManager null");
			manager = null;
		}
		else
		{
			manager = this.voipCallManager;
		}
		return manager;
	}

	public final ECMeetingManager getMeetingManager()
	{
		ECMeetingManager manager;
		if (this.sDispatcher == null)
		{
			Logger2.w(TAG, "ECSDK not ready ECMeetingManager null");
			manager = null;
		}
		else
		{
			manager = this.meetingManager;
		}
		return manager;
	}

	public final ECCooperateManager getCooperateManager()
	{
		ECCooperateManager manager;
		if (this.sDispatcher == null)
			manager = null;
		else
			manager = this.cooperateController;
		return manager;
	}

	public final ECLiveStreamManager getLiveStreamManager()
	{
		ECLiveStreamManager manager;
		if (this.sDispatcher == null)
			manager = null;
		else
			manager = this.liveStreamManager;
		return manager;
	}

	public final ECConferenceManager getConferenceManager()
	{
		ECConferenceManager manager;
		if (this.sDispatcher == null)
			manager = null;
		else
			manager = this.conferenceManager;
		return manager;
	}

	public final ECLiveChatRoomManager getLiveChatRoomManager()
	{
		ECLiveChatRoomManager manager;
		if (this.sDispatcher == null)
			manager = null;
		else
			manager = this.liveChatRoomManager;
		return manager;
	}

	/**
	 * Returns false alike when no dispatcher is set and when the remote call fails, so
	 * initServices then skips both the call and video managers.
	 */
	public final boolean isSupportMedia()
	{
		boolean supported = false;
		try
		{
			if (this.sDispatcher != null)
				supported = this.sDispatcher.isSupportMedia();
			else
				Logger2.w(TAG, " isSupportMedia error , dispatcher null");
		}
		catch (RemoteException e)
		{
			Logger2.e(TAG, e, "get RemoteException on isSupportMedia");
		}
		return supported;
	}

	/**
	 * Reads the dispatcher without a null check; a RemoteException is logged and counts as
	 * offline.
	 */
	public final boolean isOnline()
	{
		boolean online = false;
		try
		{
			online = this.sDispatcher.isOnline();
		}
		catch (RemoteException e)
		{
			Logger2.e(TAG, e, "get RemoteException on isOnline");
		}
		return online;
	}

	public final ECDevice.OnECDeviceConnectListener getConnectListener()
	{
		return this.connectListener;
	}

	/**
	 * The BQMM plugin start is posted to the UI thread right away with the SDK version string. The
	 * red packet plugin start is posted 2000 ms later with an empty string.
	 */
	public final void initThirdPlugins()
	{
		Context applicationContext = AppContext.getContext();
		if (applicationContext != null && this.sDispatcher != null)
		{
			Logger2.d(TAG, "init bqmm");
			ECHandlerHelper.postRunnOnUI(new PluginStartTask(new BqmmPlugin(applicationContext), getVersion()));
			Logger2.d(TAG, "init redpacketplugin");
			ECHandlerHelper.postDelayedRunnOnUI(new PluginStartTask(new RedPacketPlugin(applicationContext), ""), 2000L);
		}
		else
		{
			Logger2.d(TAG, "initialThirdPlugin failed found context is null");
		}
	}

	/**
	 * Returns an empty string when there is no dispatcher or the remote call fails.
	 */
	public final String getDataMap()
	{
		if (this.sDispatcher != null)
		{
			try
			{
				return this.sDispatcher.getDataMap();
			}
			catch (RemoteException e)
			{
				Logger2.e(TAG, e, "get RemoteException on getDataMap");
			}
		}
		return "";
	}
}
