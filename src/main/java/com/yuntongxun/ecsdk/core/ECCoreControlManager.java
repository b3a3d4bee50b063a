/*
 * getInstance sets up the native core once per process, in a fixed order. It initialises logging
 * and clears the fully-exit flag, then checks the native version. When media is supported it
 * checks permissions and sets the audio context. It then runs native initialize, applies the
 * config and starts the IM, call and meeting plugins and three optional services. Last come
 * encryption, the location and the network type. The static instance is set only after every
 * required step succeeds. Otherwise ECClientException is thrown and the next call starts over.
 * setNetworkType, setPrivateCloud and setSandbox hand values to the native layer or ParamRegistry
 * without needing an instance.
 */
package com.yuntongxun.ecsdk.core;

import android.content.Context;
import android.util.Log;

import com.yuntongxun.ecsdk.booter.ECSdkPrefs;
import com.yuntongxun.ecsdk.core.log.LogInitializer;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.connect.SdkContext;
import com.yuntongxun.ecsdk.core.util.NetworkStateUtils;
import com.yuntongxun.ecsdk.core.util.PermissionUtil;
import com.yuntongxun.ecsdk.core.util.StringUtils;
import com.yuntongxun.ecsdk.core.params.ParamRegistry;
import com.yuntongxun.ecsdk.core.jni.IVoIPNative;
import com.yuntongxun.ecsdk.core.jni.NativeInterface;
import com.yuntongxun.ecsdk.core.jni.livestream.LiveStreamListener;
import com.yuntongxun.ecsdk.core.service.ShareMeetingService;
import com.yuntongxun.ecsdk.core.service.LiveChatRoomService;
import com.yuntongxun.ecsdk.core.service.LiveStreamServiceImpl;
import com.yuntongxun.ecsdk.core.service.ShareMeetingCallBackHandler;
import com.yuntongxun.ecsdk.core.setup.MediaConfig;
import com.yuntongxun.ecsdk.exception.ECClientException;
import com.yuntongxun.ecsdk.platformtools.ECLBSManager;

/**
 * Process-wide singleton that loads and wires the native core and its optional plugins once; the
 * flags record which plugins started, so destroy releases only those.
 */
public class ECCoreControlManager {
    public static final String TAG = Logger2.getTag(ECCoreControlManager.class);

