/*
 * Implements the conference binder interface in-process by forwarding each request to
 * ConferenceCalls and returning its result unchanged. A few calls first write a log line, and
 * joinConference first sets the native video view. Listeners arrive through registerCallback and
 * are kept in a RemoteCallbackList, while inbound events enter through onConferenceEvent, go to a
 * ConferenceCallbackStub built around this service, and reach each listener as a Deliverable. None
 * of the request methods touch the listener list, so registering and requesting are independent on
 * this side.
 */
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
public class ShareMeetingService extends ShareMeetingProxy.Stub implements IMeeting 
{
	/**
	 * One notification to send to a single registered listener. ConferenceCallbackStub runs it
	 * once for each listener in a broadcast.
	 */
	interface Deliverable {
	    /**
	     * Implementations only forward stored values, so running one Deliverable for several
	     * listeners in a row gives each of them the same arguments; a RemoteException from one
	     * listener is thrown to the broadcasting code.
	     */
	    public abstract void deliver(MeetingListener listener)
	            throws RemoteException;
	}

	/**
	 * The most recently constructed service. The callback stub reads its callbacks through this
	 * field, so a newer instance replaces the older one.
	 */
	static ShareMeetingService instance;
	/**
	 * Computed once from the class and shared by every log call in this service.
	 */
	static final String logTag = com.yuntongxun.ecsdk.core.log.Logger2.getTag(ShareMeetingService.class);

	/**
	 * Listeners registered by clients. RemoteCallbackList tracks them across processes and lets a
	 * broadcast walk a stable snapshot.
	 */
	final RemoteCallbackList<MeetingListener> callbacks;
	
	/**
	 * Created once in the constructor and never reassigned, so the null check in onConferenceEvent(String, long)
	 * never finds it null.
	 */
	private final MeetingListener stub;
	
	/**
	 * The callback list is built before the stub and before instance is published, so a broadcast
	 * reaching instance always finds a list.
	 */
	public ShareMeetingService() 
	{
        callbacks = new RemoteCallbackList<MeetingListener>();
        // The stub is handed this service, so it is bound to this instance from the start.
        stub = new ConferenceCallbackStub(this);
        instance = this;
    }

    public static void release() 
    {
    }
    
	/**
	 * The char is passed on as given; nothing here checks that it is a valid DTMF digit.
	 */
	@Override
	public final int sendDtmf(String confId, char dtmf) {
		// The log line is written before the native call, so it still appears if that call throws.
		com.yuntongxun.ecsdk.core.log.Logger2.e(logTag, "conferenceSendDTMF");
		return ConferenceCalls.sendDtmf(confId, dtmf);
	}

	/**
	 * Nine arguments go through in order with no logging or checks, and the int result comes
	 * straight from ConferenceCalls.
	 */
	@Override
	public final int startMemberVideoSsrc(String confId, String member, int mediaType, String viewTag, int width, int height, int option, String extraData, String appData) {
		return ConferenceCalls.startMemberVideoSsrc(confId, member, mediaType, viewTag, width, height, option, extraData, appData);
	}

	/**
	 * Logs before forwarding; unlike startMemberVideoSsrc it takes a tag and no option, extra data
	 * or app data.
	 */
	@Override
	public final int requestMemberVideoSsrc(String confId, String member, String tag, int mediaType, int width, int height) {
		com.yuntongxun.ecsdk.core.log.Logger2.e(logTag, "conferenceRequestMemberVideoSSRC");
		return ConferenceCalls.requestMemberVideoSsrc(confId, member, tag, mediaType, width, height);
	}

	/**
	 * Takes no conference id, unlike most methods here.
	 */
	@Override
	public final int setAutoMediaControl(boolean enabled) {
		return ConferenceCalls.setAutoMediaControl(enabled);
	}

	/**
	 * Takes no arguments; the string from ConferenceCalls comes back unchanged.
	 */
	@Override
    public final String getAppSetting() {
		return ConferenceCalls.getAppSetting();
	}

