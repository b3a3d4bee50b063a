/*
 * Connection controller exposed through the IDispatcher.Stub binder interface that logs an account
 * into the native communication engine and reports connection state to the registered connect
 * listener. login and autoConnect first initialize UserAgentManager with a listener that runs
 * initNativeServer to choose server addresses. They then call connectToServer, which collects
 * credentials and device data and calls NativeInterface.connectToCCP. The engine's results come
 * back through the CoreCallbackHandler.EventListener methods (onRegister, onMessage, onEvent,
 * onStateChange), and setCoreController is what registers this object for them. Those methods
 * update the device state in SdkContext, clear the autoConnecting flag and notify the listener.
 * Most other overrides pass straight through to NativeInterface, SdkContext or UserAgentManager.
 */
package com.yuntongxun.ecsdk.core.connect;

import android.app.PendingIntent;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECNotifyOptions;
import com.yuntongxun.ecsdk.ECPresenceType;
import com.yuntongxun.ecsdk.PersonInfo;
import com.yuntongxun.ecsdk.SdkErrorCode;
import com.yuntongxun.ecsdk.booter.Alarm;
import com.yuntongxun.ecsdk.booter.CCPReceivers;
import com.yuntongxun.ecsdk.core.CoreCallbackHandler;
import com.yuntongxun.ecsdk.core.ConnectionMonitor.ConnectStateListener;
import com.yuntongxun.ecsdk.core.util.NetworkStateUtils;
import com.yuntongxun.ecsdk.booter.ECSdkPrefs;
import com.yuntongxun.ecsdk.core.util.StringUtils;
import com.yuntongxun.ecsdk.core.ECCallbackMarker;
import com.yuntongxun.ecsdk.core.ECCoreControlManager;
import com.yuntongxun.ecsdk.core.ECCoreControlManager.ServerEnvironment;
import com.yuntongxun.ecsdk.core.RetValue;
import com.yuntongxun.ecsdk.core.ValueCache;
import com.yuntongxun.ecsdk.core.callback.CallbackDispatcher;
import com.yuntongxun.ecsdk.core.config.ConfigFactory;
import com.yuntongxun.ecsdk.core.config.ConfigHolder;
import com.yuntongxun.ecsdk.core.jni.ConnectorInfo;
import com.yuntongxun.ecsdk.core.jni.IMNativeInterface;
import com.yuntongxun.ecsdk.core.jni.NativeInterface;
import com.yuntongxun.ecsdk.core.log.LogConfig;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.notify.NotifyDispatcher;
import com.yuntongxun.ecsdk.core.notify.NotifyManager;
import com.yuntongxun.ecsdk.core.service.ChatService;
import com.yuntongxun.ecsdk.core.service.ILiveChatRoomService;
import com.yuntongxun.ecsdk.core.service.IMeetingService;
import com.yuntongxun.ecsdk.core.service.IDeskService;
import com.yuntongxun.ecsdk.core.service.IVideoService;
import com.yuntongxun.ecsdk.core.service.IGroupService;
import com.yuntongxun.ecsdk.core.service.ICooperateService;
import com.yuntongxun.ecsdk.core.service.IVoIPService;
import com.yuntongxun.ecsdk.core.service.LiveStreamService;
import com.yuntongxun.ecsdk.core.service.ShareMeetingProxy;
import com.yuntongxun.ecsdk.core.service.VoIPSetupService;
import com.yuntongxun.ecsdk.core.setup.DeviceIdHelper;
import com.yuntongxun.ecsdk.core.setup.MediaConfig;
import com.yuntongxun.ecsdk.core.setup.NotifySettings;
import com.yuntongxun.ecsdk.core.setup.UserAgentManager;
import com.yuntongxun.ecsdk.core.setup.YuntxAuthParameters;
import com.yuntongxun.ecsdk.exception.ECClientException;

import java.io.File;
import java.util.Locale;

/**
 * <p>核心连接控制器. 用于控制SDK 连接的入口点</p>
 *
 */
public class ConnectController extends IDispatcher.Stub implements CoreCallbackHandler.EventListener {

    static final String TAG = Logger2.tagOf(ConnectController.class);

