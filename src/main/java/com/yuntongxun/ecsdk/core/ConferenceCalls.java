/*
 * Static pass-through layer to CShareMeetingCore: each method makes exactly one CShareMeetingCore
 * call with its arguments and returns that call's result unchanged. Ten methods return an int,
 * setCallType returns nothing, and the rest return a String. Some methods first normalise string
 * arguments with StringUtils.nullToEmpty, reorder arguments to fit the core's parameter order, or
 * log them, with password arguments shown as "***" in the log. It keeps no state beyond its log
 * tag, so it imposes no call order of its own.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.core.util.StringUtils;
import com.yuntongxun.ecsdk.core.jni.CShareMeetingCore;
import com.yuntongxun.ecsdk.core.log.Logger2;

public final class ConferenceCalls {

    /**
     * Log tag shared by every logging call in this class.
     */
    private static final String TAG = Logger2.getLogTag(ConferenceCalls.class);

    /**
     * Forwards the interval unchanged; the result is the core's int return value.
     */
    public static int setParticipantCallbackInterval(int interval) {
        return CShareMeetingCore.setConferenceParticipantCallbackTimeInterVal(interval);
    }

    /**
     * Sends one DTMF character for the given conference; the char is passed as-is, with no
     * validation here.
     */
    public static int sendDtmf(String confId, char dtmf) {
        return CShareMeetingCore.conferenceSendDTMF(confId, dtmf);
    }

    /**
     * Passes all nine arguments in the same order to the core and returns its int result; nothing
     * is logged or normalised here.
     */
    public static int startMemberVideoSsrc(String confId, String member, int mediaType, String viewTag, int width, int height, int option, String extraData, String appData) {
        return CShareMeetingCore.conferenceStartMemberVideoSSRC(confId, member, mediaType, viewTag, width, height, option, extraData, appData);
    }

    /**
     * Logs all six arguments through string concatenation, then forwards them in the same order.
     */
    public static int requestMemberVideoSsrc(String confId, String member, String tag, int mediaType, int width, int height) {
        Logger2.info(TAG, "confId = " + confId + "--member =" + member + "tag == " + tag + "width is " + width + " type is " + mediaType + "height is " + height);
        return CShareMeetingCore.conferenceRequestMemberVideoSSRC(confId, member, tag, mediaType, width, height);
    }

    /**
     * The core takes an int flag, so true becomes 1 and false becomes 0.
     */
    public static int setAutoMediaControl(boolean enabled) {
        return CShareMeetingCore.setConferenceAutoMediaControl(enabled ? 1 : 0);
    }

    /**
     * Takes no arguments and returns the core's app-setting string.
     */
    public static String getAppSetting() {
        Logger2.debug(TAG, "getConferenceAppSetting");
        return CShareMeetingCore.conferenceGetAppSetting();
    }

    /**
     * Logs the conference id, then returns the core's String result for starting video publishing.
     */
    public static String startPublishVideo(String confId) {
        Logger2.debug(TAG, "conferenceStartPublishVideo by confId is %s", confId);
        return CShareMeetingCore.conferenceStartPublishVideo(confId);
    }

    /**
     * type is forwarded but not logged; only confId appears in the log line.
     */
    public static String startPublishVoice(String confId, int type) {
        Logger2.debug(TAG, "conferenceStartPublishVoice by confId is %s", confId);
        return CShareMeetingCore.conferenceStartPublishVoice(confId, type);
    }

    /**
     * Pagination values go straight through; no bounds are checked here.
     */
    public static String getSummaryList(String confId, int pageNo, int pageSize) {
        return CShareMeetingCore.getConferenceSummaryList(confId, pageNo, pageSize);
    }

    /**
     * Logs all four arguments at info level before forwarding them in the same order.
     */
    public static String getAbstractList(String confId, int historyConf, int pageNo, int pageSize) {
        Logger2.info(TAG, "getConferenceAbstractList ,confId is %s, historyConf %d, pageNo %d pageSize %d", confId, historyConf, pageNo, pageSize);
        return CShareMeetingCore.getConferenceAbstractList(confId, historyConf, pageNo, pageSize);
    }

    /**
     * appData is logged and forwarded without null normalisation, unlike in deleteConference.
     */
    public static String getMemberInfoList(String confId, int pageNo, int pageSize, String appData) {
        Logger2.debug(TAG, "getConferenceMemberInfoList by confId is %s, pageNo is %d ,pageSize is %d ,appData is %s", confId, pageNo, pageSize, appData);
        return CShareMeetingCore.getConferenceMemberInfoList(confId, pageNo, pageSize, appData);
    }

    /**
     * Argument order differs from the core's: this method takes confId first, but the call passes
     * type, then confId, then appData.
     */
    public static String getRoomList(String confId, int type, String appData) {
        return CShareMeetingCore.getConferenceRoomList(type, confId, appData);
    }

    /**
     * callImmediately is an int passed through unchanged; only the core interprets it.
     */
    public static String inviteMembers(String confId, int callImmediately, String inviteMembers, String appData) {
        Logger2.debug(TAG, "conferenceInviteMember by confId is %s, callImmediately is %d ,inviteMembers is %s ,appData is %s", confId, callImmediately, inviteMembers, appData);
        return CShareMeetingCore.conferenceInviteMember(confId, callImmediately, inviteMembers, appData);
    }

    /**
     * Logs every argument, abstractData included, then forwards them in the same order.
     */
    public static String updateAbstract(String confId, int historyConf, String abstractId, String abstractData, int abstractType) {
        Logger2.info(TAG, "updateConferenceAbstract ,confId is %s, historyConf %d, abstractId %s  abstractData %s abstractType %d", confId, historyConf, abstractId, abstractData, abstractType);
        return CShareMeetingCore.updateConferenceAbstract(confId, historyConf, abstractId, abstractData, abstractType);
    }

    public static String deleteConference(String confId, String appData) {
        // confId and appData are normalised before logging, so the log shows the same values the
        // core receives.
        confId = StringUtils.nullToEmpty(confId);
        appData = StringUtils.nullToEmpty(appData);
        Logger2.debug(TAG, "deleteConference by confId is %s ,appData is %s", confId, appData);
        return CShareMeetingCore.deleteConference(confId, appData);
    }

    /**
     * action is forwarded as given; this layer does not check which values are allowed.
     */
    public static String conferenceRecord(String confId, String appData, int action) {
        return CShareMeetingCore.conferenceRecord(confId, appData, action);
    }

    /**
     * Forwards member, idType and role unchanged, without logging.
     */
    public static String setMemberRole(String confId, String member, int idType, int role) {
        return CShareMeetingCore.setConferenceMemberRole(confId, member, idType, role);
    }

    /**
     * Logs all five arguments, boxing action explicitly, then forwards them unchanged.
     */
    public static String controlMedia(String confId, String members, int allMember, int action, int unchangeable) {
        Logger2.debug(TAG, "conferenceMediaControl by confId is %s, members is %s ,bAllMember is %d ,action is %d,unchangable is %d", confId, members, allMember, Integer.valueOf(action), unchangeable);
        return CShareMeetingCore.conferenceMediaControl(confId, members, allMember, action, unchangeable);
    }

    /**
     * Six query arguments pass straight through with no logging.
     */
    public static String getHistoryMemberInfoList(String confId, String member, int type, int state, int pageNo, int pageSize) {
        return CShareMeetingCore.getHistoryConferenceMemberInfoList(confId, member, type, state, pageNo, pageSize);
    }

    public static String getHistoryInfoList(String createTimeBegin, String createTimeEnd, int type, int state, int pageNo, int pageSize, String ownerId, int orderBy, int key, int ascend, String channelId, String appData) {
        // ownerId is normalised, then passed first, ahead of the time range, to fit the core's
        // parameter order; the other strings pass through as given.
        ownerId = StringUtils.nullToEmpty(ownerId);
        return CShareMeetingCore.getHistoryConferenceInfoList(ownerId, createTimeBegin, createTimeEnd, type, state, pageNo, pageSize, orderBy, key, ascend, channelId, appData);
    }

    /**
     * Logs confId, member, memberType and appData before the lookup.
     */
    public static String getMemberInfo(String confId, String member, int memberType, String appData) {
        Logger2.debug(TAG, "getConferenceMemberInfo by confId is %s, memberId is %s ,idType is %d ,appData is %s", confId, member, memberType, appData);
        return CShareMeetingCore.getConferenceMemberInfo(confId, member, memberType, appData);
    }

    /**
     * Logs the kick request, then returns the core's String result.
     */
    public static String kickMember(String confId, String member, String appData) {
        Logger2.debug(TAG, "conferenceKickoutMember by confId is %s, member is %s ,appData is %s", confId, member, appData);
        return CShareMeetingCore.conferenceKickoutMember(confId, member, appData);
    }

    public static String cancelMemberVideo(String confId, String confPasswd, String member, int mediaType) {
        // confPasswd is replaced by "***" in the log only; the real value still goes to the core.
        Logger2.debug(TAG, "stopRequestMemberVideo confId is %s,confPasswd is%s ,member is %s ,mediatype is %d", confId, "***", member, mediaType);
        return CShareMeetingCore.conferenceCancelMemberVideo(confId, confPasswd, member, mediaType);
    }

    public static String getInfoList(String createTimeBegin, String createTimeEnd, String ownerId, int type, int confType, int state, int pageNo, int pageSize, int orderby, int key, int accend, String showConfcode, String channelId, String appData) {
        // All fourteen arguments reach the core in the same order; the log shows only some of
        // them.
        Logger2.debug(TAG, "getConferenceInfoList param createTimeBegin is %s ,createTimeEnd is %s ,confType is %d,pageNo is %d,pageSize is %d,appData is %s", createTimeBegin, createTimeEnd, confType, pageNo, pageSize, showConfcode, key);
        return CShareMeetingCore.getConferenceInfoList(createTimeBegin, createTimeEnd, ownerId, type, confType, state, pageNo, pageSize, orderby, key, accend, showConfcode, channelId, appData);
    }

    public static String createConference(String ownerPwd, String pwd, String confName, int confType, int maxMember, int voiceMode, String appData, int allowjoinbeforestart, int timetoutput, String language, String extra1, String extra2, int talkmode, int publishvideo, int publishvoice, int receivevideo, int receivevoice, int datatype, int broadcastmode, String noticecee, int startmediatype, String custom, int enableously, int isAutoVideo, int isAutoOpenSpeaker) {
        // Five strings are normalised before logging and the call: ownerPwd, pwd, confName,
        // appData and noticecee; language, extra1, extra2 and custom pass through as given.
        ownerPwd = StringUtils.nullToEmpty(ownerPwd);
        pwd = StringUtils.nullToEmpty(pwd);
        confName = StringUtils.nullToEmpty(confName);
        appData = StringUtils.nullToEmpty(appData);
        noticecee = StringUtils.nullToEmpty(noticecee);
        // Both passwords appear as "***"; confName and appData are logged after normalisation.
        Logger2.debug(TAG, "createConference by owerPwd is %s,pwd is %s ,confName is %s ,appData is %s", "***", "***", confName, appData);
        // All twenty-five arguments go to the core in declaration order.
        return CShareMeetingCore.createConference(ownerPwd, pwd, confName, confType, maxMember, voiceMode, appData, allowjoinbeforestart, timetoutput, language, extra1, extra2, talkmode, publishvideo, publishvoice, receivevideo, receivevoice, datatype, broadcastmode, noticecee, startmediatype, custom, enableously, isAutoVideo, isAutoOpenSpeaker);
    }

    /**
     * Logs all five arguments, then forwards them unchanged to update the member.
     */
    public static String updateMember(String confId, String member, String nickName, int role, String appData) {
        Logger2.debug(TAG, "updateConferenceMember by confId is %s,memberId is %s ,userName is %s ,idType is %d,appData is %s", confId, member, nickName, role, appData);
        return CShareMeetingCore.updateConferenceMember(confId, member, nickName, role, appData);
    }

    public static String updateConference(String confId, String ownerPwd, String pwd, String confName, int confType, int maxMember, int voiceMode, String appData, int allowjoinbefore, int timeoutOutput, String language, String custom, String ownerNode, int talkMode, int publishVideo, int publishVoice, int receiveVideo, int receiveVoice, int dataType, String enableObjectNode, int startMediaType) {
        // Both passwords are masked in the log and forwarded unchanged; only the first eight
        // arguments are logged.
        Logger2.debug(TAG, "updateConference param confId is %s ,ownerPassword is %s ,password is %s, confName is %s ,confType is %d,maxMember is %d,voiceMode is %d,appData is %s", confId, "***", "***", confName, confType, maxMember, voiceMode, appData);
        // Only enableObjectNode is normalised, inline in the call; every other argument passes as
        // given.
        return CShareMeetingCore.updateConference(confId, ownerPwd, pwd, confName, confType, maxMember, voiceMode, appData, allowjoinbefore, timeoutOutput, language, custom, ownerNode, talkMode, publishVideo, publishVoice, receiveVideo, receiveVoice, dataType, StringUtils.nullToEmpty(enableObjectNode), startMediaType);
    }

    public static String joinConference(String confId, String pwd, String nickName, String extra, int calltype, String callId, int digitTimeOut, String extra1, int option, String extra2, String extra3, String extra4) {
        // pwd is masked in the log; extra and callId are logged alongside the nickname.
        Logger2.debug(TAG, "memberJoinConference by confId is %s,pwd is %s ,userName is %s ,inviter is %s,appData is %s", confId, "***", nickName, extra, callId);
        // extra1 alone is normalised; the other eleven arguments go through in declaration order.
        return CShareMeetingCore.memberJoinConference(confId, pwd, nickName, extra, calltype, callId, digitTimeOut, StringUtils.nullToEmpty(extra1), option, extra2, extra3, extra4);
    }

    /**
     * The two flags are passed as booleans, not converted to ints as in setAutoMediaControl.
     */
    public static String liveOperate(String confId, String pwd, String nickName, boolean delete, boolean forbidJoin, String customSet, int deleteNode) {
        return CShareMeetingCore.confLiveOperate(confId, pwd, nickName, delete, forbidJoin, customSet, deleteNode);
    }

    public static int startRtpDump(String confId, String member, int option, String fileName) {
        // Logs confId, member, option and fileName at info level before starting the dump.
        Logger2.info(TAG, "conferenceResetMemberViewSSRC ,confId is %s, member %s, mediaSourceType %d , fileName %s", confId, member, option, fileName);
        return CShareMeetingCore.conferenceStartMemberRtpDump(confId, member, option, fileName);
    }

    /**
     * Logs every argument except viewTag, then forwards all six in the same order.
     */
    public static int resetMemberViewSsrc(String confId, String member, String viewTag, int mediaType, int width, int height) {
        Logger2.info(TAG, "conferenceResetMemberViewSSRC ,confId is %s, member %s mediaType %d width %d height %d", confId, member, mediaType, width, height);
        return CShareMeetingCore.conferenceResetMemberViewSSRC(confId, member, viewTag, mediaType, width, height);
    }

    /**
     * Logs the conference id and returns the core's String result for stopping video publishing.
     */
    public static String stopPublishVideo(String confId) {
        Logger2.debug(TAG, "conferenceStopPublishVideo by confId is %s", confId);
        return CShareMeetingCore.conferenceStopPublishVideo(confId);
    }

    /**
     * type reaches the core but is left out of the log, as in startPublishVoice.
     */
    public static String stopPublishVoice(String confId, int type) {
        Logger2.debug(TAG, "conferenceStopPublishVoice by confId is %s", confId);
        return CShareMeetingCore.conferenceStopPublishVoice(confId, type);
    }

    /**
     * Forwards the paging arguments and type unchanged, without logging.
     */
    public static String getRecordList(String confId, int pageNo, int pageSize, int type) {
        return CShareMeetingCore.getConferenceRecordList(confId, pageNo, pageSize, type);
    }

    /**
     * Logs all three arguments at info level before deleting the abstract.
     */
    public static String deleteAbstract(String confId, int historyConf, String abstractId) {
        Logger2.info(TAG, "deleteConferenceAbstract ,confId is %s, historyConf %d, abstractId %s", confId, historyConf, abstractId);
        return CShareMeetingCore.deleteConferenceAbstract(confId, historyConf, abstractId);
    }

    /**
     * cmdData is written to the info log in full before it is sent.
     */
    public static String sendCmd(String confId, int allMember, String dstMembers, String cmdData) {
        Logger2.info(TAG, "conferenceSendCmd ,confId is %s, bAllMember %d, dstMembers %s  cmdData %s ", confId, allMember, dstMembers, cmdData);
        return CShareMeetingCore.conferenceSendCmd(confId, allMember, dstMembers, cmdData);
    }

    /**
     * Logs confId and appData, then returns the core's conference info string.
     */
    public static String getInfo(String confId, String appData) {
        Logger2.debug(TAG, "getConferenceInfo by confId is %s ,appData is %s", confId, appData);
        return CShareMeetingCore.getConferenceInfo(confId, appData);
    }

    /**
     * Logs the three arguments at debug level before resetting the member's view.
     */
    public static String resetMemberViewMedia(String confId, String member, int mediaType) {
        Logger2.debug(TAG, "conferenceResetMemberView confId is %s,member is %s ,mediatype is %d", confId, member, mediaType);
        return CShareMeetingCore.conferenceResetMemberView(confId, member, mediaType);
    }

    /**
     * custom is forwarded unchanged; nothing is logged.
     */
    public static String rejectInvitation(String confId, String member, String custom) {
        return CShareMeetingCore.conferenceMemberRejectInvitation(confId, member, custom);
    }

    public static String requestMemberVideo(String confId, String confPasswd, String member, int mediaType) {
        // As in cancelMemberVideo, the password is masked in the log but sent unchanged.
        Logger2.debug(TAG, "conferenceRequestMemberVideo confId is %s,confPasswd is%s ,member is %s ,mediatype is %d", confId, "***", member, mediaType);
        return CShareMeetingCore.conferenceRequestMemberVideo(confId, confPasswd, member, mediaType);
    }

    /**
     * The only method here with no return value; the call type is forwarded unchanged.
     */
    public static void setCallType(int callType) {
        CShareMeetingCore.setConferenceCallType(callType);
    }

    /**
     * Returns the core's int result; unlike stopMemberVideoSsrc, nothing is logged.
     */
    public static int cancelMemberVideoSsrc(String confId, String member, int mediaType) {
        return CShareMeetingCore.conferenceCancelMemberVideoSSRC(confId, member, mediaType);
    }

    /**
     * Logs confId, then returns the core's String result for starting screen sharing.
     */
    public static String startScreenSharing(String confId) {
        Logger2.debug(TAG, "conferenceStartScreenSharing by confId is %s", confId);
        return CShareMeetingCore.conferenceStartScreenSharing(confId);
    }

    /**
     * lockType is forwarded unchanged; this layer does not check its value.
     */
    public static String lockConference(String confId, int lockType) {
        return CShareMeetingCore.lockConference(confId, lockType);
    }

    /**
     * Logs confId and appData before leaving the conference; neither is normalised.
     */
    public static String quitConference(String confId, String appData) {
        Logger2.debug(TAG, "memberQuitConference by confId is %s ,appData is %s", confId, appData);
        return CShareMeetingCore.memberQuitConference(confId, appData);
    }

    public static String updateHistory(String confId, String confTopic, String appData) {
        // appData is forwarded but not logged; only confId and confTopic appear.
        Logger2.info(TAG, "updateHistoryConference ,confId is %s, confTopic %s ", confId, confTopic);
        return CShareMeetingCore.updateHistoryConference(confId, confTopic, appData);
    }

    public static int stopRtpDump(String confId, String member, int mediaSourceType) {
        // Logs confId, member and mediaSourceType at info level before stopping the dump.
        Logger2.info(TAG, "conferenceResetMemberViewSSRC ,confId is %s, member %s, mediaSourceType %d", confId, member, mediaSourceType);
        return CShareMeetingCore.conferenceStopMemberRtpDump(confId, member, mediaSourceType);
    }

    public static String stopScreenSharing(String confId) {
        // Mirrors startScreenSharing, with the same debug log of confId.
        Logger2.debug(TAG, "conferenceStopScreenSharing by confId is %s", confId);
        return CShareMeetingCore.conferenceStopScreenSharing(confId);
    }

    /**
     * Forwards both arguments with no logging.
     */
    public static String stopWhiteboardSharing(String confId, String appData) {
        return CShareMeetingCore.stopWhiteboardSharing(confId, appData);
    }

    public static int stopMemberVideoSsrc(String confId, String member, int mediaType) {
        // Logs all three arguments at debug level, then returns the core's int result.
        Logger2.debug(TAG, "conferenceStopMemberVideoSSRC by confId is %s, member is %s ,mediaType is %d", confId, member, mediaType);
        return CShareMeetingCore.conferenceStopMemberVideoSSRC(confId, member, mediaType);
    }

    public static String startWhiteboardSharing(String confId, String appData) {
        // Mirrors stopWhiteboardSharing and likewise forwards without logging.
        return CShareMeetingCore.startWhiteboardSharing(confId, appData);
    }

}
