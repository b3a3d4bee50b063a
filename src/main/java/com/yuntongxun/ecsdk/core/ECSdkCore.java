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
	final Context appContext;

	private final CallStateListener dispatcherCallback = new ConnectionListener(this);
	private ECDeskManagerImpl deskManager;
	private IDispatcher sDispatcher;
	private Context context;
	private PendingIntent pendingIntent;
	private YuntxAuthParameters authParameters;
	ECDevice.OnECDeviceConnectListener connectListener;
	OnChatReceiveListener chatReceiveListener;
	ECDevice.OnLogoutListener logoutListener;
	ECDevice.OnLogoutResultListener logoutResultListener;
	ECDevice.OnLogInfoListener logInfoListener;

	private ECSdkCore(Context paramContext)
	{
		// The application context is kept apart from the caller's context. It outlives release(),
		// which nulls only the context field.
		this.appContext = paramContext.getApplicationContext();
		this.context = paramContext;
	}

	/**
	 * Lazy singleton. Only the first caller's context is kept, and later contexts are ignored
	 * until release() clears the instance.
	 */
	public static synchronized ECSdkCore getInstance(Context paramContext)
	{
		if (ECSdkCoreInstance == null)
			ECSdkCoreInstance = new ECSdkCore(paramContext);
		return ECSdkCoreInstance;
	}

	private boolean isSupportVideo()
	{
		boolean bool = false;
		try
		{
			if (sDispatcher != null)
				bool = sDispatcher.isSupportVideo();
			else
				Logger2.w(TAG, " isSupportVideo error , dispatcher null");
		}
		catch (RemoteException localRemoteException)
		{
			Logger2.e(TAG, localRemoteException, "get RemoteException on isSupportVideo");
		}
		return bool;
	}

	private boolean isSupportMeeting()
	{
		boolean bool = false;
		try
		{
			if (sDispatcher != null)
				bool = sDispatcher.isSupportMeeting();
			else
				Logger2.w(TAG, " isSupportMeeting error , dispatcher null");
		}
		catch (RemoteException localRemoteException)
		{
			Logger2.e(TAG, localRemoteException, "get RemoteException on isSupportMeeting");
		}
		return bool;
	}

	/**
	 * Returns 170003 when no dispatcher is set, -1 on a RemoteException, and otherwise the
	 * dispatcher's own result.
	 */
	public final int setHttpsPort(int paramInt1, int paramInt2, int paramInt3)
	{
		int i;
		if (this.sDispatcher == null)
		{
			i = 170003;
		}
		else
		{
			try
			{
				i = this.sDispatcher.setHttpsPort(paramInt1, paramInt2, paramInt3);
			}
			catch (RemoteException localRemoteException)
			{
				Logger2.e(TAG, localRemoteException, "get RemoteException on setHttpsPort");
				i = -1;
			}
		}
		return i;
	}

	/**
	 * Unlike the other setters, this returns -1 both when no dispatcher is set and on a
	 * RemoteException, so the two cases can't be told apart.
	 */
	public final int setInternalDns(int paramInt1, String paramString, int paramInt2, boolean paramBoolean)
	{
		int i = -1;
		if (this.sDispatcher != null)
		{
			try
			{
				i = this.sDispatcher.setInternalDNS(paramInt1, paramString, paramInt2, paramBoolean);
			}
			catch (RemoteException localRemoteException)
			{
				Logger2.e(TAG, localRemoteException, "get RemoteException on setInternalDNS1");
			}
		}
		return i;
	}

	public final int setNetworkProxy(String paramString1, int paramInt1, int paramInt2, String paramString2, String paramString3, int paramInt3)
	{
		int i;
		if (this.sDispatcher == null)
		{
			i = 170003;
		}
		else
		{
			try
			{
				i = this.sDispatcher.setNetworkProxy(paramString1, paramInt1, paramInt2, paramString2, paramString3, paramInt3);
			}
			catch (RemoteException localRemoteException)
			{
				Logger2.e(TAG, localRemoteException, "get RemoteException on setNetworkProxy");
				i = -1;
			}
		}
		return i;
	}

	public final int enableSecureTransport(boolean paramBoolean1, boolean paramBoolean2, boolean paramBoolean3)
	{
		int i;
		if (this.sDispatcher == null)
		{
			i = 170003;
		}
		else
		{
			try
			{
				i = this.sDispatcher.enableSecureTransport(paramBoolean1, paramBoolean2, paramBoolean3);
			}
			catch (RemoteException localRemoteException)
			{
				Logger2.e(TAG, localRemoteException, "get RemoteException on enableSecureTansport");
				i = -1;
			}
		}
		return i;
	}

	public final void initServices()
	{
		// Every call below goes through this dispatcher with no null check. It must have been set
		// by setDispatcher first, or the first call throws a NullPointerException, which is not
		// caught here.
		IDispatcher localIDispatcher = this.sDispatcher;
		try
		{
			ChatService localChatService = localIDispatcher.getChatService();
			this.chatManager = MessagingController.getInstance(this.context, localChatService, this);
			this.groupManager = GroupManagerImpl.getInstance(this.context, localIDispatcher.getGroupService(), this);
			this.deskManager = new ECDeskManagerImpl(localIDispatcher.getDeskService());
			// Video is checked only inside the media branch. Without media support no call manager
			// or video controller is ever built, whatever the video flag says.
			if (isSupportMedia())
			{
				this.voipCallManager = VoIPCallImpl.create(localIDispatcher.getVoIPCallService(), localIDispatcher.getVoIPSetupService());
				if (isSupportVideo())
				{
					this.videoController = new VideoCaptureController(localIDispatcher.getVideoService());
					// VoIPCallImpl.create may return null. Check before attaching the video
					// controller, so a missing call manager doesn't throw while the video
					// controller is still kept.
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
				this.meetingManager = new MeetingManagerImpl(this, localIDispatcher.getMeetingService());
			else
				Logger2.d(TAG, "SDK not support meeting.");
			// Runs after the meeting step, so the call manager gets the meeting manager as its
			// bridge. When meetings are unsupported that bridge is null.
			if (this.voipCallManager != null)
				this.voipCallManager.setBridge(this.meetingManager);
			// The cooperate, live stream and conference managers each sit in their own
			// NoClassDefFoundError guard. A module left out of the build only leaves its manager
			// null and does not stop the others from starting.
			if (localIDispatcher.isSupportCooperate())
			{
				try
				{
					ICooperateService localICooperateService = localIDispatcher.getCooperateService();
					if (localICooperateService != null)
						this.cooperateController = new CooperateController(localICooperateService);
				}
				catch (NoClassDefFoundError localNoClassDefFoundError)
				{
					// optional module is not part of this build
				}
			}
			try
			{
				LiveStreamService localLiveStreamService = localIDispatcher.getLiveStreamService();
				if (localLiveStreamService != null)
					this.liveStreamManager = new LiveStreamManagerImpl(ECSdkCoreInstance, localLiveStreamService);
			}
			catch (NoClassDefFoundError localNoClassDefFoundError1)
			{
				// optional module is not part of this build
			}
			try
			{
				ShareMeetingProxy localShareMeetingProxy = localIDispatcher.getConferenceService();
				if (localShareMeetingProxy != null)
				{
					this.conferenceManager = new ConferenceManagerImpl(ECSdkCoreInstance, localShareMeetingProxy);
					Logger2.d(TAG, "init new conference sussess");
				}
			}
			catch (NoClassDefFoundError localNoClassDefFoundError2)
			{
				// optional module is not part of this build
			}
			Logger2.d(TAG, "initRoom begin");
		}
		catch (RemoteException localRemoteException1)
		{
			Logger2.e(TAG, localRemoteException1, "get RemoteException");
			return;
		}
		// Fetched after the main try block on purpose. A RemoteException there returns early and
		// skips this step, but a failure here leaves every manager built above in place.
		try
		{
			ILiveChatRoomService localChatService2 = localIDispatcher.getLiveChatRoomService();
			if (localChatService2 != null)
				this.liveChatRoomManager = new LiveChatRoomManagerImpl(localChatService2);
		}
		catch (RemoteException localRemoteException2)
		{
			// live chat room stays unavailable
		}
	}

	public final void setMode(int paramInt)
	{
		if (this.sDispatcher == null)
		{
			Logger2.w(TAG, " setMode error , dispatcher null");
		}
		else
		{
			try
			{
				this.sDispatcher.setMode(paramInt);
			}
			catch (RemoteException localRemoteException)
			{
				Logger2.e(TAG, localRemoteException, "get RemoteException on setMode");
			}
		}
	}

	/**
	 * No null check on the dispatcher, so calling this before setDispatcher throws a
	 * NullPointerException.
	 */
	public final void setKeepAliveTimeout(int paramInt1, int paramInt2)
	{
		try
		{
			this.sDispatcher.setKeepAliveTimeout(paramInt1, paramInt2);
		}
		catch (RemoteException localRemoteException)
		{
			Logger2.e(TAG, localRemoteException, "get RemoteException on setKeepAliveTimeout");
		}
	}

	/**
	 * Pattern shared by the request methods below. When the dispatcher accepts a request, the
	 * listener is registered with CallbackDispatcher and is called later. When it refuses, the
	 * listener gets the refusal code right away, and a RemoteException is reported as 170013. The
	 * listener may be null.
	 */
	public final void setPushDisplay(int i, ECDevice.OnSetPushDisplayCompleteListener onSetPushDisplayCompleteListener)
	{
		int errorCode;
		try
		{
			RetValue localRequestResult = RetValue.parse(this.sDispatcher.setPushDisplay(i));
			if (localRequestResult.isSuccess())
			{
				CallbackDispatcher.register(localRequestResult, new CallbackDispatcher.PendingCallback(null, onSetPushDisplayCompleteListener));
				return;
			}
			errorCode = localRequestResult.getRetValue();
		}
		catch (RemoteException localRemoteException)
		{
			Logger2.e(TAG, localRemoteException, "get RemoteException on setDisturbByUserId");
			errorCode = 170013;
		}
		if (onSetPushDisplayCompleteListener != null)
			onSetPushDisplayCompleteListener.onComplete(StringUtils.buildError(errorCode));
	}

	public final void setPendingIntent(PendingIntent paramPendingIntent)
	{
		this.pendingIntent = paramPendingIntent;
	}

	/**
	 * Device type codes: phone and any unmatched type map to 1, pad to 11, line to 30. The code is
	 * sent as a decimal string, for example "11".
	 */
	public final void setCurrentDeviceType(ECDevice.AndroidDeviceType androidDeviceType)
	{
		int i = 1;
		if (androidDeviceType != ECDevice.AndroidDeviceType.ANDROID_PHONE)
		{
			if (androidDeviceType == ECDevice.AndroidDeviceType.ANDROID_PAD)
				i = 11;
			else if (androidDeviceType == ECDevice.AndroidDeviceType.ANDROID_LINE)
				i = 30;
		}
		if (this.sDispatcher == null)
		{
			Logger2.w(TAG, " setPullAllVersionRule error , dispatcher null");
		}
		else
		{
			try
			{
				this.sDispatcher.setCurrentDeviceType(String.valueOf(i));
			}
			catch (RemoteException localRemoteException)
			{
				Logger2.e(TAG, localRemoteException, "get RemoteException on setCurrentDeviceType");
			}
		}
	}

	/**
	 * A null mode fails at once with 170002 and no remote call. The enum ordinal is sent, so
	 * reordering ECPresenceMode changes what the remote side receives.
	 */
	public final void setPresenceMode(ECDevice.ECPresenceMode paramECPresenceMode, ECDevice.OnSetPresenceListener paramOnSetPresenceListener)
	{
		if (paramECPresenceMode == null)
		{
			Logger2.w(TAG, "set online state type fail , ECPresencemode null");
			if (paramOnSetPresenceListener != null)
				paramOnSetPresenceListener.onSetPresence(StringUtils.buildError(170002));
		}
		else
		{
			int errorCode;
			try
			{
				// There is no dispatcher null check on this path.
				RetValue localRequestResult = RetValue.parse(this.sDispatcher.setPresenceMode(paramECPresenceMode.ordinal()));
				if (localRequestResult.isSuccess())
				{
					CallbackDispatcher.register(localRequestResult, new CallbackDispatcher.PendingCallback(null, paramOnSetPresenceListener));
					return;
				}
				errorCode = localRequestResult.getRetValue();
			}
			catch (RemoteException localRemoteException)
			{
				Logger2.e(TAG, localRemoteException, "get RemoteException on setonline state");
				errorCode = 170013;
			}
			if (paramOnSetPresenceListener != null)
				paramOnSetPresenceListener.onSetPresence(StringUtils.buildError(errorCode));
		}
	}

	/**
	 * The listener is stored before logout, so the dispatcher's later callback can find it. With
	 * no dispatcher, the listener is called right away. A null notifyMode is sent as NOT_NOTIFY by
	 * enum name.
	 */
	public final void setLogoutListener(ECDevice.NotifyMode notifyMode, ECDevice.OnLogoutListener onLogoutListener)
	{
		this.logoutListener = onLogoutListener;
		if (this.sDispatcher != null)
		{
			try
			{
				ECDevice.NotifyMode localNotifyMode = notifyMode == null ? ECDevice.NotifyMode.NOT_NOTIFY : notifyMode;
				this.sDispatcher.logout(localNotifyMode.name());
			}
			catch (RemoteException localRemoteException)
			{
				Logger2.e(TAG, localRemoteException, "get RemoteException");
			}
		}
		else if (onLogoutListener != null)
		{
			onLogoutListener.onLogout();
		}
	}

	/**
	 * Sets the same stored listener as setLogoutListener uses, but for the result form, and also
	 * starts logout.
	 */
	public final void setLogoutResultListener(ECDevice.NotifyMode notifyMode, ECDevice.OnLogoutResultListener onLogoutResultListener)
	{
		this.logoutResultListener = onLogoutResultListener;
		if (this.sDispatcher != null)
		{
			try
			{
				ECDevice.NotifyMode localNotifyMode = notifyMode == null ? ECDevice.NotifyMode.NOT_NOTIFY : notifyMode;
				this.sDispatcher.logout(localNotifyMode.name());
			}
			catch (RemoteException localRemoteException)
			{
				Logger2.e(TAG, localRemoteException, "get RemoteException");
			}
		}
		else if (onLogoutResultListener != null)
		{
			// With no dispatcher set, the result is reported at once as code 170000 with an empty
			// message.
			onLogoutResultListener.onLogout(170000, "");
		}
	}

	public final void setConnectListener(ECDevice.OnECDeviceConnectListener onECDeviceConnectListener)
	{
		this.connectListener = onECDeviceConnectListener;
	}

	public final void getOnlineMultiDevice(ECDevice.OnGetOnlineMultiDeviceListener onGetOnlineMultiDeviceListener)
	{
		int errorCode;
		try
		{
			RetValue localRequestResult = RetValue.parse(this.sDispatcher.getOnlineMultiDevice());
			if (localRequestResult.isSuccess())
			{
				CallbackDispatcher.register(localRequestResult, new CallbackDispatcher.PendingCallback(null, onGetOnlineMultiDeviceListener));
				return;
			}
			errorCode = localRequestResult.getRetValue();
		}
		catch (RemoteException localRemoteException)
		{
			Logger2.e(TAG, localRemoteException, "get RemoteException on publishPresence");
			errorCode = 170013;
		}
		if (onGetOnlineMultiDeviceListener != null)
			onGetOnlineMultiDeviceListener.onGetOnlineMultiDevice(StringUtils.buildError(errorCode));
	}

	public final void setLogInfoListener(ECDevice.OnLogInfoListener onLogInfoListener)
	{
		this.logInfoListener = onLogInfoListener;
	}

	public final void setNotifyOptions(ECNotifyOptions paramECNotifyOptions)
	{
		if (paramECNotifyOptions == null)
		{
			Logger2.w(TAG, "init notify options fail");
		}
		else
		{
			try
			{
				this.sDispatcher.setNotifyOptions(paramECNotifyOptions);
			}
			catch (RemoteException localRemoteException)
			{
				Logger2.e(TAG, localRemoteException, "get RemoteException on getUserState");
			}
		}
	}

	/**
	 * The presence type is sent by enum name, not by ordinal as in setPresenceMode. A null type
	 * fails with 170002.
	 */
	public final void setPresenceType(ECPresenceType paramECPresenceType, ECDevice.OnSetPresenceListener paramOnSetPresenceListener)
	{
		if (paramECPresenceType == null)
		{
			Logger2.w(TAG, "set presence type fail , ECPresenceType null");
			if (paramOnSetPresenceListener != null)
				paramOnSetPresenceListener.onSetPresence(StringUtils.buildError(170002));
		}
		else
		{
			int errorCode;
			try
			{
				RetValue localRequestResult = RetValue.parse(this.sDispatcher.publishPresence(paramECPresenceType.name()));
				if (localRequestResult.isSuccess())
				{
					CallbackDispatcher.register(localRequestResult, new CallbackDispatcher.PendingCallback(null, paramOnSetPresenceListener));
					return;
				}
				errorCode = localRequestResult.getRetValue();
			}
			catch (RemoteException localRemoteException)
			{
				Logger2.e(TAG, localRemoteException, "get RemoteException on publishPresence");
				errorCode = 170013;
			}
			if (paramOnSetPresenceListener != null)
				paramOnSetPresenceListener.onSetPresence(StringUtils.buildError(errorCode));
		}
	}

	/**
	 * The listener is also passed to the desk manager, if one exists. A desk manager built later
	 * by initServices does not get it from here.
	 */
	public final void setChatReceiveListener(OnChatReceiveListener paramOnChatReceiveListener)
	{
		this.chatReceiveListener = paramOnChatReceiveListener;
		if (this.deskManager != null)
			this.deskManager.setChatReceiveListener(paramOnChatReceiveListener);
	}

	/**
	 * Unlike most request methods, a failure here also reports 0 as the second argument to the
	 * listener.
	 */
	public final void setPersonInfo(PersonInfo paramPersonInfo, ECDevice.OnSetPersonInfoListener paramOnSetPersonInfoListener)
	{
		if (paramPersonInfo == null)
		{
			Logger2.w(TAG, "set user info error info null");
			if (paramOnSetPersonInfoListener != null)
				paramOnSetPersonInfoListener.onSetPersonInfoComplete(StringUtils.buildError(170002), 0);
		}
		else
		{
			int errorCode;
			try
			{
				RetValue localRequestResult = RetValue.parse(this.sDispatcher.setPersonInfo(paramPersonInfo));
				if (localRequestResult.isSuccess())
				{
					CallbackDispatcher.register(localRequestResult, new CallbackDispatcher.PendingCallback(paramPersonInfo, paramOnSetPersonInfoListener));
					return;
				}
				errorCode = localRequestResult.getRetValue();
			}
			catch (RemoteException localRemoteException)
			{
				Logger2.e(TAG, localRemoteException, "get RemoteException on getUserState");
				errorCode = 170013;
			}
			if (paramOnSetPersonInfoListener != null)
				paramOnSetPersonInfoListener.onSetPersonInfoComplete(StringUtils.buildError(errorCode), 0);
		}
	}

	/**
	 * A null dispatcher is ignored, so any previous dispatcher stays in place. The callback is
	 * registered each time a dispatcher is set.
	 */
	public final void setDispatcher(IDispatcher paramIDispatcher)
	{
		if (paramIDispatcher != null)
		{
			this.sDispatcher = paramIDispatcher;
			if (this.sDispatcher != null)
			{
				try
				{
					this.sDispatcher.registerCallback(this.dispatcherCallback);
				}
				catch (RemoteException localRemoteException)
				{
					Logger2.e(TAG, localRemoteException, "get RemoteException on initCallbackMethod");
				}
			}
		}
	}

	/**
	 * The plugin starts on the UI thread and needs both the app context and a dispatcher. The log
	 * message names only the context even when the dispatcher is the missing part.
	 */
	protected final void initThirdPlugin(String paramString)
	{
		Context localContext = AppContext.getContext();
		if (localContext != null && this.sDispatcher != null)
			ECHandlerHelper.postRunnOnUI(new StringCallTask(new BqmmPlugin(localContext), paramString));
		else
			Logger2.d(TAG, "initialThirdPlugin failed found context is null");
	}

	/**
	 * A null or empty id fails at once with 170002. The id is kept with the pending callback.
	 */
	public final void getPersonInfo(String paramString, ECDevice.OnGetPersonInfoListener paramOnGetPersonInfoListener)
	{
		if (StringUtils.isNullOrEmpty(paramString))
		{
			Logger2.w(TAG, "get user info error info null");
			if (paramOnGetPersonInfoListener != null)
				paramOnGetPersonInfoListener.onGetPersonInfoComplete(StringUtils.buildError(170002), null);
		}
		else
		{
			int errorCode;
			try
			{
				RetValue localRequestResult = RetValue.parse(this.sDispatcher.getPersonInfo(paramString));
				if (localRequestResult.isSuccess())
				{
					CallbackDispatcher.register(localRequestResult, new CallbackDispatcher.PendingCallback(paramString, paramOnGetPersonInfoListener));
					return;
				}
				errorCode = localRequestResult.getRetValue();
			}
			catch (RemoteException localRemoteException)
			{
				Logger2.e(TAG, localRemoteException, "get RemoteException on getUserState");
				errorCode = 170013;
			}
			if (paramOnGetPersonInfoListener != null)
				paramOnGetPersonInfoListener.onGetPersonInfoComplete(StringUtils.buildError(errorCode), null);
		}
	}

	public final void setPrivateCloud(String paramString1, String paramString2)
	{
		if (this.sDispatcher == null)
		{
			Logger2.w(TAG, " setPrivateCloud error , dispatcher null");
		}
		else
		{
			try
			{
				this.sDispatcher.setPrivateCloud(paramString1, paramString2);
			}
			catch (RemoteException localRemoteException)
			{
				Logger2.e(TAG, localRemoteException, "get RemoteException on setPrivateCloud");
			}
		}
	}

	/**
	 * An empty id fails with 170002 without any log line.
	 */
	public final void setDisturb(String paramString, boolean paramBoolean, ECDevice.OnSetDisturbListener paramOnSetDisturbListener)
	{
		if (StringUtils.isNullOrEmpty(paramString))
		{
			if (paramOnSetDisturbListener != null)
				paramOnSetDisturbListener.onResult(StringUtils.buildError(170002));
		}
		else
		{
			int errorCode;
			try
			{
				RetValue localRequestResult = RetValue.parse(this.sDispatcher.setDisturb(paramString, paramBoolean));
				if (localRequestResult.isSuccess())
				{
					CallbackDispatcher.register(localRequestResult, new CallbackDispatcher.PendingCallback(paramString, paramOnSetDisturbListener));
					return;
				}
				errorCode = localRequestResult.getRetValue();
			}
			catch (RemoteException localRemoteException)
			{
				Logger2.e(TAG, localRemoteException, "get RemoteException on setDisturbByUserId");
				errorCode = 170013;
			}
			if (paramOnSetDisturbListener != null)
				paramOnSetDisturbListener.onResult(StringUtils.buildError(errorCode));
		}
	}

	public final void setPrivateCloudEnabled(boolean paramBoolean)
	{
		if (this.sDispatcher == null)
		{
			Logger2.w(TAG, " setPrivateCloud error , dispatcher null");
		}
		else
		{
			try
			{
				// The cached server config is reset before the flag is switched, so stale values
				// aren't reused under the new mode.
				ServerConfigManager.reset(this.appContext);
				this.sDispatcher.setPrivateCloudEnabled(paramBoolean);
			}
			catch (RemoteException localRemoteException)
			{
				Logger2.e(TAG, localRemoteException, "get RemoteException on setPrivateCloud");
			}
		}
	}

	public final void setSecureTransport(boolean paramBoolean, int paramInt)
	{
		if (this.sDispatcher != null)
		{
			try
			{
				this.sDispatcher.setSecureTransport(paramBoolean, paramInt);
			}
			catch (RemoteException localRemoteException)
			{
				Logger2.e(TAG, localRemoteException, "get RemoteException on enableSecureTansport");
			}
		}
	}

	/**
	 * An empty array of user ids fails with 170002. The array itself is kept with the pending
	 * callback.
	 */
	public final void getUsersState(String[] paramArrayOfString, ECDevice.OnGetUsersStateListener paramOnGetUsersStateListener)
	{
		if (StringUtils.isEmpty(paramArrayOfString))
		{
			Logger2.w(TAG, "query user state error userid null");
			if (paramOnGetUsersStateListener != null)
				paramOnGetUsersStateListener.onGetUsersState(StringUtils.buildError(170002));
		}
		else
		{
			int errorCode;
			try
			{
				RetValue localRequestResult = RetValue.parse(this.sDispatcher.getUsersState(paramArrayOfString));
				if (localRequestResult.isSuccess())
				{
					CallbackDispatcher.register(localRequestResult, new CallbackDispatcher.PendingCallback(paramArrayOfString, paramOnGetUsersStateListener));
					return;
				}
				errorCode = localRequestResult.getRetValue();
			}
			catch (RemoteException localRemoteException)
			{
				Logger2.e(TAG, localRemoteException, "get RemoteException on getUserState");
				errorCode = 170013;
			}
			if (paramOnGetUsersStateListener != null)
				paramOnGetUsersStateListener.onGetUsersState(StringUtils.buildError(errorCode));
		}
	}

	/**
	 * The parameters are stored before the remote call, so hasAuthParameters is true even when
	 * login fails. Any pending call is rejected through the saved PendingIntent first. Returns
	 * false on a RemoteException.
	 */
	public final boolean login(YuntxAuthParameters paramYuntxAuthParameters)
	{
		boolean bool = false;
		try
		{
			this.authParameters = paramYuntxAuthParameters;
			if (this.voipCallManager != null)
				this.voipCallManager.rejectCallWithIntent(this.pendingIntent);
			bool = this.sDispatcher.login(this.authParameters);
		}
		catch (RemoteException localRemoteException)
		{
			Logger2.e(TAG, localRemoteException, "get RemoteException");
		}
		return bool;
	}

	/**
	 * Returns "" both when no dispatcher is set and when the remote call fails.
	 */
	public final String getVersion()
	{
		try
		{
			if (this.sDispatcher != null)
				return this.sDispatcher.getVersion();
		}
		catch (RemoteException localRemoteException)
		{
			ThrowableExtension.printStackTrace(localRemoteException);
		}
		return "";
	}

	public final void setMediaPacketTimeout(int paramInt)
	{
		try
		{
			this.sDispatcher.setMediaPacketTimeout(paramInt);
		}
		catch (RemoteException localRemoteException)
		{
			Logger2.e(TAG, localRemoteException, "get RemoteException on setMediaPacketTimeout");
		}
	}

	public final void reportHuaWeiToken(String paramString)
	{
		if (this.sDispatcher == null)
			return;
		try
		{
			this.sDispatcher.reportHuaWeiToken(paramString);
			return;
		}
		catch (RemoteException localRemoteException)
		{
			Logger2.e(TAG, localRemoteException, "get RemoteException on reportHuaWeiToken");
		}
	}

	public final void setPullAllVersionRule(boolean paramBoolean)
	{
		if (this.sDispatcher == null)
		{
			Logger2.w(TAG, " setPullAllVersionRule error , dispatcher null");
		}
		else
		{
			try
			{
				this.sDispatcher.setPullAllVersionRule(paramBoolean);
			}
			catch (RemoteException localRemoteException)
			{
				Logger2.e(TAG, localRemoteException, "get RemoteException on setPrivateCloud");
			}
		}
	}

	public final void reportTokenForce(String paramString)
	{
		if (this.sDispatcher == null)
			return;
		try
		{
			this.sDispatcher.reportTokenForce(paramString);
		}
		catch (RemoteException localRemoteException)
		{
			Logger2.e(TAG, localRemoteException, "get RemoteException on reportTokenForce");
		}
	}

	public final void setCycleKeepAlive(boolean paramBoolean)
	{
		if (this.sDispatcher == null)
			return;
		try
		{
			this.sDispatcher.setCycleKeepAlive(paramBoolean);
		}
		catch (RemoteException localRemoteException)
		{
			Logger2.e(TAG, localRemoteException, "get RemoteException on setCycleKeepAlive");
		}
	}

	/**
	 * Returns false both when no dispatcher is set and on a RemoteException.
	 */
	public final boolean isAvailable()
	{
		boolean bool = false;
		try
		{
			if ((this.sDispatcher != null) && (this.sDispatcher.isAvailable()))
				bool = true;
		}
		catch (RemoteException localRemoteException)
		{
			Logger2.e(TAG, localRemoteException, "get RemoteException on isAvailable for mDispatcher");
		}
		return bool;
	}

	public final void setAndroidFrontToBack(boolean paramBoolean)
	{
		if (this.sDispatcher == null)
			return;
		try
		{
			this.sDispatcher.setAndroidFrontToBack(paramBoolean);
			return;
		}
		catch (RemoteException localRemoteException)
		{
			Logger2.e(TAG, localRemoteException, "get RemoteException on setAndroidFrontToBack");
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
	 * Falls back to the fixed text "(unknown error)" when there is no dispatcher or the call
	 * fails.
	 */
	public final String getLastErrorMessage()
	{
		if (this.sDispatcher != null)
		{
			try
			{
				return this.sDispatcher.getLastErrorMessage();
			}
			catch (RemoteException localRemoteException)
			{
				Logger2.e(TAG, localRemoteException, "get RemoteException");
			}
		}
		return "(unknown error)";
	}

	/**
	 * Pending callbacks are cleared first, so none of them fires into managers that are being
	 * released.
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
				// The dispatcher field is cleared only if unregistering works. If it throws, the
				// old dispatcher stays set on this instance, even though the static instance is
				// still dropped below.
				this.sDispatcher.unregisterCallback(null);
				this.sDispatcher = null;
			}
			catch (RemoteException localRemoteException)
			{
				Logger2.e(TAG, localRemoteException, "get RemoteException on unregisterCallback ");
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
		// Clearing the singleton makes the next getInstance build a new core. Callers holding this
		// object keep a released instance.
		ECSdkCoreInstance = null;
	}

	/**
	 * Only this getter and the VoIP getters test the manager itself. The others test the
	 * dispatcher, so they can still return null when a feature is not supported.
	 */
	public final ECChatManager getChatManager()
	{
		ECChatManager localECChatManager;
		if (this.chatManager == null)
		{
			Logger2.w(TAG, "ECSDK not ready ECChatManager null");
			localECChatManager = null;
		}
		else
		{
			localECChatManager = this.chatManager;
		}
		return localECChatManager;
	}

	public final ECGroupManager getGroupManager()
	{
		ECGroupManager localECGroupManager;
		if (this.sDispatcher == null)
		{
			Logger2.w(TAG, "ECSDK not ready ECGroupManager null");
			localECGroupManager = null;
		}
		else
		{
			localECGroupManager = this.groupManager;
		}
		return localECGroupManager;
	}

	public final ECDeskManager getDeskManager()
	{
		ECDeskManager localECDeskManager;
		if (this.sDispatcher == null)
		{
			Logger2.w(TAG, "ECSDK not ready ECDeskManager null");
			localECDeskManager = null;
		}
		else
		{
			localECDeskManager = this.deskManager;
		}
		return localECDeskManager;
	}

	public final ECVoIPCallManager getVoIPCallManager()
	{
		ECVoIPCallManager localECVoIPCallManager;
		if (this.voipCallManager == null)
		{
			Logger2.w(TAG, "ECSDK not support ECVoIPCallManager null");
			localECVoIPCallManager = null;
		}
		else
		{
			localECVoIPCallManager = this.voipCallManager;
		}
		return localECVoIPCallManager;
	}

	/**
	 * The VoIP call manager also serves as the setup manager.
	 */
	public final ECVoIPSetupManager getVoIPSetupManager()
	{
		ECVoIPSetupManager localECVoIPSetupManager;
		if (this.voipCallManager == null)
		{
			Logger2.w(TAG, "ECSDK not support ECVoIPSetupManager null");
			localECVoIPSetupManager = null;
		}
		else
		{
			localECVoIPSetupManager = this.voipCallManager;
		}
		return localECVoIPSetupManager;
	}

	public final ECMeetingManager getMeetingManager()
	{
		ECMeetingManager localECMeetingManager;
		if (this.sDispatcher == null)
		{
			Logger2.w(TAG, "ECSDK not ready ECMeetingManager null");
			localECMeetingManager = null;
		}
		else
		{
			localECMeetingManager = this.meetingManager;
		}
		return localECMeetingManager;
	}

	public final ECCooperateManager getCooperateManager()
	{
		ECCooperateManager localECCooperateManager;
		if (this.sDispatcher == null)
			localECCooperateManager = null;
		else
			localECCooperateManager = this.cooperateController;
		return localECCooperateManager;
	}

	public final ECLiveStreamManager getLiveStreamManager()
	{
		ECLiveStreamManager localECLiveStreamManager;
		if (this.sDispatcher == null)
			localECLiveStreamManager = null;
		else
			localECLiveStreamManager = this.liveStreamManager;
		return localECLiveStreamManager;
	}

	public final ECConferenceManager getConferenceManager()
	{
		ECConferenceManager localECConferenceManager;
		if (this.sDispatcher == null)
			localECConferenceManager = null;
		else
			localECConferenceManager = this.conferenceManager;
		return localECConferenceManager;
	}

	public final ECLiveChatRoomManager getLiveChatRoomManager()
	{
		ECLiveChatRoomManager localECLiveChatRoomManager;
		if (this.sDispatcher == null)
			localECLiveChatRoomManager = null;
		else
			localECLiveChatRoomManager = this.liveChatRoomManager;
		return localECLiveChatRoomManager;
	}

	public final boolean isSupportMedia()
	{
		boolean bool = false;
		try
		{
			if (this.sDispatcher != null)
				bool = this.sDispatcher.isSupportMedia();
			else
				Logger2.w(TAG, " isSupportMedia error , dispatcher null");
		}
		catch (RemoteException localRemoteException)
		{
			Logger2.e(TAG, localRemoteException, "get RemoteException on isSupportMedia");
		}
		return bool;
	}

	/**
	 * No null check on the dispatcher. It throws before setDispatcher and after a successful
	 * release.
	 */
	public final boolean isOnline()
	{
		boolean bool = false;
		try
		{
			bool = this.sDispatcher.isOnline();
		}
		catch (RemoteException localRemoteException)
		{
			Logger2.e(TAG, localRemoteException, "get RemoteException on isOnline");
		}
		return bool;
	}

	public final ECDevice.OnECDeviceConnectListener getConnectListener()
	{
		return this.connectListener;
	}

	/**
	 * The red packet plugin starts 2000 ms after the other plugin, on the UI thread.
	 */
	public final void initThirdPlugins()
	{
		Context localContext = AppContext.getContext();
		if (localContext != null && this.sDispatcher != null)
		{
			Logger2.d(TAG, "init bqmm");
			ECHandlerHelper.postRunnOnUI(new StringCallTask(new BqmmPlugin(localContext), getVersion()));
			Logger2.d(TAG, "init redpacketplugin");
			ECHandlerHelper.postDelayedRunnOnUI(new StringCallTask(new RedPacketPlugin(localContext), ""), 2000L);
		}
		else
		{
			Logger2.d(TAG, "initialThirdPlugin failed found context is null");
		}
	}

	/**
	 * Returns "" when there is no dispatcher or the remote call fails.
	 */
	public final String getDataMap()
	{
		if (this.sDispatcher != null)
		{
			try
			{
				return this.sDispatcher.getDataMap();
			}
			catch (RemoteException localRemoteException)
			{
				Logger2.e(TAG, localRemoteException, "get RemoteException on getDataMap");
			}
		}
		return "";
	}
}
