/*
 * Declares the meeting requests a client can send and the hooks through which events come back.
 * Requests split by return type: String methods answer with the engine's reply text, the int video
 * methods and setLocalShareDevice answer with a plain code, and exitMeeting answers with a
 * boolean. Events are wired through setCallback and removeCallback, with setMeetingListener as a
 * separate listener hook. Stub binds the implementation to DESCRIPTOR for lookup by asInterface.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.setup.MeetingParams;
import com.yuntongxun.ecsdk.meeting.ECShareDescriptor;

/**
 * Binder contract of the meeting service (voice, video and interphone meetings):
 * MeetingManagerImpl calls it, MeetingService implements it. Requests return the engine's
 * "retvalue:N, serialNum:N" text; events come back on the registered MeetingServiceCallback.
 */
public interface IMeetingService extends IInterface {

    void setCallback(MeetingServiceCallback cb) throws RemoteException;

    void removeCallback(MeetingServiceCallback cb) throws RemoteException;

    /**
     * Returns an int code, not the reply text that the String requests give.
     */
    int cancelMemberShareVideo(String meetingId, String phone, String subject, String serverUrl, int serverPort) throws RemoteException;

    /**
     * Takes the same meeting, phone, subject and server arguments as cancelMemberShareVideo, plus
     * the chairRTC and partitipantRTC strings.
     */
    int requestMemberVideoWithNetworkInfo(String meetingId, String phone, String subject, String serverUrl, int serverPort, String chairRTC, String partitipantRTC) throws RemoteException;

    /**
     * Like requestMemberVideoWithNetworkInfo, but the member is given as mobile and a secret comes
     * before the server address.
     */
    int requestMemberResourceVideo(String meetingId, String mobile, String subject, String secret, String serverUrl, int serverPort, String chairRTC, String partitipantRTC) throws RemoteException;

    String createMultiMeeting(MeetingParams meeting, String type) throws RemoteException;

    int setLocalShareDevice(String seqId, boolean success) throws RemoteException;

    void setRtpProfileType(int timeout) throws RemoteException;

    String getMeetingValue(String meetingInfo) throws RemoteException;

    String queryMeetingMembers(String type, String sdkMeetingType) throws RemoteException;

    String deleteMeeting(String type, String meetingId) throws RemoteException;

    String joinMeeting(String keyWord, String keyValue, String scope) throws RemoteException;

    String removeMember(String scope, String memberKey, String keyValue, boolean history) throws RemoteException;

    /**
     * Takes both an int offset and an int pageNo, next to the string scope and page and the
     * history flag.
     */
    String listMeetings(String scope,String page, int offset, int pageNo, boolean history) throws RemoteException;

    /**
     * The only invite variant with a history flag.
     */
    String inviteMembers(String meetingId, String[] phone, boolean history) throws RemoteException;

    /**
     * Drops the history flag of inviteMembers and adds isVoIP, subject, scope and historyUrl.
     */
    String inviteMembersWithNetworkInfo(String meetingId, String[] phone, boolean isVoIP, String subject, String scope, String historyUrl) throws RemoteException;

    /**
     * Adds speakEnabled and listenEnabled after isVoIP to the arguments of
     * inviteMembersWithNetworkInfo; the order of the three booleans must be kept.
     */
    String inviteMembersWithPublishOptions(String meetingId, String[] phone, boolean isVoIP, boolean speakEnabled, boolean listenEnabled, String subject, String scope, String historyUrl) throws RemoteException;

    String controlInterPhoneMic(boolean allow, String seqId) throws RemoteException;

    String createInterPhoneMeeting(String[] list, int dpi, boolean record) throws RemoteException;

    String publishSelfVideo(boolean status, String memberId) throws RemoteException;

    void setShare(String meetingId) throws RemoteException;

    /**
     * A listener hook separate from the MeetingServiceCallback given to setCallback.
     */
    void setMeetingListener(MeetingControllerListener listener) throws RemoteException;

    String publishScreenVideo(ECShareDescriptor share) throws RemoteException;

    /**
     * Counterpart of publishScreenVideo, taking the same ECShareDescriptor type.
     */
    String unpublishScreenVideo(ECShareDescriptor share) throws RemoteException;

    String setMemberSpeakListen(String mobile, int dpi, String history, int pageNo, boolean flag) throws RemoteException;

    /**
     * Answers with a boolean instead of reply text.
     */
    boolean exitMeeting(String meetingId) throws RemoteException;

    /**
     * Takes callId instead of the server arguments the other member-video requests carry.
     */
    int cancelMemberVideo(String meetingId, String mobile, String callId) throws RemoteException;

    int requestMemberVideo(String meetingId, String subject, String username, String server, int port) throws RemoteException;

    /**
     * The server address is split into serverIp and serverPort, with meetingName and phoneNumber
     * in between, so argument order matters.
     */
    int requestThirdMemberVideo(String meetingId, String serverIp, String meetingName, String phoneNumber, int serverPort, String type, String subject) throws RemoteException;

    /**
     * Local binder base of the service; the service and its callers share one process.
     */
    public static abstract class Stub extends Binder implements IMeetingService {
        /**
         * The constructor and asInterface both use this constant, so the lookup only succeeds
         * while they agree.
         */
        static final String DESCRIPTOR = "com.yuntongxun.ecsdk.core.service.IMeetingService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IMeetingService asInterface(IBinder binder) {
            // Null for a null binder and for any binder not attached locally under DESCRIPTOR.
            return binder == null ? null : (IMeetingService) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
