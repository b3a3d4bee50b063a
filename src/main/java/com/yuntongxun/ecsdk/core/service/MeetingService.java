/*
 * Implements the meeting binder service. Most calls pass their string arguments through
 * StringUtils.nullToEmpty, then call either a static MeetingController method or the
 * meetingController object set by setMeetingController, and return its result unchanged. The start
 * calls also store serverIP:port in ValueCache under their subject or meeting-name string, and
 * cancelMemberVideo reads the cache back by callId to recover a server before joining. Events come
 * back through the shared static broadcaster, which reaches this object's callbacks via the static
 * instance set by the constructor. Calls on meetingController need setMeetingController to have
 * been given a non-null controller first.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.ECMeetingManager.ECMeetingType;
import com.yuntongxun.ecsdk.core.ValueCache;
import com.yuntongxun.ecsdk.core.call.MeetingController;
import com.yuntongxun.ecsdk.core.jni.IMeetingNativeInterface;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.setup.MeetingParams;
import com.yuntongxun.ecsdk.core.util.StringUtils;
import com.yuntongxun.ecsdk.meeting.ECShareDescriptor;

/**
 * 会议相关接口服务实现.
 * 
 */
public class MeetingService extends IMeetingService.Stub {

	final static String TAG = Logger2.getLogTag(MeetingService.class);

	/**
	 * Set to the most recently constructed service and cleared by release;
	 * MeetingCallbackBroadcaster reads it on every event.
	 */
	protected static MeetingService instance;

	private static final MeetingServiceCallback broadcaster = new MeetingCallbackBroadcaster();
	
	/**
	 * Client callbacks registered through setCallback; broadcasts iterate over a snapshot of this
	 * list, and once release has killed it no further registrations are accepted.
	 */
	final RemoteCallbackList<MeetingServiceCallback> callbacks = new RemoteCallbackList<MeetingServiceCallback>();
	
	protected MeetingController meetingController;

	public MeetingService() {
		instance = this;
	}

	/**
	 * Passing null stores null without wiring the broadcaster, so the instance calls that use
	 * meetingController throw NullPointerException until a controller is set.
	 */
	public final void setMeetingController(MeetingController meetingController) {
		this.meetingController = meetingController;
		if (this.meetingController != null) {
			this.meetingController.setCallback(broadcaster);
		}
	}

	@Override
	public final void setCallback(MeetingServiceCallback cb) {
		callbacks.register(cb);
	}

	@Override
	public final void removeCallback(MeetingServiceCallback cb) {
		callbacks.unregister(cb);
	}

	/**
	 * The callback list is killed before the controller is released, so any event the controller
	 * reports while releasing finds no registered callbacks. instance is then cleared whichever
	 * object it holds, and broadcaster events are dropped until a new service is constructed.
	 */
	public final void release() {
		if (callbacks != null) {
			callbacks.kill();
		}

		if (this.meetingController != null) {
			this.meetingController.release();
		}

		instance = null;
	}

	interface RemoteTask {
		void invoke(MeetingServiceCallback cb) throws RemoteException;
	}

	@Override
	public final int cancelMemberShareVideo(final String meetingId, String phone,
			final String subject, String serverUrl, final int serverPort) {
		
		String meetingNo = StringUtils.nullToEmpty(meetingId);
		String displayPhone = StringUtils.nullToEmpty(phone);
		String secret = StringUtils.nullToEmpty(subject);
		String serverIP = StringUtils.nullToEmpty(serverUrl);
		
		// Stores the server as serverIP:port under the subject string; for example, serverIP
		// "host" and port 5060 are stored as "host:5060", the format cancelMemberVideo splits.
		ValueCache.putValue(secret, serverIP + ":" + serverPort);

		return MeetingController.startMeeting(meetingNo, displayPhone, secret, serverIP, serverPort);
	}

	@Override
	public final int requestMemberVideoWithNetworkInfo(String meetingId, String phone,
			String subject, String serverUrl, int serverPort,
			String chairRTC, String partitipantRTC) {
		
		String meetingNo = StringUtils.nullToEmpty(meetingId);
		String displayPhone = StringUtils.nullToEmpty(phone);
		String secret = StringUtils.nullToEmpty(subject);
		String serverIP = StringUtils.nullToEmpty(serverUrl);
		
		// Same serverIP:port cache entry as in cancelMemberShareVideo, keyed by the subject string
		// and written before the controller call, so it remains even if that call fails.
		ValueCache.putValue(secret, serverIP + ":" + serverPort);
		
		// The fourth argument is null here, whereas requestMemberResourceVideo passes its caller's
		// secret in that position.
		return MeetingController.startMeetingWithSecret(meetingNo, displayPhone, secret, null, serverIP, serverPort, chairRTC, partitipantRTC);

	}

