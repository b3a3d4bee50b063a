package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.ConferenceCalls;
import com.yuntongxun.ecsdk.core.IMeeting;
import com.yuntongxun.ecsdk.core.PushMessageParser;
import com.yuntongxun.ecsdk.core.jni.IVoIPNative;

/**
 * Service side of the meeting interface. Nearly every method forwards its arguments unchanged to
 * ConferenceCalls and returns that result as is.
 */
public class ConferenceService3 extends ShareMeetingProxy.Stub implements IMeeting 
{
	/**
	 * One notification to send to a single registered listener. ConferenceCallbackStub runs it
	 * once for each listener in a broadcast.
	 */
	interface Deliverable {
	    public abstract void deliver(MeetingListener iconferencerpccallback)
	            throws RemoteException;
	}

	/**
	 * The most recently constructed service. The callback stub reads its callbacks through this
	 * field, so a newer instance replaces the older one.
	 */
	static ConferenceService3 instance;
	static final String logTag = com.yuntongxun.ecsdk.core.log.Logger2.getTag(ConferenceService3.class);

	/**
	 * Listeners registered by clients. RemoteCallbackList tracks them across processes and lets a
	 * broadcast walk a stable snapshot.
	 */
	final RemoteCallbackList<MeetingListener> callbacks;
	
	/**
	 * Created once in the constructor and never reassigned, so the null check in a(String, long)
	 * never finds it null.
	 */
	private final MeetingListener stub;
	
	/**
	 * The callback list is built before the stub and before instance is published, so a broadcast
	 * reaching instance always finds a list.
	 */
	public ConferenceService3() 
	{
        callbacks = new RemoteCallbackList<MeetingListener>();
        stub = new ConferenceCallbackStub(this);
        instance = this;
    }

    public static void release() 
    {
    }
    
	@Override
	public final int sendKeyChar(String s, char c) {
		// The log line is written before the native call, so it still appears if that call throws.
		com.yuntongxun.ecsdk.core.log.Logger2.e(logTag, "conferenceSendDTMF");
		return ConferenceCalls.sendDtmf(s, c);
	}

	@Override
	public final int startShare(String s, String s1, int i, String videoMeetingId, int i2, int i3, int i4, String s3, String s4) {
		return ConferenceCalls.startMemberVideoSsrc(s, s1, i, videoMeetingId, i2, i3, i4, s3, s4);
	}

	@Override
	public final int startShareSession(String s, String s1, String s2, int i, int i1, int i2) {
		com.yuntongxun.ecsdk.core.log.Logger2.e(logTag, "conferenceRequestMemberVideoSSRC");
		return ConferenceCalls.requestMemberVideoSsrc(s, s1, s2, i, i1, i2);
	}

	@Override
	public final int setShareEnabled(boolean flag) {
		return ConferenceCalls.setAutoMediaControl(flag);
	}

	@Override
    public final String getShareState() {
		return ConferenceCalls.getAppSetting();
	}

	@Override
    public final String getMeetingInfo(String s) {
		return ConferenceCalls.startPublishVideo(s);
	}

	@Override
    public final String getShareSnapshot(String s, int i) {
		return ConferenceCalls.startPublishVoice(s, i);
	}

	@Override
    public final String getMemberStatus(String s, int i, int i1) {
		return ConferenceCalls.getSummaryList(s, i, i1);
	}
    
	@Override
    public final String getRoomStatus(String s, int i, int i1, int j) {
		return ConferenceCalls.getRecordList(s, i, i1, j);
	}

	@Override
    public final String getRoomToken(String s, int i, int videoSwitchState, String s2) {
		return ConferenceCalls.getMemberInfoList(s, i, videoSwitchState, s2);
	}

	@Override
    public final String getShareUrl(String s, int i, String s1) {
		return ConferenceCalls.getRoomList(s, i, s1);
	}

	@Override
    public final String getShareKey(String s, int i, String s1, String s2) {
		return ConferenceCalls.inviteMembers(s, i, s1, s2);
	}

	@Override
    public final String updateConferenceAbstract(String s, int i, String s1, String s2, int videoSwitchState) {
		com.yuntongxun.ecsdk.core.log.Logger2.e(logTag, "updateHistoryConference");
		return ConferenceCalls.updateAbstract(s, i, s1, s2, videoSwitchState);
	}

	@Override
    public final String deleteConference(String s, String s1) {
		return ConferenceCalls.deleteConference(s, s1);
	}

	@Override
    public final String getMeetingState(String s, String s1, int i) {
		return ConferenceCalls.conferenceRecord(s, s1, i);
	}

	@Override
    public final String getConferenceToken(String s, String s1, int i, int sampleRate) {
		return ConferenceCalls.setMemberRole(s, s1, i, sampleRate);
	}

	@Override
    public final String getMeetingRecord(String s, String s1, int i, int sampleRate, int i2) {
		return ConferenceCalls.controlMedia(s, s1, i, sampleRate, i2);
	}

