package com.yuntongxun.ecsdk.core.service;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.VideoRatio;
import com.yuntongxun.ecsdk.VoipMediaChangedInfo;
import com.yuntongxun.ecsdk.core.RetValue;
import com.yuntongxun.ecsdk.core.ValueCache;
import com.yuntongxun.ecsdk.core.call.CallBytesServiceImpl;
import com.yuntongxun.ecsdk.core.call.VoIPCallApi;
import com.yuntongxun.ecsdk.core.call.VoipCallController;
import com.yuntongxun.ecsdk.core.connect.SdkContext;
import com.yuntongxun.ecsdk.core.jni.ICallBytesNative;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.setup.CallEvents;
import com.yuntongxun.ecsdk.core.setup.InnerCallBackEntity;
import com.yuntongxun.ecsdk.core.util.StringUtils;
import com.yuntongxun.ecsdk.core.voip.OnPermissionCallback;
import com.yuntongxun.ecsdk.core.voip.ViESurfaceRenderer;

import org.json.JSONObject;

/**
 * Class VoipService |
 *
 *
 * 服务端 VoIP 业务实现，并向已注册的回调广播事件
 */
public class VoipService extends IVoIPService.Stub implements VoipCallController.CallCallback {

    /**
     * 日志输出标签.
     */
    final static String TAG = Logger2.getLogTag(VoipService.class);

    /**
     * 实例.
     */
    static VoipService instance = null;

    /** 向所有已注册回调分发事件的广播器. */
    private static final VoIPServiceCallback broadcaster = new BroadcastDispatcher();

    /**
     * 内部回调集合对象.
     */
    final RemoteCallbackList<VoIPServiceCallback> callbacks = new RemoteCallbackList<VoIPServiceCallback>();

    /**
     * 通话控制对象.
     */
    private VoipCallController callManager;

    /**
     * 控制管理类.
     */
    private VoIPCallApi callSession;