    /**
     * Set by onRegister and cleared by resetState. A non-null value is the "logged in" gate for
     * setPersonInfo, getPersonInfo, reportHuaWeiToken and reportTokenForce.
     */
    protected CoreCallbackHandler connectionManager;
    /**
     * Parsed from the register result in onRegister. connectToServer passes it to
     * handleConnectSuccess again when the SDK is already online.
     */
    protected ConnectorInfo connector;
    /**
     * Null means the core is not ready. isCoreReady, isAvailable, setPrivateCloud and
     * setPrivateCloudEnabled all test it.
     */
    protected ECCoreControlManager coreController;
    /**
     * While this is non-null, isAvailable returns false, and getLastErrorMessage returns its
     * localized message.
     */
    protected Exception lastException;
    /** 是否正在自动登录 **/
    private boolean autoConnecting = false;
    /** 是否初次登录/注册 **/
    protected boolean firstLaunch = false;

    // 连接任务超时
    private final Runnable timeoutTask = new TimeoutTask(this);
    /**
     * Posted with a 3000 ms delay by scheduleReconnect and removed at the start of login, so an
     * explicit login cancels a pending retry.
     */
    public final Runnable reconnectTask = new ReconnectTask(this);

    // 连接状态监听器
    private ConnectStateListener scheduler;

    /**
     * Setting firstLaunch makes the first connectToServer call clear the stored session id. The
     * call-state listener starts out cleared.
     */
    public ConnectController(ConnectStateListener listener) {
        scheduler = listener;
        // 首次调用注册函数
        firstLaunch = true;
        // 清空CallListener
        SdkContext.setCallStateListener((CallStateListener) null);
    }

    /**
     * The environment is SANDBOX if any one of three holds: the SDK context is in sandbox, the
     * user mode is active, or auto-login is disabled; otherwise it is PRODUCE. Example: not
     * sandbox, no user mode and auto-login enabled gives PRODUCE, which takes the DNS branch with
     * a possible stored override.
     */
    public static void initNativeServer() {
        Logger2.debug(TAG, "initNativeServer begin =" + UserAgentManager.isUserModeActive());
        boolean isSandBoxMode = SdkContext.isSandboxEnv()
                || UserAgentManager.isUserModeActive()
                || !UserAgentManager.isAutoLoginEnabled();
        ServerEnvironment environment = ServerEnvironment.PRODUCE;
        if (isSandBoxMode) {
            environment = ServerEnvironment.SANDBOX;
        }
        // User mode reads the server list from the file "sdk_server_config" in the config
        // directory instead of using the DNS branch below.
        if (UserAgentManager.isUserModeActive()) {
            Logger2.debug(TAG, "initNativeServer inUserMode ");
            Logger2.debug(TAG,"setNewServerAddress ");
            //setNewServerAddress
            ConfigFactory.init();
            String pathName = new File(ConfigHolder.getConfigDir(),"sdk_server_config").getAbsolutePath();
            NativeInterface.setInternalDNS(0, "", 9060);
            // The environment is passed as its enum ordinal, so this value depends on the
            // declaration order of ServerEnvironment.
            int ret = NativeInterface.setServerArr(StringUtils.nullAsEmpty(pathName), 5004010, environment.ordinal());
            Logger2.debug(TAG, "[setNewServerAddress] ret : %d ,pathName: %s ,sdkVersion %s ,type %s" , ret,pathName,"5.4.10",environment);
        } else {
            Logger2.debug(TAG, "initNativeServer not inUserMode");
            Logger2.debug(TAG,"setDNSServerAddress ");
            // setDNSServerAddress
            ConfigFactory.init();
            NativeInterface.setSdkVersion(5004010);
            // In production, a stored override is used only when ENABLE is 1, which setInternalDNS
            // writes. Otherwise the fixed default host is set. Sandbox always uses its own fixed
            // host.
            if (environment == ServerEnvironment.PRODUCE) {
                // The preference defaults are cast straight to Integer or String, so before
                // setInternalDNS has stored anything ENABLE reads 0 and no override applies.
                boolean useReserve = (Integer) ECSdkPrefs.get(
                        SdkContext.getContext(), "ENABLE", 0) == 1;
                if (useReserve) {
                    String ip = (String) ECSdkPrefs.get(SdkContext.getContext(), "IP", "");
                    int port = (Integer) ECSdkPrefs.get(SdkContext.getContext(), "PORT", 0);
                    int mode = (Integer) ECSdkPrefs.get(SdkContext.getContext(), "MODE", 0);
                    NativeInterface.setInternalDNS(mode, ip, port);
                    Logger2.debug(TAG, "getpara dns = "+ ip + ",port = " +port + ",mode = " + mode);
                } else {
                    NativeInterface.setInternalDNS(2, "imslb.cloudsvc.example", 8999);
                }
            } else {
                NativeInterface.setInternalDNS(2, "imsandbox.cloudsvc.example", 8999);
            }
        }
        Logger2.debug(TAG, "initNativeServer end ");
    }

