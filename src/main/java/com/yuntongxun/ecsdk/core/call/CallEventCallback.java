/*
 * Receives call events from the VoIP service through the binder stub and relays them to the
 * listeners and renderers held on a VoIPCallImpl owner. Most listener notifications check for a
 * listener, then post a small Runnable to the UI thread that reads the owner's listener again when
 * it runs. Replies to earlier requests are matched by serial number through CallbackDispatcher.
 * Remote video frames are delivered on the calling thread to a frame listener or to the renderer
 * registered for the source, with frameBuffer, frameBufferSize and chunkIndex kept across calls to
 * rebuild chunked frames. Renderers and capture views live in the owner's maps: createRenderer
 * fills them, and onReset and onNameRemoved empty them.
 */
package com.yuntongxun.ecsdk.core.call;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.SurfaceView;

import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.VideoRatio;
import com.yuntongxun.ecsdk.VoipMediaChangedInfo;
import com.yuntongxun.ecsdk.core.util.StringUtils;
import com.yuntongxun.ecsdk.core.InnerCallBytes;
import com.yuntongxun.ecsdk.core.MediaDataUtils;
import com.yuntongxun.ecsdk.core.callback.CallbackDispatcher;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.service.VoIPServiceCallback;
import com.yuntongxun.ecsdk.core.setup.CallEvents;
import com.yuntongxun.ecsdk.core.video.IRenderable;
import com.yuntongxun.ecsdk.core.video.VideoRenderer;
import com.yuntongxun.ecsdk.pcloud.VideoDataCB;
import com.yuntongxun.ecsdk.pcloud.VoiceDataCB;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.yuntongxun.ecsdk.voip.video.ECOpenGlRender;

final class CallEventCallback extends VoIPServiceCallback.Stub {

    /**
     * Shared with every posted task, which reads listeners and flags through it when it runs
     * rather than when it is posted.
     */
    final VoIPCallImpl owner;

    CallEventCallback(VoIPCallImpl impl) {
        this.owner = impl;
    }

    /**
     * Synchronized on this instance, like onSnapshot. Returns the renderer count after
     * registering, which onTextNotice only logs.
     */
    private synchronized int createRenderer(String account) {
        // A remote account is first bound to the owner's remoteView, so the lookup below finds a
        // surface for it; other accounts use whatever capture view was stored under them earlier.
        if (StringUtils.isRemoteAccount(account)) {
            owner.captureViews.put(account, owner.remoteView);
        }
        IRenderable iRenderable = new IRenderable(account, owner);
        SurfaceView selfSurface = owner.captureViews.get(account);
        iRenderable.initSurfaceView(selfSurface, owner.videoCallback);
        // Registered under the account, the key that onDataFrame, onSnapshot and onRegionChanged
        // use to find it.
        owner.renders.put(account, iRenderable);
        return this.owner.renders.size();
    }

    /**
     * True when there is no call listener to tell.
     */
    static boolean isListenerInvalid(ECVoIPCallManager.OnVoIPListener listener) {
        if (listener == null) {
            Logger2.error(VoIPCallImpl.TAG, "notify ui error ,callback null");
            return true;
        }
        return false;
    }

    @Override
    public final void onReset() {
        // Clears renderers before views, then the remote and capture views and the controller's
        // local view, so no surface stays bound from the previous call.
        owner.clearCaptureRenders();
        owner.clearCaptureViews();
        VoIPCallImpl.clearRemoteView(owner);
        VoIPCallImpl.clearCaptureView(owner);
        if (this.owner.videoController != null) {
            this.owner.videoController.setLocalView(null, null);
        }
        VoIPCallImpl.clearCaptureView(owner);
    }