    /**
     * The field is volatile, so a thread that reads it outside the lock sees a fully built object
     * once it is published.
     */
    static volatile ECCoreControlManager instance = null;
    /**
     * This is the Context from the call whose setup succeeded; contexts passed on later calls are
     * ignored.
     */
    Context context;
    /**
     * Holds the result of IMPluginController.init. It stays false if an earlier step in the plugin
     * block threw.
     */
    boolean ecEnabled = false;
    /**
     * Set only when media is supported and CallSdkManager.init returned true; the meeting plugin
     * step requires it.
     */
    boolean liveStreamEnabled = false;
    boolean chatEnabled = false;
    private ECCoreControlManager(Context ctx) {
        this.context = ctx;
        Logger2.logError(TAG, "ECCoreControlManager constructor ");
    }
    /**
     * Double-checked locking on the volatile instance makes the setup below run once even with
     * concurrent callers.
     */
    protected static ECCoreControlManager getInstance(Context ctx) throws ECClientException {
        Log.e("devuser", "ECCoreControlManager [getInstance] "+instance);
        if(instance == null) {
            synchronized (ECCoreControlManager.class) {
                if(instance == null) {
                    // The instance is published only after setup finishes, so a failure below
                    // leaves it unset; a later call then retries setup.
                    ECCoreControlManager instance = new ECCoreControlManager(ctx);
                    Log.e("devuser", "ECCoreControlManager [getInstance] 2 "+instance);
                    // Inside this block, instance names the local object being built. It hides the
                    // static field until the assignment at the end.
                    try {
                        LogInitializer.init();
                        // The flag is cleared at the start, so it reads false from here on, even
                        // if a later step fails.
                        ECSdkPrefs.setFullyExit(instance.context, false);

                        // The native version is read first; an UnsatisfiedLinkError here means the
                        // loaded library does not match this Java layer.
                        try {
                            // MediaConfig is parsed from the native version string. The
                            // isMediaSupported and isOnlyVoice checks below depend on it, so this
                            // step must come first.
                            MediaConfig.parseConfig(NativeInterface.getVersion());
                        } catch (UnsatisfiedLinkError e) {
                            Logger2.printErrStackTrace(TAG, e, "get UnsatisfiedLinkError");
                            throw new ECClientException("so must equals jar version please check it");
                        }

                        // Permissions and the audio context are needed only when media is
                        // supported; a failed permission check aborts setup.
                        if(MediaConfig.isMediaSupported()) {
                            try {
                                // The second argument is true when video is allowed and false for
                                // a voice-only setup.
                                PermissionUtil.checkPermissions(instance.context, !MediaConfig.isOnlyVoice());
                            } catch (Exception e) {
                                Logger2.printErrStackTrace(TAG, e, "get Exception");
                                throw new ECClientException(e.getMessage());
                            }

                            // The return code is only logged; no value stops setup.
                            int ret = IVoIPNative.setAudioContext(instance.context);
                            Logger2.logDebug(TAG, "setAudioContext ret %d", new Object[]{Integer.valueOf(ret)});
                        }

                        // Native initialize must come before plugin init and service registration,
                        // which call into it.
                        NativeInterface.initialize();
                        Log.e(TAG, "[initialize]");
                        // Plugin and service failures are logged and swallowed here, so setup
                        // continues with the affected flags still false.
                        try {
                            // The config is applied before any plugin starts.
                            SdkConfigurator.getInstance(instance.context).apply(SdkContext.getConfig());
                            instance.ecEnabled = IMPluginController.init();
                            if(MediaConfig.isMediaSupported()) {
                                // This step is skipped when media is unsupported, which also
                                // leaves chatEnabled false, because the meeting step below
                                // requires liveStreamEnabled.
                                instance.liveStreamEnabled = CallSdkManager.init();
                            }

                            // Chat is attempted only after the call SDK started and when video is
                            // allowed.
                            if(instance.liveStreamEnabled && !MediaConfig.isOnlyVoice()) {
                                instance.chatEnabled = MeetingPluginController.init(CallSdkManager.getCallController());
                            }

                            // Each optional service is wrapped on its own so a missing class or
                            // native symbol disables only that service.
                            try {
                                LiveStreamServiceImpl liveStreamHandler = new LiveStreamServiceImpl();
                                SdkContext.registerLiveStreamHandler(liveStreamHandler);
                                liveStreamHandler.setListener(LiveStreamListener.create(SdkContext.getContext()));
                            } catch (UnsatisfiedLinkError e) {
                                Logger2.printErrStackTrace(TAG, e, "get Exception on initLiveStreamSDK");
                            } catch (NoClassDefFoundError e) {
                                Logger2.printErrStackTrace(TAG, e, "get NoClassDefFoundError on initLiveStreamSDK");
                            }

                            try {
                                ShareMeetingService shareMeetingService = new ShareMeetingService();
                                SdkContext.registerShareMeetingService(shareMeetingService);
                                Logger2.logDebug(TAG, "initShareMeetingSDK");
                                // The handler created on the SDK context is given the share
                                // meeting service's stub as its callback.
                                ShareMeetingCallBackHandler.create(SdkContext.getContext()).setCallback(shareMeetingService.getStub());
                            } catch (UnsatisfiedLinkError e) {
                                Logger2.printErrStackTrace(TAG, e, "get Exception on initShareMeetingSDK");
                            } catch (NoClassDefFoundError e) {
                                Logger2.printErrStackTrace(TAG, e, "get NoClassDefFoundError on initShareMeetingSDK");
                            }

                            try {
                                LiveChatRoomService liveChatRoomService = new LiveChatRoomService();
                                SdkContext.registerLiveChatRoomService(liveChatRoomService);
                                LiveChatRoomImpl liveChatRoom = LiveChatRoomImpl.newInstance();
                                liveChatRoom.setCallback(LiveChatRoomService.getCallback());
                                // The room and the service are linked both ways: the room reports
                                // to the service's static callback, and the service holds the
                                // room.
                                liveChatRoomService.setLiveChatRoom(liveChatRoom);
                            } catch (UnsatisfiedLinkError e) {
                                Logger2.printErrStackTrace(TAG, e, "get Exception on initLiveChatRoomSDK");
                            } catch (NoClassDefFoundError e) {
                                Logger2.printErrStackTrace(TAG, e, "get NoClassDefFoundError on initLiveChatRoomSDK");
                            }
                        } catch (Exception e) {
                            // Any other exception skips the rest of this block, including services
                            // not yet reached. For example, if applying the config throws, no
                            // plugin starts and all three flags stay false, but setup still goes
                            // on.
                            Logger2.printErrStackTrace(TAG, e, "get Exception on initNativeServiceImpl");
                        }

                        // Encryption is switched on whatever the plugin and service results were.
                        NativeInterface.setEncryptEnabled(true);
                        // Values of -1000 mark the location as unset until a real one is provided.
                        ECLBSManager.setLocation(-1000.0F, -1000.0F, -1000, 1);
                        // Reports the current network type and local IP address to the native
                        // layer through the static helper.
                        setNetworkType(NetworkStateUtils.getNetworkType(instance.context), StringUtils.getLocalIpAddress());
                        ECCoreControlManager.instance = instance;
                    } catch (ECClientException e) {
                        // Rethrown unchanged, so the version and permission messages reach the
                        // caller as built.
                        throw e;
                    } catch (Exception e) {
                        // Any other exception is wrapped, and only its message is kept.
                        throw new ECClientException(e.getMessage());
                    }
                }
            }
        }

        // Here instance refers to the static field again. It is either the object just published
        // or one that another thread published first.
        return instance;
    }