    /**
     * Called only from onMessage and logout(boolean), and only when the user agent is initialized.
     * It drops the account, resets the configuration and persists the fully-exit flag.
     */
    private static void clearSession() {
        // 清空当前设置的 userid
        UserAgentManager.release();
        ConfigFactory.reset();
        // 设置完全退出
        ECSdkPrefs.setFullyExit(SdkContext.getContext(), true);
    }

    /**
     * Returns true when a connect was issued, when the SDK is already online, or when an attempt
     * is already in progress. It returns false only when connectToCCP's immediate result parses as
     * a failure, and by then handleDisconnect has already reported the error code.
     */
    private boolean connectToServer() {
        // 连接网络监听器
        NetworkStateUtils.init(SdkContext.getContext());
        // 加载本地配置
        NotifySettings.loadFromPreferences();
        if(MediaConfig.supportsAudioMeeting()){
            SdkContext.getMeetingManager().init();
        }
        // When already online, the connect callback is replayed with the cached connector, so a
        // repeated login still gets notifyConnect without a new native connection.
        if (SdkContext.isOnline()) {
            Logger2.warn(TAG, "sdk isOnline ,then ignore connect request .");
            //notify connect status independent
            handleConnectSuccess(connector);
            return true;
        }

        // This flag keeps overlapping requests from starting a second native connect.
        // handleConnectSuccess and handleDisconnect reset it.
        if (this.autoConnecting) {
            Logger2.debug(TAG, "is auto connecting");
            return true;
        }

        autoConnecting = true;
        LogConfig.init();

        // Only the first attempt after construction clears the session id. onRegister also clears
        // firstLaunch, so later reconnects keep the session.
        if (firstLaunch) {
            UserAgentManager.setSessionId("");
            firstLaunch = false;
        }

        // connectToCCP takes these four values by position. The local names do not match their
        // getters (getPassword feeds token, getToken feeds accountSig), so keep the argument order
        // when editing.
        String userId = UserAgentManager.getUid();
        String token = UserAgentManager.getPassword();
        String appKey = UserAgentManager.getAccount();
        String accountSig = UserAgentManager.getToken();

        String devId = DeviceIdHelper.resolveDeviceId();
        int netType = NetworkStateUtils.getNetworkType(SdkContext.getContext());
        int clientType = UserAgentManager.getClientType();
        int authStrategy = UserAgentManager.getLoginAuthType().getAuthTypeValue();
        String packageName = StringUtils.nullAsEmpty(SdkContext.getPackageName());
        // Locale.toString gives a form such as "en_US", or an empty string after nullAsEmpty.
        String testAddresse = StringUtils.nullAsEmpty(Locale.getDefault().toString());
        int terminalId = DeviceIdHelper.getDeviceClass();
        Logger2.debug(TAG, "connect to server by type = " + terminalId);
        String retValue = NativeInterface.connectToCCP(userId, token, appKey, terminalId, devId, netType, clientType, authStrategy,
                accountSig, packageName, testAddresse,StringUtils.getDeviceInfo());
        // The token is logged as a fixed mask; every other argument is logged as is.
        Logger2.debug(TAG, "[connectToCCP] Result : %s ,userId: %s , token %s , appKey %s , " +
                        "device_id %s , netType %d , mode %d , authTypeValue %d ,packageName %s",
                retValue, userId, "******", appKey, devId, netType, clientType, authStrategy, packageName);
        // A failure here is the immediate return of the native call. The asynchronous register
        // outcome arrives later in onRegister.
        RetValue ret = RetValue.parse(retValue);
        if (!ret.isSuccess()) {
            handleDisconnect(ret.getRetValue(), "");
            return false;
        }
        return true;
    }