    @Override
    public final void onCallStatus(int result, int serialNum) {
        // serialNum is the serial number used to look up the pending callback. A missing callback
        // or the wrong listener type is only logged.
        CallbackDispatcher.RequestCallback callback = CallbackDispatcher.getCallback(serialNum);

        // The instanceof check also rules out a null listener; a listener of any other type is
        // treated like a missing callback.
        if (callback != null && callback.listener instanceof ECVoIPCallManager.OnThreeInviteListener) {
            final ECVoIPCallManager.OnThreeInviteListener listener =
                    (ECVoIPCallManager.OnThreeInviteListener) callback.listener;
            ECHandlerHelper.postRunnOnUI(new ThreeInviteNotifyTask(this, listener, result, serialNum));

        } else {
            Logger2.error(VoIPCallImpl.TAG, "notify UI error callback null");
        }
    }

    @Override
    public final void setVideoRatio(final VideoRatio videoRatio) {
        // The listener is checked here and again inside the posted task, because the task runs
        // later on the UI thread and reads the field afresh.
        if (this.owner.voIPListener == null) {
            Logger2.error(VoIPCallImpl.TAG, "notify ui error ,callback null");
        } else {
            ECHandlerHelper.postRunnOnUI(new VideoRatioNotifyTask(this, videoRatio));
        }
    }

    @Override
    public final void onMediaChanged(final VoipMediaChangedInfo voipMediaChangedInfo) {
        if (this.owner.voIPListener == null) {
            Logger2.error(VoIPCallImpl.TAG, "notify ui error ,callback null");
        } else {
            ECHandlerHelper.postRunnOnUI(new MediaChangedNotifyTask(this, voipMediaChangedInfo));
        }
    }

    /**
     * Holds a whole remote frame. It is reallocated when the incoming length changes and dropped
     * when the call is released.
     */
    private byte[] frameBuffer;
    /**
     * Counts the non-final chunks copied into frameBuffer for the frame being rebuilt; it is reset
     * after the final chunk.
     */
    private int chunkIndex = 0;
    /**
     * The length frameBuffer was allocated with, compared against each bufLen to decide whether to
     * reallocate.
     */
    private int frameBufferSize = 0;


    @Override
    public final void onCallBytes(InnerCallBytes callBytes) {
        // A null carrier is logged and ignored. Without an audioDataProxy, secondBytes is left
        // untouched.
        if (callBytes == null) {
            Logger2.error(VoIPCallImpl.TAG, "onProvideAudioData error bytes is null");
            return;
        }

        if (this.owner.audioDataProxy != null) {
            // The caller reads secondBytes back after this returns, so the proxy's audio is handed
            // over through the carrier rather than as a return value.
            callBytes.secondBytes = this.owner.audioDataProxy.provideAudioData();
        }
    }

    @Override
    public final void onCallEvent(final CallEvents callEvents) {
        if (this.owner.voIPListener == null) {
            Logger2.error(VoIPCallImpl.TAG, "notify ui error ,callback null");
        } else {

            // Dropping the buffer on release makes the first frame of the next call allocate a new
            // one instead of reusing the old one.
            if (callEvents != null && callEvents.getCallState() == ECVoIPCallManager.ECCallState.ECCALL_RELEASED) {
                this.frameBuffer = null;
            }

            ECHandlerHelper.postRunnOnUI(new CallEventsNotifyTask(this, callEvents));
        }
    }

