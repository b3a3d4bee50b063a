package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.OnConferenceListener;

/**
 * Callback set for conference events. Names and arguments are used as given; each lettered event
 * has a two-int form, and events A through N also have a form with an extra string detail
 * argument.
 */
public interface ConferenceCallback {

    public void setConferenceListener(OnConferenceListener arg);

    public void onConferenceMemberUpdate(int arg, String arg2, int arg3, String arg4, int arg5);

    public void onConferenceError(String arg);

    public void onConferenceMemberStatus(String arg, int arg2);

    public void onConferenceMemberMedia(String arg, int arg2, int arg3);

    /**
     * The timestamp is passed as a long, unlike the int arguments of the other events.
     */
    public void onConferenceTimestamp(String arg1, long times);

    public void onDeleteConference(int arg1, int arg2);

    public void onCreateConference(int arg1, int arg2, String arg3);
    
    public void onUpdateConference(int arg1, int arg2);

    public void onGetConferenceAppSetting(int arg1, int arg2, String arg3);

    public void onLockConference(int arg1, int arg2);

    public void onGetConference(int arg1, int arg2, String arg3);

    public void onJoinOrQuitConference(int arg1, int arg2);

    public void onGetConferenceListWithCondition(int arg1, int arg2, String arg3);

    public void onUpdateMember(int arg1, int arg2);

    public void onJoinOrQuitConferenceDetail(int arg1, int arg2, String arg3);

    public void onInviteMember(int arg1, int arg2);

    public void onGetMemberDetail(int arg1, int arg2, String arg3);

    public void onKickMember(int arg1, int arg2);

    public void onGetMembers(int arg1, int arg2, String arg3);

    public void onConferenceMediaControl(int arg1, int arg2);

    public void onGetMemberList(int arg1, int arg2, String arg3);

    public void onConferenceRecord(int arg1, int arg2);

    public void onGetConferenceRoomList(int arg1, int arg2, String arg3);

    public void onPublishVideo(int arg1, int arg2);

    public void onUpdateConferenceAbstract(int arg1, int arg2, String arg3);

    public void onCancelPublishVideo(int arg1, int arg2);

    public void onGetConferenceAbstractList(int arg1, int arg2, String arg3);

    public void onShareScreen(int arg1, int arg2);

    public void onSetMemberRole(int arg1, int arg2, String arg3);

    public void onStopShareScreen(int arg1, int arg2);

	public void onGetConferenceRecord(int arg1, int arg2, String arg3);

	public void onRejectInvitation(int arg1, int arg2);

	public void onGetConferenceSummary(int arg1, int arg2, String arg3);

    public void onPublishVoice(int arg1, int arg2);

    public void onCancelPublishVoice(int arg1, int arg2);

    public void onStartWhiteboard(int arg1, int arg2);

    public void onStopWhiteboard(int arg1, int arg2);

    public void onDeleteConferenceAbstract(int arg1, int arg2);

    public void onUpdateHistoryConference(int arg1, int arg2);

    public void onConferenceSendCmd(int arg1, int arg2);

}