	/**
	 * Parses the native person-info result for retValue and returns its raw value. The result is
	 * dispatched to CallbackDispatcher only in debug mode or when a listener is given, so
	 * getPersonInfo, which passes null, dispatches only in debug.
	 */
	public static String logAndEncode(String retValue, StatusCallback listener) {
		RetValue ret = RetValue.parse(CoreCallbackHandler.getPersonInfo(retValue));
		if (SdkContext.isDebug || listener != null) {
			CallbackDispatcher.dispatch(ret, new CallbackDispatcher.RequestCallback(retValue, listener));
		}
		return ret.getRawValue();
	}

    /**
     * Clears autoConnecting so a later connect can run, and marks the device OFFLINE. Code 100 is
     * logged at info level as a connect still in progress; every other code is logged as an error.
     * A RemoteException from the listener is logged and not rethrown.
     */
    private void handleDisconnect(int errCode, String msg) {
        autoConnecting = false;
        SdkContext.setDeviceState(ECDevice.ECDeviceState.OFFLINE);
		if (errCode == 100) {
		    /* 正在发起连接登录 */
			Logger2.info(TAG, "Registering cloud communications server [100]");
		} else {
			Logger2.error(TAG, "register error: " + errCode);
		}
        if (SdkContext.hasConnectListener()) {
            try {
                SdkContext.getConnectListener().notifyDisconnect(errCode, msg);
            } catch (RemoteException e) {
                Logger2.printErrStackTrace(TAG, e, "get RemoteException on call notifyDisConnect");
            }
        }
    }

    /**
     * notifyConnect and the connector version handling share one try block, so a RemoteException
     * from notifyConnect skips NotifyDispatcher. The chat service's onConnected still runs whether
     * or not a listener exists.
     */
    private void handleConnectSuccess(ConnectorInfo connector) {
        autoConnecting = false;
        Logger2.debug(TAG, "[onConnect] connect success by userId : %s", UserAgentManager.getUid());
        SdkContext.setDeviceState(ECDevice.ECDeviceState.ONLINE);
        Logger2.debug(TAG, "checkSelfApp notifyConnect");

        if (SdkContext.hasConnectListener()) {
            Logger2.debug(TAG, "checkSelfApp notifyConnect avaiable");
            try {
                SdkContext.getConnectListener().notifyConnect();

                NotifyDispatcher.handleConnectorVersion(connector);

            } catch (RemoteException e) {
                Logger2.printErrStackTrace(TAG, e, "get RemoteException on call notifyConnect");
            }
        }

        ChatService service = SdkContext.getCallService();
        if(service != null) {
            service.onConnected();
        }
    }
    /**
     * 保存并设置内部DNS 服务器<br>
     *
     * @param dns 模式<br>
     * @param ip dns 地址<br>
     * @param port 端口<br>
     * @param isBalanceHttps 是否负载均衡HTTPS<br>
     * @return 底层返回值<br>
     */
    @Override
    public final int setInternalDNS(int dns, String ip, int port, boolean isBalanceHttps) {
        // The values are persisted with ENABLE set to 1, so every later initNativeServer in
        // production outside user mode applies this DNS override before the native setting here
        // takes effect.
        Logger2.debug(TAG, "setInternalDNS1 mode " + dns + " dns " + ip + " port " + port +" isBalanceHttps "+isBalanceHttps);
        ECSdkPrefs.put(SdkContext.getContext(), "ENABLE", 1);
        ECSdkPrefs.put(SdkContext.getContext(), "IP", ip);
        ECSdkPrefs.put(SdkContext.getContext(), "PORT", port);
        ECSdkPrefs.put(SdkContext.getContext(), "MODE", dns);
        return NativeInterface.setDNS(dns, ip, port,isBalanceHttps);
    }

    @Override
    public final int setHttpsPort(int httpsPort, int certificateId, int proxyMode) {
        return NativeInterface.setHttpsPort(httpsPort, certificateId, proxyMode);
    }

    @Override
    public final void setMode(int type) {
        SdkContext.setNetworkType(type);
    }