	@Override
    public final String startPublishVideo(String confId) {
		return ConferenceCalls.startPublishVideo(confId);
	}

	@Override
    public final String startPublishVoice(String confId, int type) {
		return ConferenceCalls.startPublishVoice(confId, type);
	}

	/**
	 * Paging values are passed through unchecked, so a zero or negative page number reaches
	 * ConferenceCalls as is.
	 */
	@Override
    public final String getSummaryList(String confId, int pageNo, int pageSize) {
		return ConferenceCalls.getSummaryList(confId, pageNo, pageSize);
	}
    
	@Override
    public final String getRecordList(String confId, int pageNo, int pageSize, int type) {
		return ConferenceCalls.getRecordList(confId, pageNo, pageSize, type);
	}

	/**
	 * Takes appData after the paging values, while getSummaryList takes no appData.
	 */
	@Override
    public final String getMemberInfoList(String confId, int pageNo, int pageSize, String appData) {
		return ConferenceCalls.getMemberInfoList(confId, pageNo, pageSize, appData);
	}

	@Override
    public final String getRoomList(String confId, int type, String appData) {
		return ConferenceCalls.getRoomList(confId, type, appData);
	}

	/**
	 * The invitee string is forwarded whole, without splitting or validation here.
	 */
	@Override
    public final String inviteMembers(String confId, int callImmediately, String inviteMembers, String appData) {
		return ConferenceCalls.inviteMembers(confId, callImmediately, inviteMembers, appData);
	}

	@Override
    public final String updateAbstract(String confId, int historyConf, String abstractId, String abstractData, int abstractType) {
		com.yuntongxun.ecsdk.core.log.Logger2.e(logTag, "updateHistoryConference");
		return ConferenceCalls.updateAbstract(confId, historyConf, abstractId, abstractData, abstractType);
	}

	/**
	 * Only the conference id and app data are sent; no listener bookkeeping changes here when a
	 * conference is deleted.
	 */
	@Override
    public final String deleteConference(String confId, String appData) {
		return ConferenceCalls.deleteConference(confId, appData);
	}

	@Override
    public final String conferenceRecord(String confId, String appData, int action) {
		return ConferenceCalls.conferenceRecord(confId, appData, action);
	}

	/**
	 * idType and role are forwarded as raw ints; their meanings are not checked or mapped in this
	 * class.
	 */
	@Override
    public final String setMemberRole(String confId, String member, int idType, int role) {
		return ConferenceCalls.setMemberRole(confId, member, idType, role);
	}

	/**
	 * Both the member list and the allMember flag are passed on unchanged, which leaves their
	 * interplay to ConferenceCalls.
	 */
	@Override
    public final String controlMedia(String confId, String members, int allMember, int action, int unchangeable) {
		return ConferenceCalls.controlMedia(confId, members, allMember, action, unchangeable);
	}

	@Override
    public final String getHistoryMemberInfoList(String confId, String member, int type, int state,
            int pageNo, int pageSize) {
		return ConferenceCalls.getHistoryMemberInfoList(confId, member, type, state,
                pageNo, pageSize);
	}

	/**
	 * Twelve positional arguments are forwarded in declared order; two neighbouring ints swapped
	 * at a call site would compile and go unnoticed.
	 */
	@Override
    public final String getHistoryInfoList(String createTimeBegin, String createTimeEnd, int type, int state, int pageNo, int pageSize,
            String ownerId, int orderBy, int key, int ascend, String channelId,
            String appData) {
		return ConferenceCalls.getHistoryInfoList(createTimeBegin, createTimeEnd, type, 
                state, pageNo, pageSize, ownerId, orderBy, key, ascend, channelId,
                appData);
	}

	@Override
    public final String getMemberInfo(String confId, String member, int memberType, String appData) {
		return ConferenceCalls.getMemberInfo(confId, member, memberType, appData);
	}

