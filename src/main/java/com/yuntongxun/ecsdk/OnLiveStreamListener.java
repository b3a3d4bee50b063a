package com.yuntongxun.ecsdk;

/**
 * Reports network quality for a single live stream, keyed by its liveId.
 */
public interface OnLiveStreamListener {


    /**
     * sdk 直播网络质量通知
     * @param liveId 直播id
     * @param statusCode 网络质量
     */
    void onLiveStreamNetWorkStatus(long liveId, ECLiveStreamManager.ECLiveStreamStatusCode statusCode);

}
