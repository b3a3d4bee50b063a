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

    int sendDtmf(String s, char c) throws RemoteException;

    int startMemberVideoSsrc(String s, String s1, int i, String videoMeetingId, int i2, int i3, int i4, String s3, String s4) throws RemoteException;

    int requestMemberVideoSsrc(String s, String s1, String s2, int i, int i1, int i2) throws RemoteException;

    int setAutoMediaControl(boolean flag) throws RemoteException;

    String getAppSetting() throws RemoteException;

    String startPublishVideo(String s) throws RemoteException;

    String startPublishVoice(String s, int i) throws RemoteException;

    String getSummaryList(String s, int i, int i1) throws RemoteException;

    String getRecordList(String s, int i, int i1, int j) throws RemoteException;

    String getMemberInfoList(String s, int i, int videoSwitchState, String s2) throws RemoteException;

    String getRoomList(String s, int i, String s1) throws RemoteException;

    String inviteMembers(String s, int i, String s1, String s2) throws RemoteException;

    String updateAbstract(String s, int i, String s1, String s2, int videoSwitchState) throws RemoteException;

    String deleteConference(String s, String s1) throws RemoteException;

    String conferenceRecord(String s, String s1, int i) throws RemoteException;

    String setMemberRole(String s, String s1, int i, int sampleRate) throws RemoteException;

    String controlMedia(String s, String s1, int i, int sampleRate, int i2) throws RemoteException;

    String getHistoryMemberInfoList(String s, String s1, int i, int videoSwitchState, int i2, int width) throws RemoteException;

    String getHistoryInfoList(String s, String s1, int i, int i2, int i3, int i4, String s2, int i5, int i6, int i7, String s3, String s4) throws RemoteException;

    String getMemberInfo(String s, String s1, int i, String s2) throws RemoteException;

    String kickMember(String s, String s1, String s2) throws RemoteException;

    String requestMemberVideo(String s, String s1, String s2, int sampleRate) throws RemoteException;

    String getInfoList(String s, String s1, String s2, int i1, int i2, int j, int i3, int i4, int i5, int i6, int j2, String s3, String s4, String s5) throws RemoteException;

    String createConference(String confId, String sdkConfId, String member, int memberCount, int index, int sid, String num_format0, int active_stream_list_size, int as_bizData, String as_accN, String as_accMemberCN, String as_deptPath, int as_mRole ,int as_vN, int as_action, int as_lON, int as_cN, int as_cS, int as_eN, String as_encoderId, int as_cM , String as_dpi_count, int as_dpi_width, int as_dpi_height, int as_dpi_des) throws RemoteException;

    String updateMember(String s, String s1, String s2, int i, String s3) throws RemoteException;

    String updateConference(String s, String s1, String s2, String s3, int i, int i1, int i2, String s4, int i3, int i4, String s5, String s6, String s7, int i5, int i6, int i7, int i8, int i9, int i10, String s8, int i11) throws RemoteException;

    String joinConference(String s, String s1, String s2, String s3, int i, String s4, int j, String s5, int k, String s6, String s7, String s8) throws RemoteException;

    String liveOperate(String s, String s1, String s2, boolean flag, boolean flag1, String s3, int i) throws RemoteException;

    void setCallType(int i) throws RemoteException;

    void registerCallback(MeetingListener imeetingservicecallback) throws RemoteException;

    int setParticipantCallbackInterval(int i) throws RemoteException;

    String stopPublishVideo(String s) throws RemoteException;

    String lockConference(String s, int i) throws RemoteException;

    String getAbstractList(String s, int i, int i1, int j) throws RemoteException;

    String deleteAbstract(String s, int i, String s1) throws RemoteException;

    String sendCmd(String s, int i, String s1, String s2) throws RemoteException;

    String getInfo(String s, String s1) throws RemoteException;

    String rejectInvitation(String s, String s1, String s2) throws RemoteException;

    String cancelMemberVideo(String s, String s1, String s2, int i) throws RemoteException;

    int startRtpDump(String s, String s1, int i, String s2) throws RemoteException;

    int resetMemberViewSsrc(String s, String s1, String s2, int i, int j, int k) throws RemoteException;

    void unregisterCallback(MeetingListener imeetingservicecallback) throws RemoteException;

    String startScreenSharing(String s) throws RemoteException;

    String stopPublishVoice(String s, int i) throws RemoteException;

    String quitConference(String s, String s1) throws RemoteException;

    String updateHistory(String s, String s1, String s2) throws RemoteException;

    int cancelMemberVideoSsrc(String s, String s1, int i) throws RemoteException;

    String stopScreenSharing(String s) throws RemoteException;

    String startWhiteboardSharing(String s, String s1) throws RemoteException;

    int stopRtpDump(String s, String s1, int i) throws RemoteException;

    String stopWhiteboardSharing(String s, String s1) throws RemoteException;

    int stopMemberVideoSsrc(String s, String s1, int i) throws RemoteException;

    void onConferenceEvent(String s, long l) throws RemoteException;

    /**
     * Local binder base of the service. The service and its callers share one process, so the
     * binder is the service itself.
     */
    public static abstract class Stub extends Binder implements ShareMeetingProxy {
        static final String DESCRIPTOR = "com.yuntongxun.ecsdk.core.service.ShareMeetingProxy";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ShareMeetingProxy asInterface(IBinder binder) {
            return binder == null ? null : (ShareMeetingProxy) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
