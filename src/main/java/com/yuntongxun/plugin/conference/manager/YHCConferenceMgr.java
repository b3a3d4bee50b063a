/*
 * Keeps one shared set of host-app listener hooks and starts, reserves and opens conferences
 * through ConferenceService. init must run first: it copies each hook from a YHCConferenceConfig,
 * stores the application context that reserveConference and applyConfSetting read, and registers
 * MeetingCallback with SDKCoreHelper. createConference checks input, network and any running
 * conference, drops the current account from the members and enforces the member cap. It then
 * picks a room id from the conference info, a cached per-account preference or the first result of
 * a room search, and hands off to ConferenceService.startConference. reserveConference resolves
 * the room the same way but reports each failure to its listener with a numeric code.
 */
package com.yuntongxun.plugin.conference.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.RongXinApplicationContext;
import com.yuntongxun.plugin.common.SDKCoreHelper;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.conference.bean.AppInfoSetting;
import com.yuntongxun.plugin.conference.bean.ConfErrorCode;
import com.yuntongxun.plugin.conference.bean.ConfRoom;
import com.yuntongxun.plugin.conference.bean.YHCConfInfo;
import com.yuntongxun.plugin.conference.bean.YHCConfMember;
import com.yuntongxun.plugin.conference.conf.ConferenceService;
import com.yuntongxun.plugin.conference.conf.MeetingCallback;
import com.yuntongxun.plugin.conference.helper.YHCConferenceHelper;
import com.yuntongxun.plugin.conference.manager.inter.CONF_TYPE;
import com.yuntongxun.plugin.conference.manager.inter.ConfOnTouchListener;
import com.yuntongxun.plugin.conference.manager.inter.OnConfAddContactListener;
import com.yuntongxun.plugin.conference.manager.inter.OnConfContactListener;
import com.yuntongxun.plugin.conference.manager.inter.OnConfDocFragmentListener;
import com.yuntongxun.plugin.conference.manager.inter.OnConfExpandListener;
import com.yuntongxun.plugin.conference.manager.inter.OnConfSettingListener;
import com.yuntongxun.plugin.conference.manager.inter.OnConfShareListener;
import com.yuntongxun.plugin.conference.manager.inter.OnConfSyncGroupLister;
import com.yuntongxun.plugin.conference.manager.inter.OnConfWbssShowListener;
import com.yuntongxun.plugin.conference.manager.inter.OnConferBindViewListener;
import com.yuntongxun.plugin.conference.manager.inter.OnControlDeviceListener;
import com.yuntongxun.plugin.conference.manager.inter.OnCreateConfResultListener;
import com.yuntongxun.plugin.conference.manager.inter.OnGetMemberListener;
import com.yuntongxun.plugin.conference.manager.inter.OnGetNameOnlineListener;
import com.yuntongxun.plugin.conference.manager.inter.OnLoginModuleListener;
import com.yuntongxun.plugin.conference.manager.inter.OnMsgOperateListener;
import com.yuntongxun.plugin.conference.manager.inter.OnReadConfListener;
import com.yuntongxun.plugin.conference.manager.inter.OnReceiveConfNotifylistener;
import com.yuntongxun.plugin.conference.manager.inter.OnReserResultListener;
import com.yuntongxun.plugin.conference.manager.inter.OnSearchRoomListListener;
import com.yuntongxun.plugin.conference.manager.inter.OnSelfContactCallBack;
import com.yuntongxun.plugin.conference.manager.inter.OnStartChatListener;
import com.yuntongxun.plugin.conference.manager.inter.OnUploadRecordFileListener;
import com.yuntongxun.plugin.conference.manager.inter.OnWXShareClickListener;
import com.yuntongxun.plugin.conference.view.activity.YHCConfDetailActivity;
import com.yuntongxun.plugin.conference.view.activity.YHCConfEntityDeatailActivity;
import com.yuntongxun.plugin.common.common.utils.NetWorkUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class YHCConferenceMgr {
    private String logTag = "Conf." + YHCConferenceMgr.class.getSimpleName();
    /**
     * Created lazily by getInstance, the only way to obtain the object because the constructor is
     * private.
     */
    @SuppressLint("StaticFieldLeak")
    private static YHCConferenceMgr instance;
    /**
     * Null until init runs; it holds the application-wide context, so the static instance does not
     * keep an activity alive.
     */
    public Context appContext;
    public OnConferBindViewListener bindViewListener;
    public OnGetMemberListener memberListener;
    public OnWXShareClickListener wxShareClickListener;

    public OnLoginModuleListener loginModuleListener;

    public OnReceiveConfNotifylistener receiveConfNotifyListener;

    public OnConfShareListener confShareListener;

    public OnConfExpandListener confExpandListener;

    public OnConfWbssShowListener confWbssShowListener;

    public OnStartChatListener startChatListener;
    /** the host app's chat and call actions on a booker; none unless the host sets it */
    public OnConfContactListener conferenceContactListener;

    public OnConfDocFragmentListener confDocFragmentListener;

    public OnControlDeviceListener controlDeviceListener;

    public AppInfoSetting appInfoSetting;

    public OnSelfContactCallBack selfContactCallBack;

    public OnReadConfListener readConfListener;

    public OnConfAddContactListener confAddContactListener;

    public OnConfSyncGroupLister confSyncGroupListener;

    public OnMsgOperateListener msgOperateListener;

    /**
     * Filled only by addNameOnlineListener; init does not touch it.
     */
    public List<OnGetNameOnlineListener> nameOnlineListeners = new ArrayList<>();

    /**
     * Set only through setConfOnTouchListener, never by init.
     */
    public ConfOnTouchListener confOnTouchListener;

    public OnUploadRecordFileListener uploadRecordFileListener;

    public static YHCConferenceMgr getInstance() {
        if (instance == null) {
            synchronized (YHCConferenceMgr.class) {
                instance = new YHCConferenceMgr();
            }
        }
        return instance;
    }

    /**
     * 设置配置监听器
     */
    public void init(YHCConferenceConfig conferenceConfig) {
        appContext = RongXinApplicationContext.getContext();
        bindViewListener = conferenceConfig.getBindViewListener();
        memberListener = conferenceConfig.getMemberListener();
        wxShareClickListener = conferenceConfig.getWXShareClickListener();
        selfContactCallBack = conferenceConfig.getSelfContactCallBack();
        readConfListener = conferenceConfig.getReadConfListener();
        confAddContactListener = conferenceConfig.getAddContactListener();
        appInfoSetting = conferenceConfig.getAppInfoSetting();
        msgOperateListener = conferenceConfig.getMsgOperateListener();
        confSyncGroupListener = conferenceConfig.getSyncGroupListener();
        loginModuleListener = conferenceConfig.getLoginModuleListener();
        receiveConfNotifyListener = conferenceConfig.getReceiveConfNotifyListener();
        confShareListener = conferenceConfig.getShareListener();
        confExpandListener = conferenceConfig.getExpandListener();
        confWbssShowListener = conferenceConfig.getWbssShowListener();
        uploadRecordFileListener = conferenceConfig.getUploadRecordFileListener();
        startChatListener = conferenceConfig.getStartChatListener();
        confDocFragmentListener = conferenceConfig.getDocFragmentListener();
        controlDeviceListener = conferenceConfig.getControlDeviceListener();
        // Calling init again overwrites every hook with the new config's values, including any
        // null ones, and registers MeetingCallback again.
        SDKCoreHelper.setConferenceListener(MeetingCallback.getInstance());
    }

    private YHCConferenceMgr() {

    }

    /**
     * 发起会议
     */
    public void createConference(Context context, YHCConfInfo confInfo) {

        // Passes no result listener, so ConferenceService.createResultListener is set to null for
        // this call.
        createConference(context, confInfo, null);

    }

    /**
     * 发起会议、异步回调
     */
    public void createConference(final Context context, final YHCConfInfo confInfo, OnCreateConfResultListener createConfResultListener) {
        // These early returns only show a toast; the listener has not been stored yet, so it is
        // never told and any earlier createResultListener stays in place.
        if (confInfo == null) {
            ConfToasty.error("会议信息为空");
            return;
        }
        if (!NetWorkUtils.IsNetWorkEnable(context)) {
            ConfToasty.error("网络未连接");
            return;
        }
        // Blocks only when a conference id is set and the small window exists; an id without a
        // small window lets the call through.
        if (!TextUtil.isEmpty(ConferenceService.getInstance().conferenceId)
                && ConferenceService.getInstance().smallWindow != null) {
            ConfToasty.error(RongXinApplicationContext.getContext().getString(R.string.yhc_conf_running_tips));
            return;
        }

        List<YHCConfMember> members = confInfo.getMemberList();
        // A null list becomes empty, so a conference with no invited members can still be created.
        if (members == null) members = new ArrayList<>();
        // 过滤本人
        if (members.size() > 0) {
            // The break removes only the first entry whose account equals the current one; entries
            // with a null or empty account are kept.
            for (Iterator<YHCConfMember> iterator = members.iterator(); iterator.hasNext(); ) {
                YHCConfMember next = iterator.next();
                if (next != null && !TextUtil.isEmpty(next.getAccount()) && next.getAccount().equals(AppMgr.getAccount())) {
                    iterator.remove();
                    break;
                }
            }
        }

        int size = members.size();

        // The cap is the larger of getConfiguredMaxMember() and maxMemberOverride, minus one, because the current
        // user was taken out of the list above and still takes a seat. For example, a limit of 50
        // allows 49 other members. The toast reports getConfiguredMaxMember() even when maxMemberOverride is the
        // larger value.
        int maxSize = ConferenceService.getConfiguredMaxMember() > ConferenceService.maxMemberOverride ?
                ConferenceService.getConfiguredMaxMember() : ConferenceService.maxMemberOverride;
        maxSize = maxSize - 1;
        if (size > maxSize) {
            ConfToasty.error("会议人数最大为" + ConferenceService.getConfiguredMaxMember() + "人");
            return;
        }

        // The voice and video switches become one media-flag value that both create paths pass on.
        int initMode = YHCConferenceHelper.getMediaFlags(confInfo.isOpenVoice(), confInfo.isOpenVideo());
        final String roomId = confInfo.getConfRoomId();
        // The copy exists because members is reassigned above and so cannot be captured by the
        // anonymous callback.
        final List<YHCConfMember> finalMembers = members;
        // Stored before the room lookup so it is in place whether the conference starts now or
        // after the asynchronous search; the search-failure branch clears it.
        ConferenceService.getInstance().createResultListener = createConfResultListener;
        // Room order: the id in confInfo, then the cached value, then a server search.
        if (TextUtil.isEmpty(confInfo.getConfRoomId())) {
            // The cache key is the account followed by the literal text, e.g. account "user1"
            // reads key "user1confRoomId"; an empty default means nothing is cached.
            String cacheRoomId = AppMgr.getSharedPreferences().getString(AppMgr.getAccount() + "confRoomId", "");
            if (TextUtil.isEmpty(cacheRoomId)) {
                ConferenceService.searchConfRoom(new OnSearchRoomListListener() {
                    @Override
                    public void onRoomListResult(boolean success, List<ConfRoom> roomList, String msg) {
                        // Only the first room of a non-empty list is used.
                        if (success && roomList != null && roomList.size() > 0) {
                            YHCConferenceMgr.this.doCreateConference(context, finalMembers, confInfo.getConfName(), initMode,
                                    toConfTypeCode(confInfo.getConfType()), roomList.get(0).getConfRoomId(), confInfo.getDuration(),
                                    confInfo.getConfTopics(), confInfo.getConfFileIds(), confInfo.getOldConfId(), confInfo.isPutHandsSpeaking(), confInfo.isEnterDirectly());
                        } else {
                            // On search failure the user sees a toast and the stored listener is
                            // cleared without being called.
                            ConfToasty.error("创建失败");
                            ConferenceService.getInstance().createResultListener = null;
                        }
                    }
                });
            } else {
                doCreateConference(context, finalMembers, confInfo.getConfName(), initMode,
                        toConfTypeCode(confInfo.getConfType()), cacheRoomId, confInfo.getDuration(),
                        confInfo.getConfTopics(), confInfo.getConfFileIds(), confInfo.getOldConfId(), confInfo.isPutHandsSpeaking(), confInfo.isEnterDirectly());
            }
        } else {
            doCreateConference(context, members, confInfo.getConfName(), initMode,
                    toConfTypeCode(confInfo.getConfType()), roomId, confInfo.getDuration(),
                    confInfo.getConfTopics(), confInfo.getConfFileIds(), confInfo.getOldConfId(), confInfo.isPutHandsSpeaking(), confInfo.isEnterDirectly());
        }
    }

    /**
     * The file list and old conference id are written to ConferenceService before startConference
     * runs; the caller's isEnterDirectly value arrives here as isEntityStyle.
     */
    private void doCreateConference(Context context, List<YHCConfMember> members, String confName, int initType, int confType,
                                    String roomId, int duration, List<String> confTopics,
                                    List<String> fileList, String oldConfId, boolean isPutHandsSpeaking, boolean isEntityStyle) {

        ConferenceService.getInstance().fileList = fileList;
        ConferenceService.getInstance().fileConfId = oldConfId;

        ConferenceService.startConference(context, members, confName, initType, confType, roomId, duration, confTopics,isPutHandsSpeaking, isEntityStyle);
    }

    public void release(Context context) {
        // The small window is dismissed first, then the conference state is reset.
        ConferenceService.getInstance().dismissSmallWindow();
        ConferenceService.getInstance().resetConferenceState();
    }

    public void applyConfSetting(OnConfSettingListener onConfSettingListener) {
        // Reads appContext, which is null unless init has run.
        YHCConferenceHelper.setAppInfo(appContext, false);
    }

    public void openConfDetail(Context context,String param){
        Intent intent = new Intent(context, YHCConfDetailActivity.class);
        // Both detail screens receive the id under this same extra key.
        intent.putExtra("newConfDetailActivity_conference_id", param);
        context.startActivity(intent);
    }

    public void openConfEntityDetail(Context context,String param){
        Intent intent = new Intent(context, YHCConfEntityDeatailActivity.class);
        intent.putExtra("newConfDetailActivity_conference_id", param);
        context.startActivity(intent);
    }


    /**
     * With no callback registered every contact counts as allowed; otherwise the callback's answer
     * is returned.
     */
    public boolean isContactAllowed(String contactId){
        if(selfContactCallBack == null){
            return true;
        }
        return selfContactCallBack.isSelfContact(contactId);
    }

    /**
     * 创建单人会议
     */
    public void createSingleMemberConference(Context context, YHCConfMember member,String confName, CONF_TYPE confType) {
        // A null member only shows a toast; nothing is started.
        if (member == null) {
            ConfToasty.error("成员错误");
            return;
        }
        List<YHCConfMember> memberList = new ArrayList<>();
        memberList.add(member);
        YHCConfInfo confInfo = new YHCConfInfo();
        confInfo.setConfName(confName);
        confInfo.setConfType(confType);
        // Only a voice call turns video off; voice keeps the YHCConfInfo default. The call then
        // goes through createConference, so a member with the current account is filtered out
        // there.
        if(confType ==CONF_TYPE.CONF_VOICE){
            confInfo.setOpenVideo(false);
        }
        confInfo.setMemberList(memberList);
        createConference(context,confInfo);
    }

    /**
     * 预约会议
     */
    public void reserveConference (final YHCConfInfo confInfo,final OnReserResultListener listener){
        // Unlike createConference, each failure here also reaches the listener: 170002 for missing
        // info, 171139 for no network, RESER_TIME_ERROR for a past start time and 816002 when the
        // room search fails.
        if (confInfo == null) {
            ConfToasty.error("会议信息为空");
            if (listener != null) listener.onReserResult(170002,null);
            return;
        }
        // Uses appContext, so init must have run before any reservation.
        if (!NetWorkUtils.IsNetWorkEnable(appContext)) {
            ConfToasty.error("网络未连接");
            if (listener != null) listener.onReserResult(171139,null);
            return;
        }

        // The start time is compared in epoch milliseconds; a time equal to now is rejected as
        // well.
        if (confInfo.getReserStartTime() <= System.currentTimeMillis()) {
            ConfToasty.error("所选时间不能早于当前时间");
            if (listener != null) listener.onReserResult(ConfErrorCode.RESER_TIME_ERROR,null);
            return;
        }

        // Unlike createConference, there is no removal of the current account, no member cap and
        // no running-conference check.
        List<YHCConfMember> members = confInfo.getMemberList();
        if (members == null) members = new ArrayList<>();

        int initMode = YHCConferenceHelper.getMediaFlags(confInfo.isOpenVoice(), confInfo.isOpenVideo());
        final List<YHCConfMember> finalMembers = members;
        if(TextUtil.isEmpty(confInfo.getConfRoomId())){
            String cacheRoomId = AppMgr.getSharedPreferences().getString(AppMgr.getAccount() + "confRoomId", "");
            if(TextUtil.isEmpty(cacheRoomId)){
                ConferenceService.searchConfRoom(new OnSearchRoomListListener() {
                    @Override
                    public void onRoomListResult(boolean success, List<ConfRoom> roomList, String msg) {
                        if(success && roomList!=null && roomList.size()>0){

                            // The listener goes on to ConferenceService, which reports the outcome
                            // of the reservation itself.
                            ConferenceService.reserveConference(finalMembers, confInfo.getConfName(),roomList.get(0).getConfRoomId(),
                                    confInfo.getReserStartTime(),confInfo.getDuration(), initMode,confInfo.getConfTopics(),
                                    confInfo.isPutHandsSpeaking(),confInfo.getConfRoomType(),listener);

                        }else {
                            if(listener!=null){
                                listener.onReserResult(816002,null);
                            }
                            ConfToasty.error("创建失败");
                        }
                    }
                });
            }else {
                ConferenceService.reserveConference(finalMembers, confInfo.getConfName(),cacheRoomId,
                        confInfo.getReserStartTime(),confInfo.getDuration(), initMode,confInfo.getConfTopics(),
                        confInfo.isPutHandsSpeaking(),confInfo.getConfRoomType(),listener);
            }
        }else {
            ConferenceService.reserveConference(members, confInfo.getConfName(),confInfo.getConfRoomId(),
                    confInfo.getReserStartTime(),confInfo.getDuration(), initMode,confInfo.getConfTopics(),
                    confInfo.isPutHandsSpeaking(),confInfo.getConfRoomType(),listener);
        }
    }

    /**
     * Maps CONF_VOICE and CONF_VIDEO to 16, CONF_GROUP to 17, and any other value, including null,
     * to 18.
     */
    private int toConfTypeCode(CONF_TYPE confType) {
        if (confType == CONF_TYPE.CONF_VOICE || confType == CONF_TYPE.CONF_VIDEO) {
            //单人呼叫
            return 16;
        } else if (confType == CONF_TYPE.CONF_GROUP) {
            //群组会议
            return 17;
        }
        //多人会议
        return 18;
    }
    public void addNameOnlineListener(OnGetNameOnlineListener onNameOnLineListener) {
        // Appends without checking for duplicates, so a listener added twice is stored twice.
        nameOnlineListeners.add(onNameOnLineListener);
    }

    public void setConfOnTouchListener(ConfOnTouchListener confOnTouchListener) {
        this.confOnTouchListener = confOnTouchListener;
    }
}
