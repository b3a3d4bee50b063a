/*
 * Drives the messaging SDK from start-up through login and logout, and turns its callbacks into
 * app broadcasts. initApplication stores the application context. init or initWithUser then
 * records the login mode, and once the SDK is up, onInitialized sets ring tones and conference
 * options, builds login parameters from AppMgr's PluginUser and calls ECDevice.login. Results
 * arrive in onConnectState, which records the state for isConnected, notifies the registered
 * listener and broadcasts the change; onLogout clears the parameters and the stored user. Chat and
 * conference listeners must be set before onInitialized runs, because it is the only place they
 * are handed to the SDK.
 */
package com.yuntongxun.plugin.common;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.yuntongxun.ecsdk.ECConferenceManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECDevice.ECConnectState;
import com.yuntongxun.ecsdk.ECDevice.InitListener;
import com.yuntongxun.ecsdk.ECDevice.OnECDeviceConnectListener;
import com.yuntongxun.ecsdk.ECDevice.OnLogoutListener;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECInitParams;
import com.yuntongxun.ecsdk.ECVoIPSetupManager;
import com.yuntongxun.ecsdk.OnChatReceiveListener;
import com.yuntongxun.ecsdk.OnConferenceListener;
import com.yuntongxun.ecsdk.PersonInfo;
import com.yuntongxun.ecsdk.SdkErrorCode;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.DemoUtils;
import com.yuntongxun.plugin.common.common.utils.ECPreferenceSettings;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.YHSettingUtils;

public class SDKCoreHelper implements InitListener, OnECDeviceConnectListener, OnLogoutListener {

    /**
     * Set by initApplication from DemoUtils.isNotificationEnabled and not refreshed anywhere else
     * in this class.
     */
    public static boolean notificationEnabled;
    /**
     * Starts as CONNECT_FAILED so isConnected is false before any login; initWithLoginMode,
     * onConnectState and onLogout change it.
     */
    private ECConnectState connectState = ECConnectState.CONNECT_FAILED;
    /**
     * Overwritten by every initWithLoginMode call and copied into the login parameters in
     * onInitialized.
     */
    private ECInitParams.LoginMode loginMode = ECInitParams.LoginMode.FORCE_LOGIN;

    private static SDKCoreHelper instance;

    /**
     * 申明一个内部接口
     */
    public interface OnConnectStateListener {
        void onConnected();

        void onDisconnected();
    }

    private SDKCoreHelper() {
    }

    /**
     * 得到单例对象
     */
    public static SDKCoreHelper getInstance() {
        // Lazily creates the single instance; the SDK callbacks and the static helpers all work on
        // this one object.
        if (null == instance) {
            instance = new SDKCoreHelper();
        }
        return instance;
    }

    /**
     * 连接监听对象
     */
    private OnConnectStateListener connectStateListener;

    /**
     * 注册一个连接状态监听
     */
    public static void setConnectStateListener(OnConnectStateListener connectStateListener) {
        // Only one listener is kept: a later call replaces the earlier one, and null stops
        // notifications.
        getInstance().connectStateListener = connectStateListener;
    }

    private OnChatReceiveListener chatReceiveListener;

    public static void setChatReceiveListener(OnChatReceiveListener listener) {
        // Only stored here; it reaches ECDevice in onInitialized, so it must be set before init to
        // take effect for that login.
        getInstance().chatReceiveListener = listener;
    }

    private Context context;

    public static void init(Context context) {
        // Uses AUTO mode, while initWithUser uses FORCE_LOGIN.
        initWithLoginMode(context, ECInitParams.LoginMode.AUTO);
    }

    public static void initWithLoginMode(Context context, ECInitParams.LoginMode loginMode) {
        getInstance().loginMode = loginMode;
        // This context sends the invalid-parameter broadcast in onInitialized; all other
        // broadcasts go through RongXinApplicationContext.
        getInstance().context = context;
        LogUtil.d("RongXin.SDKCoreHelper", "[init] start regist.. " + ECDevice.isInitialized() + " " + context);
        // On first start the state is marked CONNECTING and ECDevice.initial calls back
        // onInitialized or onError; if the SDK is already up, onInitialized is called directly on
        // the caller's thread.
        if (!ECDevice.isInitialized()) {
            getInstance().connectState = ECConnectState.CONNECTING;
            ECDevice.initial(context, SDKCoreHelper.getInstance());
        } else {
            LogUtil.d("RongXin.SDKCoreHelper", " SDK has inited , then regist..");
            getInstance().onInitialized();
        }

    }