    /**
     * The checks run in a fixed order. First, an uninitialized user agent disconnects natively.
     * Next, a kicked-off connector (authState 1) is checked before the auth code. Then a non-200
     * auth is reported with the raw result as its message, and a null connector is reported as a
     * server exception. Example: auth 200 with authState 1 reports SDK_KICKED_OFF with kickoffText
     * and returns null. connectionManager and authCode are stored before these checks, so they are
     * set even after a failed register.
     */
    @Override
    public final ConnectorInfo onRegister(int auth, String result, CoreCallbackHandler connectionManager) {
        if (!UserAgentManager.isInitialized()) {
            NativeInterface.disConnectToCCP();
            return null;
        }

        firstLaunch = false;

        this.connectionManager = connectionManager;

        SdkContext.authCode = auth;

        this.connector = ConnectorInfo.parse(result);
        // The kicked-off test comes before the auth test, so a kickoff is reported with its own
        // code and text even when auth is 200.
        if (connector != null && (connector.authState == 1)) {
            handleDisconnect(SdkErrorCode.SDK_KICKED_OFF, connector.kickoffText);
            return null;
        }

        if(auth != 200){ // 失败发生错误，带着auth值返回给应用层
            handleDisconnect(auth, result);
            return null;
        }

        if (connector == null) {
            Logger2.error(TAG, "[onAuthEvent] auth fail , connector null");
            handleDisconnect(SdkErrorCode.CONNECTOR_SERVER_EXCEPTION, "");
            return null;
        }

        // 更新当前客户端模式
        if(UserAgentManager.isInitialized()){
           UserAgentManager.resetClientType();
        }

        // Only a connector that passed every check reaches here, and it is both reported and
        // returned to the caller.
        final ConnectorInfo connector = this.connector;
        handleConnectSuccess(connector);

        return connector;
    }

    @Override
    public final void setKeepAliveTimeout(int timeout, int retry) {
        NativeInterface.setKeepAliveTimeout(timeout, retry);
    }

	@Override
	public final void setNotifyOptions(final ECNotifyOptions options) {
		// A null options object leaves the current notify settings unchanged.
		if (null != options) {
			Logger2.debug(TAG, "init Notify options.");
			NotifySettings.applyOptions(options);
		}
	}

    /**
     * Passing null makes isCoreReady false but leaves the existing callback registration in place.
     */
    public final void setCoreController(ECCoreControlManager controller) {
        this.coreController = controller;
        if (controller != null) {
            // the engine's register, logout and state events come back to this controller
            CoreCallbackHandler.create(SdkContext.getContext()).registerCallback(this);
        }
    }

    @Override
    public final void registerCallback(CallStateListener callBack) {

        // Only one call-state listener is held, so a new one replaces the previous one.
        // unregisterCallback clears it whatever argument it is given.
        SdkContext.setCallStateListener(callBack);
    }

    @Override
    public final String setPersonInfo(PersonInfo info) {
        // Without a register result, this returns the formatted SDK_NOT_LOGIN value instead of
        // encoding.
        if (this.connectionManager != null) {
            return CoreCallbackHandler.encodePersonInfo(info);
        }

        return RetValue.formatRetValue(SdkErrorCode.SDK_NOT_LOGIN);
    }

    @Override
    public final String setDisturb(String contactId, boolean isClean) {
        return IMNativeInterface.setDisturb(contactId, isClean);
    }

    @Override
    public final String getUsersState(final String[] contactIds) {
        // An empty id array is answered with TYPES_WRONG without calling the native layer.
        if (StringUtils.isEmpty(contactIds)) {
            return RetValue.formatRetValue(SdkErrorCode.TYPES_WRONG);
        }
        return NativeInterface.getUserState(contactIds);
    }

    public final void setLastException(Exception e) {
        lastException = e;
    }

    @Override
    public final void onEvent(String data) {
        if (SdkContext.hasConnectListener()) {
            try {
                SdkContext.getConnectListener().notifyEvent(data);
            } catch (RemoteException rme) {
                Logger2.printErrStackTrace(TAG, rme, "get RemoteException ");
            }
        }
    }

