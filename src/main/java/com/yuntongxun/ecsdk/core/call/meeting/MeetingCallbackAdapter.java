/*
 * Holds its MeetingManagerImpl as owner and adds nothing to what MeetingControllerListener.Stub
 * provides.
 */
package com.yuntongxun.ecsdk.core.call.meeting;

import com.yuntongxun.ecsdk.core.service.MeetingControllerListener;

/**
 * The meeting listener that a MeetingManagerImpl registers with the meeting service.
 */
final class MeetingCallbackAdapter extends MeetingControllerListener.Stub {
    final MeetingManagerImpl owner;

    MeetingCallbackAdapter(MeetingManagerImpl owner) {
        this.owner = owner;
    }
}