    @Override
    public void onInitialized() {
        LogUtil.d("RongXin.SDKCoreHelper", "ECSDK is ready");
        ECVoIPSetupManager voipMgr = ECDevice.getECVoIPSetupManager();
        if (null != voipMgr) {
            // All ring tones come from app assets: incoming and ringback share phonering.mp3, and
            // busy uses busy.ogg.
            voipMgr.setInComingRingUrl(true, "assets://phonering.mp3");
            voipMgr.setOutGoingRingUrl(true, "assets://phonering.mp3"); // 回铃音
            voipMgr.setBusyRingTone(true, "assets://busy.ogg");
        }

        ECConferenceManager conferenceManager = ECDevice.getECConferenceManager();
        if (null != conferenceManager) {
            conferenceManager.setConferenceAutoMediaControl(false);
            conferenceManager.setConferenceParticipantCallbackTimeInterVal(5);
        }

        final PluginUser user = AppMgr.getPluginUser();

        // Without a PluginUser there is no login and no broadcast, so receivers waiting for
        // SDK_CONNECT get no result.
        if (null == user) {
            LogUtil.e("RongXin.SDKCoreHelper", " connect SDK user null.");
            return;
        }
        LogUtil.e("RongXin.SDKCoreHelper", " connect SDK userId is " + user.getUserId());

        // A non-empty parameter set is reused but reset before it is refilled; onLogout sets it to
        // null, so the next login builds a new one.
        if (null == initParams || null == initParams.getInitParams() || initParams.getInitParams().isEmpty()) {
            initParams = ECInitParams.createParams();
        }

        initParams.reset();
        initParams.setUserid(user.getUserId());
        initParams.setAppKey(user.getAppKey());
        initParams.setToken(user.getAppToken());
        initParams.setMode(getInstance().loginMode);

        // Password and auth type are optional and are only set when present.
        if (!TextUtils.isEmpty(user.getPassword())) {
            initParams.setPwd(user.getPassword());
        }
        if (null != user.getLoginAuthType()) {
            initParams.setAuthType(user.getLoginAuthType());
        }

        //自动注册
        if (!initParams.validate()) {
            // Failed validation shows an error toast and broadcasts SDK_CONNECT with error -1 and
            // no state extra, then returns before any listener is registered or login is called.
            ConfToasty.error("注册参数错误，请检查");
            Intent intent = new Intent("com.yuntongxun.Intent_Action_SDK_CONNECT");
            intent.putExtra("error", -1);
            context.sendBroadcast(intent);
            return;
        }

        // The listeners are registered just before login, so the SDK reports to this object and to
        // the chat and conference listeners set earlier; a listener set afterwards waits for the
        // next onInitialized.
        ECDevice.setOnChatReceiveListener(chatReceiveListener);

        ECDevice.setOnDeviceConnectListener(this);
        // 连接到CCP服务器
        if (null != ECDevice.getECConferenceManager()) {
            ECDevice.getECConferenceManager().setConferenceListener(conferenceListener);
        }
        // Login results arrive through onConnectState, because this object was registered as the
        // connect listener above.
        ECDevice.login(initParams);
    }

    /**
     * Static, unlike the chat listener, but stored and handed over the same way through
     * setConferenceListener.
     */
    private static OnConferenceListener conferenceListener;


    /**
     * Connection changes are handled in onConnectState; this callback and onDisconnect do nothing.
     */
    @Override
    public void onConnect() {

    }

    @Override
    public void onDisconnect(ECError error) {

    }

    /**
     * 连接状态
     *
     * @param state 返回当前连接状态
     * @param error 返回连接错误详细信息
     */
    @Override
    public void onConnectState(ECConnectState state, ECError error) {
        // The state is recorded first, so isConnected already reflects it when listeners and
        // broadcast receivers run.
        this.getInstance().connectState = state;
        LogUtil.e("RongXin.SDKCoreHelper", "[onConnectState] " + state.toString() + "  " + error.errorCode + " " + error.errorMsg);
        if (state == ECConnectState.CONNECT_FAILED) {
            // On kick-off the listener hears onDisconnected first. If registration is already
            // inactive, the method returns here and sends neither the kick-off broadcast nor the
            // SDK_CONNECT broadcast.
            if (error.errorCode == SdkErrorCode.SDK_KICKED_OFF) {
                if (null != connectStateListener) {
                    connectStateListener.onDisconnected();
                }
                if (!AppMgr.isRegistActive()) {
                    return;
                }

                // 被踢下线
                AppMgr.savePreference(ECPreferenceSettings.SETTINGS_REGIST_ISACTIVE, false);
                // Together with clearing the active flag just above, these saves make a repeated
                // kick-off event return early at the isRegistActive check.
                AppMgr.savePreference(ECPreferenceSettings.SETTINGS_KICKOFF, true);
                AppMgr.savePreference(ECPreferenceSettings.SETTINGS_KICKOFF_TEXT, error.errorMsg);
                // 发送广播 提示通知用户
                Intent in = new Intent("com.yuntongxun.Intent_ACTION_KICK_OFF");
                in.putExtra("kickoffText", error.errorMsg);

                RongXinApplicationContext.getContext().sendBroadcast(in);
            }

        } else if (state == ECConnectState.CONNECT_SUCCESS) {
            // Success work runs only for CONNECT_SUCCESS with REQUEST_SUCCESS: it notifies the
            // listener, uploads the user's id and name, and broadcasts the start of group sync.
            if (error.errorCode == SdkErrorCode.REQUEST_SUCCESS) {
                if (null != connectStateListener) {
                    connectStateListener.onConnected();
                }
                LogUtil.e("RongXin.SDKCoreHelper", "[onConnectState] sdk connect success, start groupService sync,Listener:" + connectStateListener);
                uploadPersonInfo(AppMgr.getPluginUser());
                Intent startSyncGroupIntent = new Intent("com.yuntongxun.plugin.im.intent.StartGroupSync");
                RongXinApplicationContext.getContext().sendBroadcast(startSyncGroupIntent);
            }

        }
        // Every state ends here unless a kick-off returned early; receivers get the SDK error
        // code, the state as its enum ordinal and the current time in milliseconds.
        Intent intent = new Intent("com.yuntongxun.Intent_Action_SDK_CONNECT");
        intent.putExtra("error", error.errorCode);
        intent.putExtra("state", state.ordinal());
        intent.putExtra("time", System.currentTimeMillis());
        RongXinApplicationContext.getContext().sendBroadcast(intent);
    }

