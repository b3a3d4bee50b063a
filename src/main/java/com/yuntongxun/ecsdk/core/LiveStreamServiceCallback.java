/*
 * Receives status changes from the live stream service and forwards them, converted by
 * toStatusCode, to the owner's current listener.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.service.LiveStreamCallBack;

final class LiveStreamServiceCallback extends LiveStreamCallBack.LiveStreamCallbackStub
{
  final LiveStreamManagerImpl owner;

  LiveStreamServiceCallback(LiveStreamManagerImpl owner)
  {
    super();
    this.owner = owner;
  }

  public final void onStatusChanged(long liveStreamId, int status)
  {
    // The listener is read on every event, so setOnLiveStreamListener or release affects later
    // events; while it is null, events are logged and dropped.
    if (this.owner.listener == null) {
      Logger2.e(LiveStreamManagerImpl.TAG, "notify ui error found OnLiveStreamListener is null onLiveStreamNetworkStatus");
      return;
    }

    this.owner.listener.onLiveStreamNetWorkStatus(liveStreamId, LiveStreamManagerImpl.toStatusCode(status));
  }
}
