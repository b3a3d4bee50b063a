/*
 * Receives live stream status changes as a LiveStreamCallBack stub and relays each one to every
 * callback registered on the current LiveStreamServiceImpl. onStatusChanged wraps its arguments in
 * a LiveStatusTask, and broadcast runs that task against the callback list read from
 * LiveStreamServiceImpl.instance at that moment. Nothing happens while no instance exists.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.log.Logger2;

final class LiveStreamCallbackBroadcaster extends LiveStreamCallBack.LiveStreamCallbackStub{
	
	/**
	 * Synchronized so that only one beginBroadcast/finishBroadcast pair is open on the shared list
	 * at a time.
	 */
	private synchronized void broadcast(LiveStreamServiceImpl.CallbackInvoker invoker) {
		final RemoteCallbackList<LiveStreamCallBack> callbackList;
		if(LiveStreamServiceImpl.instance == null) {
			callbackList = null;
		}else {
			callbackList = LiveStreamServiceImpl.instance.callbacks;
		}
		if(callbackList == null) {
			return;
		}
		Logger2.d(LiveStreamServiceImpl.TAG, "broadcastCallback -- ILiveStreamServiceCallBack");
		int N = callbackList.beginBroadcast();
		try {
			int i = 0;
			for (i = 0; i < N; i++) {
				try {
					invoker.invoke(callbackList.getBroadcastItem(i));
				} catch (RuntimeException e) {
					Logger2.printErrStackTrace(LiveStreamServiceImpl.TAG, e,
							"Caught RuntimeException in broadcast", e);
				} catch (RemoteException e) {
					Logger2.printErrStackTrace(LiveStreamServiceImpl.TAG, e,
							"Caught RuntimeException in broadcast", e);
				}
			}
		} finally {
			callbackList.finishBroadcast();
		}
	}

	@Override
	public final void onStatusChanged(long channel, int status) {
		broadcast(new LiveStatusTask(this, channel, status));
	}
	

}
