/*
 * Implements the call, media-setup and render-host interfaces as one process-wide object that
 * forwards almost every request to two remote services: IVoIPService for call actions and the
 * event callback, and VoIPSetupService for settings and queries. A RemoteException becomes a
 * fallback return such as -1, -9, null, false or an empty string. Video display is tracked in two
 * maps keyed by user id, one of views and one of OpenGL renderers. setDisplayView and the
 * setVideoView family fill them, and refreshRenders rebinds them. create must run before use, and
 * release unregisters the callback, clears state and lets the next create build a fresh instance.
 */
package com.yuntongxun.ecsdk.core.call;

import android.app.Activity;
import android.app.PendingIntent;
import android.graphics.Rect;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import com.yuntongxun.ecsdk.CallStatisticsInfo;
import com.yuntongxun.ecsdk.CameraInfo;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECDeviceType;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.ECVoIPSetupManager;
import com.yuntongxun.ecsdk.NetworkStatistic;
import com.yuntongxun.ecsdk.SdkErrorCode;
import com.yuntongxun.ecsdk.VoIPCallUserInfo;
import com.yuntongxun.ecsdk.core.util.StringUtils;
import com.yuntongxun.ecsdk.core.RetValue;
import com.yuntongxun.ecsdk.core.ThirdMemberVideoHandler;
import com.yuntongxun.ecsdk.core.ValueCache;
import com.yuntongxun.ecsdk.core.VideoCaptureController;
import com.yuntongxun.ecsdk.core.callback.CallbackDispatcher;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.service.IVoIPService;
import com.yuntongxun.ecsdk.core.service.VoIPServiceCallback;
import com.yuntongxun.ecsdk.core.service.VoIPSetupService;
import com.yuntongxun.ecsdk.core.setup.DeviceTypeConverter;
import com.yuntongxun.ecsdk.core.setup.InnerCallBackEntity;
import com.yuntongxun.ecsdk.core.setup.UserAgentManager;
import com.yuntongxun.ecsdk.core.video.ICaptureCallback;
import com.yuntongxun.ecsdk.core.video.IRenderHost;
import com.yuntongxun.ecsdk.core.video.IRenderable;
import com.yuntongxun.ecsdk.core.video.ResourceHolder;
import com.yuntongxun.ecsdk.core.voip.AudioDeviceAndroid;
import com.yuntongxun.ecsdk.pcloud.AudioDataProxy;
import com.yuntongxun.ecsdk.pcloud.ILZYun;
import com.yuntongxun.ecsdk.voip.video.CallSetupCapable;
import com.yuntongxun.ecsdk.voip.video.ECCaptureView;
import com.yuntongxun.ecsdk.voip.video.ECOpenGlRender;
import com.yuntongxun.ecsdk.voip.video.ECOpenGlView;

import java.util.HashMap;

/**
 * One instance serves both the call-control and the setup interfaces. It also acts as render
 * callback and capture host, so the video controller and the renderers can hand frames back to
 * onPreviewFrame.
 */
public class VoIPCallImpl implements ECVoIPCallManager, IRenderable.Callback, ECVoIPSetupManager, IRenderHost {

    static final String TAG = Logger2.getTag(VoIPCallImpl.class);

    /**
     * Holds the single instance built by create; release sets it back to null.
     */
    private static VoIPCallImpl sInstance = null;

