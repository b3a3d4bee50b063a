package com.yuntongxun.ecsdk.core.call.meeting;

import com.yuntongxun.ecsdk.core.service.MeetingCallback2;

/**
 * The meeting listener that a MeetingManagerImpl registers with the meeting service.
 */
final class MeetingCallbackAdapter extends MeetingCallback2.Stub {
    final MeetingManagerImpl owner;

    MeetingCallbackAdapter(MeetingManagerImpl owner) {
        this.owner = owner;
    }
}
