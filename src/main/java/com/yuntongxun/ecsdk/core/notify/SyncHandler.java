/*
 * The contract that MessageVersionFilter feeds with parsed pushes, sync results and version
 * bounds; its release runs when the listener is released or destroyed.
 */
package com.yuntongxun.ecsdk.core.notify;

import com.yuntongxun.ecsdk.core.PushMessageParser;

/**
 * Orders pushed and synced messages by version before they are notified
 * (OfflineSyncController).
 */
public interface SyncHandler {

    void setVersion(int targetVersion, int historyVersion);

    void onPushMsgNotifyDelayed(PushMessageParser msg, boolean hasVersion);

    void onSyncMessageCallback(int error, String result);

    void onNotifyVersion(int version);

    boolean onMessageDeliver(int version, long deliver);

    void setRollbackVersion(int version);

    void notifyReceived();

    void release();
}