    @Override
    public void onLogout() {
        LogUtil.e("RongXin.SDKCoreHelper", " SDK onLogout.");
        // Resets to CONNECT_FAILED, empties and drops the parameters and clears the PluginUser, so
        // a later init without a new user stops at the null-user check in onInitialized.
        getInstance().connectState = ECConnectState.CONNECT_FAILED;
        if (null != initParams && null != initParams.getInitParams()) {
            initParams.getInitParams().clear();
        }
        initParams = null;
        if (null != connectStateListener) {
            connectStateListener.onDisconnected();
        }
        AppMgr.setPluginUser(null);
        Intent in = new Intent("com.yuntongxun.RongXin_logout");
        RongXinApplicationContext.getContext().sendBroadcast(in);
    }

    /**
     * 注销SDK
     */
    public static void logout() {
        // Logs out with NOT_NOTIFY and this object as the listener, so completion arrives in
        // onLogout.
        ECDevice.logout(ECDevice.NotifyMode.NOT_NOTIFY, SDKCoreHelper.getInstance());
    }

    /**
     * 当SDK异常的回调接口
     */
    @Override
    public void onError(Exception exception) {
        LogUtil.e("RongXin.SDKCoreHelper", "ECSDK couldn't start: " + exception.getLocalizedMessage());
        Intent intent = new Intent("com.yuntongxun.Intent_Action_SDK_CONNECT");
        // Error -3 marks an SDK start failure, as distinct from -1 for invalid login parameters;
        // no state extra is sent.
        intent.putExtra("error", -3);
        RongXinApplicationContext.getContext().sendBroadcast(intent);
    }

    /**
     * SDK 初始化参数对象
     */
    private ECInitParams initParams;


    /**
     * 上传个人信息
     */
    private void uploadPersonInfo(PluginUser pluginUser) {
        PersonInfo personInfo = new PersonInfo();
        personInfo.setUserId(pluginUser.getUserId());
        personInfo.setNickName(pluginUser.getUserName());

        // The completion result is ignored.
        ECDevice.setPersonInfo(personInfo, new ECDevice.OnSetPersonInfoListener() {
            @Override
            public void onSetPersonInfoComplete(ECError error, int i) {
            }
        });
    }

    public static boolean isInitialized() {
        return ECDevice.isInitialized();
    }

    /**
     * 返回SDK是否已经连接指定服务器
     * * @return True 认证成功
     */
    public static boolean isConnected() {
        // True only in CONNECT_SUCCESS; CONNECTING and the initial state both count as not
        // connected.
        return getInstance().connectState == ECConnectState.CONNECT_SUCCESS;
    }

    public static ECConnectState getConnectState() {
        return getInstance().connectState;
    }

    public static void setConferenceListener(OnConferenceListener listener) {
        conferenceListener = listener;
    }

    public static void initWithUser(Context context, String userId, String password, String appKey, String appToken) {
        // Server addresses are set before the user is stored and login starts. The result of
        // initServer is only logged, so login goes ahead even if it returns false.
        boolean serverSet = ECDevice.initServer(context, buildServerConfigXml(YHSettingUtils.getNetIP()));
        LogUtil.d("RongXin.SDKCoreHelper", " SDK initServer " + serverSet);
        AppMgr.setPluginUser(new PluginUser(userId, password, appKey, appToken));
        initWithLoginMode(context, ECInitParams.LoginMode.FORCE_LOGIN);
    }

    public static void initApplication(Application application) {
        // This has to run before any SDK callback, because the callbacks broadcast through the
        // context stored here.
        RongXinApplicationContext.setContext(application);
        notificationEnabled = DemoUtils.isNotificationEnabled(application);
    }

    public static String buildServerConfigXml(String host) {

        // All three servers get the host exactly as given, with fixed ports 8085 for the
        // connector, 8888 for LVS and 8090 for the file server; for example, host h yields
        // <host>h</host><port>8085</port> inside Connector.
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
                "<ServerAddr version=\"2\">" +
                "<Connector><server><host>" + host + "</host><port>8085</port></server></Connector>" +
                "<LVS><server><host>" + host + "</host><port>8888</port></server></LVS>" +
                "<FileServer><server><host>" + host + "</host><port>8090</port></server></FileServer>" +
                "</ServerAddr>";

    }
}