	/**
	 * Forwards directly; a kicked member's listener, if it has one, stays registered in callbacks.
	 */
	@Override
    public final String kickMember(String confId, String member, String appData) {
		return ConferenceCalls.kickMember(confId, member, appData);
	}

	/**
	 * The conference password travels with the member id; it is passed on unchanged and not
	 * logged.
	 */
	@Override
    public final String requestMemberVideo(String confId, String confPasswd, String member, int mediaType) {
		return ConferenceCalls.requestMemberVideo(confId, confPasswd, member, mediaType);
	}

	/**
	 * getInfoList takes ownerId before type, while getHistoryInfoList takes type before ownerId,
	 * so callers switching between the two must keep each order.
	 */
	@Override
    public final String getInfoList(String createTimeBegin, String createTimeEnd, String ownerId, int type,
            int confType, int state, int pageNo, int pageSize, int orderby, int key, 
            int accend, String showConfcode, String channelId, String appData) {
		return ConferenceCalls.getInfoList(createTimeBegin, createTimeEnd, ownerId, type, confType, state, pageNo, pageSize, orderby, key, accend, showConfcode, channelId, appData);
	}

	/**
	 * The arguments are passed through in exactly the declared order. Reordering parameters here
	 * or in ConferenceCalls would silently shift values between the two.
	 */
	@Override
	public final String createConference(String ownerPwd, String pwd, String confName, int confType, int maxMember, int voiceMode,
			String appData, int allowjoinbeforestart, int timetoutput, String language, String extra1, String extra2, int talkmode
			,int publishvideo, int publishvoice, int receivevideo, int receivevoice, int datatype, int broadcastmode, String noticecee, int startmediatype
			, String custom, int enableously, int isAutoVideo, int isAutoOpenSpeaker) {
		return ConferenceCalls.createConference(ownerPwd, pwd, confName, confType, maxMember, voiceMode
				, appData, allowjoinbeforestart, timetoutput, language, extra1, extra2, talkmode
				, publishvideo, publishvoice, receivevideo, receivevoice, datatype, broadcastmode, noticecee, startmediatype
				, custom, enableously, isAutoVideo, isAutoOpenSpeaker);
	}

	@Override
    public final String updateMember(String confId, String member, String nickName, int role, String appData) {
		return ConferenceCalls.updateMember(confId, member, nickName, role, appData);
	}

	/**
	 * Twenty-one arguments, with the String enableObjectNode sitting between two ints, so the
	 * order must match ConferenceCalls.updateConference exactly.
	 */
	@Override
    public final String updateConference(String confId, String ownerPwd, String pwd, String confName,
            int confType, int maxMember, int voiceMode, String appData, int allowjoinbefore, int timeoutOutput,
            String language, String custom, String ownerNode, int talkMode, int publishVideo, int publishVoice,
            int receiveVideo, int receiveVoice, int dataType, String enableObjectNode, int startMediaType) {
		return ConferenceCalls.updateConference(confId, ownerPwd, pwd, confName,
                confType, maxMember, voiceMode, appData, allowjoinbefore, timeoutOutput,
                language, custom, ownerNode, talkMode, publishVideo, publishVoice,
                receiveVideo, receiveVoice, dataType, enableObjectNode, startMediaType);
	}

	@Override
    public final String joinConference(String confId, String pwd, String nickName, String extra,
            int calltype, String callId, int digitTimeOut, String extra1, int option,
            String extra2, String extra3, String extra4) {
		// The video view is set from the first argument before the call is forwarded, so the
		// native side has the view when that call runs.
		IVoIPNative.setVideoView(confId);
		// If ConferenceCalls reports a failure, the video view set above is not reset here.
		return ConferenceCalls.joinConference(confId, pwd, nickName, extra,
                calltype, callId, digitTimeOut, extra1, option,
                extra2, extra3, extra4);
	}

