/*
 * Carries a channel and status pair from LiveStreamCallbackBroadcaster and, when invoked for each
 * registered LiveStreamCallBack, replays them unchanged through onStatusChanged.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

final class LiveStatusTask implements LiveStreamServiceImpl.CallbackInvoker {
	final long channel;
	final int status;
	final LiveStreamCallbackBroadcaster broadcaster;
	LiveStatusTask(LiveStreamCallbackBroadcaster broadcaster, long channel, int status) {
		this.broadcaster = broadcaster;
		this.channel = channel;
		this.status = status;
	}

	@Override
	public final void invoke(LiveStreamCallBack cb) throws RemoteException {
		cb.onStatusChanged(channel, status);
	}
}
