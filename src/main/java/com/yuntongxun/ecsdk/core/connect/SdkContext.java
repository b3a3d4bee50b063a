/*
 * Holds process-wide static state for the client service: the Android context and package name, a
 * worker HandlerThread, the connection controller and its listeners, device flags, and the service
 * objects that setters register and getters hand back. Nothing is instantiated; callers set values
 * once and read them from anywhere. init or prepare must run before getWorkHandler returns a
 * handler. reset tears down the worker thread and drops the services, renderers and call intent,
 * but leaves the context, package name, controller and listeners in place. Several getters are
 * aliases that return the same field.
 */
package com.yuntongxun.ecsdk.core.connect;

import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;

import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.core.ConnectionMonitor;
import com.yuntongxun.ecsdk.core.audio.player.AudioPlayer;
import com.yuntongxun.ecsdk.core.meeting.EcMeetingSettingOptMgr;
import com.yuntongxun.ecsdk.core.params.ParamRegistry;
import com.yuntongxun.ecsdk.core.service.ChatService;
import com.yuntongxun.ecsdk.core.service.ILiveChatRoomService;
import com.yuntongxun.ecsdk.core.service.IDeskService;
import com.yuntongxun.ecsdk.core.service.IVideoService;
import com.yuntongxun.ecsdk.core.service.IGroupService;
import com.yuntongxun.ecsdk.core.service.ICooperateService;
import com.yuntongxun.ecsdk.core.service.IMeetingService;
import com.yuntongxun.ecsdk.core.service.IVoIPService;
import com.yuntongxun.ecsdk.core.service.LiveStreamService;
import com.yuntongxun.ecsdk.core.service.ShareMeetingProxy;
import com.yuntongxun.ecsdk.core.service.VoIPSetupService;
import com.yuntongxun.ecsdk.core.setup.UserAgentManager;
import com.yuntongxun.ecsdk.core.storage.VersionSetting;
import com.yuntongxun.ecsdk.core.voip.ViESurfaceRenderer;

import java.util.HashMap;
import java.util.Map;

/**
 * The client service's registry: its context and handlers, the connection controller and the
 * callback to the SDK's client side, the device state, and the service binders that the core
 * creates at start (IMPluginController, CallSdkManager, MeetingPluginController,
 * ECCoreControlManager) and that ConnectController hands out through IDispatcher.
 */
public final class SdkContext {

    /** The status of the last register event (200 when the login succeeded). */
    public static int authCode;
    public static boolean isDebug;
    /** Whether ECClientService kills its process when it exits. */
    public static boolean killProcessOnExit;
    /** Set while the client service's alarms are registered. */
    public static boolean alarmInit;

    private static Context context;
    private static String packageName;
    private static ConnectionMonitor.ConnectStateListener messageHandler;
    /**
     * Created by init and quit by reset; workHandler is bound to this thread's looper, so both are
     * null between a reset and the next init.
     */
    private static HandlerThread workThread;
    private static Handler workHandler;
    private static ConnectController connectController;
    private static CallStateListener callStateListener;
    /**
     * volatile so a state written on one thread is seen by isOnline on another without locking; it
     * starts OFFLINE and reset returns it there.
     */
    private static volatile ECDevice.ECDeviceState deviceState = ECDevice.ECDeviceState.OFFLINE;
    private static PendingIntent callPendingIntent;
    private static boolean inNotifyMode;
    private static int networkType;
    private static boolean pullAllVersion;
    private static String deviceType;
    private static int notifyVersion;
    private static AudioPlayer audioPlayer;
    /**
     * Keyed by call id; getRenderer and resetCall lock on the map itself rather than on the class.
     */
    private static final Map<String, ViESurfaceRenderer> renderers = new HashMap<String, ViESurfaceRenderer>();

    private static ChatService chatService;
    private static IGroupService groupService;
    private static IDeskService contactService;
    private static IVoIPService voipService;
    private static VoIPSetupService voipSetupService;
    private static IVideoService videoService;
    private static IMeetingService meetingService;
    private static LiveStreamService liveStreamService;
    private static ShareMeetingProxy shareMeetingService;
    private static ILiveChatRoomService liveChatRoomService;
    private static ICooperateService cooperateService;

    private SdkContext() {
    }

    /** Starts the worker thread that the call controller schedules its tasks on. */
    public static synchronized void init() {
        // The null check makes init idempotent: repeated prepare calls reuse the running thread
        // instead of starting another.
        if (workThread == null) {
            workThread = new HandlerThread("ECSDK.work");
            workThread.start();
            workHandler = new Handler(workThread.getLooper());
        }
    }

