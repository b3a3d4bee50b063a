/*
 * Receives a pushed message, already parsed, for handling on the conference side.
 */
package com.yuntongxun.ecsdk.core;

/**
 * A conference-side receiver of pushed messages; the conference service and the notifier both
 * take them.
 */
public interface IMeeting {

    void call(PushMessageParser data);
}