	@Override
    public final String getMeetingSchedule(String s, String s1, int i, int videoSwitchState,
            int i2, int width) {
		return ConferenceCalls.getHistoryMemberInfoList(s, s1, i, videoSwitchState,
                i2, width);
	}

	@Override
    public final String queryMeetingConfig(String s, String s1, int i, int i2, int i3, int i4,
            String s2, int i5, int i6, int i7, String s3,
            String s4) {
		return ConferenceCalls.getHistoryInfoList(s, s1, i, 
                i2, i3, i4, s2, i5, i6, i7, s3,
                s4);
	}

	@Override
    public final String getConferenceToken(String s, String s1, int i, String s2) {
		return ConferenceCalls.getMemberInfo(s, s1, i, s2);
	}

	@Override
    public final String getConferenceInfo(String s, String s1, String s2) {
		return ConferenceCalls.kickMember(s, s1, s2);
	}

	@Override
    public final String getConferenceSession(String s, String s1, String s2, int sampleRate) {
		return ConferenceCalls.requestMemberVideo(s, s1, s2, sampleRate);
	}

	@Override
    public final String createConference(String s, String s1, String s2, int i1,
            int i2, int j, int i3, int i4, int i5, int i6, 
            int j2, String s3, String s4, String s5) {
		return ConferenceCalls.getInfoList(s, s1, s2, i1, i2, j, i3, i4, i5, i6, j2, s3, s4, s5);
	}

	/**
	 * The arguments are passed through in exactly the declared order. Reordering parameters here
	 * or in ConferenceCalls would silently shift values between the two.
	 */
	@Override
	public final String createConferenceWithOptions(String confId, String sdkConfId, String member, int memberCount, int index, int sid,
			String num_format0, int active_stream_list_size, int as_bizData, String as_accN, String as_accMemberCN, String as_deptPath, int as_mRole
			,int as_vN, int as_action, int as_lON, int as_cN, int as_cS, int as_eN, String as_encoderId, int as_cM
			, String as_dpi_count, int as_dpi_width, int as_dpi_height, int as_dpi_des) {
		return ConferenceCalls.createConference(confId, sdkConfId, member, memberCount, index, sid
				, num_format0, active_stream_list_size, as_bizData, as_accN, as_accMemberCN, as_deptPath, as_mRole
				, as_vN, as_action, as_lON, as_cN, as_cS, as_eN, as_encoderId, as_cM
				, as_dpi_count, as_dpi_width, as_dpi_height, as_dpi_des);
	}

	@Override
    public final String updateMember(String s, String s1, String s2, int i, String s3) {
		return ConferenceCalls.updateMember(s, s1, s2, i, s3);
	}

	@Override
    public final String uploadConferenceData(String s, String s1, String s2, String s3,
            int i, int i1, int i2, String s4, int i3, int i4,
            String s5, String s6, String s7, int i5, int i6, int i7,
            int i8, int i9, int i10, String s8, int i11) {
		return ConferenceCalls.updateConference(s, s1, s2, s3,
                i, i1, i2, s4, i3, i4,
                s5, s6, s7, i5, i6, i7,
                i8, i9, i10, s8, i11);
	}

	@Override
    public final String updateConference(String s, String s1, String s2, String s3,
            int i, String s4, int j, String s5, int k,
            String s6, String s7, String s8) {
		// The video view is set from the first argument before the call is forwarded, so the
		// native side has the view when that call runs.
		IVoIPNative.setVideoView(s);
		return ConferenceCalls.joinConference(s, s1, s2, s3,
                i, s4, j, s5, k,
                s6, s7, s8);
	}

	@Override
    public final String setConferenceOptions(String s, String s1, String s2, boolean flag,
            boolean flag1, String s3, int i) {
		return ConferenceCalls.liveOperate(s, s1, s2, flag, flag1, s3, i);
	}
    
    
	@Override
    public final void setShareMode(int i) {
		ConferenceCalls.setCallType(i);
	}

	/**
	 * Registering the same binder again has no further effect, because RemoteCallbackList keys its
	 * entries by binder.
	 */
	@Override
    public final void registerCallback(MeetingListener imeetingservicecallback) {
		callbacks.register(imeetingservicecallback);
	}

	@Override
    public final int isShareEnabled(int i) {
		return ConferenceCalls.setParticipantCallbackInterval(i);
	}

	@Override
    public final String getShareKeyById(String s) {
		return ConferenceCalls.stopPublishVideo(s);
	}

	@Override
    public final String getMemberInfo(String s, int i) {
		return ConferenceCalls.lockConference(s, i);
	}

	@Override
    public final String getShareLayout(String s, int i, int i1, int j) {
		com.yuntongxun.ecsdk.core.log.Logger2.e(logTag, "getConferenceAbstractList");
		return ConferenceCalls.getAbstractList(s, i, i1, j);
	}