	@Override
    public final String liveOperate(String confId, String pwd, String nickName, boolean delete,
            boolean forbidJoin, String customSet, int deleteNode) {
		return ConferenceCalls.liveOperate(confId, pwd, nickName, delete, forbidJoin, customSet, deleteNode);
	}
    
    
	@Override
    public final void setCallType(int callType) {
		// Nothing is returned, so a failure inside ConferenceCalls can surface only as an
		// exception.
		ConferenceCalls.setCallType(callType);
	}

	/**
	 * Registering the same binder again has no further effect, because RemoteCallbackList keys its
	 * entries by binder.
	 */
	@Override
    public final void registerCallback(MeetingListener listener) {
		callbacks.register(listener);
	}

	/**
	 * The interval is passed through without a range check, so zero or negative values reach
	 * ConferenceCalls.
	 */
	@Override
    public final int setParticipantCallbackInterval(int interval) {
		return ConferenceCalls.setParticipantCallbackInterval(interval);
	}

	@Override
    public final String stopPublishVideo(String confId) {
		return ConferenceCalls.stopPublishVideo(confId);
	}

	@Override
    public final String lockConference(String confId, int lockType) {
		return ConferenceCalls.lockConference(confId, lockType);
	}

	@Override
    public final String getAbstractList(String confId, int historyConf, int pageNo, int pageSize) {
		// The log is written before the forward, so it records every attempt, including ones that
		// ConferenceCalls then rejects.
		com.yuntongxun.ecsdk.core.log.Logger2.e(logTag, "getConferenceAbstractList");
		return ConferenceCalls.getAbstractList(confId, historyConf, pageNo, pageSize);
	}

	@Override
    public final String deleteAbstract(String confId, int historyConf, String abstractId) {
		com.yuntongxun.ecsdk.core.log.Logger2.e(logTag, "deleteConferenceAbstract");
		return ConferenceCalls.deleteAbstract(confId, historyConf, abstractId);
	}

	/**
	 * The command data is forwarded as one string, and the log line includes none of the
	 * arguments.
	 */
	@Override
    public final String sendCmd(String confId, int allMember, String dstMembers, String cmdData) {
		com.yuntongxun.ecsdk.core.log.Logger2.e(logTag, "conferenceSendCmd");
		return ConferenceCalls.sendCmd(confId, allMember, dstMembers, cmdData);
	}

	@Override
    public final String getInfo(String confId, String appData) {
		return ConferenceCalls.getInfo(confId, appData);
	}

	/**
	 * This ignores all of its arguments and always returns null.
	 */
	
    public final String b(String s, String s1, int i)
    {
		return null;
	}

	@Override
    public final String rejectInvitation(String confId, String member, String custom) {
		// Only the second argument is passed through StringUtils.nullToEmpty before it is logged. The other
		// two are logged as given.
		com.yuntongxun.ecsdk.core.log.Logger2.d(logTag, "conferenceMemberRejectInvitation  confId %s ,inviteation %s , cause %s",
                confId, com.yuntongxun.ecsdk.core.util.StringUtils.nullToEmpty(member), custom);
		return ConferenceCalls.rejectInvitation(confId, member, custom);
	}

	@Override
    public final String cancelMemberVideo(String confId, String confPasswd, String member, int mediaType) {
        return ConferenceCalls.cancelMemberVideo(confId, confPasswd, member, mediaType);
	}

	/**
	 * This forwards to ConferenceCalls.startRtpDump with the same argument order, and returns an int result
	 * rather than a String.
	 */
	@Override
    public final int startRtpDump(String confId, String member, int option, String fileName) {
		com.yuntongxun.ecsdk.core.log.Logger2.e(logTag, "conferenceStartMemberRtpDump");
		return ConferenceCalls.startRtpDump(confId, member, option, fileName);
	}

	/**
	 * The arguments match requestMemberVideoSsrc position for position: id, member, tag, media
	 * type, width, height.
	 */
	@Override
    public final int resetMemberViewSsrc(String confId, String member, String viewTag, int mediaType,
            int width, int height) {
		return ConferenceCalls.resetMemberViewSsrc(confId, member, viewTag, mediaType, width, height);
	}