    public static void setNetworkType(int type, String ip) {
        try {
            Logger2.logInfo(TAG, "[setNetworkType] type: " + type + ", subtype: -1, ip: " + ip);
        } catch (Exception e) {
            Logger2.printErrStackTrace(TAG, e, "get Exception");
        }

        // Subtype is always sent as -1, matching the log line.
        NativeInterface.setNetworkType(type, -1, ip, "");
    }

    public static void setPrivateCloud(String restDomain, String softVersion) {
        // ParamRegistry keys 23 and 24 receive the two strings as given, with no check for null or
        // empty.
        ParamRegistry.getInstance().setParam(23, (Object) restDomain);
        ParamRegistry.getInstance().setParam(24, (Object) softVersion);
        Logger2.logDebug(TAG, "setPrivateCloud %s , %s", new Object[]{restDomain, softVersion});
    }

    /**
     * The environment may only be switched before login; afterwards the request is logged and
     * ignored.
     */
    public static void setSandbox(boolean enable) {
        // Before the first getInstance, instance is null, so the switch is always accepted at that
        // point.
        if(instance != null && SdkContext.isLoggedIn()) {
            Logger2.logWarn(TAG, "switch sandbox error ,must call method before ECDevice.login()");
        } else {
            ECCoreControlManager.ServerEnvironment environment = enable?ECCoreControlManager.ServerEnvironment.SANDBOX:ECCoreControlManager.ServerEnvironment.PRODUCE;
            // The constant's name, PRODUCE or SANDBOX, is what gets stored, so renaming a constant
            // changes the stored value.
            ParamRegistry.getInstance().setParam(32, (Object) environment.name());
        }

    }

    /**
     * The two server environments that setSandbox chooses between.
     */
    public static enum ServerEnvironment {
        PRODUCE,
        SANDBOX;

        private ServerEnvironment() {
        }
    }
}
