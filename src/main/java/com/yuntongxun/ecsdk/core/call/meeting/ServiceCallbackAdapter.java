package com.yuntongxun.ecsdk.core.call.meeting;

import com.yuntongxun.ecsdk.core.QueryResult;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.service.RpcStub;
import com.yuntongxun.ecsdk.meeting.ECMeeting;

import java.util.List;

/**
 * Receives the meeting service's events for one MeetingManagerImpl. The tree has no meeting
 * controller that produces these events (see the README), so each is only logged.
 */
final class ServiceCallbackAdapter extends RpcStub.Stub {
    final MeetingManagerImpl owner;

    ServiceCallbackAdapter(MeetingManagerImpl owner) {
        this.owner = owner;
    }

    @Override
    public void onMeetingEvent(int event) {
        Logger2.d(MeetingManagerImpl.logTag, "onMeetingEvent");
    }

    @Override
    public void onMeetingState(int active, int enable) {
        Logger2.d(MeetingManagerImpl.logTag, "onMeetingState");
    }

    @Override
    public void onQueryResult(int eventType, int status, QueryResult result) {
        Logger2.d(MeetingManagerImpl.logTag, "onQueryResult");
    }

    @Override
    public void onMeetingText(int eventType, int status, String result) {
        Logger2.d(MeetingManagerImpl.logTag, "onMeetingText");
    }

    @Override
    public void onMembersChanged(int type, int version, List<ECMeeting> members) {
        Logger2.d(MeetingManagerImpl.logTag, "onMembersChanged");
    }

    @Override
    public void onMeetingFlag(int meetingType, int status, boolean user) {
        Logger2.d(MeetingManagerImpl.logTag, "onMeetingFlag");
    }

    @Override
    public void onMeetingFlagText(int meetingType, int status, boolean user, String caller) {
        Logger2.d(MeetingManagerImpl.logTag, "onMeetingFlagText");
    }

    @Override
    public void onMeetingInvite(int implyType, boolean isRingRing, String caller, String callee) {
        Logger2.d(MeetingManagerImpl.logTag, "onMeetingInvite");
    }

    @Override
    public void onMeetingSwitch(boolean enable, int eventType, int state) {
        Logger2.d(MeetingManagerImpl.logTag, "onMeetingSwitch");
    }

    @Override
    public void onQueryMembers(int success, int type, QueryResult result) {
        Logger2.d(MeetingManagerImpl.logTag, "onQueryMembers");
    }

    @Override
    public void onMeetingNotice(int eventType, int state, String notice) {
        Logger2.d(MeetingManagerImpl.logTag, "onMeetingNotice");
    }

    @Override
    public void onMeetingProgress(int meetingType, int status, String callId) {
        Logger2.d(MeetingManagerImpl.logTag, "onMeetingProgress");
    }

    @Override
    public void onMeetingAlert(int eventType, int state, String status) {
        Logger2.d(MeetingManagerImpl.logTag, "onMeetingAlert");
    }
}