    /** Called before a login: the registry is ready even if the service was restarted. */
    public static void prepare() {
        // Only delegates to init, so calling it after reset brings the worker thread back.
        init();
    }

    /** Forgets the services and the state of the last session; the context stays. */
    public static synchronized void reset() {
        // synchronized with init, so a reset cannot interleave with thread creation; the context,
        // packageName, messageHandler, connectController, callStateListener and the flags are not
        // touched here and survive into the next session.
        chatService = null;
        groupService = null;
        contactService = null;
        voipService = null;
        voipSetupService = null;
        videoService = null;
        meetingService = null;
        liveStreamService = null;
        shareMeetingService = null;
        liveChatRoomService = null;
        cooperateService = null;
        audioPlayer = null;
        renderers.clear();
        callPendingIntent = null;
        deviceState = ECDevice.ECDeviceState.OFFLINE;
        // quit stops the looper, so tasks still queued on workHandler are dropped; the handler
        // reference is cleared too, so getWorkHandler returns null until init runs again.
        if (workThread != null) {
            workThread.quit();
            workThread = null;
            workHandler = null;
        }
    }

    public static void setContext(Context ctx) {
        context = ctx;
    }

    public static Context getContext() {
        return context;
    }

    public static void setPackageName(String name) {
        packageName = name;
    }

    public static String getPackageName() {
        return packageName;
    }

    public static SharedPreferences getPreferences() {
        // Needs setContext and setPackageName first: a null context throws NullPointerException,
        // and a null package name yields a file name starting with "null". Example: package
        // "com.a" gives the preferences file "com.a_ecsdk_preferences".
        return context.getSharedPreferences(packageName + "_ecsdk_preferences", Context.MODE_PRIVATE);
    }

    public static void setMessageHandler(ConnectionMonitor.ConnectStateListener handler) {
        messageHandler = handler;
    }

    /** The handler on the main thread that ConnectController schedules its tasks on. */
    public static ConnectionMonitor.ConnectStateListener getHandler() {
        return messageHandler;
    }

    public static Handler getWorkHandler() {
        return workHandler;
    }

    public static void setConnectController(ConnectController controller) {
        connectController = controller;
    }

    public static ConnectController getConnectController() {
        return connectController;
    }

    // the callback to the SDK's client side (ConnectionListener, through the binder)

    public static void setCallStateListener(CallStateListener listener) {
        callStateListener = listener;
    }

    public static CallStateListener getCallStateListener() {
        return callStateListener;
    }

    /**
     * getCallStateListener, getServiceCallback and getConnectListener all return the one field set
     * by setCallStateListener.
     */
    public static CallStateListener getServiceCallback() {
        return callStateListener;
    }

    public static CallStateListener getConnectListener() {
        return callStateListener;
    }

    /**
     * hasConnectListener, isCallReady and isOfflineCountLimitEnabled all reduce to
     * callStateListener being non-null.
     */
    public static boolean hasConnectListener() {
        return callStateListener != null;
    }

    public static boolean isCallReady() {
        return callStateListener != null;
    }

    // device state and settings

    public static void setDeviceState(ECDevice.ECDeviceState state) {
        deviceState = state;
    }

    public static boolean isOnline() {
        // Any state other than ONLINE, including the initial OFFLINE, gives false; isLoggedIn
        // applies the same test.
        return deviceState == ECDevice.ECDeviceState.ONLINE;
    }

    public static boolean isLoggedIn() {
        return isOnline();
    }

    /**
     * setPendingIntent and setIncomingCallIntent write the same field, so whichever ran last wins;
     * reset clears it.
     */
    public static void setPendingIntent(PendingIntent intent) {
        callPendingIntent = intent;
    }

    public static void setIncomingCallIntent(PendingIntent intent) {
        callPendingIntent = intent;
    }

    public static PendingIntent getCallPendingIntent() {
        return callPendingIntent;
    }

    public static void setInNotifyMode(boolean notifyMode) {
        inNotifyMode = notifyMode;
    }

    /** Offline messages are synchronised unless the SDK only raises notifications. */
    public static boolean isOfflineSyncEnabled() {
        // Example: after setInNotifyMode(true) this returns false; while inNotifyMode keeps its
        // default false, sync stays enabled.
        return !inNotifyMode;
    }

    /** The application can be asked how many offline messages it wants. */
    public static boolean isOfflineCountLimitEnabled() {
        return callStateListener != null;
    }

    public static void setNetworkType(int type) {
        networkType = type;
    }

    public static void setPullAllVersionEnabled(boolean enabled) {
        pullAllVersion = enabled;
    }

    public static boolean isPullAllVersionEnabled() {
        return pullAllVersion;
    }