    @Override
    public final void onDataFrame(String sourceUri, int width, int height, byte[] data, int bufLen, boolean hasMore) {
        // When remote video is not allowed, frames are dropped before any buffer is touched.
        if (!this.owner.remoteVideoAllowed) {
            return;
        }

        // The buffer is sized for every frame, even those that later bypass it, and frames of
        // equal length reuse it.
        if (this.frameBuffer == null
                || this.frameBufferSize != bufLen) {
            frameBufferSize = bufLen;
            this.frameBuffer = new byte[frameBufferSize];
        }

        // With showRemoteView off the frame is discarded, although the buffer may already have
        // been resized above.
        if (this.owner.showRemoteView) {
            // 如果分多次发送，则按照顺序接收
            if (bufLen >= 2147483547) {
                // Only lengths of at least 2147483547 take the chunked path. Non-final chunks land
                // at chunkIndex * 1073741773. The final chunk is placed at frameCount *
                // 1073741773, and the assembled buffer is then delivered. For bufLen 2147483547,
                // frameCount is 2, so the last chunk starts at offset 2147483546.
                int frameCount = bufLen / 1073741773;
                if (!hasMore) {
                    System.arraycopy(data,
                            0,
                            this.frameBuffer,
                            frameCount * 1073741773,
                            data.length);
                    // Resetting here lets the next chunked frame start again at offset 0.
                    chunkIndex = 0;
                    // Delivery order: the single-frame listener comes first. The multi-frame
                    // listener comes next and also receives the device type taken from sourceUri.
                    // The renderer registered under sourceUri is used only when neither listener
                    // is set.
                    if (this.owner.frameChangeListener != null) {
                        this.owner.frameChangeListener.onRemoteVideoFrameEvent(
                                VoIPCallImpl.getUserAccount(sourceUri),
                                frameBuffer, width, height, bufLen);
                    } else if (this.owner.multiFrameChangeListener != null) {
                        this.owner.multiFrameChangeListener.onRemoteVideoFrameEvent(
                                VoIPCallImpl.getUserAccount(sourceUri),
                                VoIPCallImpl.getDeviceType(sourceUri),
                                frameBuffer, width, height, bufLen);
                    } else {
                        // Only ECOpenGlRender instances draw raw frames; a renderer of another
                        // type is skipped without a log.
                        VideoRenderer iRender = (VideoRenderer) this.owner.renders.get(sourceUri);
                        if (iRender == null) {
                            Logger2.error(VoIPCallImpl.TAG, "onReDraw error , iRender null by %s", sourceUri);
                        } else if (iRender instanceof ECOpenGlRender) {
                            ((ECOpenGlRender) iRender).renderFrame(frameBuffer, width, height, bufLen);
                        }
                    }
                } else {
                    System.arraycopy(data,
                            0,
                            this.frameBuffer,
                            chunkIndex * 1073741773,
                            data.length);
                    chunkIndex++;
                }
            } else {
                // Frames below the chunk threshold are passed straight from data, not through
                // frameBuffer, using the same listener order as above.
                if (this.owner.frameChangeListener != null) {
                    this.owner.frameChangeListener.onRemoteVideoFrameEvent(
                            VoIPCallImpl.getUserAccount(sourceUri),
                            data, width, height, bufLen);
                } else if (this.owner.multiFrameChangeListener != null) {
                    this.owner.multiFrameChangeListener.onRemoteVideoFrameEvent(
                            VoIPCallImpl.getUserAccount(sourceUri),
                            VoIPCallImpl.getDeviceType(sourceUri),
                            data, width, height, bufLen);
                } else {
                    VideoRenderer iRender = (VideoRenderer) this.owner.renders.get(sourceUri);
                    if (iRender == null) {
                        Logger2.error(VoIPCallImpl.TAG, "onReDraw error , iRender null by %s", sourceUri);
                    } else if (iRender instanceof ECOpenGlRender) {
                        ((ECOpenGlRender) iRender).renderFrame(data, width, height, bufLen);
                    }
                }
            }
        }
    }

    @Override
    public final void onMediaTypeRequest(String callId, String callType) {
        if (this.owner.voIPListener == null) {
            Logger2.error(VoIPCallImpl.TAG, "notify ui error ,callback null");
        } else {
            // The notifier carries callId and callType to the UI thread.
            ECHandlerHelper.postRunnOnUI(new SwitchMediaTypeNotifier(this, callId, callType));
        }
    }

    @Override
    public final void onTextNotice(String sourceUri) {
        // Creates and registers a renderer for sourceUri; the returned size is used only for the
        // log.
        int size = createRenderer(sourceUri);
        Logger2.d(VoIPCallImpl.TAG, "onInitSurfaceView capture account %s , size %d", sourceUri, size);
    }

    @Override
    public final void onNamedEvent(String callId, int width, String callType) {

        if (this.owner.voIPListener == null) {
            Logger2.error(VoIPCallImpl.TAG, "notify ui error ,callback null");
        }
    }

