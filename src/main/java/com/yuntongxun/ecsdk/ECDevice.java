/*
 * Static entry point to the SDK. Nearly every method forwards straight to the ECSDKCore singleton,
 * which holds the real state, while the nested interfaces and enums define the callbacks and
 * options those calls take. initial and login reject null arguments up front with
 * IllegalArgumentException; most other methods pass their arguments through unchanged. Only two
 * pieces of state live here: pushCerKey, which shapes reported push tokens, and
 * isOpenOfflineSwitch, which is only stored and read through its own accessors.
 */
package com.yuntongxun.ecsdk;

import android.app.PendingIntent;
import android.content.Context;
import android.text.TextUtils;

import com.yuntongxun.ecsdk.core.ISubListener;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.ECSDKCore;
import com.yuntongxun.ecsdk.core.ECCallbackMarker;
import com.yuntongxun.ecsdk.core.setup.ServerConfigManager;

public class ECDevice {

    public static final int SYNC_OFFLINE_MSG_ALL = -1;

    private ECDevice() {
    }

    /**
     * Returns the core's SDK version string.
     */
    protected String getDataMap() {
        return ECSDKCore.getInstance().getSdkVersion();
    }

    public enum ECDeviceState {
        ONLINE,

        OFFLINE
    }

    public interface OnServiceDisConnectListener {
        public void onServiceDisConnect();
    }

    /**
     * Public static flag that is also reachable through its setter and getter; nothing else in
     * this class reads it.
     */
    public static boolean isOpenOfflineSwitch = false;

    public static void setIsOpenOfflineSwitch(boolean isOpen) {
        ECDevice.isOpenOfflineSwitch = isOpen;
    }

    public static boolean isOpenOfflineSwitch() {
        return isOpenOfflineSwitch;
    }

    public interface InitListener {
        void onInitialized();

        void onError(Exception e);
    }

    public interface OnLogoutListener {
        void onLogout();
    }


    public interface OnLogoutResultListener {
        void onLogout(int status, String message);
    }

    /**
     * Returns ServerConfigManager's boolean result as is; initServerFromLocal likewise returns the
     * result of updateServerConfigFile.
     */
    public static boolean initServer(Context context, String serverUrl) {
        return ServerConfigManager.initServer(context, serverUrl);
    }

    public static boolean initServerFromLocal(Context context, String serverUrl) {
        return ServerConfigManager.updateServerConfigFile(context, serverUrl);
    }

    public static void resetServer(Context context) {
        ServerConfigManager.reset(context);
    }