    /** The device type code that ECDevice.setAndroidDeviceType sent (1 phone, 11 pad, 30 line). */
    public static void setDeviceType(String type) {
        deviceType = type;
    }

    public static int getDeviceType() {
        try {
            // A null type gives 1, and so does text that is not a number. Example: "11" gives 11,
            // "pad" gives 1.
            return deviceType == null ? 1 : Integer.parseInt(deviceType);
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    /** The version up to which notify mode has raised notifications. */
    public static void markNotifyVersion(int version) {
        notifyVersion = version;
    }

    public static int getNotifyLimitVersion(int version) {
        // Never returns less than the marked version. Example: after markNotifyVersion(40),
        // getNotifyLimitVersion(35) gives 40 and getNotifyLimitVersion(52) gives 52.
        return Math.max(notifyVersion, version);
    }

    public static ParamRegistry getConfig() {
        return ParamRegistry.getInstance();
    }

    public static boolean isSandbox() {
        // equals is called on the literal, so a missing param (null) gives false rather than
        // throwing; the match is case-sensitive.
        return "SANDBOX".equals(ParamRegistry.getInstance().getParam(32));
    }

    public static boolean isSandboxEnv() {
        return isSandbox();
    }

    public static VersionSetting getVersionSetting() {
        return UserAgentManager.getConfigStorage();
    }

    public static void setAudioPlayer(AudioPlayer player) {
        audioPlayer = player;
    }

    public static AudioPlayer getAudioPlayer() {
        return audioPlayer;
    }

    public static ViESurfaceRenderer getRenderer(String callId) {
        // Returns null for a call id with no entry.
        synchronized (renderers) {
            return renderers.get(callId);
        }
    }

    /** A call has ended: its renderers go. */
    public static void resetCall() {
        // Clears every renderer, not only one call's; reset clears the same map.
        synchronized (renderers) {
            renderers.clear();
        }
    }

    public static EcMeetingSettingOptMgr getMeetingManager() {
        return EcMeetingSettingOptMgr.getInstance();
    }

    // the service binders

    public static void setChatServiceProxy(ChatService service) {
        // Read back by getCallService.
        chatService = service;
    }

    public static ChatService getCallService() {
        return chatService;
    }

    public static void setContactServiceProxy(IGroupService service) {
        // Read back by getMessageService.
        groupService = service;
    }

    public static IGroupService getMessageService() {
        return groupService;
    }

    public static void setCoreServiceStub(IDeskService service) {
        // Read back by getContactService.
        contactService = service;
    }

    public static IDeskService getContactService() {
        return contactService;
    }

    public static void setVoipService(IVoIPService service) {
        // Read back by both getImService and getService.
        voipService = service;
    }

    public static IVoIPService getImService() {
        return voipService;
    }

    public static IVoIPService getService() {
        return voipService;
    }

    public static void setCallServiceBinder(VoIPSetupService service) {
        // Read back by both getVoipService and getCallSetupServiceStub.
        voipSetupService = service;
    }

    public static VoIPSetupService getVoipService() {
        return voipSetupService;
    }

    public static VoIPSetupService getCallSetupServiceStub() {
        return voipSetupService;
    }

    public static void setVideoService(IVideoService service) {
        // Read back by getGroupService.
        videoService = service;
    }

    public static IVideoService getGroupService() {
        return videoService;
    }

    public static void setMeetingService(IMeetingService service) {
        // Read back by both getConferenceService and getMeetingServiceStub.
        meetingService = service;
    }

    public static IMeetingService getConferenceService() {
        return meetingService;
    }

    public static IMeetingService getMeetingServiceStub() {
        return meetingService;
    }

    public static void registerLiveStreamHandler(LiveStreamService service) {
        // Read back by getDownloadService.
        liveStreamService = service;
    }

    public static LiveStreamService getDownloadService() {
        return liveStreamService;
    }

    public static void registerShareMeetingService(ShareMeetingProxy service) {
        // Read back by both getSettingsService and getShareMeetingProxy.
        shareMeetingService = service;
    }

    public static ShareMeetingProxy getSettingsService() {
        return shareMeetingService;
    }

    public static ShareMeetingProxy getShareMeetingProxy() {
        return shareMeetingService;
    }

    public static void registerLiveChatRoomService(ILiveChatRoomService service) {
        // Read back by getChatService.
        liveChatRoomService = service;
    }

    public static ILiveChatRoomService getChatService() {
        return liveChatRoomService;
    }

    public static ICooperateService getCooperateService() {
        return cooperateService;
    }

    /** Cooperation is available when its service has been registered. */
    public static boolean isSecure() {
        // True once cooperateService is non-null; reset sets it back to null.
        return cooperateService != null;
    }
}