    @Override
    public final synchronized void onSnapshot(String callId, final Bitmap data, final Rect r) {
        // Synchronized on this instance like createRenderer, so this lookup does not run alongside
        // a registration there.
        VideoRenderer renderer = (VideoRenderer) this.owner.renders.get(callId);
        if (renderer != null && renderer instanceof IRenderable) {
            IRenderable iRender = (IRenderable) renderer;
            // remoteVideoShown is checked now and again in RenderBitmapTask, so no bitmap is drawn
            // if remote video was hidden before the task ran.
            if (this.owner.remoteVideoShown) {
                ECHandlerHelper.postRunnOnUI(new RenderBitmapTask(this, iRender, data, r));
            }
        }

    }

    @Override
    public final void onRegionChanged(String callId, float x, float y, float w, float h) {
        // Coordinates apply only to IRenderable renderers. A missing renderer is logged, and a
        // renderer of another type is ignored.
        VideoRenderer iRender = (VideoRenderer) this.owner.renders.get(callId);
        if (iRender == null) {
            Logger2.error(VoIPCallImpl.TAG, "on SetCoordinates error , iRender null by %s", callId);
        } else if (iRender instanceof IRenderable) {
            ((IRenderable) iRender).setCoordinates(x, y, w, h);
        }
    }

    @Override
    public final void onCharInput(final String callId, final char dtmfChar) {
        if (this.owner.voIPListener == null) {
            Logger2.error(VoIPCallImpl.TAG, "notify ui error ,callback null");
        } else {
            ECHandlerHelper.postRunnOnUI(new DtmfNotifyTask(this, callId, dtmfChar));
        }
    }

    @Override
    public final void onPropertyInt(final String callId, final int floorOwner) {
        // The floor tasks cast voIPListener to DefaultOnVoipListener, so they are posted only when
        // the listener has that type.
        if (this.owner.voIPListener == null || !(this.owner.voIPListener instanceof ECVoIPCallManager.DefaultOnVoipListener)) {
            Logger2.error(VoIPCallImpl.TAG, "notify ui error ,callback do not instanceof DefaultOnVoipListener ");
        } else {
            ECHandlerHelper.postRunnOnUI(new FloorStatusNotifyTask(this, callId, floorOwner));
        }
    }

    @Override
    public final void onPropertyPair(final String callId, final int event, final int param) {
        if (this.owner.voIPListener == null || !(this.owner.voIPListener instanceof ECVoIPCallManager.DefaultOnVoipListener)) {
            Logger2.error(VoIPCallImpl.TAG, "notify ui error ,callback do not instanceof DefaultOnVoipListener ");
        } else {
            ECHandlerHelper.postRunnOnUI(new FloorEventNotifyTask(this, callId, event, param));
        }
    }

    @Override
    public final void onAudioData(String callId, byte[] content) {
        // Needs a media data listener, a non-empty callId and non-null content; if any is missing,
        // the failure is logged and the data dropped.
        if (this.owner.mediaDataListener == null) {
            Logger2.error(VoIPCallImpl.TAG, "onAudioDataCb error cb is null");
        } else if (StringUtils.isNullOrEmpty(callId) || content == null) {
            Logger2.error(VoIPCallImpl.TAG, "onAudioDataCb error data is null");
        } else {
            // callId is parsed into the descriptor passed along with the raw audio bytes.
            VoiceDataCB audioData = MediaDataUtils.parseVoiceData(callId);
            this.owner.mediaDataListener.onAudioCallBack(content, audioData);
        }

    }

    @Override
    public final void onProcessCallBytes(boolean enc, InnerCallBytes callBytes) {
        if (callBytes == null) {
            Logger2.error(VoIPCallImpl.TAG, "onCallProcessData ERROR : InnerCallBytes NULL");
        } else if (this.owner.callProcessDataListener != null) {
            // With enc false, onCallProcessData is called. With enc true, onCallProcessVideoData
            // is called only for an OnCallProcessMultiDataListener; otherwise secondBytes stays as
            // it was. A type of 1 maps to true. CallBytesServiceImpl returns secondBytes to native
            // code after this call.
            if (!enc) {
                callBytes.secondBytes = this.owner.callProcessDataListener
                        .onCallProcessData(callBytes.firstBytes, callBytes.type == 1);
            } else if (this.owner.callProcessDataListener instanceof ECVoIPCallManager.OnCallProcessMultiDataListener) {
                callBytes.secondBytes = ((ECVoIPCallManager.OnCallProcessMultiDataListener) this.owner.callProcessDataListener)
                        .onCallProcessVideoData(callBytes.firstBytes, callBytes.type == 1);
            }
        }

    }