    /**
     * The callback is registered before setupService is assigned, so a RemoteException from
     * registerCallback is printed and swallowed and leaves setupService null. A null apiService
     * throws IllegalArgumentException, which the catch does not intercept.
     */
    private VoIPCallImpl(IVoIPService apiService, VoIPSetupService setupService) {
        try {
            this.service = apiService;
            if (service == null) {
                throw new IllegalArgumentException("IVoIPService null");
            }
            service.registerCallback(ivoipCallback);
            this.setupService = setupService;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized, so concurrent first calls build one instance. While an instance exists, the
     * arguments of later calls are ignored until release clears sInstance.
     */
    public static synchronized VoIPCallImpl create(IVoIPService apiService, VoIPSetupService setupService) {
        if (sInstance == null) {
            sInstance = new VoIPCallImpl(apiService, setupService);
        }
        return sInstance;
    }


    /**
     * Target for call actions such as making, accepting, pausing and releasing calls; release sets
     * it to null after unregistering the callback.
     */
    private IVoIPService service;
    /**
     * Target for configuration and query calls; release sets it to null.
     */
    private VoIPSetupService setupService;
    /**
     * Used only by the two third-member video methods, which do nothing when it is null.
     */
    protected ThirdMemberVideoHandler callBridge;


    /**
     * Passed to every IRenderable that refreshRenders rebinds to a view.
     */
    public final ICaptureCallback videoCallback = new SurfaceHolderListener(this);

    /**
     * 本地渲染图像绘制显示的View Surface
     */
    SurfaceView captureView;

    /**
     * 本地渲染图像绘制显示的View textureview
     */
    private TextureView captureTextureView;

    /**
     * 渲染图像绘制Render集合
     */
    HashMap<String, ResourceHolder> renders = new HashMap<String, ResourceHolder>();

    /**
     * 远端渲染图像绘制显示的View
     */
    SurfaceView remoteView;
    /**
     * Shared-screen view from the remote side, registered in captureViews under the fixed key
     * "remoterShare" instead of a user id.
     */
    private SurfaceView remoteShareView;

    /**
     * Its presence alone decides isVideoSupported, so injecting it through setVideoController
     * enables every video path in this class.
     */
    VideoCaptureController videoController;



    /**
     * Stored by setAudioDataProxy, which also switches on the static proxy flag in
     * AudioDeviceAndroid.
     */
    public AudioDataProxy audioDataProxy;

    /**
     * 通话事件回调
     */
    ECVoIPCallManager.OnVoIPListener voIPListener;
    /**
     * Replaced by either overload of setCaptureDataCallbackEnabled; the ILZYun overload stores a
     * MediaDataForwarder wrapper here.
     */
    ECVoIPSetupManager.OnMediaDataCallBackListener mediaDataListener;

    /**
     * The same instance is passed to registerCallback in the constructor and to unregisterCallback
     * in release, so the two calls refer to one object.
     */
    private final VoIPServiceCallback ivoipCallback = new CallEventCallback(this);

    /**
     * Mutually exclusive with multiFrameChangeListener: each setter nulls the other.
     * onPreviewFrame checks this one first.
     */
    ECVoIPCallManager.OnFrameChangeListener frameChangeListener;
    ECVoIPCallManager.OnMultiFrameChangeListener multiFrameChangeListener;
    /**
     * Set by setProcessDataEnabled before the service switch is flipped; release sets it to null.
     */
    ECVoIPCallManager.OnCallProcessDataListener callProcessDataListener;

    /**
     * 暂停通话回调
     */
    private ECVoIPCallManager.OnPauseCallListener pauseCallListener;

    /**
     * 继续通话回调
     */
    private ECVoIPCallManager.OnResumeCallListener resumeCallListener;

    /**
     * 渲染图像绘制View集合
     */
    HashMap<String, SurfaceView> captureViews = new HashMap<String, SurfaceView>();

    private HashMap<String, Integer> integerMap = new HashMap<>();

    boolean remoteVideoShown = false;

    /**
     * setGlDisplayWindow sets this to false while it swaps views and back to true afterwards, so
     * onPreviewFrame drops frames during the rebind.
     */
    boolean remoteVideoAllowed = true;

    /**
     * Only stored by setShowRemoteView; release resets it to true.
     */
    boolean showRemoteView = true;

    /**
     * Written by controlRemoteVideoEnable and checked by onPreviewFrame; release resets it to
     * true.
     */
    private boolean remoteVideoEnabled = true;

    static void ReservedForUseful() {
    }

    /**
     * Removes only the view entry for the user and leaves any renderer in renders untouched. It
     * returns false for an empty user, an empty map or an unknown user, and true when an entry was
     * removed.
     */
    static boolean deleteCaptureView(VoIPCallImpl impl, String user) {
        if (StringUtils.isNullOrNil(user) || impl.captureViews == null || impl.captureViews.isEmpty()) {
            return false;
        }
        if (impl.captureViews.remove(user) == null) {
            Logger2.error(TAG, "del capture view error , view null by %s", new Object[]{user});
            return false;
        }
        Logger2.debug(TAG, "del capture view by %s", user);
        return true;
    }

    /**
     * 去掉账号中"@"之后的部分
     */
    static String getUserAccount(String user) {
        // Worked examples: "alice@2" gives "alice", and "a@b@c" gives "a". "alice@" stays
        // unchanged because split drops the trailing empty part and leaves one element. "@x" gives
        // an empty string.
        if (!TextUtils.isEmpty(user) && user.contains("@")) {
            String[] splits = user.split("@");
            if (splits.length > 1) {
                user = splits[0];
            }
        }
        return user;
    }

    /**
     * Unlike clearCaptureRenders, this calls delete() on the removed holder, so the renderer's own
     * resources are released and not just forgotten.
     */
    static boolean deleteCaptureRender(VoIPCallImpl impl, String user) {
        if (StringUtils.isNullOrNil(user) || impl.renders == null || impl.renders.isEmpty()) {
            return false;
        }
        ResourceHolder iRender = impl.renders.remove(user);
        if (iRender == null) {
            Logger2.error(TAG, "del capture render error , iRender null by %s", new Object[]{user});
            return false;
        }
        iRender.delete();
        Logger2.debug(TAG, "del capture render by %s", user);
        return true;
    }

    /**
     * 从"账号@设备类型"格式中解析设备类型
     */
    static ECDeviceType getDeviceType(String user) {
        // For "bob@3", the part after the first "@" is parsed with Integer.parseInt and mapped by
        // DeviceTypeConverter. A non-numeric suffix throws NumberFormatException, and a user
        // without "@" gives null.
        if (!TextUtils.isEmpty(user) && user.contains("@")) {
            String[] splits = user.split("@");
            if (splits.length > 1) {
                return DeviceTypeConverter.fromCode(Integer.parseInt(splits[1]));
            }
        }
        return null;
    }

    /**
     * Always returns null after clearing the field.
     */
    static SurfaceView clearRemoteView(VoIPCallImpl impl) {
        impl.remoteView = null;
        return null;
    }

    /**
     * Always returns null after clearing the field.
     */
    static SurfaceView clearCaptureView(VoIPCallImpl impl) {
        impl.captureView = null;
        return null;
    }

    /**
     * Returns the service's current remote user, or null when the remote call fails.
     */
    private String getCallRemoter() {
        try {
            return service.getRemoteUser();
        } catch (RemoteException e) {
            Logger2.error(TAG, e, "get RemoteException on getCallRemoter");

        }
        return null;
    }

    /**
     * A RemoteException yields an empty string rather than null. The string methods that callers
     * run on the result therefore do not fail on that path.
     */
    private String getCallInfo(String key) {
        try {
            return service.getCachedValue(key);
        } catch (RemoteException e) {
        }
        return "";
    }

    /**
     * An OpenGL view is stored under the fixed self-render key in both maps, and its renderer is
     * stored only when one exists; captureView is left as it was. Any other view, including null
     * because instanceof is false for null, replaces captureView, so passing null clears the local
     * surface.
     */
    private void bindRenderView(SurfaceView surfaceView) {
        if (surfaceView != null && surfaceView instanceof ECOpenGlView) {
            ECOpenGlRender iRender = ((ECOpenGlView) surfaceView).getRenderer();
            if (iRender != null) {
                renders.put("com.yuntongxun.glRender_self", iRender);
            }
            captureViews.put("com.yuntongxun.glRender_self", surfaceView);
        } else {
            captureView = surfaceView;
        }
    }

    /**
     * The view is always kept in remoteView, but it is only registered in the maps when a remote
     * user is known. Before a call exists, makeCall does that registration under the called
     * number.
     */
    private void setInnerRemoteView(SurfaceView surfaceView) {
        Logger2.debug(TAG, "setInnerRemoteView--");
        remoteView = surfaceView;

        String callRemoter = getCallRemoter();
        Logger2.debug(TAG, "setInnerRemoteView user %s ", callRemoter);
        if (!StringUtils.isNullOrNil(callRemoter)) {
            setDisplayView(callRemoter, remoteView);
        }
    }

    /**
     * Registers the share view under the constant key "remoterShare", so only one remote share
     * view is tracked at a time.
     */
    private void setRemoteShareView(SurfaceView surfaceView) {
        Logger2.debug(TAG, "setRemoteShareView--");
        remoteShareView = surfaceView;

        String callRemoterShare = "remoterShare";
        Logger2.debug(TAG, "setInnerRemoteView remoterShare %s ", callRemoterShare);
        if (!StringUtils.isNullOrNil(callRemoterShare)) {
            setDisplayView("remoterShare", remoteShareView);
        }
    }

    /**
     * Keeps a fixed slice of long ids. A 32-character key gives characters 14 to 29 (16
     * characters), and a 25-character key gives characters 14 to 21 (8 characters). Keys shorter
     * than 22 characters come back unchanged.
     */
    private static String trimCallId(String key) {
        if (key.length() >= 30) {
            key = key.substring(14, 30);
        } else if (key.length() >= 22) {
            key = key.substring(14, 22);
        }
        return key;
    }

    public final void setBridge(ThirdMemberVideoHandler bridge) {
        Logger2.debug(TAG, "setbridge-----");
        this.callBridge = bridge;
    }

    public final void setVideoController(VideoCaptureController controller) {
        this.videoController = controller;
    }

    /**
     * Only checks that a controller was injected. Every setCaptureView, setVideoView,
     * setGlDisplayWindow, setNewVideoView and single-argument setRemoteView path returns early
     * when this is false.
     */
    public final boolean isVideoSupported() {
        boolean isSupport = videoController != null;
        Logger2.debug(TAG, " isSupport video %b ", isSupport);
        return isSupport;
    }

    /**
     * Pushes the current local view to the video controller and tells the setup service whether a
     * remote view is present. Every caller in this class checks isVideoSupported first, which is
     * why videoController is dereferenced here without a null test. It returns the call id from
     * the service, or null on RemoteException.
     */
    private String updateVideoViews() {
        if (isVideoSupported()) {
            // An OpenGL local view is passed without a texture view, and this object becomes the
            // capture host so preview frames come back through onPreviewFrame.
            if (captureView instanceof ECOpenGlView) {
                videoController.setLocalView(captureView, null);
                videoController.setCaptureHost(this);
            } else {
                // The surface view gets the back-reference if it supports one; the texture view
                // gets it only when the surface view does not.
                if (captureView instanceof CallSetupCapable) {
                    ((CallSetupCapable) captureView).setCallSetupService(this);
                } else if (captureTextureView instanceof CallSetupCapable) {
                    ((CallSetupCapable) captureTextureView).setCallSetupService(this);
                }
                videoController.setLocalView(captureView, captureTextureView);
            }
        }

        /**
         * 初始化本地预览OpenGL视图。
         * 通过OpenGL渲染视图渲染本地预览时需要设置以下初始化
         */
        ResourceHolder iRender = renders.get("com.yuntongxun.glRender_self");
        // A missing self renderer is only logged. The capture host is set again only when the
        // stored holder is an ECOpenGlRender.
        if (iRender == null) {
            Logger2.debug(TAG, "onPreviewFrame error , iRender null by %s", "com.yuntongxun.glRender_self");
        } else if (iRender instanceof ECOpenGlRender) {
            videoController.setCaptureHost(this);
        }

        String callId = null;
        try {
            // The two flags tell the setup service whether a remote view exists and whether it
            // uses OpenGL ES 2.
            callId = setupService.updateVideoView(remoteView != null, ECOpenGlView.UseOpenGL2(remoteView));
        } catch (RemoteException e) {
            Logger2.error(TAG, e, "get RemoteException on setVideoView");
        }
        return callId;
    }

    /**
     * Drops the view references only; renderers stay in their own map until clearCaptureRenders
     * runs.
     */
    final void clearCaptureViews() {
        if (captureViews != null && !captureViews.isEmpty()) {
            captureViews.clear();
        }
    }

    /**
     * Empties the map without calling delete() on the holders, unlike deleteCaptureRender.
     */
    final void clearCaptureRenders() {
        if (renders != null && !renders.isEmpty()) {
            renders.clear();
            int size = renders.size();
            Logger2.debug(TAG, "delAllCaptureRender size %d ", size);
        }
    }

    /**
     * 刷新多路渲染视频的Render实例
     *
     * @param callId 渲染窗口内的用户id
     */
    public final int refreshRenders(String callId) {
        // For a known user, an IRenderable holder is rebound to that user's current view with
        // videoCallback. Example: with renders holding "a" and "b", refreshRenders("a") rebinds
        // "a" and returns 2. An unknown id changes nothing and still returns the map size.
        if (renders == null) {
            return 0;
        }

        if (renders.containsKey(callId)) {
            ResourceHolder iRender = renders.get(callId);
            if (iRender instanceof IRenderable) {
                SurfaceView surfaceView = captureViews.get(callId);
                ((IRenderable) iRender).bindView(surfaceView, videoCallback);
            }
            renders.put(callId, iRender);
        }

        return renders.size();
    }


    /**
     * A null rotation becomes ROTATE_AUTO. Capture parameters go to an ECCaptureView only for
     * surface capture, not texture capture. The controller prepares the camera before the setup
     * service is told the format. Without a controller, the method only logs and touches nothing.
     */
    public final void selectCameraInternal(final int frameWidth, final int frameHeight, final int fps,
                                      Rotate rotate, final boolean mirror, final boolean textureCapture, float aspectRatio) {
        if (!isVideoSupported()) {
            Logger2.error(TAG, "selectCamera fail, not support video");
        } else {
            if (rotate == null) {
                rotate = Rotate.ROTATE_AUTO;
            }

            try {
                if (!textureCapture && captureView instanceof ECCaptureView) {
                    Logger2.debug(TAG, "selectCamera setCaptureParams fps " + fps);
                    ((ECCaptureView) captureView).setCaptureParams(frameWidth, frameHeight, fps, rotate);
                }

                if (videoController != null) {
                    videoController.prepareCamera();
                }

                Logger2.debug(TAG, "VoIPSetupManager selectCamera3");
                if (setupService != null) {
                    setupService.selectCamera(frameWidth, frameHeight, fps, rotate.name(), mirror, aspectRatio);
                } else {
                    Logger2.warn(TAG, "selectCamera mCallSetupService is null");
                }
            } catch (RemoteException e) {
                Logger2.error(TAG, e, "get RemoteException on selectCamera");
            }
        }
    }

    /**
     * Any old view for the user is dropped and the new one stored. An OpenGL ES 2 view also stores
     * its renderer, but a non-OpenGL view leaves any earlier renderer entry in renders. The View
     * is cast to SurfaceView, so another View type throws ClassCastException.
     */
    public final boolean setDisplayView(String user, View render) {
        if (captureViews.containsKey(user)) {
            captureViews.remove(user);
        }
        if (ECOpenGlView.UseOpenGL2(render)) {
            ECOpenGlRender iRender = ((ECOpenGlView) render).getRenderer();
            if (iRender != null) {
                renders.put(user, iRender);
                Logger2.debug(TAG, "setDisplayView init glRender %s , size %d ", iRender, renders.size());
            }
        }
        captureViews.put(user, (SurfaceView) render);
        return true;
    }


    /**
     * 设置用于显示通话图像的View
     */
    public final boolean setDisplayView(String user, ECOpenGlView surfaceView) {
        if (captureViews.containsKey(user)) {
            captureViews.remove(user);
        }
        if (ECOpenGlView.UseOpenGL2(surfaceView)) {
            ECOpenGlRender iRender = surfaceView.getRenderer();
            if (iRender != null) {
                renders.put(user, iRender);
            }
        }

        captureViews.put(user, surfaceView);
        return true;
    }

    /**
     * Renders and views are cleared first, then the callback is unregistered with the same
     * instance that was registered. If unregisterCallback throws, service keeps its value.
     * Finally, flags and listeners are reset and sInstance is nulled, so the next create builds a
     * new object.
     */
    public final void release() {
        clearCaptureRenders();
        clearCaptureViews();
        if (service != null) {
            try {
                service.unregisterCallback(ivoipCallback);
                service = null;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }


        if (integerMap != null) {
            integerMap.clear();
            integerMap = null;
        }
        this.remoteVideoEnabled = true;
        this.showRemoteView = true;
        this.voIPListener = null;
        this.callProcessDataListener = null;
        this.setupService = null;

        this.remoteView = null;
        sInstance = null;
    }


    /**
     * Only hands the PendingIntent to the service as its incoming-call intent; no call is rejected
     * here.
     */
    public final void rejectCallWithIntent(PendingIntent pendingIntent) {
        try {
            service.setIncomingCallIntent(pendingIntent);
        } catch (RemoteException e) {
            Logger2.error(TAG, e, "get RemoteException on rejectCall");
        }
    }

    /**
     * Frames are dropped while remote video is disabled or a view swap is in progress. Otherwise a
     * single-frame listener wins over a multi-frame listener, and only with neither set does the
     * frame go to the local OpenGL renderer. The array length is passed as the frame size.
     */
    @Override
    public final void onPreviewFrame(byte[] frame, int w, int h, int rotate) {
        if (!this.remoteVideoEnabled || !this.remoteVideoAllowed) {
            return;
        }
        if (frame == null) {
            Logger2.error(TAG, "onPreviewFrame error , data null");
        } else if (frameChangeListener != null) {
            frameChangeListener.onRemoteVideoFrameEvent(null, frame, w, h, rotate);
        } else if (multiFrameChangeListener != null) {
            multiFrameChangeListener.onRemoteVideoFrameEvent(null, null, frame, w, h, rotate);
        } else {
            ResourceHolder iRender = renders.get("com.yuntongxun.glRender_self");
            if (iRender != null && iRender instanceof ECOpenGlRender) {
                ((ECOpenGlRender) iRender).renderCapture(frame, w, h, frame.length, rotate);
            }
        }
    }

    /**
     * Forwards the rectangle for the given key to the service; a RemoteException is only logged.
     */
    @Override
    public final void changeDestRect(String key, Rect srcRect) {
        try {
            service.setRenderRect(key, srcRect);
        } catch (RemoteException e) {
            Logger2.error(TAG, e, "get RemoteException on changeDestRect");
        }
    }


    @Override
    public void acceptCall(String callId) {
        try {
            service.acceptCall(callId);
        } catch (RemoteException e) {
            Logger2.error(TAG, e, "get RemoteException on acceptCall");
        }
    }

    /**
     * Returns -1 without contacting the service.
     */
    @Override
    public int acceptCallForResult(String callId) {
        return -1;
    }

    /**
     * Reads the room id, port, member and receiver prefix cached by the service, normalises the
     * account and shortens the room id in the same way as requestCurrentThreePartMemberVideo. It
     * then passes both to the bridge's startThirdMemberVideo. With no bridge set, nothing happens
     * after the parsing.
     */
    @Override
    public void cancelCurrentThreePartMemberVideo(OnThirdMemberVideoListener listener) {
        String key = getCallInfo("roomid");
        String port = getCallInfo("port");
        String account = getCallInfo("member");
        getCallInfo("videoSource");

        String accouid = getCallInfo("receiverprefix");

        // An account that starts with "8", has 14 or 16 characters and already starts with the
        // prefix is kept as is. Every other account becomes prefix + "$" + account; for example,
        // prefix "p" and member "123" give "p$123".
        if (account.startsWith("8") && (account.length() == 14 || account.length() == 16)) {
            if (account.startsWith(accouid)) {

            } else {
                account = accouid + "$" + account;
            }
        } else {
            account = accouid + "$" + account;
        }

        String roomId;
        // Long keys are shortened by trimCallId, and the full key is stored in ValueCache under
        // the short id, so the full id can be looked up from the short one.
        if (key.length() >= 30) {
            roomId = trimCallId(key);
            ValueCache.putValue(roomId, key);
        } else if (key.length() >= 22) {
            roomId = trimCallId(key);
            ValueCache.putValue(roomId, key);
        } else {
            roomId = key;
        }

        if (!StringUtils.isNullOrNil(port)) {
            // the value is not used here, a malformed port still throws
            Integer.parseInt(port);
        }
        if (callBridge != null) {

            callBridge.startThirdMemberVideo(roomId, account, listener);

        }
    }

    @Override
    public void controlRemoteVideoEnable(boolean enable) {
        // The flag is stored even without video support, so onPreviewFrame still honours it; the
        // controller is told only when one exists.
        remoteVideoEnabled = enable;
        if (isVideoSupported() && videoController != null) {
            videoController.setIsTransRemote(enable);
        }
    }

    /**
     * Returns the setup service's result, or -1 when the remote call fails.
     */
    @Override
    public int enableLoudSpeaker(boolean loudSpeaker) {
        try {
            return setupService.setSpeakerphone(loudSpeaker);
        } catch (RemoteException e) {
            Logger2.error(TAG, e, "get RemoteException on enableLoudSpeaker");

        }
        return -1;
    }

    /**
     * Asks the setup service whether the type's enum name is registered. A null type or a remote
     * failure gives false.
     */
    @Override
    public boolean getAudioConfig(AudioType type) {
        if (type != null) {
            try {
                return setupService.isRegistered(type.name());
            } catch (RemoteException e) {
                Logger2.error(TAG, e, "get RemoteException on getAudioConfig");
            }
        }

        Logger2.error(TAG, "get audio config mode fail type %s ", type);
        return false;
    }

    /**
     * An empty mode string gives null. A mode name that is not an AudioMode constant makes valueOf
     * throw IllegalArgumentException.
     */
    @Override
    public AudioMode getAudioConfigMode(AudioType type) {
        if (type != null) {
            try {
                String mode = setupService.getProperty(type.name());
                if (StringUtils.isNullOrNil(mode)) {
                    return null;
                }
                return AudioMode.valueOf(mode);
            } catch (RemoteException e) {
                Logger2.error(TAG, e, "get RemoteException on getAudioConfigMode");
            }
        }

        Logger2.error(TAG, "get audio config mode fail type %s ", type);
        return null;
    }


    /**
     * Reads user-data type 3 through the public manager and parses it as "key=value" pairs
     * separated by ";". Example: "a=1;servercallid=XYZ" gives "XYZ". A part with more than one "="
     * is skipped, and when several parts match, the last one wins. A message without ";" must
     * start with "servercallid=".
     */
    @Override
    public String getCallSid(String callId) {
        if (ECDevice.getECVoIPCallManager() == null || TextUtils.isEmpty(callId)) {
            Logger2.error(TAG, "getCallSid error ,paras is null or sdk do not inited");
            return null;
        }
        String message = ECDevice.getECVoIPCallManager().getUserData(3, callId);
        String callSid = null;
        if (!TextUtils.isEmpty(message)) {
            if (message.contains(";")) {
                String splits[] = message.split("\\;");
                if (splits != null) {
                    for (String split : splits) {
                        if (!TextUtils.isEmpty(split)) {
                            if (split.startsWith("servercallid")) {
                                String[] strings = split.split("\\=");
                                if (strings != null && strings.length == 2) {
                                    callSid = strings[1];
                                }
                            }
                        }
                    }
                }
            } else {
                if (message.startsWith("servercallid=")) {
                    String[] strings = message.split("\\=");
                    if (strings != null && strings.length == 2) {
                        callSid = strings[1];
                    }
                }
            }
        }
        return callSid;
    }

    /**
     * An empty call id or a remote failure is logged and gives null.
     */
    @Override
    public CallStatisticsInfo getCallStatistics(String callId, boolean isVideo) {
        if (!StringUtils.isNullOrNil(callId)) {
            try {
                return setupService.getCallStatistics(callId, isVideo);
            } catch (RemoteException e) {
                Logger2.error(TAG, e, "get RemoteException on getCallStatistics");
            }
        }

        Logger2.error(TAG, "get call statistics fail callid %s isVideo %b", callId, isVideo);
        return null;
    }

    /**
     * An empty or null service answer gives null. A name that is not a CallType constant makes
     * valueOf throw IllegalArgumentException.
     */
    @Override
    public CallType getCallType(String callId) {
        CallType type = null;
        try {
            String callType = setupService.getCallType(callId);
            if (!StringUtils.isNullOrNil(callType)) {
                type = CallType.valueOf(callType);
            }
        } catch (RemoteException e) {
            Logger2.error(TAG, e, "get RemoteException on getCallType");
        }
        return type;
    }

    /**
     * Returns an empty array, never null, when video is unsupported or the service call fails.
     */
    @Override
    public CameraInfo[] getCameraInfos() {
        if (isVideoSupported()) {
            try {
                return setupService.getCameraInfos();
            } catch (RemoteException e) {
                Logger2.error(TAG, e, "get RemoteException on getCameraInfos");
            }
        }
        return new CameraInfo[]{};
    }

    /**
     * A null codec or a remote failure gives false; otherwise the codec's enum name is sent.
     */
    @Override
    public boolean getCodecEnabled(Codec codec) {
        if (codec != null) {
            try {
                return setupService.getCodecEnabled(codec.name());
            } catch (RemoteException e) {
                Logger2.error(TAG, e, "get RemoteException on getCodecEnabled");
            }
        }

        Logger2.error(TAG, "get codec enable fail codec %s ", codec);
        return false;
    }

    /**
     * Returns the setup service's current call id, or null on RemoteException.
     */
    @Override
    public String getCurrentCall() {
        try {
            return setupService.getCurrentCall();
        } catch (RemoteException e) {
            Logger2.error(TAG, e, "get RemoteException on getCurrentCall");

        }
        return null;
    }

    @Override
    public int getLocalVideoSnapshot(String localPath, String storeFile) {
        try {
            return setupService.getLocalVideoSnapshot(localPath, storeFile);
        } catch (RemoteException e) {
            Logger2.error(TAG, e, "get RemoteException on getLocalVideoSnapshot");

        }
        return -1;
    }

    @Override
    public boolean getLoudSpeakerStatus() {
        try {
            return setupService.getLoudSpeakerStatus();
        } catch (RemoteException e) {
            Logger2.error(TAG, e, "get RemoteException on getLoudSpeakerStatus");

        }
        return false;
    }

    @Override
    public boolean getMuteStatus() {

        try {
            return setupService.getMuteStatus();
        } catch (RemoteException e) {
            Logger2.error(TAG, e, "get RemoteException on getMuteStatus");

        }
        return false;
    }

    /**
     * Catches every Exception, not only RemoteException, and then returns an empty string.
     */
    @Override
    public String getNativeCallId() {
        try {
            return setupService.getNativeCallId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * An empty call id or a remote failure is logged and gives null.
     */
    @Override
    public NetworkStatistic getNetworkStatistic(String callId) {
        if (!StringUtils.isNullOrNil(callId)) {
            try {
                return setupService.getNetworkStatistic(callId);
            } catch (RemoteException e) {
                Logger2.error(TAG, e, "get RemoteException on getNetworkStatistic");
            }
        }

        Logger2.error(TAG, "get network statistics fail callid %s ", callId);
        return null;
    }

    @Override
    public int getRemoteVideoSnapshot(String remoteUser, String storeFile) {
        try {
            return setupService.getRemoteVideoSnapshot(remoteUser, storeFile);
        } catch (RemoteException e) {
            Logger2.error(TAG, e, "get RemoteException on getRemoteVideoSnapshot");

        }
        return -1;
    }


    /**
     * Returns the service's report string, or null when the remote call fails.
     */
    @Override
    public String getStatsReports() {
        try {
            return setupService.getStatsReports();
        } catch (RemoteException e) {
            Logger2.error(TAG, e, "get RemoteException on getStatsReports");
        }
        return null;
    }

    /**
     * Falls back to 0, not -1, when the remote call fails.
     */
    @Override
    public int getStreamType() {
        try {
            return setupService.getStreamType();
        } catch (RemoteException e) {
            Logger2.error(TAG, e, "get RemoteException on getStreamType");
        }
        return 0;
    }

    /**
     * Distinguishes two failures: an empty call id gives null, while a RemoteException gives an
     * empty string.
     */
    @Override
    public String getUserData(int type, String userCallId) {
        if (StringUtils.isNullOrNil(userCallId)) {
            Logger2.error(TAG, "found callId is null ,then return");
            return null;
        }
        String ret = "";
        try {
            ret = service.getUserData(type, userCallId);
        } catch (RemoteException e) {
            Logger2.error(TAG, e, "get RemoteException on getUserData");

        }
        return ret;
    }


    @Override
    public int initDeviceInApp() {
        try {
            return setupService.initDeviceInApp();
        } catch (RemoteException e) {
            Logger2.error(TAG, e, "get RemoteException on initDeviceInApp");
        }
        return -1;
    }

    /**
     * On success the parsed value is queued on CallbackDispatcher with an empty tag, and the
     * listener hears the result asynchronously. A failure code, or SDK_INTERFACE_ACCESS_ERROR
     * after a RemoteException, is reported to the listener at once.
     */
    @Override
    public void inviteJoinThreePartConf(String conferenceId, String member, String member2, OnThreeInviteListener listener) {
        if (StringUtils.isNullOrNil(conferenceId) || StringUtils.isNullOrNil(member)) {
            Logger2.error(TAG, "inviteJoinThreePartConf fail [param null ]");
            if (listener != null) {
                listener.onResult(StringUtils.buildError(SdkErrorCode.PARAMETER_EMPTY));
            }
        }

        int result;
        try {
            RetValue retValue = RetValue.parse(setupService.inviteJoinThreePartConf(conferenceId, member,
                    member2));
            if (retValue.isSuccess()) {
                CallbackDispatcher.enqueue(retValue, new CallbackDispatcher.RequestCallback("", listener));
                return;
            }

            result = retValue.getRetValue();
        } catch (RemoteException e) {
            result = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
            Logger2.error(TAG, e, "get RemoteException on inviteJoinThreePartConf");
        }

        if (listener != null) {
            listener.onResult(StringUtils.buildError(result));
        }
    }

    /**
     * Each of these sound-flag getters returns false, and the matching setters below have empty
     * bodies.
     */
    @Override
    public boolean isDisconnectSoundEnabled() {
        return false;
    }

    @Override
    public boolean isIncomingSoundEnabled() {
        return false;
    }

    @Override
    public boolean isOutgoingSoundEnabled() {
        return false;
    }

    @Override
    public String makeCall(CallType callType, String number) {
        return makeCall(callType, number, "");
    }

    /**
     * A failure event with a default code is built first, and the video-unsupported case replaces
     * it with NOT_SUPPORT_FUNC. Before dialing, any stored remote view is registered under the
     * called number, because no remote user is known yet. Success returns the service's call id.
     * Every failure path, including a RemoteException, sends the prebuilt event to the call
     * listener and returns null.
     */
    @Override
    public String makeCall(CallType callType, String called, String userData) {
        VoIPCall call = VoIPCall.createCall(callType, called, "", 170002);

        if (callType != null && !StringUtils.isNullOrNil(called)) {
            if (callType == CallType.VIDEO && !isVideoSupported()) {
                call = VoIPCall.createCall(callType, called, "", SdkErrorCode.NOT_SUPPORT_FUNC);
                Logger2.error(TAG, "make call fail , not support %s", callType);
            } else {
                try {
                    if (remoteView != null) {
                        setDisplayView(called, remoteView);
                    }
                    return service.makeCall(callType.name(), called, userData);
                } catch (RemoteException e) {
                    Logger2.error(TAG, e, "get RemoteException");
                }
            }
        }

        Logger2.error(TAG, "make call fail called %s callType %s ", called, callType);
        if (voIPListener != null) {
            voIPListener.onCallEvents(call);
        }
        return null;
    }

    /**
     * Rejects a null entity or an empty called number with PARAMETER_EMPTY; caller and called are
     * echoed when the entity exists. The entity is converted with InnerCallBackEntity.from before
     * encoding. A success is queued with the entity so the later callback can report it.
     */
    @Override
    public void makeCallBack(CallBackEntity callBackEntity, OnMakeCallBackListener listener) {
        if (callBackEntity == null) {
            Logger2.error(TAG, "make call back fail [callBackEntity null ]");
            if (listener != null) {
                listener.onMakeCallback(StringUtils.buildError(SdkErrorCode.PARAMETER_EMPTY), null, null);
            }
            return;
        }

        if (StringUtils.isNullOrNil(callBackEntity.called)) {
            Logger2.error(TAG, "make call back fail [called %s ]", callBackEntity.called);
            if (listener != null) {
                listener.onMakeCallback(StringUtils.buildError(SdkErrorCode.PARAMETER_EMPTY), callBackEntity.caller, callBackEntity.called);
            }
            return;
        }

        int result;
        try {
            RetValue retValue = RetValue.parse(service.encodeCallBack(InnerCallBackEntity.from(callBackEntity)));
            if (retValue.isSuccess()) {
                CallbackDispatcher.enqueue(retValue, new CallbackDispatcher.RequestCallback(callBackEntity, listener));
                return;
            }

            result = retValue.getRetValue();
        } catch (RemoteException e) {
            result = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
            Logger2.error(TAG, e, "get RemoteException on makeCallBack");
        }

        if (listener != null) {
            listener.onMakeCallback(StringUtils.buildError(result), callBackEntity.caller, callBackEntity.called);
        }
    }

    @Override
    public int openVideoPermissionInCall(String callId) {
        try {
            return setupService.openVideoPermissionInCall(callId);
        } catch (RemoteException e) {
            e.printStackTrace();

        }
        return -1;
    }

    /**
     * An empty id returns -1 after notifying the listener, and the listener is not stored.
     * Otherwise the listener is kept in pauseCallListener before the service call. The result is 0
     * on success, the service's code on failure, or SDK_INTERFACE_ACCESS_ERROR on RemoteException.
     */
    @Override
    public int pauseCall(String callId, OnPauseCallListener listener) {
        int status = -1;

        if (StringUtils.isNullOrNil(callId)) {
            if (listener != null) {
                listener.onResult(StringUtils.buildError(SdkErrorCode.PARAMETER_EMPTY));
            }

            return status;
        }

        this.pauseCallListener = listener;

        try {
            RetValue result = RetValue.parse(service.pauseCall(callId));
            status = result.isSuccess() ? 0 : result.getRetValue();
        } catch (RemoteException e) {
            status = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
            Logger2.error(TAG, e, "get RemoteException on pauseCall");
        }
        return status;
    }

    /**
     * Returns the setup service's answer, or null after printing a RemoteException.
     */
    @Override
    public String queryCall() {
        try {
            return setupService.queryCall();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void rejectCall(String callId, int reason) {
        try {
            service.rejectCall(callId, reason);
        } catch (RemoteException e) {
            Logger2.error(TAG, e, "get RemoteException on rejectCall");
        }
    }

    @Override
    public void releaseCall(String callId) {
        try {
            service.releaseCall(callId);
        } catch (RemoteException e) {
            Logger2.error(TAG, e, "get RemoteException on releaseCall");
        }
    }

    /**
     * Needs the cached video source, room id, port and member to be non-empty, else the listener
     * gets PARAMETER_EMPTY. Unlike the cancel path, an "8" account is compared with
     * UserAgentManager.getStoredValue() rather than the cached receiver prefix. Because the port
     * was checked non-empty, a non-numeric port reaches parseInt and throws NumberFormatException.
     */
    @Override
    public void requestCurrentThreePartMemberVideo(SurfaceView surfaceView, OnThirdMemberVideoListener listener) {
        String key = getCallInfo("roomid");
        String crypto = getCallInfo("crypto");
        String cryptokey = getCallInfo("cryptokey");
        String port = getCallInfo("port");
        String account = getCallInfo("member");
        String sourceType = getCallInfo("videoSource");
        String accouid = getCallInfo("receiverprefix");

        if (StringUtils.isNullOrNil(sourceType) || StringUtils.isNullOrNil(key)
                || StringUtils.isNullOrNil(port) || StringUtils.isNullOrNil(account)) {
            Logger2.error(TAG, "sendCmdToRest fail [param null ]");
            if (listener != null) {
                listener.onResult(StringUtils.buildError(SdkErrorCode.PARAMETER_EMPTY));
            }
            return;
        }

        if (account.startsWith("8") && (account.length() == 14 || account.length() == 16)) {
            if (account.startsWith(UserAgentManager.getStoredValue())) {

            } else {
                account = accouid + "$" + account;
            }
        } else {

            account = accouid + "$" + account;
        }
        String roomId;
        if (key.length() >= 30) {
            roomId = trimCallId(key);
            ValueCache.putValue(roomId, key);
        } else if (key.length() >= 22) {
            roomId = trimCallId(key);
            ValueCache.putValue(roomId, key);
        } else {
            roomId = key;
        }

        if (callBridge != null) {
            int nPort = StringUtils.isNullOrNil(port) ? 0 : Integer.parseInt(port);

            callBridge.startThirdMemberVideoWithView(roomId, account, sourceType, nPort, crypto, cryptokey, surfaceView,
                    listener);

        }
    }

    /**
     * The type must be non-null, because its enum name is taken before the remote call.
     */
    @Override
    public void requestSwitchCallMediaType(String callId, CallType type) {
        try {
            service.requestSwitchCallMediaType(callId, type.name());
        } catch (RemoteException e) {
            Logger2.error(TAG, e, "get RemoteException on requestSwitchCallMediaType");
        }
    }

    /**
     * A RemoteException is swallowed silently and gives -1.
     */
    @Override
    public int resetMicCapture(String callId, boolean reset) {
        try {
            return service.resetMicCapture(callId, reset);
        } catch (RemoteException e) {
        }
        return -1;
    }

    /**
     * Returns 0 once the remote call completes, whatever the service did, and -1 on
     * RemoteException.
     */
    @Override
    public int resetVideoView(String callId, String username) {
        try {
            service.resetVideoView(callId, username);
            return 0;
        } catch (RemoteException e) {
        }
        return -1;
    }

    /**
     * The action must be non-null, since its enum name is sent to the service.
     */
    @Override
    public void responseSwitchCallMediaType(String callId, SwitchMediaTypeAction action) {
        try {
            service.responseSwitchCallMediaType(callId, action.name());
        } catch (RemoteException e) {
            Logger2.error(TAG, e, "get RemoteException on responseSwitchCallMediaType");
        }
    }

    /**
     * Mirrors pauseCall: an empty id returns -1 after notifying the listener. Otherwise the
     * listener is kept in resumeCallListener and 0, the service's code or
     * SDK_INTERFACE_ACCESS_ERROR is returned.
     */
    @Override
    public int resumeCall(String callId, OnResumeCallListener listener) {
        int status = -1;

        if (StringUtils.isNullOrNil(callId)) {
            if (listener != null) {
                listener.onResult(StringUtils.buildError(SdkErrorCode.PARAMETER_EMPTY));
            }

            return status;
        }

        this.resumeCallListener = listener;

        try {
            RetValue result = RetValue.parse(service.resumeCall(callId));
            status = result.isSuccess() ? 0 : result.getRetValue();
        } catch (RemoteException e) {
            status = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
            Logger2.error(TAG, e, "get RemoteException on resumeCall");
        }
        return status;
    }

    /**
     * Uses surface capture with an aspect ratio of 1.0.
     */
    @Override
    public void selectCamera(final int frameWidth, final int frameHeight, final int fps,
                             final Rotate rotate, final boolean mirror) {
        Logger2.debug(TAG, "VoIPSetupManager selectCamera1");

        selectCameraInternal(frameWidth, frameHeight, fps, rotate, mirror, false, 1.0f);
    }

    @Override
    public void selectCamera(final int frameWidth, final int frameHeight, final int fps,
                             final Rotate rotate, final boolean mirror, float aspectRatio) {
        Logger2.debug(TAG, "VoIPSetupManager selectCamera2");
        selectCameraInternal(frameWidth, frameHeight, fps, rotate, mirror, false, aspectRatio);
    }

    /**
     * Follows the same result handling as inviteJoinThreePartConf: success is queued on
     * CallbackDispatcher, while a failure code or SDK_INTERFACE_ACCESS_ERROR reaches the listener
     * directly.
     */
    @Override
    public void sendCmdToRest(int serviceType, String cmd, String param, OnSendCmdListener listener) {
        if (StringUtils.isNullOrNil(cmd)) {
            Logger2.error(TAG, "sendCmdToRest fail [param null ]");
            if (listener != null) {
                listener.onResult(StringUtils.buildError(SdkErrorCode.PARAMETER_EMPTY));
            }
        }

        int result;
        try {
            RetValue retValue = RetValue.parse(setupService.sendCmdToRest(
                    serviceType,
                    cmd, param));

            if (retValue.isSuccess()) {
                CallbackDispatcher.enqueue(retValue, new CallbackDispatcher.RequestCallback("", listener));
                return;
            }

            result = retValue.getRetValue();
        } catch (RemoteException e) {
            result = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
            Logger2.error(TAG, e, "get RemoteException on sendCmdToRest");
        }

        if (listener != null) {
            listener.onResult(StringUtils.buildError(result));
        }
    }

    @Override
    public void sendDTMF(String callId, char dtmf) {
        try {
            service.sendDtmf(callId, dtmf);
        } catch (RemoteException e) {
            Logger2.error(TAG, e, "get RemoteException on sendDTMF");
        }
    }

    @Override
    public void setAudioCodecPacsizeScale(float scale) {
        try {
            setupService.setAudioCodecPacsizeScale(scale);
        } catch (RemoteException e) {
            Logger2.error(TAG, e, "get RemoteException on setAudioCodecPacsizeScale");
        }
    }

    /**
     * Needs both a type and a mode; a missing one or a remote failure is logged and gives -1.
     */
    @Override
    public int setAudioConfigEnabled(AudioType audioType, boolean enable, AudioMode mode) {
        if (audioType != null && mode != null) {
            try {
                return setupService.setAudioConfigEnabled(audioType.name(), enable, mode.name());
            } catch (RemoteException e) {
                Logger2.error(TAG, e, "get RemoteException on setAudioConfigEnabled");
            }
        }

        Logger2.error(TAG, "set audio config enable fail type %s enabled %b mode %s", audioType, enable, mode);
        return -1;
    }

    /**
     * Also sets the static AudioDeviceAndroid.audioProxyEnabled flag for the whole process;
     * nothing in this class sets it back to false, not even release.
     */
    @Override
    public void setAudioDataProxy(AudioDataProxy audioDataProxy) {
        this.audioDataProxy = audioDataProxy;
        AudioDeviceAndroid.audioProxyEnabled = true;
    }

    @Override
    public int setAudioManagerMode(int mode) {
        try {
            return setupService.setAudioManagerMode(mode);
        } catch (RemoteException e) {
            Logger2.error(TAG, e, "get RemoteException on setAudioManagerMode");
        }
        return -1;
    }

    @Override
    public int setAudioMicrophoneGain(String callId, float gain) {
        try {
            return setupService.setAudioMicrophoneGain(callId, gain);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }


    /**
     * Empty body; the stream type is not stored or forwarded.
     */
    @Override
    public void setAudioTrackPlayStreamType(int streamType) {
    }

    @Override
    public int setAudiolevelStatus(boolean enableAgc, boolean enableNoiseSuppression) {
        try {
            return setupService.setAudiolevelStatus(enableAgc, enableNoiseSuppression);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public int setBeautyFilter(boolean enable) {
        try {
            return service.setBeautyFilter(enable);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * The busy tone is sent under the "Disconnect" tag of setRingTone. Incoming, outgoing and
     * silent rings use the same method with other tags, while the hang-up tone uses setHangUpRing.
     */
    @Override
    public void setBusyRingTone(boolean userRingTone, String ringtoneUrl) {
        try {
            setupService.setRingTone(userRingTone, "Disconnect", ringtoneUrl);
        } catch (RemoteException e) {
            Logger2.error(TAG, e, "get RemoteException on setBusyRingTone");
        }
    }

    @Override
    public void setCaptureDataCallbackEnabled(boolean enableCapture, boolean enableRender, OnMediaDataCallBackListener listener) {
        // The listener is stored before the service switch, so it stays set even when the remote
        // call fails.
        mediaDataListener = listener;
        try {
            service.setCaptureDataCallbackEnabled(enableCapture, enableRender);
        } catch (RemoteException e) {
            Logger2.error(TAG, e, "get RemoteException on setCaptureDataCallbackEnabled");
        }
    }

    /**
     * 录音录像数据回调监听
     */
    @Override
    public void setCaptureDataCallbackEnabled(boolean needCapture, boolean needPlayout, ILZYun.OnMediaDataCallBackListener listener) {
        // The ILZYun listener is wrapped so that one mediaDataListener field serves both
        // overloads.
        ECVoIPSetupManager.OnMediaDataCallBackListener voipListener = new MediaDataForwarder(this, listener);
        mediaDataListener=voipListener;
        try {
            service.setCaptureDataCallbackEnabled(needCapture, needPlayout);
        } catch (RemoteException e) {
            Logger2.error(TAG, e, "get RemoteException on setCaptureDataCallbackEnabled");
        }    
    }

    /**
     * Only takes effect with video support; updateVideoViews then hands the new surface to the
     * controller.
     */
    @Override
    public void setCaptureView(SurfaceView surfaceView) {
        if (isVideoSupported()) {
            this.captureView = surfaceView;
            updateVideoViews();
        }
    }

    /**
     * Stores the texture view; updateVideoViews passes it alongside any existing captureView.
     */
    @Override
    public void setCaptureView(TextureView textureView) {
        if (isVideoSupported()) {
            this.captureTextureView = textureView;
            this.updateVideoViews();
        }
    }

    /**
     * Returns right after a successful remote call, so the failure log runs only for a null codec
     * or a RemoteException.
     */
    @Override
    public void setCodecEnabled(Codec codec, boolean enable) {
        if (codec != null) {
            try {
                setupService.setCodecEnabled(codec.name(), enable);
                return;
            } catch (RemoteException e) {
                Logger2.error(TAG, e, "get RemoteException on getCodecEnabled");
            }
        }

        Logger2.error(TAG, "set codec enable fail codec %s enabled %b", codec, enable);
    }

    /**
     * Falls back to -9 rather than -1 when the remote call fails, like setMagicSound and
     * setShieldMosaic.
     */
    @Override
    public int setCodecRed(boolean enable) {
        try {
            return service.setCodecRed(enable);
        } catch (RemoteException e) {
            Logger2.error(TAG, e, "get RemoteException on setCodecRed");
        }
        return -9;
    }

    /**
     * Empty body; the conference view is neither stored nor registered.
     */
    @Override
    public void setConferenceView(String conferenceId, ECOpenGlView surfaceView) {
    }

    @Override
    public void setDisconnectSoundEnabled(boolean enable) {
    }

    @Override
    public int setEasyMagicSound(String key, boolean enable, int volume) {
        try {
            return setupService.setEasyMagicSound(key, enable, volume);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }


    /**
     * remoteVideoAllowed is false only while the local renderer, the remote view and the
     * controller are rebound, so onPreviewFrame ignores frames during the swap.
     */
    @Override
    public void setGlDisplayWindow(ECOpenGlView localRender, ECOpenGlView remoteRender) {
        Logger2.debug(TAG, "setGlDisplayWindow");
        if (isVideoSupported()) {
            remoteVideoAllowed = false;
            bindRenderView(localRender);
            setInnerRemoteView(remoteRender);
            updateVideoViews();
            remoteVideoAllowed = true;
        }

    }

    /**
     * Extends the two-view form by registering the share renderer under "remoterShare" before
     * updateVideoViews; pipView is not passed anywhere.
     */
    @Override
    public void setGlDisplayWindow(ECOpenGlView localRender, ECOpenGlView remoteRender, ECOpenGlView pipView, ECOpenGlView remoteShareRender) {
        Logger2.debug(TAG, "setGlDisplayWindow2");
        if (isVideoSupported()) {
            remoteVideoAllowed = false;
            bindRenderView(localRender);
            setInnerRemoteView(remoteRender);
            setRemoteShareView(remoteShareRender);
            updateVideoViews();
            remoteVideoAllowed = true;
        }
    }

    /**
     * Sends the tone under the "HangUp" tag through setHangUpRing rather than setRingTone.
     */
    @Override
    public void setHangUpRingUrl(boolean userRingTone, String ringtoneUrl) {
        try {
            setupService.setHangUpRing(userRingTone, "HangUp", ringtoneUrl);
        } catch (RemoteException e) {
            Logger2.error(TAG, e, "get RemoteException on setOutGoingRingUrl");
        }
    }


    @Override
    public void setInComingRingUrl(boolean userRingTone, String ringtoneUrl) {
        try {
            setupService.setRingTone(userRingTone, "InComing", ringtoneUrl);
        } catch (RemoteException e) {
            Logger2.error(TAG, e, "get RemoteException on setInComingRingUrl");
        }
    }

    /**
     * Silences incoming calls by sending setRingTone false with the "Ring_silent" tag and an empty
     * URL.
     */
    @Override
    public void setIncomingCallRingSilent() {
        try {
            setupService.setRingTone(false, "Ring_silent", "");
        } catch (RemoteException e) {
            Logger2.error(TAG, e, "get RemoteException on setIncomingCallRingSilent");
        }
    }


    @Override
    public void setIncomingSoundEnabled(boolean enable) {
    }

    @Override
    public int setLevelIdc(int nWidth, int nHeight, float frameRate, int minQP) {
        try {
            return setupService.setLevelIdc(nWidth, nHeight, frameRate, minQP);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * A RemoteException is swallowed silently and gives -1, as in setLocalShareDevice and
     * setSoftSpeak.
     */
    @Override
    public int setLocalCamera(String callId, boolean on) {
        try {
            return service.setLocalCamera(callId, on);
        } catch (RemoteException e) {
        }
        return -1;
    }

    @Override
    public int setLocalShareDevice(String callId, boolean on) {
        try {
            return service.setLocalShareDevice(callId, on);
        } catch (RemoteException e) {
        }
        return -1;
    }

    /**
     * The value is forwarded unchecked; any range checking happens in the setup service.
     */
    @Override
    public int setMTU(int mustInRange_256_8192) {
        try {
            return setupService.setMTU(mustInRange_256_8192);
        } catch (RemoteException e) {
            Logger2.error(TAG, e, "get RemoteException on setMTU");
        }
        return -1;
    }

    @Override
    public int setMagicSound(String callId, boolean Enabled, int voice, int volume) {
        try {
            return setupService.setMagicSound(callId, Enabled, voice, volume);
        } catch (RemoteException e) {
            Logger2.error(TAG, e, "get RemoteException on setMagicSound");
        }
        return -9;
    }

    @Override
    public int setMute(boolean mute) {
        try {
            return setupService.setMute(mute);
        } catch (RemoteException e) {
            Logger2.error(TAG, e, "get RemoteException on setMute");
        }
        return -1;
    }

    @Override
    public void setNatTraversal(boolean enabled) {
        try {
            setupService.setNatTraversal(enabled);
        } catch (RemoteException e) {
            Logger2.error(TAG, e, "get RemoteException on setNatTraversal");
        }
    }

    /**
     * Changes nothing when no controller is set.
     */
    @Override
    public void setNeedCapture(boolean isNeedCapture) {

        if (isVideoSupported()) {
            videoController.setNeedCapture(isNeedCapture);
        }
    }

    /**
     * The local preview is a TextureView here and the remote view is registered for the current
     * remote user; captureView keeps its previous value.
     */
    @Override
    public void setNewVideoView(SurfaceView remoteRender, TextureView localRender) {
        if (isVideoSupported()) {
            this.captureTextureView = localRender;
            setInnerRemoteView(remoteRender);
            updateVideoViews();
        }
    }


    /**
     * Clears the multi-frame listener and makes this object the capture host, so onPreviewFrame
     * delivers frames to the new listener.
     */
    @Override
    public void setOnFrameChangeListener(OnFrameChangeListener listener) {
        this.frameChangeListener = listener;
        this.multiFrameChangeListener = null;
        Logger2.debug(TAG, "start up setOnFrameChangeListener");
        if (videoController != null) {
            videoController.setCaptureHost(this);
        }
    }

    /**
     * Clears the single-frame listener, which onPreviewFrame would otherwise prefer, and sets the
     * capture host.
     */
    @Override
    public void setOnMultiFrameChangeListener(OnMultiFrameChangeListener listener) {
        this.multiFrameChangeListener = listener;
        this.frameChangeListener = null;
        Logger2.debug(TAG, "start up setOnMultiFrameChangeListener");
        if (videoController != null) {
            videoController.setCaptureHost(this);
        }
    }

    @Override
    public void setOnVoIPCallListener(OnVoIPListener listener) {
        this.voIPListener = listener;
    }

    @Override
    public void setOutGoingRingUrl(boolean userRingTone, String ringtoneUrl) {
        try {
            setupService.setRingTone(userRingTone, "OutGoing", ringtoneUrl);
        } catch (RemoteException e) {
            Logger2.error(TAG, e, "get RemoteException on setOutGoingRingUrl");
        }

    }


    @Override
    public void setOutgoingSoundEnabled(boolean enable) {
    }

    @Override
    public int setPlayoutGain(String callId, float gain) {
        try {
            return setupService.setPlayoutGain(callId, gain);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * The listener is stored before the service is told which streams to report, and it stays set
     * if the remote call fails.
     */
    @Override
    public void setProcessDataEnabled(String callId, boolean audioCB,
                                      boolean videoCB, OnCallProcessDataListener listener) {
        this.callProcessDataListener = listener;
        try {
            service.setProcessDataEnabled(callId, audioCB, videoCB);
        } catch (RemoteException e) {
            Logger2.error(TAG, e, "get RemoteException on setProcessDataEnabled");
        }
    }

    /**
     * Registers the view for the current remote user and refreshes the controller and setup
     * service.
     */
    @Override
    public void setRemoteView(SurfaceView remoteView) {
        if (isVideoSupported()) {
            setInnerRemoteView(remoteView);
            updateVideoViews();
        }
    }

    /**
     * 设置用于显示通话视频图像的View
     */
    @Override
    public void setRemoteView(String user, ECOpenGlView surfaceView) {
        // Same map update as setDisplayView, but without a return value and without touching the
        // controller or setup service.
        Logger2.error(TAG, "setDisplayViewConf");
        if (captureViews.containsKey(user)) {
            captureViews.remove(user);
        }
        if (ECOpenGlView.UseOpenGL2(surfaceView)) {
            ECOpenGlRender iRender = surfaceView.getRenderer();
            if (iRender != null) {
                renders.put(user, iRender);
                Logger2.debug(TAG, "setDisplayView init glRender %s , size %d ", iRender, renders.size());
            }
        }
        captureViews.put(user, surfaceView);
    }

    @Override
    public int setRequestKeyFrameMode(int nMode) {
        try {
            return service.setRequestKeyFrameMode(nMode);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public int setRtpKeepaliveInterval(int audio, int seconds) {
        try {
            return setupService.setRtpKeepaliveInterval(audio, seconds);
        } catch (RemoteException e) {
            Logger2.error(TAG, e, "get RemoteException on setRtpKeepaliveInterval");
        }
        return -1;
    }

    @Override
    public int setSDPProfile(int profile, int timeout) {
        try {
            return setupService.setSDPProfile(profile, timeout);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Passed straight to the controller; without one, the activity is ignored.
     */
    @Override
    public void setScreenCaptureActivity(Activity activity) {

        if (videoController != null) {
            Logger2.debug(TAG, "setScreenCaptureActivity");
            videoController.setScreenCaptureActivity(activity);
        }
    }

    @Override
    public int setShieldMosaic(boolean isShield) {
        try {
            return setupService.setShieldMosaic(isShield);
        } catch (RemoteException e) {
            Logger2.error(TAG, e, "get RemoteException on setShieldMosaic");
        }
        return -9;
    }

    /**
     * Only stores the flag; nothing else in this class reads it.
     */
    @Override
    public void setShowRemoteView(boolean showRemoteView) {
        this.showRemoteView = showRemoteView;
    }

    @Override
    public int setSoftSpeak(String callId, boolean isSpeak) {
        try {
            return service.setSoftSpeak(callId, isSpeak);
        } catch (RemoteException e) {
        }
        return -1;
    }

    @Override
    public void setSrtpEnable(int eSrtpMode, int cryptoSuite) {
        try {
            setupService.setSrtpEnable(eSrtpMode, cryptoSuite);
        } catch (RemoteException e) {
            Logger2.error(TAG, e, "get RemoteException on setSrtpEnable");
        }
    }

    @Override
    public int setSrtpEnabled(boolean enabled, SrtpMode srtpMode, int cryptType, String key) {
        if (srtpMode != null) {
            try {
                return setupService.setSrtpEnabled(enabled, srtpMode.name(), cryptType, key);
            } catch (RemoteException e) {
                Logger2.error(TAG, e, "get RemoteException on setSrtpEnabled");
            }
        }

        Logger2.error(TAG, "set srtp enable fail srtp %b srtpMode %s cryptType %d key %s", enabled, srtpMode, cryptType, key);
        return -1;
    }

    @Override
    public void setVideoBitRates(int videoKbps) {
        if (isVideoSupported()) {
            try {
                setupService.setVideoBitRates(videoKbps);
            } catch (RemoteException e) {
                Logger2.error(TAG, e, "get RemoteException on setVideoBitRates");

            }
        }
    }

    @Override
    public void setVideoFilterEnable(boolean enable) {
        // Needs a controller to have been set, since there is no isVideoSupported check here.
        videoController.setVideoFilterEnable(enable);
    }

    @Override
    public void setVideoType(VideoType type) {
        try {
            Logger2.debug(TAG, "setVideoType " + type);
            // The enum's ordinal is what the service receives, so reordering the VideoType
            // constants changes the value sent.
            service.setVideoType(type.ordinal());
        } catch (RemoteException e) {

        }
    }

    /**
     * Delegates with a null local view, which through bindRenderView also clears captureView.
     */
    @Override
    public void setVideoView(SurfaceView remoteRender) {
        if (isVideoSupported()) {
            setVideoView(null, remoteRender);
        }
    }

    /**
     * Binds local and remote views and then pushes both to the controller and setup service
     * through updateVideoViews.
     */
    @Override
    public void setVideoView(SurfaceView localSurfaceView, SurfaceView remoteSurfaceView) {
        if (isVideoSupported()) {
            bindRenderView(localSurfaceView);
            setInnerRemoteView(remoteSurfaceView);
            updateVideoViews();
        }
    }

    /**
     * Same as the two-view form, plus the shared view registered under "remoterShare".
     */
    @Override
    public void setVideoView(SurfaceView localSurfaceView, SurfaceView remoteSurfaceView,
                             SurfaceView sharedSurfaceView) {
        if (isVideoSupported()) {
            bindRenderView(localSurfaceView);
            setInnerRemoteView(remoteSurfaceView);
            setRemoteShareView(sharedSurfaceView);
            updateVideoViews();
        }
    }

    /**
     * All eleven parameters are passed through unchanged in the same order; a remote failure gives
     * -1.
     */
    @Override
    public int setVideoWatermark(String paramString1, String paramString2, int paramInt1,
                                 String paramString3, int paramInt2, int paramInt3, String paramString4,
                                 String paramString5, int paramInt4, int paramInt5, int paramInt6) {
        try {
            return setupService.setVideoWatermark(paramString1, paramString2, paramInt1, paramString3,
                    paramInt2, paramInt3, paramString4, paramString5, paramInt4, paramInt5,
                    paramInt6);
        } catch (RemoteException e) {
            Logger2.error(TAG, e, "get RemoteException on setAudioManagerMode");
        }
        return -1;
    }

    /**
     * A null info object is logged and ignored without contacting the service.
     */
    @Override
    public void setVoIPCallUserInfo(VoIPCallUserInfo callUserInfo) {
        if (callUserInfo == null) {
            Logger2.error(TAG, "set call user info fail user info null");
            return;
        }
        try {
            setupService.setVoIPCallUserInfo(callUserInfo);
        } catch (RemoteException e) {
            Logger2.error(TAG, e, "get RemoteException on setVoIPCallUserInfo");
        }
    }

    /**
     * Recording calls return the setup service's result, or -1 after printing a RemoteException.
     */
    @Override
    public int startRecordMicrophone(String strParamsForFilePath) {
        try {
            return setupService.startRecordMicrophone(strParamsForFilePath);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public int startRecordPlayout(String callId, String path) {
        try {
            return setupService.startRecordPlayout(callId, path);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public int startRecordSendVoice(String path) {
        try {
            return setupService.startRecordSendVoice(path);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Goes to the call service, not the setup service, and gives -1 on RemoteException.
     */
    @Override
    public int startRtpDump(String callSid, int dumpRet, String filePath, int dumpFlag) {
        try {
            return service.startRtpDump(callSid, dumpRet, filePath, dumpFlag);
        } catch (RemoteException e) {
            Logger2.error(TAG, e, "get RemoteException on startRtpDump");

        }
        return -1;
    }

    /**
     * Forwards to the setup service and only logs a RemoteException.
     */
    @Override
    public void stopIncomingMedia() {
        try {
            setupService.stopIncomingMedia();
        } catch (RemoteException e) {
            Logger2.error(TAG, e, "get RemoteException on stopIncomingMedia");
        }
    }

    @Override
    public int stopRecordMicrophone() {
        try {
            return setupService.stopRecordMicrophone();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public int stopRecordPlayout(String callId) {
        try {
            return setupService.stopRecordPlayout(callId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public int stopRecordSendVoice() {
        try {
            return setupService.stopRecordSendVoice();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Goes to the call service, like startRtpDump, and gives -1 on RemoteException.
     */
    @Override
    public int stopRtpDump(String callSid, int dumpRet, int dumpFlag) {
        try {
            return service.stopRtpDump(callSid, dumpRet, dumpFlag);
        } catch (RemoteException e) {
            Logger2.error(TAG, e, "get RemoteException on stopRtpDump");

        }
        return -1;
    }
}
