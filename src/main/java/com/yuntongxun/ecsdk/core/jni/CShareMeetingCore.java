/*
 * Declares the Java-side JNI entry points for conference operations. Every member is a static
 * native method, so the class holds no Java state and each call goes straight to native code. Most
 * operations return a String, while the SSRC-based video calls, the RTP dump calls, DTMF and a few
 * setters return an int. setCallBackObj hands native code an object plus two strings. No library
 * is loaded here, so each method links on its first call against libraries already loaded in the
 * process, and throws UnsatisfiedLinkError if none provides it.
 */
package com.yuntongxun.ecsdk.core.jni;

public class CShareMeetingCore {

    public static native String conferenceGetAppSetting();

    /**
     * The target is typed as a plain Object, so the Java signature places no type constraint on
     * it; any check on what it is happens only on the native side.
     */
    public static native void setCallBackObj(Object obj, String threadName, String type);

    public static native String conferenceCancelMemberVideo(String confId, String extra1, String extra2, int extra3);

    /**
     * Int-returning counterpart of conferenceCancelMemberVideo: it drops the trailing int and
     * takes its third argument as an int instead of a String.
     */
    public static native int conferenceCancelMemberVideoSSRC(String confId, String extra1, int extra2);

    public static native String conferenceInviteMember(String confId, int type, String id, String json);

    public static native String conferenceKickoutMember(String confId, String extra1, String extra2);

    public static native String conferenceMediaControl(String confId, String extra1, int extra2, int extra3, int extra4);

    public static native String conferenceMemberRejectInvitation(String confId, String extra1, String extra2);

    public static native String conferenceRecord(String confId, String roomId, int recordType);

    public static native String conferenceRequestMemberVideo(String confId, String memId, String voipAccount, int type);

    /**
     * Unlike conferenceRequestMemberVideo, this variant returns an int and takes the SSRC as a
     * String plus three int sizes, whereas conferenceStartMemberVideoSSRC and
     * conferenceStopMemberVideoSSRC take their ssrc as an int.
     */
    public static native int conferenceRequestMemberVideoSSRC(String confId, String memberVoipAccount, String SSRC, int maxWidth, int width, int height);

    public static native int setConferenceAutoMediaControl(int enable);

    public static native String conferenceResetMemberView(String confId, String memberVoipAccount, int width);

    public static native int conferenceResetMemberViewSSRC(String confId, String memberVoipAccount, String SSRC, int maxWidth, int width, int height);

    public static native String conferenceSendCmd(String confId, int type, String groupInfo, String cmd);

    /**
     * Sends a single char per call, so a sequence of digits needs one call per character.
     */
    public static native int conferenceSendDTMF(String callId, char digital);

    public static native int conferenceStartMemberRtpDump(String confId, String extra1, int streamType, String filePath);

    public static native int conferenceStartMemberVideoSSRC(String confId, String memberVoipAccount, int ssrc, String ip, int width, int height, int flag, String extra1, String extra2);

    public static native int conferenceStopMemberRtpDump(String confId, String extra1, int streamType);

    public static native int conferenceStopMemberVideoSSRC(String callId, String extra1, int ssrc);

    /**
     * The longest signature here, with 25 positional arguments. JNI passes them by position, so
     * adding, dropping, reordering or retyping any of them changes what the native implementation
     * reads, and the change must be matched there.
     */
    public static native String createConference(String extra1, String extra2, String extra3, int flag1, int flag2, int duration, String extra4, int flag3, int flag4, String extra5, String extra6, String extra7,
                                                 int mute, int minute, int panel, int topology, int typeA, int typeV, int typeT, String szIdSec, int flag5, String extra8, int time, int etype, int atype);

    public static native String deleteConference(String confId, String extra1);

    public static native String deleteConferenceAbstract(String confId, int type, String extra1);

    public static native String getConferenceAbstractList(String confId, int start, int count, int page);

    public static native String getConferenceInfo(String confId, String extra1);

    /**
     * Filters and paging values travel as 14 positional Strings and ints in a fixed order, so, as
     * with createConference, the order must match the native side.
     */
    public static native String getConferenceInfoList(String extra1, String extra2, String extra3, int subject, int start, int count, int order, int member, int mode, int isVideo, int page, String host, String creatTime, String memState);

    public static native int setConferenceParticipantCallbackTimeInterVal(int op);

    public static native String getConferenceMemberInfo(String confId, String extra1, int start, String page);

    /**
     * The last paging argument is a String here and in getConferenceMemberInfo, while
     * getConferenceRecordList and getConferenceSummaryList take their counts as ints, so callers
     * must convert before passing.
     */
    public static native String getConferenceMemberInfoList(String confId, int type, int start, String count);

    public static native String getConferenceRecordList(String confId, int start, int count, int countAll);

    public static native String getConferenceRoomList(int i, String str, String str2);

    public static native String getConferenceSummaryList(String confId, int start, int count);

    public static native String getHistoryConferenceInfoList(String extra1, String extra2, String extra3, int start, int count, int page, int order, int member, int mode, int isVideo, String host, String creatTime);

    public static native String getHistoryConferenceMemberInfoList(String confId, String extra1, int start, int count, int time, int order);

    public static native String lockConference(String confId, int flag0);

    /**
     * Takes an Object, whereas IMeetingNativeInterface.setScreenShareActivity takes a String;
     * because they live in different classes, they are separate native methods.
     */
    public static native int setScreenShareActivity(Object activity);

    public static native void setConferenceCallType(int callType);

    /**
     * Twelve positional arguments mixing Strings and ints; the native side reads them by position.
     */
    public static native String memberJoinConference(String confId, String confPhone, String subject, String confPassword, int joinType, String voipAccount, int role, String owner, int anonymous, String floor, String microphone, String remark);

    public static native String memberQuitConference(String confId, String extra1);

    public static native String setConferenceMemberRole(String confId, String extra1, int op1, int op2);

    public static native String startWhiteboardSharing(String confId, String extra1);

    public static native String stopWhiteboardSharing(String confId, String extra1);

    public static native String conferenceStartPublishVideo(String confId);

    public static native String conferenceStopPublishVideo(String confId);

    /**
     * The voice start/stop calls take an extra int, while the video and screen-sharing start/stop
     * calls take only the conference id.
     */
    public static native String conferenceStartPublishVoice(String confId, int op1);

    public static native String conferenceStopPublishVoice(String confId, int op1);

    public static native String conferenceStartScreenSharing(String confId);

    public static native String conferenceStopScreenSharing(String confId);

    public static native String confLiveOperate(String confId, String extra1, String extra2, boolean op1, boolean op2, String extra3, int op3);

    public static native String updateConferenceMember(String confId, String extra1, String extra2, int role, String extra3);

    public static native String updateConferenceAbstract(String confId, int size, String data, String speechCount, int status);

    /**
     * Shares many argument kinds with createConference but has its own 21-argument order, so
     * values cannot be forwarded between the two positionally.
     */
    public static native String updateConference(String confId, String extra1, String extra2, String extra3, int flag0, int flag1, int flag2, String extra4, int flag3, int flag4, String extra5, String extra6, String extra7, int videoQuality, int filter, int flag5, int flag6, int sharedir, int flag7, String extra8, int flag10);

    public static native String updateHistoryConference(String confId, String extra1, String extra2);

    public static native String conferenceAudioPlay(String confId, String filePath, int loop);
}