    /**
     * 底层回调管理类.
     */
    private CallBytesServiceImpl bytesService;
    /**
     * 底层回调.
     *
     * @param callid 会话ID
     * @param left 左
     * @param top 上
     * @param right 右
     * @param bottom 底部
     */
    public static void notifyRegionChanged(String callid, float left, float top, float right, float bottom) {
        // Delivery failures to single listeners are logged inside the dispatcher, so this catch
        // only covers the broadcaster's own declared exception.
        try {
            broadcaster.onRegionChanged(callid, left, top, right, bottom);
        } catch (RemoteException e) { ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Notify data frame.
     *
     * @param callid the callid
     * @param frameStartPos the frame start pos
     * @param frameEndPos the frame end pos
     * @param frameData the frame data
     * @param frameType the frame type
     */
    public static void notifyDataFrame(String callid, int frameStartPos, int frameEndPos, final byte[] frameData , int frameType) {
        // The boolean is true only for frameType values from 2147483547 to Integer.MAX_VALUE, e.g.
        // 2147483600 gives true and 0 gives false.
        try {
            // 最后一个参数标记 frameType 是否不小于 2147483547
            broadcaster.onDataFrame(callid, frameStartPos, frameEndPos,
                    frameData, frameType, frameType >= 2147483547);
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Notify snapshot.
     *
     * @param callid the callid
     * @param bit the bit
     * @param rect the rect
     */
    public static void notifySnapshot(String callid, Bitmap bit, Rect rect) {
        try {
            broadcaster.onSnapshot(callid, bit, rect);
        } catch (RemoteException e) { ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 通知所有回调重置.
     */
    public static void stopAll() {
        try {
            broadcaster.onReset();
        } catch (RemoteException e) { ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Gets the broadcaster.
     *
     * @return the broadcaster
     */
    public static VoIPServiceCallback getBroadcaster() {
        return broadcaster;
    }

    /**
     * 由第一个可用的回调判断是否支持.
     *
     * @param info the info
     * @return true, if is supported
     */
    public static boolean isSupported(String info) {
        // Returns false when no instance exists, no listener is registered, or every listener
        // throws.
        try {
            return broadcaster.isNameAvailable(info);
        } catch (RemoteException e) { ThrowableExtension.printStackTrace(e);
        } return false;
    }

    /**
     * 底层回调.
     *
     * @param callid 会话ID
     */
    public static void notifyCallId(String callid) {
        try {
            broadcaster.onTextNotice(callid);
        } catch (RemoteException e) { ThrowableExtension.printStackTrace(e);
        }
    }



    /**
     * Instantiates a new voip service.
     */
    public VoipService() {
        // Publishes this object as the live instance; the dispatcher reads its callback list
        // through it, so broadcasts before this line reach nobody.
        instance = this;
        // A failed native library load is only logged, which leaves bytesService null while the
        // service is still built.
        try {
            bytesService = CallBytesServiceImpl.create(SdkContext.getContext(),broadcaster);
        } catch (java.lang.UnsatisfiedLinkError e){
            Logger2.printErrStackTrace(TAG, e, "get UnsatisfiedLinkError on CallBytesServiceImpl init");
        } 
    }
    
    
    /**
     * One deferred callback invocation: the dispatcher runs it once per registered listener. The
     * returned array is ignored by the dispatcher.
     */
    interface CallEventProducer {
    	
    	/**
	     * Produce.
	     *
	     * @param callback the callback
	     * @return the byte[]
	     * @throws RemoteException the remote exception
	     */
    	byte[] produce(VoIPServiceCallback callback) throws RemoteException;
    }
    
    /**
     * 底层回调.
     *
     * @param callid 会话ID
     */
    public static void notifyCallEnd(String callid) {
        try {
            broadcaster.onNameRemoved(callid);
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 开始RTPDump.
     *
     * @param stamp 会话ID
     * @param len 长度
     * @param file 存储文件
     * @param pos 指定起始位置
     * @return 错误码
     */
    @Override
    public final int startRtpDump(String stamp, int len , String file, int pos) {
        return VoipCallController.startRtpDump(stamp, len, file, pos);
    }

    /**
     * 设置本地摄像头开关.
     *
     * @param callId 会话ID
     * @param enableCamera 开关
     * @return 结果码
     */
    @Override
    public final int setLocalCamera(String callId, boolean enableCamera) {
        Logger2.debug(TAG, "setLocalCamera " + callId + " on " + enableCamera);
        return VoipCallController.setLocalCamera(callId, enableCamera);
    }

    /**
     * 设置美颜滤镜开关.
     *
     * @param enable 开关
     * @return 结果码
     */
    @Override
    public final int setBeautyFilter(boolean enable) {
        return VoipCallController.setBeautyFilter(enable);
    }

    /**
     * 设置采集数据回调开关.
     *
     * @param capture 第一个开关
     * @param close 第二个开关
     * @return 结果码
     */
    @Override
    public final int setCaptureDataCallbackEnabled(boolean capture, boolean close) {
        return ICallBytesNative.setCaptureDataCallbackEnabled(capture, close);
    }

    /**
     * 获取用户数据.
     *
     * @param cmd 获取类型
     * @param callId 会话ID
     * @return 用户数据
     */
    @Override
    public final String getUserData(int cmd, String callId) {
        return VoipCallController.getUserData(cmd, callId);
    }

    /**
     * 获取编码参数.
     *
     * @param callBackEntity 需要用缓存的实体
     * @return 参数错误时返回错误结果
     */
    @Override
    public final String encodeCallBack(InnerCallBackEntity callBackEntity) {
        // A null entity or an empty value from b() is rejected with result code 170012 before
        // reaching the controller.
        if (callBackEntity == null || StringUtils.isEmpty(callBackEntity.getCalled())) {
            Logger2.error(TAG, "call params error callBackEntity " + callBackEntity);
            return RetValue.formatRetValue(170012);
        }
        return VoipCallController.encodeCallBack(callBackEntity);
    }

    /**
     * 获取缓存的值.
     *
     * @param userData 配置的类型
     * @return 缓存的值
     */
    @Override
    public final String getCachedValue(String userData) {
        return ValueCache.getValue(userData);
    }

    /**
     * 打电话.
     *
     * @param callType 通话类型
     * @param called 拨打号码
     * @param caller 附加参数
     * @return 会话ID
     */
    @Override
    public final String makeCall(String callType, String called, String caller) {
        // Empty type or number throws instead of returning an error string; valueOf also throws
        // IllegalArgumentException for an unknown type name.
        if (StringUtils.isEmpty(callType) || StringUtils.isEmpty(called)) {
            throw new IllegalArgumentException("call params error callType " + callType
                    + " called " + called);
        }
        // callManager is only set by bindControllers; calling this earlier throws
        // NullPointerException.
        return callManager.makeCall(ECVoIPCallManager.CallType.valueOf(callType),
                called, caller);
    }

    /**
     * Release current call.
     */
    
    public final void releaseCurrentCall() {
        callManager.releaseCurrentCall();
    }

    /**
     * Sets the video type.
     *
     * @param value the new video type
     */
    @Override
    public final void setVideoType(int value) {
        Logger2.debug(TAG, "setVideoType " + value);
        VoipCallController.setVideoType(value);
    }

    /**
     * 通知远端事件.
     *
     * @param keyCode 第一个值
     * @param method 第二个值
     */
    @Override
    public final void notifyRemoteEvent(int keyCode, int method) {
        try {
            broadcaster.onRangeUpdated(keyCode, method);
        } catch (RemoteException e) { ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Sets the incoming call intent.
     *
     * @param intent the new incoming call intent
     */
    @Override
    public final void setIncomingCallIntent(PendingIntent intent) {
        Logger2.debug(TAG, "set IncomingCall Intent");
        SdkContext.setIncomingCallIntent(intent);
    }

    /**
     * Notify video ratio.
     *
     * @param videoRatio the video ratio
     */
    @Override
    public final void notifyVideoRatio(VideoRatio videoRatio) {
        try {
            broadcaster.setVideoRatio(videoRatio);

        } catch (RemoteException e) { ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 通知媒体改变信息.
     *
     * @param mediaChanged the media changed
     */
    @Override
    public final void notifyMediaChanged(VoipMediaChangedInfo mediaChanged) {
        try {
            broadcaster.onMediaChanged(mediaChanged);
        } catch (RemoteException e) { ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Bind controllers.
     *
     * @param callManager the call manager
     * @param callSession the call session
     */
    public final void bindControllers(VoipCallController callManager,
            VoIPCallApi callSession) {
        this.callManager = callManager;
        this.callSession = callSession;
    }

    /**
     * Register callback.
     *
     * @param callback the callback
     */
    @Override
    public final void registerCallback(VoIPServiceCallback callback) {
        callbacks.register(callback);
    }

    /**
     * 通知通话事件.
     *
     * @param event the event
     */
    @Override
    public final void notifyCallEvent(CallEvents event) {
        try {
            broadcaster.onCallEvent(event);
        } catch (RemoteException e) { ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 通知字符输入.
     *
     * @param callid the callid
     * @param data the data
     */
    @Override
    public final void notifyCharInput(String callid, char data) {
        try {
            broadcaster.onCharInput(callid, data);
        } catch (RemoteException e) { ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Notify call status.
     *
     * @param callid the callid
     * @param state the state
     */
    @Override
    public final void notifyCallStatus(String callid, int state) {
        try {
            broadcaster.onPropertyInt(callid, state);
        } catch (RemoteException e) { ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 通话暂停通知.
     *
     * @param callid 会话ID
     * @param type 第一个值
     * @param enable 第二个值
     */
    @Override
    public final void notifyPauseCall(String callid, int type, int enable) {
        try {
            broadcaster.onPauseCall(callid, type, enable);
        } catch (RemoteException e) { ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 设置渲染的矩形窗口.
     *
     * @param callid the callid
     * @param rect the rect
     */
    @Override
    public final void setRenderRect(String callid, Rect rect) {
        // A null rect or a call id with no renderer is silently ignored.
        if (rect != null) {
            final ViESurfaceRenderer render = SdkContext.getRenderer(callid);
            if (render != null) {
                render.setDrawRect(rect);
            }
        }
    }

    /**
     * 通知媒体类型切换请求.
     *
     * @param callid 会话ID
     * @param type 请求内容
     */
    @Override
    public final void notifyMediaTypeRequest(String callid, String type) {
        try {
            broadcaster.onMediaTypeRequest(callid, type);
        } catch (RemoteException e) { ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Sets the process data enabled.
     *
     * @param callId the call id
     * @param doAec the do aec
     * @param doAgc the do agc
     */
    @Override
    public final void setProcessDataEnabled(String callId, boolean doAec, boolean doAgc) {
        int ret = ICallBytesNative.setProcessDataEnabled(doAec, doAgc);
        // The format string has a %d placeholder and ret is passed as its argument.
        Logger2.debug(TAG, "setProcessDataEnabled ret %d " , ret);
    }

    /**
     * 设置请求关键帧模式.
     *
     * @param type 模式值
     * @return 结果码
     */
    @Override
    public final int setRequestKeyFrameMode(int type) {
        return VoipCallController.setRequestKeyFrameMode(type);
    }

    /**
     * 设置扬声器开关.
     *
     * @param remoteUser 远端用户
     * @param enable 开关
     * @return 结果码
     */
    @Override
    public final int setSoftSpeak(String remoteUser, boolean enable) {
        Logger2.debug(TAG, "setSoftSpeak " + remoteUser + " on " + enable);
        return VoipCallController.setSoftSpeak(remoteUser, enable);
    }

    /**
     * Sets the codec red.
     *
     * @param enable the enable
     * @return the int
     */
    @Override
    public final int setCodecRed(boolean enable) {
        return VoipCallController.setCodecRed(enable);
    }

    /**
     * 获取远端用户.
     *
     * @return 远端用户
     */
    @Override
    public final String getRemoteUser() {
        return callManager.getRemoteUser();
    }

    /**
     * 通知远端音频状态.
     *
     * @param remoteType 第一个值
     * @param enable 第二个值
     */
    @Override
    public final void notifyRemoteAudioState(int remoteType,  int enable) {
        try {
            broadcaster.onDimensionsChanged(remoteType, enable);
        } catch (RemoteException e) { ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 取消监听.
     *
     * @param callback the callback
     */
    @Override
    public final void unregisterCallback(VoIPServiceCallback callback) {
        callbacks.unregister(callback);
    }

    /**
     * 挂断VoIP.
     *
     * @param callId 会话ID
     */
    @Override
    public final void releaseCall(String callId) {
        callManager.releaseCall(callId);
    }

    /**
     * Send dtmf.
     *
     * @param callid 会话ID
     * @param note the note
     */
    @Override
    public final void sendDtmf(String callid, char note) {
        VoIPCallApi.sendDtmf(callid, note);
    }

    /**
     * 通知通话拒绝.
     *
     * @param callid 会话ID
     * @param reason 原因
     */
    @Override
    public final void notifyCallReject(String callid, int reason) {
        try {
            broadcaster.onCallReject(callid, reason);
        } catch (RemoteException e) { ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 通话恢复通知.
     *
     * @param callid 会话ID
     * @param type 第一个值
     * @param enable 第二个值
     */
    @Override
    public final void notifyResumeCall(String callid, int type, int enable) {
        try {
            broadcaster.onResumeCall(callid, type, enable);
        } catch (RemoteException e) { ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 通知媒体类型切换的回复.
     *
     * @param callId 会话ID
     * @param type 回复内容
     */
    @Override
    public final void notifyMediaTypeReply(String callId, String type) {
        try {
            broadcaster.onMediaTypeReply(callId, type);
        } catch (RemoteException e) { ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 停止RTPDump.
     *
     * @param stamp 会话ID
     * @param len 大小
     * @param offset 初始位置
     * @return 错误码
     */
    @Override
    public final int stopRtpDump(String stamp, int len, int offset) {
        return VoipCallController.stopRtpDump(stamp, len, offset);
    }

    /**
     * 设置静音.
     *
     * @param remoteUser 远端用户
     * @param enable 开关
     * @return 错误码
     */
    @Override
    public final int resetMicCapture(String remoteUser, boolean enable) {
        Logger2.debug(TAG, "resetMicCapture " + remoteUser + " on " + enable);
        return VoipCallController.resetMicCapture(remoteUser, enable);
    }

    /**
     * 暂停通话（通话保留）.
     *
     * @param callId 会话ID
     * @return 结果
     */
    @Override
    public final String pauseCall(String callId) {
        return VoipCallController.pauseCall(callId);
    }

    /**
     * Release.
     */
    public final void release() {
        // kill unregisters every listener, so later broadcasts find an empty list.
        if (callbacks != null) {
            callbacks.kill();
        }
        if (callManager != null) {
            callManager.resetSession();
        }
        // Clearing the instance makes all later dispatches return at once, even if a new service
        // is not yet built.
        instance = null;
    }

    /**
     * 通知远端视频状态.
     *
     * @param remoteType 第一个值
     * @param enable 第二个值
     */
    @Override
    public final void notifyRemoteVideoState(int remoteType, int enable) {
        try {
            broadcaster.onCallStatus(remoteType, enable);
        } catch (RemoteException e) { ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 拒接VoIP.
     *
     * @param callId 会话ID
     * @param rejectReason 拒接原因
     */
    @Override
    public final void rejectCall(String callId, int rejectReason) {
        callManager.rejectCall(callId, rejectReason);
    }

    
    @Override
    public final void notifyRemoteMessage(String message, String callId) {
    	try {
	    	// message is parsed as JSON and must contain integer fields callType
	    	// and eventType; any parse or lookup failure is logged and nothing is broadcast.
	    	JSONObject obj = new JSONObject(message);
	    	// callId is passed first, and the two JSON integers follow in that
	    	// order.
	    	broadcaster.onPropertyPair(callId, obj.getInt("callType"), obj.getInt("eventType"));
    	} catch (Exception e) { ThrowableExtension.printStackTrace(e);
    	}
    }

    /**
     * Reset video view.
     *
     * @param localView the local view
     * @param remoteView the remote view
     * @return the int
     */
    @Override
    public final int resetVideoView(String localView, String remoteView) {
        Logger2.debug(TAG, "resetVideoView " + localView + " remoteView " + remoteView);
        // Only localView is forwarded; remoteView is just logged.
        return callManager.resetVideoView(localView);
    }

    /**
     * Sets the local share device.
     *
     * @param callId the call id
     * @param localShare the local share
     * @return the int
     */
    @Override
    public final int setLocalShareDevice(String callId, boolean localShare) {
        return VoipCallController.setLocalShareDevice(callId, localShare);
    }

    /**
     * Gets the permission callback.
     *
     * @return the permission callback
     */
    public final OnPermissionCallback  getPermissionCallback() {
        // Returns null until bindControllers has run.
        return callManager;
    }

    /**
     * 恢复通话.
     *
     * @param callId 会话ID
     * @return 结果
     */
    @Override
    public final String resumeCall(String callId) {
        return VoipCallController.resumeCall(callId);
    }

    /**
     * 接听VoIP.
     *
     * @param callId 会话ID
     */
    @Override
    public final void acceptCall(String callId) {
        callManager.acceptCall(callId);
    }

    /**
     * 请求远程切换通话模式 .
     *
     * @param callId 会话ID
     * @param callType 通话类型
     */
    @Override
    public final void requestSwitchCallMediaType(String callId, String callType) {
        // An unknown call type name throws IllegalArgumentException from valueOf.
        VoIPCallApi.requestSwitchCallMediaType(callId, ECVoIPCallManager.CallType.valueOf(callType));
    }

    /**
     * Accept call.
     *
     * @param callId 会话ID
     * @return 错误码
     */
    
    public final int acceptCallResult(String callId) {
        // Same controller call as acceptCall, but the result code is returned to the caller.
        return callManager.acceptCall(callId);
    }

    /**
     * Response switch call media type.
     *
     * @param callId the call id
     * @param switchAction the switch action
     */
    @Override
    public final void responseSwitchCallMediaType(String callId, String switchAction) {

        // switchAction must match a SwitchMediaTypeAction constant name exactly, or valueOf
        // throws.
        VoIPCallApi.responseSwitchCallMediaType(callId, ECVoIPCallManager.SwitchMediaTypeAction.valueOf(switchAction));
    }

    /**
     * Gets the max value.
     *
     * @param accept the accept
     * @return the max value
     */
    
    public final int getMaxValue(String accept) {
        // Always 999999, whatever the argument.
        return 999999;
    }



}
