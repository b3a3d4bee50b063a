/*
 * Declares the listener for meeting life-cycle events, each carrying the meeting type: a meeting
 * ending, and a capture view being set up or released. The class itself cannot be instantiated.
 */
package com.yuntongxun.ecsdk.core.call.meeting;

import com.yuntongxun.ecsdk.ECMeetingManager;

/**
 * Meeting life-cycle events that the meeting controller listens to.
 */
public final class MeetingEventDispatcher {

    public interface OnMeetingEventListener {
        void onMeetingOver(String meetingNumber, ECMeetingManager.ECMeetingType meetingType);

        void onInitCaptureView(String account, String destination, ECMeetingManager.ECMeetingType meetingType);

        void onReleaseCaptureView(String account, String destination, ECMeetingManager.ECMeetingType meetingType);
    }

    private MeetingEventDispatcher() {
    }
}
