/*
 * Implements the live stream binder service. Every stream operation passes its arguments straight
 * to the matching static INativeLiveStream method and returns its result, while status events flow
 * the other way. setListener gives the listener the shared static broadcaster, which reads the
 * static instance field to find this object's callback list. The constructor publishes the newest
 * object as instance, and release kills the callback list and clears instance only when it still
 * points here.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.jni.INativeLiveStream;
import com.yuntongxun.ecsdk.core.jni.livestream.LiveStreamListener;
import com.yuntongxun.ecsdk.core.log.Logger2;

/**
 * 直播相关接口RPC远程实现.
 */
public class LiveStreamServiceImpl extends LiveStreamService.Stub {
	
	final static String TAG = Logger2.getLogTag(LiveStreamServiceImpl.class);

	static LiveStreamServiceImpl instance;
	
	/**
	 * One broadcaster is shared by every service object; it holds no reference to a service and
	 * finds the current one through instance.
	 */
	private static final LiveStreamCallBack broadcaster = new LiveStreamCallbackBroadcaster();
	
	/**
	 * Clients register here. RemoteCallbackList drops entries whose process dies, and after kill()
	 * it refuses new registrations.
	 */
	final RemoteCallbackList<LiveStreamCallBack> callbacks = new RemoteCallbackList<LiveStreamCallBack>();

	private LiveStreamListener listener;
	
	public LiveStreamServiceImpl() {
		instance = this;
	}
	
	public final void setListener(LiveStreamListener listener) {
		
		this.listener = listener;
		
		if(this.listener != null) {
			this.listener.setCallback(broadcaster);
		}
	}

	@Override
	public final void registerCallback(LiveStreamCallBack cb) {
		callbacks.register(cb);
	}

	@Override
	public final void unregisterCallback(LiveStreamCallBack cb) {
		callbacks.unregister(cb);
	}
	
	public final void release() {
		if(callbacks != null) {
			callbacks.kill();
		}
		
		this.listener = null;
		// The check keeps the release of an older object from clearing a newer service that has
		// since replaced it as instance.
		if(instance == this) {
			instance = null;
		}
	}
	
	interface CallbackInvoker {
		void invoke(LiveStreamCallBack cb) throws RemoteException;
	}

	@Override
	public final long createLiveStream() {
		return INativeLiveStream.createLiveStream();
	}

	@Override
	public final int stopLiveStream(long channel) {
		return INativeLiveStream.stopLiveStream(channel);
	}

	@Override
	public final int releaseLiveStream(long channel) {
		return INativeLiveStream.releaseLiveStream(channel);
	}

	@Override
	public final int switchLiveStreamCamera(long channel, int cameraStatus) {
		return INativeLiveStream.switchLiveStreamCamera(channel, cameraStatus);
	}

	@Override
	public final int setLiveVideoFrameDegree(long channel, int degree) {
		return INativeLiveStream.setLiveVideoFrameDegree(channel, degree);
	}

	@Override
	public final int setLiveStreamConfig(long channel, int fps, int width,
			boolean overlay, int mirrortype, int viewType) {
		return INativeLiveStream.setLiveStreamConfig(channel, fps, width, overlay, mirrortype, viewType);
	}

	@Override
	public final int setLiveStream(long channel, String url) {
		return INativeLiveStream.setLiveStream(channel,url);
	}

	@Override
	public final int pushLiveStream(long channel, String url) {
		return INativeLiveStream.pushLiveStream(channel, url);
	}

	@Override
	public final int playLiveStream(long channel, String url) {
		return INativeLiveStream.playLiveStream(channel, url);
	}
	
	

}