    /**
     * Cancels the pending logout timeout first. If the user agent is initialized, it clears the
     * session, goes OFFLINE and wipes the local configuration. Then notifyKickedOff is called with
     * eventType, errorCode and content, an order that differs from this method's parameter order.
     */
    @Override
    public final void onMessage(String content, int errorCode, int eventType) {
        if (scheduler != null) {
            scheduler.removeCallbacks(timeoutTask);
        }

        if(UserAgentManager.isInitialized()){
            Logger2.debug(TAG, "isReady2 %b" ,UserAgentManager.isInitialized());
            UserAgentManager.setSessionId("");
            SdkContext.setDeviceState(ECDevice.ECDeviceState.OFFLINE);

            Logger2.info(TAG, "logout account : " + UserAgentManager.getUid() + " , isOnline : " +  SdkContext.isOnline());
            // 完全退出或者账号变更清空本地配置
            clearSession();
        }
		if (SdkContext.hasConnectListener()) {
			try {
				SdkContext.getConnectListener().notifyKickedOff(eventType, errorCode, content);
			} catch (RemoteException rme) {
				Logger2.printErrStackTrace(TAG, rme, "get RemoteException ");
			}
		}
    }

    /**
     * Address updates arriving before the user agent is initialized are dropped; otherwise the
     * server ip, port and type are stored on the user agent.
     */
    @Override
    public final void onStateChange(String ip, int port, int connType) {
        if (!UserAgentManager.isInitialized()) {
            Logger2.error(TAG, "[onLVSResult] UserAgent not ready~");
            return;
        }
        Logger2.debug(TAG, "[onLVSResult] ip :" + ip + " ,port:" + port +",type" + connType);
        UserAgentManager.setServer(ip, port,connType);
    }

    @Override
    public final void setPullAllVersionRule(boolean enabled) {
        SdkContext.setPullAllVersionEnabled(enabled);
    }

    /**
     * alarmDisabled is set to the inverse of periodic. Enabling resets and reschedules the alarm
     * receiver and starts Alarm; disabling cancels the receiver. The native layer is told in both
     * cases, and its result is returned.
     */
    @Override
    public final int setCycleKeepAlive(boolean periodic) {
        CoreCallbackHandler.alarmDisabled = !periodic;
        if (periodic) {
            CCPReceivers.AlarmReceiver.reset(SdkContext.getContext());
            CCPReceivers.AlarmReceiver.schedule(SdkContext.getContext());

            Alarm.start(SdkContext.getContext());
        } else {
            CCPReceivers.AlarmReceiver.cancel(SdkContext.getContext());
        }

        return NativeInterface.setCycleKeepAlive(periodic);
    }

    /**
     * This does nothing until setCoreController has supplied a controller; setPrivateCloudEnabled
     * has the same guard.
     */
    @Override
    public final void setPrivateCloud(String host, String options) {
        if (coreController == null) {
            Logger2.debug(TAG, "core controller null");
            return;
        }

        ECCoreControlManager.setPrivateCloud(host, options);
    }

    @Override
    public final void setAndroidFrontToBack(boolean frontToBack) {
        NativeInterface.setFrontToBack(frontToBack);
    }

    @Override
    public final String setPresenceMode(int subState) {
        return NativeInterface.setOnlineSubState(subState);
    }

    @Override
    public final void setPrivateCloudEnabled(boolean state) {
        if (coreController == null) {
            Logger2.debug(TAG, "core controller null");
            return;
        }
        ECCoreControlManager.setSandbox(state);
    }

    @Override
    public final void setSecureTransport(boolean enabled, int lineType) {
        Logger2.debug(TAG, "setcustomclog isopen =" + enabled + ",level = " + lineType);
        LogConfig.setCustomLog(enabled,lineType);
    }

    @Override
    public final void reportHuaWeiToken(String token) {
        if (this.connectionManager != null) {
            CoreCallbackHandler.reportToken(token);
        }
    }

    @Override
    public final VoIPSetupService getVoIPSetupService() {
        return SdkContext.getVoipService();
    }

    @Override
    public final String getPersonInfo(String address) {
        if (this.connectionManager != null) {
            return logAndEncode(address, null);
        }

        return RetValue.formatRetValue(SdkErrorCode.SDK_NOT_LOGIN);
    }

    @Override
    public final IGroupService getGroupService() {
        return SdkContext.getMessageService();
    }

    @Override
    public final IVoIPService getVoIPCallService() {
        return SdkContext.getImService();
    }

    @Override
    public final void setMediaPacketTimeout(final int level) {
        // 设置媒体包超时时间
        NativeInterface.setMediaPacketTimeout(level);
    }