	@Override
    public final String getShareTitle(String s, int i, String s1) {
		com.yuntongxun.ecsdk.core.log.Logger2.e(logTag, "deleteConferenceAbstract");
		return ConferenceCalls.deleteAbstract(s, i, s1);
	}

	@Override
    public final String getShareOwner(String s, int i, String s1, String s2) {
		com.yuntongxun.ecsdk.core.log.Logger2.e(logTag, "conferenceSendCmd");
		return ConferenceCalls.sendCmd(s, i, s1, s2);
	}

	@Override
    public final String getShareList(String s, String s1) {
		return ConferenceCalls.getInfo(s, s1);
	}

	/**
	 * This ignores all of its arguments and always returns null.
	 */
	
    public final String b(String s, String s1, int i)
    {
		return null;
	}

	@Override
    public final String getShareStatus(String s, String s1, String s2) {
		// Only the second argument is passed through StringUtils.nullToEmpty before it is logged. The other
		// two are logged as given.
		com.yuntongxun.ecsdk.core.log.Logger2.d(logTag, "conferenceMemberRejectInvitation  confId %s ,inviteation %s , cause %s",
                s, com.yuntongxun.ecsdk.core.util.StringUtils.nullToEmpty(s1), s2);
		return ConferenceCalls.rejectInvitation(s, s1, s2);
	}

	@Override
    public final String getShareQuota(String s, String s1, String s2, int i) {
        return ConferenceCalls.cancelMemberVideo(s, s1, s2, i);
	}

	/**
	 * This forwards to ConferenceCalls.startRtpDump with the same argument order, and returns an int result
	 * rather than a String.
	 */
	@Override
    public final int checkMeetingPassword(String s, String s1, int i, String s2) {
		com.yuntongxun.ecsdk.core.log.Logger2.e(logTag, "conferenceStartMemberRtpDump");
		return ConferenceCalls.startRtpDump(s, s1, i, s2);
	}

	@Override
    public final int verifyMeetingAccess(String s, String s1, String s2, int i,
            int j, int k) {
		return ConferenceCalls.resetMemberViewSsrc(s, s1, s2, i, j, k);
	}

	@Override
    public final void unregisterCallback(MeetingListener imeetingservicecallback) {
		callbacks.unregister(imeetingservicecallback);
	}

	@Override
    public final String getParticipantList(String s) {
        return ConferenceCalls.startScreenSharing(s);
	}

	@Override
    public final String getParticipantInfo(String s, int i) {
		return ConferenceCalls.stopPublishVoice(s, i);
	}

	@Override
    public final String getParticipantRole(String s, String s1) {
		return ConferenceCalls.quitConference(s, s1);
	}

	
    public final String resetMemberViewMedia(String s, String s1, int sampleRate) {
		return ConferenceCalls.resetMemberViewMedia(s, s1, sampleRate);
	}

	@Override
    public final String getParticipantDetail(String s, String s1, String s2) {
		com.yuntongxun.ecsdk.core.log.Logger2.e(logTag, "updateHistoryConference");
		return ConferenceCalls.updateHistory(s, s1, s2);
	}

	@Override
    public final int removeParticipant(String s, String s1, int i) {
		com.yuntongxun.ecsdk.core.log.Logger2.e(logTag, "conferenceCancelMemberVideoSSRC");
		return ConferenceCalls.cancelMemberVideoSsrc(s, s1, i);
	}

	@Override
    public final String getRecordUrl(String s) {
		return ConferenceCalls.stopScreenSharing(s);
	}

	@Override
    public final String getRecordInfo(String s, String s1) {
		com.yuntongxun.ecsdk.core.log.Logger2.e(logTag, "conferenceStopMemberRtpDump");
		return ConferenceCalls.startWhiteboardSharing(s, s1);
	}

	@Override
    public final int muteParticipant(String s, String s1, int i) {
		com.yuntongxun.ecsdk.core.log.Logger2.e(logTag, "conferenceStopMemberRtpDump");
		return ConferenceCalls.stopRtpDump(s, s1, i);
	}

	@Override
    public final String getMuteState(String s, String s1) {
		com.yuntongxun.ecsdk.core.log.Logger2.e(logTag, "conferenceStopMemberRtpDump");
		return ConferenceCalls.stopWhiteboardSharing(s, s1);
	}

	@Override
    public final int kickParticipant(String s, String s1, int i) {
		return ConferenceCalls.stopMemberVideoSsrc(s, s1, i);
	}

	@Override
    public void call(PushMessageParser pushMessageParser) {
    }

	/**
	 * Routes the event through the callback stub, which broadcasts it to every listener registered
	 * on the current instance.
	 */
	@Override
    public final void onConferenceEvent(String s, long l) throws RemoteException {
		if (stub != null)
			stub.onConferenceEvent(s, l);
	}

    public final MeetingListener getStub() {
		return stub;
	}


}