    /**
     * Fails fast with IllegalArgumentException on a null Context or a null listener, before the
     * core is touched.
     */
    public static void initial(Context context, InitListener initListener) {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }
        if (initListener == null) {
            throw new IllegalArgumentException("Listener cannot be null");
        }
        ECSDKCore.getInstance().initialize(context, initListener);
    }

    /**
     * Only a null params object is rejected here; its contents are left to the core to check.
     */
    public static void login(ECInitParams params) {
        if (params == null) {
            throw new IllegalArgumentException("inInitParams cannot be null");
        }
        ECSDKCore.getInstance().login(params);
    }

    public static boolean isInitialized() {
        return ECSDKCore.getInstance().isInitialized();
    }

    public static void unInitial() {
        ECSDKCore.getInstance().unInitial();
    }

    /**
     * Each manager getter returns whatever the ECSDKCore singleton holds; this class creates and
     * caches nothing.
     */
    public static ECChatManager getECChatManager() {
        return ECSDKCore.getInstance().getChatManager();
    }

    public static ECGroupManager getECGroupManager() {
        return ECSDKCore.getInstance().getGroupManager();
    }

    public static ECVoIPCallManager getECVoIPCallManager() {
        return ECSDKCore.getInstance().getVoIPCallManager();
    }


    public static ECVoIPSetupManager getECVoIPSetupManager() {
        return ECSDKCore.getInstance().getVoIPSetupManager();
    }

    public static ECMeetingManager getECMeetingManager() {
        return ECSDKCore.getInstance().getMeetingManager();
    }

    public static ECConferenceManager getECConferenceManager() {
        return ECSDKCore.getInstance().getConferenceManager();
    }
    
    public static ECDeskManager getECDeskManager() {
        return ECSDKCore.getInstance().getDeskManager();
    }
    
    public static ECCooperateManager getCooperateManager() {
        return ECSDKCore.getInstance().getCooperateManager();
    }

    public static ECDeviceState getECDeviceOnlineState() {
        return ECSDKCore.getInstance().getDeviceState();
    }

    
    /**
     * Returns the core's int result unchanged, as do setHttpsPort and enableSecureTansport.
     */
    public static int setNetworkProxy(String domain, int port, int proxyMode, String UserName, String Password, int service) {
        return ECSDKCore.getInstance().setServerConfig(domain, port, proxyMode, UserName, Password, service);
    }

    public static int setHttpsPort(int httpsPort, int certificateId, int ProxyMode) {
        return ECSDKCore.getInstance().setConfig(httpsPort, certificateId, ProxyMode);
    }

    public static int enableSecureTansport(boolean Tls1, boolean Ssl3, boolean useProxy) {
        return ECSDKCore.getInstance().setOptions(Tls1, Ssl3, useProxy);
    }

    public static void setCycleKeepAlive(boolean bCycle) {
        ECSDKCore.getInstance().setCycleKeepAlive(bCycle);
    }

    
    public static ECLiveStreamManager getLiveStreamManager() {
        return ECSDKCore.getInstance().getLiveStreamManager();
    }
    
    public static ECLiveChatRoomManager getECLiveChatRoomManager() {
        return ECSDKCore.getInstance().getLiveChatRoomManager();
    }
    
    public static void setOnDeviceConnectListener(OnECDeviceConnectListener listener) {
        ECSDKCore.getInstance().setConnectListener(listener);
    }

    public static void setOnChatReceiveListener(OnChatReceiveListener listener) {
        ECSDKCore.getInstance().setChatReceiveListener(listener);
    }


    public static void setAndroidFrontToBack(boolean back_front) {
        ECSDKCore.getInstance().setAndroidFrontToBack(back_front);
    }


    public static void setCurrentDeviceType(AndroidDeviceType androidDeviceType) {
        ECSDKCore.getInstance().setAndroidDeviceType(androidDeviceType);
    }

    public static void setKeepAliveTimeout(int timeout, int retry) {
        ECSDKCore.getInstance().setParam(timeout, retry);
    }

    /**
     * The Java log level goes straight to Logger2, while setCLog passes its level to the core
     * instead.
     */
    public static void setJLog(int level) {
        Logger2.setLogLevel(level);
    }

    public static void setCLog(boolean openClog, int level) {
        ECSDKCore.getInstance().setSessionMode(openClog, level);
    }

    public static void setAudioMode(int devType) {
        ECSDKCore.getInstance().enableMode(devType);
    }

    public static void setPrivateCloud(String platformUrl, String downloadUrl) {
        ECSDKCore.getInstance().setPrivateCloud(platformUrl, downloadUrl);
    }

    public enum NotifyMode {
        NOT_NOTIFY,

        IN_NOTIFY
    }

    /**
     * Defaults to NotifyMode.NOT_NOTIFY; use the two-argument form to choose IN_NOTIFY.
     */
    public static void logout(OnLogoutListener onLogoutListener) {
       logout(NotifyMode.NOT_NOTIFY, onLogoutListener);
    }

    public static void logout(NotifyMode notifyMode, OnLogoutListener onLogoutListener) {
        ECSDKCore.getInstance().logout(notifyMode, onLogoutListener);
    }

    /**
     * Like logout, but the listener receives an int status and a message.
     */
    public static void logoutForResult(NotifyMode afterAction, OnLogoutResultListener resultListener) {
        ECSDKCore.getInstance().logoutWithResult(afterAction, resultListener);
    }

    /**
     * Process-wide and initially null. reportHuaWeiToken reads it on each call, so it must be set
     * before a token is reported to take effect.
     */
    private static String pushCerKey = null;

    public static void setPushCerKey(String pushCerKey) {
        ECDevice.pushCerKey = pushCerKey;
    }


    public static void setReceiveAllOfflineMsgEnabled(boolean isEnabled) {
        ECSDKCore.getInstance().setNotifyEnabled(isEnabled);
    }



    /**
     * Routes to reportHuaWeiToken, so the key-suffix rule applies here too; reportDeviceToken does
     * the same.
     */
    public static void reportXiaoMiToken(String token) {
        reportHuaWeiToken(token);
    }

    // The push certificate key, when set, is appended to the token after an underscore.
    public static void reportHuaWeiToken(String token) {
        // TextUtils.isEmpty treats both null and an empty key as unset. For example, token "t1"
        // with key "k9" becomes "t1_k9", and with no key it stays "t1".
        if (!TextUtils.isEmpty(pushCerKey)) {
            ECSDKCore.getInstance().setUserData(token + "_" + pushCerKey);
        } else {
            ECSDKCore.getInstance().setUserData(token);
        }
    }

    public static void reportDeviceToken(String deviceToken) {
        reportHuaWeiToken(deviceToken);
    }

    /**
     * Skips the key suffix entirely and hands the token to setUserId rather than setUserData.
     */
    public static void reportDeviceTokenForce(String deviceToken) {
        ECSDKCore.getInstance().setUserId(deviceToken);
    }

    public final static String MEETING_NO = "com.ccp.phone.meeting_no";
    public final static String CALLTYPE = "com.ccp.phone.call_type";
    public final static String CALLER = "com.ccp.phone.caller";
    public final static String CALLID = "com.ccp.phone.callId";
    public final static String REMOTE = "com.ccp.phone.remote";
    public enum DisturbType {
        Disturb,
        NO_Disturb
    }

    public static void setMuteNotification(String startTime, boolean isMute, OnSetDisturbListener listener) {
        ECSDKCore.getInstance().setDisturb(startTime, isMute, listener);
    }

    public static boolean isSupportMedia() {
        return ECSDKCore.getInstance().isSupportMedia();
    }

    public static void switchServerEvn(boolean isOnlineEvn) {
        ECSDKCore.getInstance().switchServerEnv(isOnlineEvn);
    }

    public static void setNotifyOptions(ECNotifyOptions eCNotifyOptions) {
        ECSDKCore.getInstance().setNotificationOptions(eCNotifyOptions);
    }


    public static void setInitRedPacket(boolean yuntongxun) {
    }

    public static void setInitBqmm(boolean open) {
    }

    public static void setPushDisplayDetail(boolean pushDisplayDetail, OnSetPushDisplayCompleteListener listener) {
        // The boolean becomes 1 for true and 0 for false before it reaches the core.
        int flag = pushDisplayDetail ? 1 : 0;
        ECSDKCore.getInstance().setPushDisplay(flag, listener);
    }

    public static void setMediaPacketTimeout(int time) {
        ECSDKCore.getInstance().setDeviceMode(time);
    }

    public static void getPersonInfo(String userId, OnGetPersonInfoListener onGetPersonInfoListener) {
        ECSDKCore.getInstance().getPersonInfo(userId, onGetPersonInfoListener);
    }


    public static void setInternalDNS1(int httpsBackup, String httpBackupNamed, int timer, boolean isUse) {
        ECSDKCore.getInstance().setInternalDNS(httpsBackup, httpBackupNamed, timer, isUse);
    }

    public interface OnGetPersonInfoListener extends ECCallbackMarker {
        void onGetPersonInfoComplete(ECError error, PersonInfo info);

    }

    public static void setPersonInfo(PersonInfo person, OnSetPersonInfoListener onSetPersonInfoListener) {
        ECSDKCore.getInstance().setPersonInfo(person, onSetPersonInfoListener);
    }

    public interface OnSetPersonInfoListener extends ECCallbackMarker {
        void onSetPersonInfoComplete(ECError error, int dwSoftVersion);

    }

    public interface OnECDeviceConnectListener {

        void onConnect();

        void onDisconnect(ECError error);

        void onConnectState(ECConnectState state, ECError error);
    }

    public static void setPendingIntent(PendingIntent pendingIntent) {
        ECSDKCore.getInstance().setPendingIntent(pendingIntent);
    }

    /**
     * Assigns the core's public field directly rather than calling a setter, so passing null
     * replaces any earlier listener with null.
     */
    public static void setOnServiceDisConnectListener(OnServiceDisConnectListener disconnectListener) {

        ECSDKCore.getInstance().disconnectListener = disconnectListener;

    }

    public interface OnLogInfoListener {
        public void onLogInfo(String info);

        public void onJAVALogInfo(String info);

    }

    public static void setLogListener(OnLogInfoListener onLogInfoListener) {
        ECSDKCore.getInstance().setLogInfoListener(onLogInfoListener);
    }

    public static void setOnlineSubState(ECPresenceMode presence, OnSetPresenceListener onSetPresenceListener) {
        ECSDKCore.getInstance().setPresenceMode(presence, onSetPresenceListener);
    }

    public static void publishPresence(ECPresenceType type, OnSetPresenceListener listener) {
        ECSDKCore.getInstance().publishPresence(type, listener);
    }

    /**
     * Wraps the multi-account query in a one-element array and passes back only the first state,
     * or null when no states arrive. The error is forwarded either way. The listener is not
     * null-checked here and is only used once the result arrives.
     */
    public static void getUserState(String account, final OnGetUserStateListener listener) {
        ECDevice.getUsersState(new String[]{account}, new OnGetUsersStateListener() {
            @Override
            public void onGetUsersState(ECError error, ECUserState... states) {
                ECUserState state = null;
                if (states != null && states.length > 0) {
                    state = states[0];
                }
                listener.onGetUserState(error, state);
            }
        });
    }

    public static void getUsersState(String[] accounts, OnGetUsersStateListener listener) {
        ECSDKCore.getInstance().getUsersState(accounts, listener);
    }

    /**
     * Registers the listener with the core through setOnlineMultiDeviceListener rather than
     * returning a value.
     */
    public static void getOnlineMultiDevice(OnGetOnlineMultiDeviceListener listener) {
        ECSDKCore.getInstance().setOnlineMultiDeviceListener(listener);
    }

    public enum ECPresenceMode {
        NO_SET,
        NOT_DISTURB,
        LEAVE,
        BUSYING,
        HIDDEN
    }

    public enum ECConnectState {
        CONNECT_SUCCESS,
        CONNECTING,

        CONNECT_FAILED
    };

    public interface OnGetOnlineMultiDeviceListener extends ECCallbackMarker
    {
        void onGetOnlineMultiDevice(ECError oResult, ECMultiDeviceState... deviceState);
    }

    public interface OnGetUsersStateListener extends ECCallbackMarker {
        void onGetUsersState(ECError oResult, ECUserState... states);
    }

    public interface OnGetUserStateListener extends ECCallbackMarker {
        void onGetUserState(ECError oResult, ECUserState state);
    }

    public enum AndroidDeviceType {
        ANDROID_PHONE,
        ANDROID_PAD,
        ANDROID_LINE
    }

    public interface OnSetPushDisplayCompleteListener extends ECCallbackMarker {
        void onComplete(ECError error);
    }

    public interface OnSetPresenceListener extends ECCallbackMarker {
        void onSetPresence(ECError oResult);
    }

    public interface OnSetDisturbListener extends ISubListener {
    }
}