    @Override
    public final String publishPresence(String op) {
        Logger2.debug(TAG, "setPresenceType %s ", op);
        // op must be the exact name of an ECPresenceType constant, or valueOf throws
        // IllegalArgumentException. The value sent is the ordinal plus 1, so the first constant is
        // sent as 1.
        return NativeInterface.publishPresence(1, ECPresenceType.valueOf(op).ordinal() + 1, "");
    }

    @Override
    public final IVideoService getVideoService() {
        return SdkContext.getGroupService();
    }

    @Override
    public final void setCurrentDeviceType(String type) {
        SdkContext.setDeviceType(type);
    }

    @Override
    public final IDeskService getDeskService() {
        return SdkContext.getContactService();
    }

    @Override
    public final void reportTokenForce(String devName) {
        if (this.connectionManager != null) {
            CoreCallbackHandler.reportTokenForce(devName);
        }
    }

    @Override
    public final void unregisterCallback(CallStateListener callback) {
        SdkContext.setCallStateListener((CallStateListener)null);
    }

    @Override
    public final IMeetingService getMeetingService() {
        return SdkContext.getConferenceService();
    }

    /**
     * clearAccount decides whether session and local configuration are wiped. The listener's
     * notifyLogout is sent in every case where a listener exists.
     */
    public final void logout(boolean clearAccount){
        if (this.scheduler != null) {
            scheduler.removeCallbacks(timeoutTask);
        }
        if(clearAccount &&UserAgentManager.isInitialized()) {
            Logger2.debug(TAG, "isReady1 %b" , UserAgentManager.isInitialized());
            UserAgentManager.setSessionId("");
            SdkContext.setDeviceState(ECDevice.ECDeviceState.OFFLINE);

            Logger2.info(TAG, "logout account : " + UserAgentManager.getUid() + " , isOnline : " +  SdkContext.isOnline());
            // 完全退出或者账号变更清空本地配置
            clearSession();
        }
        if (SdkContext.hasConnectListener()) {
            try {
                SdkContext.getConnectListener().notifyLogout();
            } catch (RemoteException rme) {
                Logger2.printErrStackTrace(TAG, rme, "get RemoteException ");
            }
        }
    }

    /**
     * notifyMode must name an ECDevice.NotifyMode constant. For any mode other than IN_NOTIFY, the
     * native connection is dropped. If that returns 0 and a scheduler exists, timeoutTask is
     * posted for 60 s and the method returns early; onMessage cancels that task. Otherwise it
     * falls through: IN_NOTIFY calls logout(false), keeping the account, and a failed disconnect
     * calls logout(true).
     */
    @Override
    public final void logout(String notifyMode) {
        SdkContext.setPendingIntent((PendingIntent) null);
        // 重置账号
        ECSdkPrefs.saveLoginAccount(SdkContext.getContext(), "");

        NotifyManager.getInstance().clear();
        final ECDevice.NotifyMode notify = ECDevice.NotifyMode.valueOf(notifyMode);
        boolean isNotifyMode = notify == ECDevice.NotifyMode.IN_NOTIFY;
        SdkContext.setInNotifyMode(isNotifyMode);

        if (notify != ECDevice.NotifyMode.IN_NOTIFY) {
            // 退出登录
            int ret = NativeInterface.disConnectToCCP();
            if (scheduler != null && ret == 0) {
                scheduler.postDelayed(timeoutTask, 60 * 1000);
                return;
            }
        }

        // Example: with "IN_NOTIFY", isNotifyMode is true, no disconnect happens, and only
        // notifyLogout is sent.
        logout(!isNotifyMode);
    }

    public final boolean isCoreReady() {
        return coreController != null;
    }

    public final void scheduleReconnect() {
        // The delay is 3 × 1000 = 3000 ms before reconnectTask runs on the scheduler.
        scheduler.postDelayed(reconnectTask, 3 * 1000);
    }


    @Override
    public final ICooperateService getCooperateService() {
        return SdkContext.getCooperateService();
    }

    @Override
    public final boolean hasFeature(String key) {
        // A key missing from the cache gives null, which is treated as false.
        Boolean value = ValueCache.getBoolean(key);
        return value != null && value;
    }

