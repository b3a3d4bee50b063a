/*
 * The callback contract that MessageVersionFilter fulfils for the chat service. setVersion passes
 * the version bounds, release and destroy end its use, and the other methods map to numbered
 * engine events.
 */
package com.yuntongxun.ecsdk.core.notify;

/**
 * Receives the IM engine's push and sync events for the chat service, keeping messages in
 * version order (MessageVersionFilter).
 */
public interface ServiceListener {

    void setVersion(int version, int historyVersion);

    /** Event 0: a pushed message. */
    void onPushMessage(int status, String message, int serialNumber);

    /** Event 21: the result of a sync request. */
    void onEvent(int status, String message);

    /** Event 22: a message without a version. */
    void onNoVersionMessage(String message);

    /** Event 29: the engine asks for the version reached. */
    Object reportVersion();

    void release();

    void destroy();
}