	/**
	 * Removing a listener that was never registered does no harm: RemoteCallbackList.unregister
	 * returns false, and that result is dropped.
	 */
	@Override
    public final void unregisterCallback(MeetingListener listener) {
		callbacks.unregister(listener);
	}

	/**
	 * Start and stop take only the conference id and forward it; nothing here records whether
	 * sharing is active.
	 */
	@Override
    public final String startScreenSharing(String confId) {
        return ConferenceCalls.startScreenSharing(confId);
	}

	@Override
    public final String stopPublishVoice(String confId, int type) {
		return ConferenceCalls.stopPublishVoice(confId, type);
	}

	/**
	 * Quitting leaves callbacks as they are; listeners stay registered until unregisterCallback is
	 * called or their process dies.
	 */
	@Override
    public final String quitConference(String confId, String appData) {
		return ConferenceCalls.quitConference(confId, appData);
	}

	
    /**
     * Not declared in ShareMeetingProxy, so a caller holding only that interface type cannot call
     * it.
     */
    public final String resetMemberViewMedia(String confId, String member, int mediaType) {
		return ConferenceCalls.resetMemberViewMedia(confId, member, mediaType);
	}

	@Override
    public final String updateHistory(String confId, String confTopic, String appData) {
		com.yuntongxun.ecsdk.core.log.Logger2.e(logTag, "updateHistoryConference");
		return ConferenceCalls.updateHistory(confId, confTopic, appData);
	}

	@Override
    public final int cancelMemberVideoSsrc(String confId, String member, int mediaType) {
		com.yuntongxun.ecsdk.core.log.Logger2.e(logTag, "conferenceCancelMemberVideoSSRC");
		return ConferenceCalls.cancelMemberVideoSsrc(confId, member, mediaType);
	}

	@Override
    public final String stopScreenSharing(String confId) {
		return ConferenceCalls.stopScreenSharing(confId);
	}

	@Override
    public final String startWhiteboardSharing(String confId, String appData) {
		com.yuntongxun.ecsdk.core.log.Logger2.e(logTag, "conferenceStopMemberRtpDump");
		return ConferenceCalls.startWhiteboardSharing(confId, appData);
	}

	/**
	 * Ends what startRtpDump began, but its third argument is a media source type rather than the
	 * option and file name given at start.
	 */
	@Override
    public final int stopRtpDump(String confId, String member, int mediaSourceType) {
		com.yuntongxun.ecsdk.core.log.Logger2.e(logTag, "conferenceStopMemberRtpDump");
		return ConferenceCalls.stopRtpDump(confId, member, mediaSourceType);
	}

	@Override
    public final String stopWhiteboardSharing(String confId, String appData) {
		com.yuntongxun.ecsdk.core.log.Logger2.e(logTag, "conferenceStopMemberRtpDump");
		return ConferenceCalls.stopWhiteboardSharing(confId, appData);
	}

	/**
	 * Returns the int from ConferenceCalls unchanged and, unlike cancelMemberVideoSsrc, writes no
	 * log line first.
	 */
	@Override
    public final int stopMemberVideoSsrc(String confId, String member, int mediaType) {
		return ConferenceCalls.stopMemberVideoSsrc(confId, member, mediaType);
	}

	@Override
    public void call(PushMessageParser pushMessageParser) {
    }

	/**
	 * Routes the event through the callback stub, which broadcasts it to every listener registered
	 * on the current instance.
	 */
	@Override
    public final void onConferenceEvent(String content, long dateCreated) throws RemoteException {
		// An exception thrown by the stub propagates out of this method to the caller.
		if (stub != null)
			stub.onConferenceEvent(content, dateCreated);
	}

    /**
     * Returns the same listener object every time, the one created in the constructor, so callers
     * can hand events to it directly instead of going through onConferenceEvent.
     */
    public final MeetingListener getStub() {
		return stub;
	}


}
