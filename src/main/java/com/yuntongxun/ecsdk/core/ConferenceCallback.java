/*
 * Declares the callbacks that a conference implementation receives. These are a listener setter, a
 * few unsolicited notifications about members, errors and time, and a long list of per-request
 * results. Each request result pairs a serial number with a reason code. Results that return data
 * add a String detail after the reason. The interface fixes only these signatures and leaves
 * dispatch, threading and parsing of the detail strings to implementers.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.OnConferenceListener;

public interface ConferenceCallback {

    /**
     * Supplies the listener that implementers report conference events to. The interface does not
     * say whether a null listener is allowed.
     */
    public void setConferenceListener(OnConferenceListener listener);

    /**
     * Unlike the request results below, this carries the conference id, a detail string and an
     * extra lvotype int besides the serial number and result.
     */
    public void onConferenceMemberUpdate(int serialNum, String conferenceId, int result, String detail, int lvotype);

    public void onConferenceError(String msg);

    /**
     * Reports a member status message with an int type that tells implementers how to read it.
     */
    public void onConferenceMemberStatus(String msg, int type);

    /**
     * Reports the video and data state of one member, identified by account, as two int values.
     */
    public void onConferenceMemberMedia(String account, int videoOpen, int dataOpen);

    /**
     * Pairs a message with a long time value.
     */
    public void onConferenceTimestamp(String msg, long times);

    /**
     * From here on, each method reports the outcome of one request. serialNum ties it to the
     * request and reason holds the result code.
     */
    public void onDeleteConference(int serialNum, int reason);

    public void onCreateConference(int serialNum, int reason, String detail);
    
    public void onUpdateConference(int serialNum, int reason);

    /**
     * Query-style results such as this one return their payload as the detail string, which
     * implementers must parse.
     */
    public void onGetConferenceAppSetting(int serialNum, int reason, String detail);

    public void onLockConference(int serialNum, int reason);

    public void onGetConference(int serialNum, int reason, String detail);

    public void onJoinOrQuitConference(int serialNum, int reason);

    public void onGetConferenceListWithCondition(int serialNum, int reason, String detail);

    public void onUpdateMember(int serialNum, int reason);

    public void onJoinOrQuitConferenceDetail(int serialNum, int reason, String detail);

    public void onInviteMember(int serialNum, int reason);

    public void onGetMemberDetail(int serialNum, int reason, String detail);

    public void onKickMember(int serialNum, int reason);

    public void onGetMembers(int serialNum, int reason, String detail);

    public void onConferenceMediaControl(int serialNum, int reason);

    public void onGetMemberList(int serialNum, int reason, String detail);

    public void onConferenceRecord(int serialNum, int reason);

    public void onGetConferenceRoomList(int serialNum, int reason, String detail);

    public void onPublishVideo(int serialNum, int reason);

    public void onUpdateConferenceAbstract(int serialNum, int reason, String detail);

    public void onCancelPublishVideo(int serialNum, int reason);

    public void onGetConferenceAbstractList(int serialNum, int reason, String detail);

    public void onShareScreen(int serialNum, int reason);

    public void onSetMemberRole(int serialNum, int reason, String detail);

    public void onStopShareScreen(int serialNum, int reason);

	public void onGetConferenceRecord(int serialNum, int reason, String detail);

	public void onRejectInvitation(int serialNum, int reason);

	public void onGetConferenceSummary(int serialNum, int reason, String detail);

    public void onPublishVoice(int serialNum, int reason);

    public void onCancelPublishVoice(int serialNum, int reason);

    public void onStartWhiteboard(int serialNum, int reason);

    public void onStopWhiteboard(int serialNum, int reason);

    public void onDeleteConferenceAbstract(int serialNum, int reason);

    public void onUpdateHistoryConference(int serialNum, int reason);

    /**
     * Reports the result of sending a conference command, with no payload.
     */
    public void onConferenceSendCmd(int serialNum, int reason);

}
