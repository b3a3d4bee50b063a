package com.yuntongxun.plugin.conference.conf;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import com.yuntongxun.ecsdk.ECAccountInfo;
import com.yuntongxun.ecsdk.ECConferenceEnums;
import com.yuntongxun.ecsdk.ECConferenceInfo;
import com.yuntongxun.ecsdk.ECConferenceManager;
import com.yuntongxun.ecsdk.ECConferenceMemberInfo;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.ECVoIPSetupManager;
import com.yuntongxun.ecsdk.voip.video.ECCaptureTextureView;
import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.RongXinApplicationContext;
import com.yuntongxun.plugin.common.common.BackwardSupportUtil;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.utils.MTAReportUtils;
import com.yuntongxun.plugin.conference.bean.ConfReport;
import com.yuntongxun.plugin.conference.bean.ConferenceEvent;
import com.yuntongxun.plugin.conference.bean.ConferenceLog;
import com.yuntongxun.plugin.conference.bean.NetMeetingMember;
import com.yuntongxun.plugin.conference.bean.YHCConfMember;
import com.yuntongxun.plugin.conference.helper.LDLogger;
import com.yuntongxun.plugin.conference.helper.YHCConferenceHelper;
import com.yuntongxun.plugin.conference.manager.inter.OnActionResultCallBack;
import com.yuntongxun.plugin.conference.manager.inter.OnSearchEntityRoomListListener;
import com.yuntongxun.plugin.conference.manager.inter.OnSearchRoomListListener;
import com.yuntongxun.plugin.conference.manager.inter.OnSearchRoomListener;
import com.yuntongxun.plugin.conference.request.ConfRequestUtils;
import com.yuntongxun.plugin.conference.request.SearchEntityRoomResponse;
import com.yuntongxun.plugin.conference.request.SearchRoomResponse;
import com.yuntongxun.plugin.conference.view.port.IConferenceView;
import com.yuntongxun.plugin.conference.view.widget.VoipSmallWindow;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConferenceService {

    @SuppressLint("StaticFieldLeak")
    private static ConferenceService instance = new ConferenceService();
    public VoipSmallWindow smallWindow;
    private IConferenceView conferenceView;

    public String conferenceName;

    public String conferenceId;
    public boolean isActive;

    public int joinMode = 1;
    public int roleState = 1;

    public String confTitle;
    public static String confKey;
    public static String confRoomId = "";

    public List<ConfReport> confReports;
    public List<String> topics;

    public int audioMode;
    public boolean hasJoined = false;
    private OnFrameCallBack frameCallBack;
    public int frameCount = 0;
    private int retryCount;//发布语音重试次数
    public static int confType2 = 0;//会议最大人数，0 时取配置
    public ArrayList<NetMeetingMember> members = new ArrayList<>();
    private ECCaptureTextureView captureView;


    public static void startCapture(boolean isGetFrame, boolean fromMemberInfo, boolean isSelf){
        LogUtil.e(".ConferenceService","startCapture");
        if(instance != null ){
            // When neither flag is set, nothing is published and the view gets a stop event with
            // the "donot" marker instead.
            if(!isGetFrame && !fromMemberInfo){
                LogUtil.e(".ConferenceService","video & voice all close ");
                if(instance.conferenceView != null){
                    instance.conferenceView.onConferenceEvent(ConferenceEvent.VAR_CAPTURE_STOP,"donot");
                }
                return;
            }
            // cameraIndex counts capture attempts shared by start, stop and retry. The third
            // attempt without a reset ends the chain with a failure event and clears the count, so
            // the next call starts fresh.
            if(instance.cameraIndex >= 3){
                LDLogger.error(".ConferenceService", "startCapture retryCounts " + instance.cameraIndex);

                instance.cameraIndex = 0;
                if(instance.conferenceView != null){
                    instance.conferenceView.onConferenceEvent(ConferenceEvent.VAR_CAPTURE_START,"fail");
                }
                return;
            }
            instance.cameraIndex++;
            ECConferenceManager ecConferenceManager = ECDevice.getECConferenceManager();
            if(ecConferenceManager == null){
                if(instance.conferenceView != null){
                    instance.conferenceView.onConferenceEvent(ConferenceEvent.VAR_CAPTURE_START,"fail");
                }
                return;
            }

            // Voice is published before video, and only when isGetFrame is set. fromMemberInfo
            // alone publishes video without voice.
            if(isGetFrame){
                publishVoiceInConference(ecConferenceManager,0,null);
            }

            // fromMemberInfo and isSelf go into the frameChanged and fromMemberInfo parameters, in
            // that order.
            publishVideoInConference(ecConferenceManager,fromMemberInfo,isSelf);
        }
    }

    /**
     * 会议中发布语音，失败时最多重试 3 次
     * @param ecConferenceManager
     * @param haveDone 传给 SDK 的发布参数
     */
    public static void publishVoiceInConference(final ECConferenceManager ecConferenceManager,int haveDone,OnActionResultCallBack callBack){
        if(ecConferenceManager == null){
            MTAReportUtils.getInstance().reportSdkUnavailable();
            if(callBack != null){
                callBack.onResult(400);
            }
            return;
        }
        ecConferenceManager.publishVoiceInConference(instance.conferenceId,haveDone, new ECConferenceManager.OnPublishVoiceInConferenceListener() {
            @Override
            public void onPublishVoiceInConference(ECError ecError) {
                MTAReportUtils.getInstance().reportError(ecError);
                LogUtil.e(".ConferenceService", "publishVoiceInConference  code is "+ecError.errorCode);
                // With no view attached the result is dropped: no retry, no counter change and no
                // callback.
                if(instance.conferenceView == null){
                    return;
                }
                if(ecError.errorCode == 200){
                    instance.retryCount = 0;
                }else if(ecError.errorCode == 814047){
                    instance.retryCount = 0;
                }else{
                    // A failure other than 200 or 814047 is retried up to three times with the
                    // same arguments before being given up. The counter lives on the singleton, so
                    // it is shared by every publish chain in flight.
                    if(instance.retryCount < 3){
                        //失败重试
                        instance.retryCount++;
                        publishVoiceInConference(ecConferenceManager,haveDone,callBack);
                    }else if(ecError.errorCode == 814005 && instance.roleState == 5){
                        instance.conferenceView.showTip(instance.conferenceView.getContext().getString(R.string.yhc_not_permissions));
                    }else{
                        instance.retryCount = 0;
                    }
                }
                // The callback fires only once per call chain: intermediate retries leave
                // retryCount above zero, so only the final outcome is reported. For example, with
                // four failures in a row, retries one to three are silent and the fourth failure
                // resets the count and reports its code.
                if(callBack != null && instance.retryCount == 0){
                    callBack.onResult(ecError.errorCode);
                }
            }
        });
    }

    /**
     * 会议中发布视频
     * @param ecConferenceManager
     * @param frameChanged 是否发布视频
     * @param fromMemberInfo
     */
    private static void publishVideoInConference(final ECConferenceManager ecConferenceManager, final boolean frameChanged, final boolean fromMemberInfo){
        if(ecConferenceManager == null){
            MTAReportUtils.getInstance().reportSdkUnavailable();
        }else if(frameChanged ){
            // Publishing only proceeds when a capture view already exists or startVideoCapture
            // succeeds. Otherwise only code 816003 is reported and no result reaches the view.
            if(instance.captureView != null || instance.startVideoCapture() ) {
                ecConferenceManager.publishVideoInConference(instance.conferenceId, new ECConferenceManager.OnPublishVideoInConferenceListener() {
                    @Override
                    public void onPublishVideoInConference(final ECError ecError) {
                        MTAReportUtils.getInstance().reportError(ecError);
                        LogUtil.e(".ConferenceService","publishVideoInConference  code is "+ecError.errorCode);
                        // On success the capture view is resumed with a rotation built from the
                        // current screen rotation and frameCount.
                        if(ecError.errorCode == 200 && instance.captureView != null ){
                            int screenRotationDegrees = YHCConferenceHelper.getScreenRotationDegrees(RongXinApplicationContext.getContext());
                            int currentVideoFrontSetting = ConferenceService.getInstance().frameCount;
                            ECVoIPSetupManager.Rotate rotate = YHCConferenceHelper.getRotate(screenRotationDegrees, currentVideoFrontSetting);
                            instance.captureView.onResume(rotate);
                        }
                        // The result is only handled while a view is attached, so a detached view
                        // breaks the retry loop in handleCaptureResult.
                        if(instance.conferenceView != null){
                            handleCaptureResult(true,ecError.errorCode, fromMemberInfo);
                        }
                    }
                });
            }else{
                MTAReportUtils.getInstance().reportErrorCode(816003);
            }

        }else{
            // When nothing is to be published, the outcome is reported straight away as a stop
            // result with code 200.
            handleCaptureResult(false,200, fromMemberInfo);
        }
    }

    /**
     * 停止视频发布，最多重试 3 次
     * @param fromMemberInfo
     */
    public static void stopCapture(final boolean fromMemberInfo){
        // The bound is checked before incrementing, so one call chain makes at most three cancel
        // requests.
        if(instance.cameraIndex >= 3){
            LDLogger.error(".ConferenceService", "stopCapture retryCounts " + instance.cameraIndex);

            instance.cameraIndex = 0;
            if(instance.conferenceView != null){
                instance.conferenceView.onConferenceEvent(ConferenceEvent.VAR_CAPTURE_STOP,"fail");
            }
            return;
        }
        instance.cameraIndex++;
        ECConferenceManager ecConferenceManager = ECDevice.getECConferenceManager();
        if(ecConferenceManager == null){
            MTAReportUtils.getInstance().reportSdkUnavailable();
            // An unavailable SDK ends the chain immediately, and the count is cleared so later
            // calls are not blocked.
            instance.cameraIndex = 0;
            if(instance.conferenceView != null){
                instance.conferenceView.onConferenceEvent(ConferenceEvent.VAR_CAPTURE_STOP,"fail");
            }
        }else{
            cancelVideoInConference(ecConferenceManager, fromMemberInfo);
        }
    }


    /**
     * 停止视频发布
     * @param ecConferenceManager
     * @param fromMemberInfo
     */
    private static void cancelVideoInConference(final ECConferenceManager ecConferenceManager, final boolean fromMemberInfo){
        ecConferenceManager.cancelVideoInConference(instance.conferenceId, new ECConferenceManager.OnCancelPublishVideoInConferenceListener() {
            @Override
            public void onCancelPublishVideoInConference(ECError ecError) {
                MTAReportUtils.getInstance().reportError(ecError);
                // Only a successful cancel releases the capture view and frame listener. A failure
                // keeps them for the next attempt.
                if(ecError.errorCode == 200){
                    instance.cameraIndex = 0;
                    instance.resetCapture();
                }
                handleCaptureResult(false,ecError.errorCode, fromMemberInfo);
            }
        });
    }

    /**
     * 视频停止发布失败重试
     */
    public static void retryCancelVideo(final OnActionResultCallBack callBack){
        // When the limit is reached, the callback receives 400 instead of the SDK code.
        if(instance.cameraIndex >= 3){
            instance.cameraIndex = 0;
            if(callBack != null){
                callBack.onResult(400);
            }
            return;
        }
        final ECConferenceManager ecConferenceManager = ECDevice.getECConferenceManager();
        if(ecConferenceManager == null){
            MTAReportUtils.getInstance().reportSdkUnavailable();
            instance.cameraIndex = 0;
            if(callBack != null){
                callBack.onResult(400);
            }
        }else{
            // The count is raised only once a manager exists, so an unavailable SDK never uses up
            // an attempt.
            instance.cameraIndex++;
            ecConferenceManager.cancelVideoInConference(instance.conferenceId, new ECConferenceManager.OnCancelPublishVideoInConferenceListener() {
                @Override
                public void onCancelPublishVideoInConference(ECError ecError) {
                    MTAReportUtils.getInstance().reportError(ecError);
                    if(ecError.errorCode == 200){
                        instance.cameraIndex = 0;
                        instance.resetCapture();
                        if(callBack != null){
                            callBack.onResult(ecError.errorCode);
                        }
                    }else{
                        // Failures recurse with no delay until three attempts are reached. The
                        // callback is called only on final success or on 400.
                        retryCancelVideo(callBack);
                    }
                }
            });
        }

    }
    /**
     * 停止语音发布
     * @param ecConferenceManager 为空时取 ECDevice 的会议管理器
     * @param trigger
     * @param callBack
     */
    public static void cancelVoiceInConference(ECConferenceManager ecConferenceManager,int trigger, final OnActionResultCallBack callBack){
        // A null manager argument falls back to the one from ECDevice before the availability
        // check.
        if(ecConferenceManager == null){
            ECConferenceManager ecConferenceManager2 = ECDevice.getECConferenceManager();
            ecConferenceManager = ecConferenceManager2;
        }
        if(ecConferenceManager == null){
            MTAReportUtils.getInstance().reportSdkUnavailable();
            if(callBack != null){
                callBack.onResult(400);
            }
        }else{
            ecConferenceManager.cancelVoiceInConference(instance.conferenceId, trigger, new ECConferenceManager.OnCancelPublishVoiceInConferenceListener() {
                @Override
                public void onCancelPublishVoiceInConference(ECError ecError) {
                    MTAReportUtils.getInstance().reportError(ecError);
                    // The loading indicator is hidden only on success, but the callback receives
                    // every result code.
                    if(ecError.errorCode == 200){
                        if( instance.conferenceView != null){
                            instance.conferenceView.showLoading(false);
                        }
                    }
                    if(callBack != null){
                        callBack.onResult(ecError.errorCode);
                    }
                }
            });
        }

    }

    /**
     * frameCallBack and captureView are both nulled before being passed to the SDK, so this clears
     * the listener and the capture view there.
     */
    private void resetCapture(){
        frameCallBack = null;
        ECVoIPCallManager ecVoIPCallManager = ECDevice.getECVoIPCallManager();
        if(ecVoIPCallManager != null){
            ecVoIPCallManager.setOnMultiFrameChangeListener(frameCallBack);
        }
        if(captureView != null){
            captureView = null;
        }
        ECVoIPSetupManager voipSetupManager = ECDevice.getECVoIPSetupManager();
        if (voipSetupManager != null) {
            voipSetupManager.setCaptureView(captureView);
        }

    }

    /**
     *
     * @param isGetFrame true:发布视频结果 false:停止视频结果
     * @param ecError 结果码
     * @param fromMemberInfo
     */
    private static void handleCaptureResult( boolean isGetFrame,final int ecError,boolean fromMemberInfo){
        LogUtil.e(".ConferenceService","obtainOnSelfVideoFrameChanged");
        // A failed start goes to applyMemberJoinState. A failed stop calls stopCapture again,
        // which relies on cameraIndex to end the loop after three attempts.
        if(ecError != 200){
            if(isGetFrame){
                applyMemberJoinState(fromMemberInfo );
            }else {
                stopCapture(fromMemberInfo);
            }
            return;
        }
        if(instance == null){
            return;
        }
        if(instance.conferenceView != null){
            // The event payload is the result code followed by "self" or "other", for example
            // "200self".
            instance.conferenceView.onConferenceEvent(isGetFrame ?ConferenceEvent.VAR_CAPTURE_START : ConferenceEvent.VAR_CAPTURE_STOP,ecError+(fromMemberInfo ?"self" : "other"));
        }
        // A success always clears the attempt count, so later start or stop calls get three fresh
        // attempts.
        instance.cameraIndex = 0;
    }

    //设置会议权限
    public static void setMemberRole(YHCConfMember member,String roleId,ECConferenceManager.OnSetMemberRoleListener setMemberRoleListener){
        ECConferenceManager conferenceManager = ECDevice.getECConferenceManager();
        if (conferenceManager == null) {
            MTAReportUtils.getInstance().reportErrorCode(816001);
            return;
        }
        conferenceManager.setMemberRole(toAccountInfo(member), roleId, setMemberRoleListener);
    }

    private static ECConferenceInfo buildConferenceInfo(String conferenceName, String conferenceId, int module, List<String> topics){
        ECConferenceInfo confInfo = new ECConferenceInfo();
        // An empty name defaults to the user's name followed by "的会议".
        confInfo.setConfName(TextUtil.isEmpty(conferenceName) ? AppMgr.getUserName() + "的会议" : conferenceName);
        confInfo.setOwnerPassword("");
        // The conference id is set only when one is given. Without it the info describes a new
        // conference.
        if(!BackwardSupportUtil.isNullOrNil(conferenceId)) {
           confInfo.setConferenceId(conferenceId);
       }
        // A module of -1 means the join state is left unset.
        if(module !=  -1){
            confInfo.setJoinState(module);
        }
        confInfo.setPassword("");
        if (topics != null && topics.size() > 0) {
            String topicStr;
            // A first topic that already contains "haveDone" is used as the ready-made topic
            // string and any other topics are ignored. Otherwise the whole list is turned into
            // JSON.
            if(topics.get(0).contains("haveDone")){
                topicStr= topics.get(0);
            }else{
                topicStr = YHCConferenceHelper.buildTopicsJson(topics);
            }
            if(topicStr != null) {
                confInfo.setConfTopic(topicStr);
            }
        }
        confInfo.setAppData("网络会议");
        confInfo.setConfRoomId(TextUtil.isEmpty(confRoomId) ? "" : confRoomId);//会议室ID 可以填""
        // confType2 set through setMaxMember overrides the configured limit. A value of 0 means
        // the configuration is used.
        confInfo.setMaxMember(confType2 != 0 ? confType2 : getMaxMember2());
        confInfo.setVoiceMode(YHCConferenceHelper.getVoiceMode());
        confInfo.setConfType(ECConferenceEnums.ECConferenceType.ECConferenceType_Temporary);
        // The version is always sent as -1.
        confInfo.setVersion(-1);
        return confInfo;
    }

    public static int getMaxMember2(){
        // Without a setting, the default maximum is used. A configured -1 becomes 5, and any other
        // value is used as is.
        return YHCConferenceHelper.getConferenceSetting() == null?ConferenceService.getDefaultMaxMember() : YHCConferenceHelper.getConferenceSetting().getMaxMember() == -1?5:YHCConferenceHelper.getConferenceSetting().getMaxMember();
    }

    public static int getMaxDuration2(){
        // A configured duration of -1 becomes 0.
        return YHCConferenceHelper.getConferenceSetting() == null?ConferenceService.getDefaultMaxMember() : YHCConferenceHelper.getConferenceSetting().getMaxDuration() == -1 ? 0:YHCConferenceHelper.getConferenceSetting().getMaxDuration();
    }
    public static int getDefaultMaxMember(){
        return instance.defaultMaxMember;
    }

    public static boolean isFlagSet(){
        return instance.allowCallOut;
    }
    public static int setMaxMember(int confType){
        confType2 = confType;
        return ConferenceService.confType2;
    }
    /**
     * 网络会议添加参会人带回调
     * @param netList 参会人
     * @param conferenceId 会议id
     * @param showAll true: 校检会议人数是否已满
     * @param checkIsInvite true:校检参会人是否已经邀请 false: 不校检
     */
    public static void inviteNetMeetingMembers(final List<NetMeetingMember> netList, String conferenceId , boolean showAll, boolean checkIsInvite){
        // The limit and duplicate check runs first and shows its own toast. When it rejects the
        // list, nothing is sent.
        if(checkMemberLimit(netList, showAll, checkIsInvite)){
            return;
        }
        //1、初始化参会人
        ECConferenceManager ecConferenceManager = ECDevice.getECConferenceManager();
        // Missing input or an unavailable SDK is reported as an unavailable SDK and ends the call
        // silently.
        if (ecConferenceManager == null || netList == null || netList.size() == 0 || BackwardSupportUtil.isNullOrNil(conferenceId)) {
            MTAReportUtils.getInstance().reportSdkUnavailable();
            return;
        }
        List<ECConferenceMemberInfo> conferenceMemberInfos = toMemberInfos(netList);
        //2、添加
        if(!conferenceMemberInfos.isEmpty()){
            // Network invites pass 1 as the third argument, while ordinary invites pass 0.
            ecConferenceManager.inviteMembers(conferenceMemberInfos, conferenceId, 1, "", new ECConferenceManager.OnInviteMemberListener() {
                @Override
                public void onInviteMembers(ECError ecError) {
                    MTAReportUtils.getInstance().reportError(ecError);
                    LogUtil.e(".ConferenceService","doInviteMobileMember Net"+ecError.errorCode);
                    if(instance != null && instance.conferenceView != null){
                        // The view gets the invite event on every result. The resend-failed log is
                        // added only when the code is not 200.
                        instance.conferenceView.onConferenceEvent(MeetingEvent.eventCode18603,conferenceId);
                    }
                    if(ecError.errorCode != 200){
                        if(instance != null && instance.conferenceView != null){
                            instance.conferenceView.showConferenceLog(new ConferenceLog(RongXinApplicationContext.getContext().getString(R.string.phone_menu_reInvite_fail)));
                        }
                    }
                }
            });
        }
    }
    /**
     * 普通会议添加参会人
     * @param confMembers 参会人员
     * @param conferenceId 会议ID
     * @param onInviteMemberListener 结果回调
     */
    public static void inviteMembers(List<YHCConfMember> confMembers , final String conferenceId, ECConferenceManager.OnInviteMemberListener onInviteMemberListener){
        ECConferenceManager conferenceManager = ECDevice.getECConferenceManager();

        // Any missing input makes the call return without calling the listener.
        if (conferenceManager == null || confMembers == null || confMembers.size() == 0 || BackwardSupportUtil.isNullOrNil(conferenceId)) {

            return;
        }
        List<ECConferenceMemberInfo> conferenceMemberInfos = toInviteMemberInfos(confMembers);
        //2、添加
        if(!conferenceMemberInfos.isEmpty())
            conferenceManager.inviteMembers(conferenceMemberInfos, conferenceId, 0, "", onInviteMemberListener);

    }

    //检测数据
    private static boolean checkMemberLimit(List<NetMeetingMember> netList, boolean showAll, boolean checkIsInvite) {
        boolean result = false;
        // The full check compares the current member count with the default maximum, not with the
        // per-conference value in confType2.
        if(showAll && getMembers().size() >= getDefaultMaxMember()){
            ConfToasty.error("会议人员已经满员");
            return true;
        }
        if(checkIsInvite){
            // The scan stops at the first duplicate, so at most one "已经邀请" toast is shown. A match
            // counts when showAll is set or the existing member is active.
            out:for(NetMeetingMember member : netList){
                Iterator<NetMeetingMember> iterator = getMembers().iterator();
                while(iterator.hasNext()){
                    NetMeetingMember meetingMember = iterator.next();
                    // Members are matched with NetMeetingMember.equals.
                    if(meetingMember != null && meetingMember.equals(member) && (showAll || meetingMember .active()) ){
                        // The toast shows the nickname, or the account when the nickname is empty.
                        ConfToasty.error((!TextUtil.isEmpty( member.getNickName()) ? member.getNickName():member.getAccount()) + "已经邀请");
                        result = true;
                        break out;
                    }
                }
            }
        }
        return  result;
    }
    //转换类型
    @NonNull
    private static List<ECConferenceMemberInfo> toMemberInfos(List<NetMeetingMember> netList) {
        ECConferenceMemberInfo conferenceMember;
        List<ECConferenceMemberInfo> conferenceMemberInfos = new ArrayList<>();
        for (NetMeetingMember member : netList) {
            // Null entries are skipped, so the result can be shorter than the input or empty.
            if(member == null){
                continue;
            }
            conferenceMember = new ECConferenceMemberInfo();
            conferenceMember.setMember(toAccountInfo(member));
            conferenceMember.setAppData("");
            conferenceMemberInfos.add(conferenceMember);
        }
        return conferenceMemberInfos;
    }

    //搜索会议室
    public static void searchConfRoom(Integer maxResult, Integer startResult, String keywords, String type, final OnSearchRoomListener onSearchRoomListener){

        // The plain search always sends conference type 2.
        int confType = 2;
        ConfRequestUtils.searchConfRoom(confType, startResult, maxResult, keywords, type, new Callback<SearchRoomResponse>() {
            @Override
            public void onResponse(Call<SearchRoomResponse> call, Response<SearchRoomResponse> response) {
                // Every failure path reports false with a null result. The listener is always
                // called exactly once, and only the recommended room id is returned on success.
                if(response == null || response.body() == null){
                    MTAReportUtils.getInstance().reportEmptyResponse();
                    onSearchRoomListener.onRoomSearchResult(false, null);
                    return;
                }

                SearchRoomResponse searchRoomResponse = response.body();
                MTAReportUtils.getInstance().reportStatusCode(searchRoomResponse.getStatusCode());


                if(searchRoomResponse.getStatusCode() == null){
                    onSearchRoomListener.onRoomSearchResult(false, null);
                    return;
                }

                // Only the status code "000000" counts as success. A null code is handled before
                // this so the comparison never sees it.
                if ("000000".equals(searchRoomResponse.getStatusCode())) {
                    onSearchRoomListener.onRoomSearchResult(true, searchRoomResponse.getRecommendConfRoomId());
                } else {
                    onSearchRoomListener.onRoomSearchResult(false, null);
                }
            }

            @Override
            public void onFailure(Call<SearchRoomResponse> call, Throwable t) {
                MTAReportUtils.getInstance().reportFailure(t);
                onSearchRoomListener.onRoomSearchResult(false, null);
            }
        });
    }
    //搜索普通会议实体推荐列表
    public static void searchConfRoomList(Integer maxResult, Integer startResult, String keywords, String type, OnSearchRoomListListener onSearchRoomListListener) {
        int confType = 2;
        searchConfRoomListByType(confType, maxResult, startResult, keywords, type, onSearchRoomListListener);
    }


    //搜索普通会议实体推荐列表
    public static void searchConfRoomListByType(int confType, Integer maxResult, Integer startResult, String keywords, String type, final OnSearchRoomListListener onSearchRoomListListener){

        ConfRequestUtils.searchConfRoom(confType, startResult, maxResult, keywords, type, new Callback<SearchRoomResponse>() {
            @Override
            public void onResponse(Call<SearchRoomResponse> call, Response<SearchRoomResponse> response) {
                if(response == null || response.body() == null){
                    MTAReportUtils.getInstance().reportEmptyResponse();
                    // Failures pass an empty recommended id rather than null.
                    onSearchRoomListListener.onRoomListResult(false, null, "");
                    return;
                }

                SearchRoomResponse searchRoomResponse = response.body();
                MTAReportUtils.getInstance().reportStatusCode(searchRoomResponse.getStatusCode());

                if(searchRoomResponse.getStatusCode() == null){
                    onSearchRoomListListener.onRoomListResult(false, null, "");
                    return;
                }

                if ("000000".equals(searchRoomResponse.getStatusCode())) {
                    onSearchRoomListListener.onRoomListResult(true, searchRoomResponse.getConfRoomList(), searchRoomResponse.getRecommendConfRoomId());
                } else {
                    onSearchRoomListListener.onRoomListResult(false, null, "");
                }

            }

            @Override
            public void onFailure(Call<SearchRoomResponse> call, Throwable t) {
                MTAReportUtils.getInstance().reportFailure(t);
                onSearchRoomListListener.onRoomListResult(false, null, "");
            }
        });
    }
    //查询会议实体会议室列表
    public static void searchEntityRoomList(int confType, Integer maxResult, Integer startResult, String keywords, String type, final OnSearchEntityRoomListListener onSearchEntityRoomListListener) {
        // A null id list means the search is by keywords only.
        searchEntityRoomListByIds(null, confType, maxResult, startResult, keywords, type, onSearchEntityRoomListListener);
    }

    //根据会议室ID查询会议室信息
    public static void searchEntityRoomListByIds(List<String> confRoomIdList, int confType, Integer maxResult, Integer startResult, String keywords, String type, final OnSearchEntityRoomListListener onSearchEntityRoomListListener){

        ConfRequestUtils.searchEntityConfRoom(confRoomIdList, confType, maxResult, startResult, keywords, type, new Callback<SearchEntityRoomResponse>() {
            @Override
            public void onResponse(Call<SearchEntityRoomResponse> call, Response<SearchEntityRoomResponse> response) {
                if(response == null || response.body() == null){
                    MTAReportUtils.getInstance().reportEmptyResponse();
                    onSearchEntityRoomListListener.onEntityRoomListResult(false, null, "");
                    return;
                }
                SearchEntityRoomResponse entityRoomResponse = response.body();
                MTAReportUtils.getInstance().reportStatusCode(entityRoomResponse.getStatusCode());
                if(entityRoomResponse.getStatusCode() == null){
                    onSearchEntityRoomListListener.onEntityRoomListResult(false, null, "");
                    return;
                }
                if ("000000".equals(entityRoomResponse.getStatusCode())) {
                    onSearchEntityRoomListListener.onEntityRoomListResult(true, entityRoomResponse.getConEntityfRoomBeans(), entityRoomResponse.getRecommendConfRoomId());
                } else {
                    onSearchEntityRoomListListener.onEntityRoomListResult(false, null, "");
                }
            }

            @Override
            public void onFailure(Call<SearchEntityRoomResponse> call, Throwable t) {
                MTAReportUtils.getInstance().reportFailure(t);
                onSearchEntityRoomListListener.onEntityRoomListResult(false, null, "");
            }
        });
    }

    public static void searchConfRoomByIds(List<String> confRoomIdList, int confType, final OnSearchRoomListListener onSearchRoomListListener) {

        ConfRequestUtils.searchConfRoom(confRoomIdList, confType, new Callback<SearchRoomResponse>() {
            @Override
            public void onResponse(Call<SearchRoomResponse> call, Response<SearchRoomResponse> response) {
                if(response == null || response.body() == null){
                    MTAReportUtils.getInstance().reportEmptyResponse();
                    onSearchRoomListListener.onRoomListResult(false, null, "");
                    return;
                }
                SearchRoomResponse searchRoomResponse = response.body();
                MTAReportUtils.getInstance().reportStatusCode(searchRoomResponse.getStatusCode());
                if(searchRoomResponse.getStatusCode() == null){
                    onSearchRoomListListener.onRoomListResult(false, null, "");
                    return;
                }
                if ("000000".equals(searchRoomResponse.getStatusCode())) {
                    onSearchRoomListListener.onRoomListResult(true, searchRoomResponse.getConfRoomList(), searchRoomResponse.getRecommendConfRoomId());
                } else {
                    onSearchRoomListListener.onRoomListResult(false, null, "");
                }
            }

            @Override
            public void onFailure(Call<SearchRoomResponse> call, Throwable t) {
                MTAReportUtils.getInstance().reportFailure(t);
                onSearchRoomListListener.onRoomListResult(false, null, "");
            }
        });
    }

    @NonNull
    private static List<ECConferenceMemberInfo> toInviteMemberInfos(List<YHCConfMember> confMembers) {
        ECConferenceMemberInfo conferenceMember;
        List<ECConferenceMemberInfo> conferenceMemberInfos = new ArrayList<>();
        for (YHCConfMember member : confMembers) {
            // Skips null members, empty accounts and the logged-in account, so nobody invites
            // themselves.
            if(member == null || TextUtil.isEmpty(member.getAccount()) || member.getAccount().equals(AppMgr.getLoginedAccount())){
                continue;
            }
            conferenceMember = new ECConferenceMemberInfo();
            conferenceMember.setMember(toAccountInfo(member));
            conferenceMember.setAppData("预约邀请通知");
            conferenceMember.setUserName(member.getName());
            conferenceMemberInfos.add(conferenceMember);
        }
        return conferenceMemberInfos;
    }
    //构建SDK接口参数
    public static ECAccountInfo toAccountInfo(NetMeetingMember confMember) {
        ECAccountInfo accountInfo = new ECAccountInfo();
        // Mobile members use their land number as the account id when it is present, falling back
        // to the account.
        accountInfo.setAccountId(confMember.isMobile() ? !TextUtil.isEmpty(confMember.getLandNum()) ?  confMember.getLandNum() : confMember.getAccount() :confMember.getAccount());
        ECConferenceEnums.ECAccountType type = ECConferenceEnums.ECAccountType.ECAccountType_AppNumber;
        if (confMember.isMobile()) {
            accountInfo.setPhoneNumber(confMember.getLandNum());
            type = ECConferenceEnums.ECAccountType.ECAccountType_PhoneNumber;
        }
        accountInfo.setUserName(confMember.getNickName());//会议中显示的名字
        accountInfo.setEcAccountType(type);
        accountInfo.setDeviceType(confMember.getDeviceType());
        // The role id is always -1 for network members.
        accountInfo.setRoleId(-1);
        return accountInfo;
    }

    public static ECAccountInfo toAccountInfo(YHCConfMember confMember) {

        ECAccountInfo accountInfo = new ECAccountInfo();
        accountInfo.setAccountId(confMember.getAccount());
        ECConferenceEnums.ECAccountType type = ECConferenceEnums.ECAccountType.ECAccountType_AppNumber;
        // Out-call members are sent as phone-number accounts with their phone number.
        if (confMember.isOutCall()) {
            accountInfo.setPhoneNumber(confMember.getPhoneNum());
            type = ECConferenceEnums.ECAccountType.ECAccountType_PhoneNumber;
        }
        accountInfo.setUserName(confMember.getName());//会议中显示的名字
        // Only positive role ids are sent. Zero or negative ids become -1.
        if(confMember.getRoleId() > 0){
            accountInfo.setRoleId(confMember.getRoleId());
        }else{
            accountInfo.setRoleId(-1);
        }
        accountInfo.setEcAccountType(type);
        return accountInfo;
    }
}