    /**
     * 自动登录
     *
     * @return 是否已发起连接<br>
     */
    public final boolean autoConnect() {
        // Uses autoInit with AutoConnectCallback rather than login's parameters. It connects only
        // if initialization left the user agent ready; an ECClientException is logged and reported
        // as false.
        try {
            SdkContext.prepare();
            UserAgentManager.autoInit(new AutoConnectCallback(this));
            if (UserAgentManager.isInitialized()) {
                Logger2.debug(TAG, "autoConnect userid %s", UserAgentManager.getUid());
                return this.connectToServer();
            }
        } catch (ECClientException e) {
            Logger2.printErrStackTrace(TAG, e, "auto connect fail ");
        }
        return false;
    }

    @Override
    public final String getLastErrorMessage() {
        return lastException == null ? null : lastException.getLocalizedMessage();
    }

    @Override
    public final boolean isAvailable() {
        // Available means a core controller is set and no exception has been recorded since the
        // last resetState.
        return isCoreReady() && lastException == null;
    }

    @Override
    public final boolean login(YuntxAuthParameters parameters) {
        // Any pending reconnect is cancelled before the new login so the two cannot overlap.
        scheduler.removeCallbacks(reconnectTask);

        SdkContext.prepare();
        try {
            UserAgentManager.init(parameters, new InitServerCallback(this));
            if (UserAgentManager.isInitialized()) {
                // An explicit login clears pending notifications and leaves notify mode before
                // connecting.
                NotifyManager.getInstance().clear();
                SdkContext.setInNotifyMode(false);
                Logger2.debug(TAG, "Connect from userid %s", UserAgentManager.getUid());
                return this.connectToServer();
            }
        } catch (ECClientException e) {
            Logger2.printErrStackTrace(TAG, e, "get ECClientException on connect");
        }
        return false;
    }


    @Override
    public final boolean isOnline() {
        return SdkContext.isOnline();
    }

    @Override
    public final String getOnlineMultiDevice() {
        return NativeInterface.getOnlineMultiDevice();
    }

    @Override
    public final void release() {
        // Release only re-runs the native server address setup; no state is cleared here.
        initNativeServer();
    }

    @Override
    public final boolean isSupportMeeting() {
        return MediaConfig.supportsAudioMeeting();
    }

    /**
     * 当前连接器服务器地址
     */
    @Override
    public final String getDataMap() {
        return ValueCache.buildRedPacketData();
    }

    /***
     * 客户端名称
     */
    @Override
    public final String getVersion() {
        // Returns an empty string before initialization; after that it returns the user agent's
        // account value.
        return !UserAgentManager.isInitialized() ? "" : UserAgentManager.getAccount();
    }

    @Override
    public final boolean isSupportVideo() {
        return MediaConfig.isAllMedia();
    }

    @Override
    public final boolean isSupportMedia() {
        return MediaConfig.isMediaSupported();
    }

    @Override
    public final ChatService getChatService() {
        return SdkContext.getCallService();
    }

    @Override
    public final String setPushDisplay(int errorCode) {
        // Looks up the call service's error text for the given code; the result is not a push
        // setting.
        return SdkContext.getCallService().getErrorText(errorCode);
    }

    @Override
    public final int enableSecureTransport(boolean secure, boolean enable, boolean debug) {
        return NativeInterface.enableSecureTansport(secure, enable, debug);
    }

    @Override
    public final int setNetworkProxy(String host, int port, int proxyMode, String userName, String password,
                            int service) {
        return NativeInterface.setNetworkProxy(host, port, proxyMode, userName, password, service);
    }

    /**
     * The timeout task is cancelled before scheduler is set to null, because after that it can no
     * longer be removed. autoConnecting and firstLaunch keep their values.
     */
    public final void resetState() {
        if (this.scheduler != null) {
            scheduler.removeCallbacks(timeoutTask);
        }

        connectionManager = null;
        coreController = null;
        connector = null;
        lastException = null;
        scheduler = null;
    }

    @Override
    public final boolean isSupportCooperate() {
        return SdkContext.isSecure();
    }

    @Override
    public final ILiveChatRoomService getLiveChatRoomService() {
        return SdkContext.getChatService();
    }

    @Override
    public final LiveStreamService getLiveStreamService() {
        return SdkContext.getDownloadService();
    }

    @Override
    public final ShareMeetingProxy getConferenceService() {
        return SdkContext.getSettingsService();
    }

    /**
     * Listener type that logAndEncode forwards to CallbackDispatcher along with the original
     * request value.
     */
    public interface StatusCallback extends ECCallbackMarker {
        void onStatusChanged(String resolveResult);
    }

}