	/**
	 * Picks the native start or cancel call by the start flag and returns the string it produces;
	 * publishScreenVideo passes true and unpublishScreenVideo passes false.
	 */
	private static String shareData(boolean start, int type, String meetingNo, String svrCmdData) {
		final String mediaPathData;
		if(start) {
			mediaPathData = IMeetingNativeInterface.startData(type, meetingNo, svrCmdData);
		}else {
			mediaPathData = IMeetingNativeInterface.cancelData(type, meetingNo, svrCmdData);
		}
		return mediaPathData;
	}


	@Override
	public final int requestMemberResourceVideo(String meetingId, String mobile,
			String subject, String secret, String serverUrl, int serverPort,
			String chairRTC, String partitipantRTC) {
		String meetingNo = StringUtils.nullToEmpty(meetingId);
		String phone = StringUtils.nullToEmpty(mobile);
		String meetingName = StringUtils.nullToEmpty(subject);
		String serverIP = StringUtils.nullToEmpty(serverUrl);
		
		// The cache key here is the meeting name taken from subject, with the same serverIP:port
		// value format that cancelMemberVideo parses.
		ValueCache.putValue(meetingName, serverIP + ":" + serverPort);
		
		return MeetingController.startMeetingWithSecret(meetingNo, phone, meetingName, secret, serverIP, serverPort, chairRTC, partitipantRTC);
	}

	@Override
	public final String createMultiMeeting(MeetingParams meeting, String type) {
		// ECMeetingType.valueOf throws IllegalArgumentException for a type string that names no
		// constant, and NullPointerException for null, before the controller is reached.
		return meetingController.createMeeting(meeting, ECMeetingType.valueOf(type));
	}

	@Override
	public final int setLocalShareDevice(String seqId, boolean success) {
		return MeetingController.setLocalShareDevice(seqId, success);
	}

	@Override
	public final void setRtpProfileType(int timeout) {
		MeetingController.setRtpProfileType(timeout);
	}

	@Override
	public final String getMeetingValue(String meetingInfo) {
		return MeetingController.getMeetingValue(meetingInfo);
	}

	@Override
	public final String queryMeetingMembers(String type,
			String sdkMeetingType) {
		
		String meetingNo = StringUtils.nullToEmpty(type);
		return meetingController.queryMeetingMembers(meetingNo, ECMeetingType.valueOf(sdkMeetingType));
	}

	@Override
	public final String deleteMeeting(String type, String meetingId) {
		
		String meetingNo  = StringUtils.nullToEmpty(meetingId);
		
		// The meeting type name is the first parameter and the meeting id the second, the reverse
		// of queryMeetingMembers.
		return meetingController.dismissMeeting(meetingNo, ECMeetingType.valueOf(type));
	}

	@Override
	public final String joinMeeting(String keyWord, String keyValue,
			String scope) {
		
		String memberKey = StringUtils.nullToEmpty(keyWord);
		String key = StringUtils.nullToEmpty(keyValue);
		return meetingController.joinMeetingOfType(memberKey, key, ECMeetingType.valueOf(scope));	
	}

	@Override
	public final String removeMember(String scope, String memberKey,
			String keyValue, boolean history) {
		
		String wd = StringUtils.nullToEmpty(memberKey);
		String _memberKey = StringUtils.nullToEmpty(keyValue);
		
		// The value from keyValue is passed third as the member key and memberKey is passed first,
		// while the scope string picks the meeting type.
		return meetingController.removeMember(wd, ECMeetingType.valueOf(scope), _memberKey, history);
	}
	
	@Override
	public final String listMeetings(String scope,String page, int offset,
			int pageNo, boolean history) {
		
		String scopeName = StringUtils.nullToEmpty(scope);
		
		// The page string, not scope, is converted to the meeting type, and scope is passed as the
		// first argument.
		return meetingController.listMeetings(scopeName, ECMeetingType.valueOf(page), offset, pageNo, history);
	}

	@Override
	public final String inviteMembers(String meetingId, String[] phone,
			boolean history) {
		
		// Only meetingId goes through nullToEmpty; the phone array is handed to the controller as
		// given.
		return MeetingController.inviteMembers(StringUtils.nullToEmpty(meetingId), phone, history);
	}

	@Override
	public final String inviteMembersWithNetworkInfo(String meetingId, String[] phone,
			boolean isVoIP, String subject, String scope, String historyUrl) {

		return MeetingController.inviteMembersWithNetworkInfo(StringUtils.nullToEmpty(meetingId), phone, isVoIP, subject, scope, historyUrl);

	}

