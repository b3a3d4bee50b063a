/*
 * Declares the conference operations as a binder interface in which every method throws
 * RemoteException, plus a Stub that ties an implementation to one descriptor. A caller gets the
 * interface through Stub.asInterface, registers a MeetingListener with registerCallback and then
 * issues requests; unregisterCallback stops delivery to that listener. onConferenceEvent is the
 * inbound path: raw event content enters there, and ShareMeetingService passes it to its listener
 * stub for broadcast to the registered listeners.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder contract of the conference service: ConferenceManagerImpl calls it, ShareMeetingService
 * implements it over the native conference core. Request methods return the engine's
 * "retvalue:N, serialNum:N" text; the result arrives later on the registered MeetingListener.
 */
public interface ShareMeetingProxy extends IInterface {

    /**
     * Only the int-returning methods, this one among them, give a numeric status instead of text;
     * ShareMeetingService passes them straight through from ConferenceCalls.
     */
    int sendDtmf(String confId, char dtmf) throws RemoteException;

    int startMemberVideoSsrc(String confId, String member, int mediaType, String viewTag, int width, int height, int option, String extraData, String appData) throws RemoteException;

    int requestMemberVideoSsrc(String confId, String member, String tag, int mediaType, int width, int height) throws RemoteException;

    int setAutoMediaControl(boolean enabled) throws RemoteException;

    String getAppSetting() throws RemoteException;

    String startPublishVideo(String confId) throws RemoteException;

    String startPublishVoice(String confId, int type) throws RemoteException;

    String getSummaryList(String confId, int pageNo, int pageSize) throws RemoteException;

    String getRecordList(String confId, int pageNo, int pageSize, int type) throws RemoteException;

    String getMemberInfoList(String confId, int pageNo, int pageSize, String appData) throws RemoteException;

    String getRoomList(String confId, int type, String appData) throws RemoteException;

    String inviteMembers(String confId, int callImmediately, String inviteMembers, String appData) throws RemoteException;

    String updateAbstract(String confId, int historyConf, String abstractId, String abstractData, int abstractType) throws RemoteException;

    String deleteConference(String confId, String appData) throws RemoteException;

    String conferenceRecord(String confId, String appData, int action) throws RemoteException;

    String setMemberRole(String confId, String member, int idType, int role) throws RemoteException;

    String controlMedia(String confId, String members, int allMember, int action, int unchangeable) throws RemoteException;

    String getHistoryMemberInfoList(String confId, String member, int type, int state, int pageNo, int pageSize) throws RemoteException;

    String getHistoryInfoList(String createTimeBegin, String createTimeEnd, int type, int state, int pageNo, int pageSize, String ownerId, int orderBy, int key, int ascend, String channelId, String appData) throws RemoteException;

    String getMemberInfo(String confId, String member, int memberType, String appData) throws RemoteException;

    String kickMember(String confId, String member, String appData) throws RemoteException;

    String requestMemberVideo(String confId, String confPasswd, String member, int mediaType) throws RemoteException;

    /**
     * Fourteen positional arguments, most of them ints, so swapping two of them at a call site
     * compiles and silently changes their meaning.
     */
    String getInfoList(String createTimeBegin, String createTimeEnd, String ownerId, int type, int confType, int state, int pageNo, int pageSize, int orderby, int key, int accend, String showConfcode, String channelId, String appData) throws RemoteException;

    /**
     * Twenty-five arguments in fixed positions. The service forwards them in the same order, so
     * adding or moving one here has to be mirrored in the implementation and in ConferenceCalls.
     */
    String createConference(String ownerPwd, String pwd, String confName, int confType, int maxMember, int voiceMode, String appData, int allowjoinbeforestart, int timetoutput, String language, String extra1, String extra2, int talkmode ,int publishvideo, int publishvoice, int receivevideo, int receivevoice, int datatype, int broadcastmode, String noticecee, int startmediatype , String custom, int enableously, int isAutoVideo, int isAutoOpenSpeaker) throws RemoteException;

    String updateMember(String confId, String member, String nickName, int role, String appData) throws RemoteException;