    @Override
    public final void onDimensionsChanged(int result, int serialNum) {
        // Uses the same serial-number lookup as onCallStatus, here expecting an OnSendCmdListener.
        CallbackDispatcher.RequestCallback callback = CallbackDispatcher.getCallback(serialNum);

        if (callback != null && callback.listener instanceof ECVoIPCallManager.OnSendCmdListener) {
            final ECVoIPCallManager.OnSendCmdListener sendCmdListener =
                    (ECVoIPCallManager.OnSendCmdListener) callback.listener;
            ECHandlerHelper.postRunnOnUI(new SendCmdNotifyTask(this, sendCmdListener, result, serialNum));

        } else {
            Logger2.error(VoIPCallImpl.TAG, "notify UI error callback null");
        }
    }

    @Override
    public final void onNameRemoved(String calladdr) {
        // Removes the capture view before the renderer for the departing address.
        VoIPCallImpl.deleteCaptureView(owner, calladdr);
        VoIPCallImpl.deleteCaptureRender(owner, calladdr);

    }

    @Override
    public final void onCallReject(String addr, int msgId) {
        VoIPCallImpl.ReservedForUseful();
    }

    @Override
    public final void onPauseCall(String addr, int start, int stop) {

    }

    @Override
    public final void onMediaTypeReply(final String callId, final String callType) {
        if (this.owner.voIPListener == null) {
            Logger2.error(VoIPCallImpl.TAG, "notify ui error ,callback null");
        } else {
            ECHandlerHelper.postRunnOnUI(new SwitchMediaTypeTask(this, callId, callType));
        }
    }

    @Override
    public final void onVideoData(String localVideo, byte[] content) {
        if (this.owner.mediaDataListener == null) {
            Logger2.error(VoIPCallImpl.TAG, "onVideoDataCb error cb is null");
        } else if (StringUtils.isNullOrEmpty(localVideo) || content == null) {
            Logger2.error(VoIPCallImpl.TAG, "onVideoDataCb error data is null");
        } else {
            VideoDataCB videoData = MediaDataUtils.parseVideoData(localVideo);
            this.owner.mediaDataListener.onVideoCallBack(content, videoData);
        }

    }

    @Override
    public final void onRangeUpdated(int serialNum, int result) {
        // the first argument is the serial number, the second the result
        CallbackDispatcher.RequestCallback callback = CallbackDispatcher.getCallback(serialNum);

        if (callback != null && callback.listener instanceof ECVoIPCallManager.OnMakeCallBackListener) {
            final ECVoIPCallManager.OnMakeCallBackListener makeCallBackListener =
                    (ECVoIPCallManager.OnMakeCallBackListener) callback.listener;
            // callback.data carries the caller and called values stored with the request; with no
            // data, both are passed on as null.
            ECVoIPCallManager.CallBackEntity map = (ECVoIPCallManager.CallBackEntity) callback.data;

            final String finalCaller = map != null ? map.caller : null;
            final String finalCalled = map != null ? map.called : null;

            ECHandlerHelper.postRunnOnUI(new MakeCallNotifyTask(this, makeCallBackListener, result, finalCaller, finalCalled, serialNum));

        } else {
            Logger2.error(VoIPCallImpl.TAG, "notify UI error callback null");
        }
    }

    @Override
    public final void onResumeCall(String addr, int start, int stop) {
    }

    @Override
    public final boolean isNameAvailable(String callId) {
        // Every callId is reported as available.
        return true;
    }
}
