package com.yuntongxun.ecsdk.core;

/**
 * One stored message version of the offline sync: its raw push JSON once it has been fetched,
 * and the bookkeeping that OfflineSyncController and NotifyDispatcher keep on it.
 */
public class OfflineMessage {
    /** Storage row id. */
    public int id;
    /** Message version on the server. */
    public int version;
    /** The message's push JSON, empty until it has been fetched. */
    public String content;
    /** 1 once the message has been notified. */
    public int status;
    /** Sync requests made for this version so far. */
    public int retryCount;
    /** 1 once the content has been fetched. */
    public int fetch;
}