    String updateConference(String confId, String ownerPwd, String pwd, String confName, int confType, int maxMember, int voiceMode, String appData, int allowjoinbefore, int timeoutOutput, String language, String custom, String ownerNode, int talkMode, int publishVideo, int publishVoice, int receiveVideo, int receiveVoice, int dataType, String enableObjectNode, int startMediaType) throws RemoteException;

    /**
     * In ShareMeetingService the first argument is also handed to IVoIPNative.setVideoView before
     * the request is forwarded.
     */
    String joinConference(String confId, String pwd, String nickName, String extra, int calltype, String callId, int digitTimeOut, String extra1, int option, String extra2, String extra3, String extra4) throws RemoteException;

    String liveOperate(String confId, String pwd, String nickName, boolean delete, boolean forbidJoin, String customSet, int deleteNode) throws RemoteException;

    /**
     * Returns nothing, so a caller cannot tell whether the call type was accepted.
     */
    void setCallType(int callType) throws RemoteException;

    /**
     * ShareMeetingService adds the listener to a RemoteCallbackList; register before issuing
     * requests so that their results have a receiver.
     */
    void registerCallback(MeetingListener listener) throws RemoteException;

    int setParticipantCallbackInterval(int interval) throws RemoteException;

    String stopPublishVideo(String confId) throws RemoteException;

    String lockConference(String confId, int lockType) throws RemoteException;

    String getAbstractList(String confId, int historyConf, int pageNo, int pageSize) throws RemoteException;

    String deleteAbstract(String confId, int historyConf, String abstractId) throws RemoteException;

    String sendCmd(String confId, int allMember, String dstMembers, String cmdData) throws RemoteException;

    String getInfo(String confId, String appData) throws RemoteException;

    String rejectInvitation(String confId, String member, String custom) throws RemoteException;

    String cancelMemberVideo(String confId, String confPasswd, String member, int mediaType) throws RemoteException;

    int startRtpDump(String confId, String member, int option, String fileName) throws RemoteException;

    int resetMemberViewSsrc(String confId, String member, String viewTag, int mediaType, int width, int height) throws RemoteException;

    /**
     * Pairs with registerCallback. RemoteCallbackList also drops a listener by itself when its
     * process dies, so this call is needed only when a live client wants to stop receiving events.
     */
    void unregisterCallback(MeetingListener listener) throws RemoteException;

    String startScreenSharing(String confId) throws RemoteException;

    String stopPublishVoice(String confId, int type) throws RemoteException;

    String quitConference(String confId, String appData) throws RemoteException;

    String updateHistory(String confId, String confTopic, String appData) throws RemoteException;

    int cancelMemberVideoSsrc(String confId, String member, int mediaType) throws RemoteException;

    String stopScreenSharing(String confId) throws RemoteException;

    String startWhiteboardSharing(String confId, String appData) throws RemoteException;

    int stopRtpDump(String confId, String member, int mediaSourceType) throws RemoteException;

    String stopWhiteboardSharing(String confId, String appData) throws RemoteException;

    int stopMemberVideoSsrc(String confId, String member, int mediaType) throws RemoteException;

    /**
     * Inbound rather than outbound: the service passes the content and creation time to its
     * MeetingListener stub, which broadcasts them.
     */
    void onConferenceEvent(String content, long dateCreated) throws RemoteException;

    /**
     * Local binder base of the service. The service and its callers share one process, so the
     * binder is the service itself.
     */
    public static abstract class Stub extends Binder implements ShareMeetingProxy {
        /**
         * Identifies this interface to attachInterface and queryLocalInterface; both sides must
         * use the same string, or asInterface returns null.
         */
        static final String DESCRIPTOR = "com.yuntongxun.ecsdk.core.service.ShareMeetingProxy";

        public Stub() {
            // Registers this object as the local implementation for DESCRIPTOR, which is what lets
            // queryLocalInterface hand it back to a caller in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, and also for a binder that lives in another process,
         * because queryLocalInterface returns only an object attached in this process and this
         * method does no wrapping of its own.
         */
        public static ShareMeetingProxy asInterface(IBinder binder) {
            return binder == null ? null : (ShareMeetingProxy) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            // The stub is itself the binder, so one object serves as both the interface and its
            // transport.
            return this;
        }
    }
}