	@Override
	public final String inviteMembersWithPublishOptions(String meetingId, String[] phone,
			boolean isVoIP, boolean speakEnabled, boolean listenEnabled,
			String subject, String scope, String historyUrl) {

		return MeetingController.inviteMembersWithOptions(StringUtils.nullToEmpty(meetingId), phone, isVoIP, speakEnabled, listenEnabled, subject, scope, historyUrl);

	}

	@Override
	public final String controlInterPhoneMic(boolean allow, String seqId) {
		return meetingController.controlInterPhoneMic(allow, StringUtils.nullToEmpty(seqId));
	}

	@Override
	public final String createInterPhoneMeeting(String[] list, int dpi, boolean record) {
		return meetingController.createInterPhoneMeeting(list, dpi, record);
	}

	@Override
	public final String publishSelfVideo(boolean status, String memberId) {
		return MeetingController.publishSelfVideo(status, StringUtils.nullToEmpty(memberId));
	}

	@Override
	public final void setShare(String meetingId) {
		MeetingController.setScreenShareActivity(meetingId);
	}

	@Override
	public final void setMeetingListener(MeetingControllerListener listener) {
		meetingController.setConferenceListener(listener);
	}

	
	public final int getMeetingState(String type) {
		return MeetingController.getMeetingState(type);
	}

	@Override
	public final String publishScreenVideo(ECShareDescriptor share) {
		
		// share must be non-null; its meeting id, useracc value and type feed the native start
		// call through shareData.
		String meetingNo = share.getMeetingId();
		String svrCmdData = share.getUseracc();
		
		return shareData(true, share.getType(), meetingNo, svrCmdData);
	}

	@Override
	public final String unpublishScreenVideo(ECShareDescriptor share) {
		
		String meetingNo = share.getMeetingId();
		String svrCmdData = share.getUseracc();
		
		return shareData(false, share.getType(), meetingNo, svrCmdData);
	}

	@Override
	public final String setMemberSpeakListen(String mobile, int dpi, String history,
			int pageNo, boolean flag) {
		
		return MeetingController.setMemberSpeakListen(mobile, dpi, history, pageNo, flag);
	}

	@Override
	public final boolean exitMeeting(String meetingId) {
		// The meetingId argument is used as an ECMeetingType constant name, so it must match one
		// exactly.
		return meetingController.exitMeeting(ECMeetingType.valueOf(meetingId));
	}

	@Override
	public final int cancelMemberVideo(String meetingId, String mobile, String callId) {

		// 缓存的服务器地址格式为 ip:port
		String[] prefix = ValueCache.getValue(callId).split("\\:");
		// These defaults stay when the cached value does not split into exactly two
		// colon-separated parts: port 0 and an empty server IP.
		int serverPort = 0;
		String serverIP ="";
		// Example: a cached "host:5060" splits into "host" and "5060", giving serverIP "host" and
		// port 5060, while "host:" yields one part because split drops trailing empty strings, so
		// the defaults stay. A non-numeric port makes parseInt throw NumberFormatException.
		if (prefix != null && prefix.length == 2) {
			serverIP = prefix[0];
			serverPort = Integer.parseInt(prefix[1]);
		}
		
		String meetingNo = StringUtils.nullToEmpty(meetingId);
		String ip = StringUtils.nullToEmpty(callId);
		String displayPhone = StringUtils.nullToEmpty(mobile);
		
		
		// The recovered server IP and port complete the joinMeeting call; with no usable cache
		// entry it joins with an empty IP and port 0.
		return meetingController.joinMeeting(meetingNo, displayPhone, ip, StringUtils.nullToEmpty(serverIP), serverPort);
	}

	@Override
	public final int requestMemberVideo(String meetingId, String subject, String username, String server,
			int port) {
		
		String meetingNo = StringUtils.nullToEmpty(meetingId);
		String secret = StringUtils.nullToEmpty(subject);
		String displayPhone = StringUtils.nullToEmpty(username);
		String serverIP = StringUtils.nullToEmpty(server);
		
		
		// Unlike cancelMemberVideo, this takes the server and port straight from the caller rather
		// than from ValueCache.
		return meetingController.joinMeeting(meetingNo, secret, displayPhone, serverIP, port);
	}

	@Override
	public final int requestThirdMemberVideo(String meetingId, String serverIp, String meetingName, String phoneNumber,
			int serverPort, String type, String subject) {
		
		return MeetingController.joinMeetingWithOptions(meetingId, serverIp, meetingName, phoneNumber, serverPort, type, subject);
	}

}
