package com.yuntongxun.plugin.im.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.SdkErrorCode;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.RXConfig;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.utils.MTAReportUtils;
import com.yuntongxun.plugin.greendao3.helper.RXEmployee;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.dao.bean.RXGroup;
import com.yuntongxun.plugin.im.dao.bean.RXGroupMember;
import com.yuntongxun.plugin.im.dao.bean.RXMessage;
import com.yuntongxun.plugin.im.dao.dbtools.DBECGroupTools;
import com.yuntongxun.plugin.im.dao.dbtools.DBRXConversationTools;
import com.yuntongxun.plugin.im.dao.dbtools.DBRXGroupMemberTools;
import com.yuntongxun.plugin.im.ui.chatting.ChattingActivity;
import com.yuntongxun.plugin.im.ui.group.model.GroupMemberService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 只是提供对外的一个方法使用
 */

public class IMPluginManager {

    private static final String TAG = LogUtil.getLogUtilsTag(IMPluginManager.class);

    private static IMPluginManager instance;

    public OnIMBindViewListener imBindViewListener;

    public OnReturnIdsClickListener returnIdsClickListener;

    private OnMessageClickListener messageClickListener;

    private OnCollectClickListener collectClickListener;

    private OnQueryEmployeeByAccountOrMtelListener queryEmployeeListener;

    private OnCallLogClickListener callLogClickListener;

    public OnReceiverControlHardwareMsgListener controlHardwareMsgListener;

    public OnConfClickListener confClickListener;

    private OnAccountFreezeListener accountFreezeListener;

    private OnSendFileMessagePreviewListener sendFileMessagePreviewListener;

    private OnQueryStatusByAccountListener queryStatusListener;

    private OnIsMettingListener isMeetingListener;

    private OfficialAccountListener officialAccountListener;

    private OnExitChattingActivity exitChattingActivityListener;

    public OnReceiverFriendValMsgListener friendValMsgListener;

    public OnQueryByDBRXSpecialListener queryByDbrxSpecialListener;

    public OnCreateGroupStateListener createGroupStateListener;

    public static List<IMPanel> panels = new ArrayList<>();

    public static IMPluginManager getInstance() {
        if (instance == null) {
            synchronized (IMPluginManager.class) {
                instance = new IMPluginManager();
            }
        }
        return instance;
    }

    private IMPluginManager() {
    }

    /**
     * 设置帐号被冻结监听器
     *
     * @param listener
     */
    public void setAccountFreezeListener(OnAccountFreezeListener listener) {
        this.accountFreezeListener = listener;
    }

    public void setOfficialAccountListener(OfficialAccountListener officialAccountListener) {
        this.officialAccountListener = officialAccountListener;
    }

    public OfficialAccountListener getOfficialAccountListener() {
        return officialAccountListener;
    }

    public OnAccountFreezeListener getAccountFreezeListener() {
        return accountFreezeListener;
    }

    public OnSendFileMessagePreviewListener getSendFileMessagePreviewListener() {
        return sendFileMessagePreviewListener;
    }

    public void setSendFileMessagePreviewListener(OnSendFileMessagePreviewListener sendFileMessagePreviewListener) {
        this.sendFileMessagePreviewListener = sendFileMessagePreviewListener;
    }

    public void setCollectClickListener(OnCollectClickListener listener) {
        this.collectClickListener = listener;
    }

    public void setIMBindViewListener(OnIMBindViewListener listener) {
        this.imBindViewListener = listener;
    }

    public OnMessageClickListener getMessageClickListener() {
        return messageClickListener;
    }

    public void setMessageClickListener(OnMessageClickListener messageClickListener) {
        this.messageClickListener = messageClickListener;
    }

    public void startSingChat(Context context, String id) {
        startSingChat(context, id, false);
    }

    /**
     * 打开聊天界面
     *
     * @param context
     * @param id
     * @param isTransferFile
     */
    public void startSingChat(Context context, String id, boolean isTransferFile) {
        try {
            LogUtil.d("YHOtherPush", "startSingChat context is " + context + " id is " + id
                    + " isTransferFile is " + isTransferFile);
            Intent intent = new Intent(context, ChattingActivity.class);
            String name = null;
            if (isGroupChatId(id)) {
                ECGroup group = DBECGroupTools.getInstance().getGroup(id);
                if (group != null) {
                    name = group.getName();
                } else {
                    name = id;
                }
            } else {
                name = IMPluginHelper.translate(context, id);
            }
            intent.putExtra("recipients", id);
            intent.putExtra("contact_user", name);
            intent.putExtra("is_file_transfer", isTransferFile);
            context.startActivity(intent);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    // 群组id以g开头
    private static boolean isGroupChatId(String userId) {
        return userId != null && userId.toLowerCase().startsWith("g");
    }

    private String buildGroupName(Context context, List<String> userids) {
        StringBuilder group = new StringBuilder();
        group.append(IMPluginHelper.translate(context, AppMgr.getAccount())).append("、");
        int count = 2;
        if (userids.size() <= 2) {
            count = userids.size();
        }
        for (int i = 0; i < count; i++) {
            group.append(IMPluginHelper.translate(context, userids.get(i))).append("、");
        }
        String groupName = group.toString().substring(0, group.length() - 1);
        if (groupName.length() > 16) {
            groupName = groupName.substring(0, 16);
        }
        return groupName;
    }

    public void createGroup(Context context, final List<String> userids, OnCreateGroupStateListener listener) {
        createGroup(context, userids, RXConfig.VERSION_CODE == 1, listener);
    }

    public void createGroup(Context context, final List<String> userids, final boolean isDiscuss, OnCreateGroupStateListener listener) {
        this.createGroupStateListener = listener;
        if (listener != null) {
            listener.onCreateStart();
        }
        if (userids != null && userids.size() > 0) {
            ECGroup group = new ECGroup();
            group.setName(buildGroupName(context, userids));
            group.setScope(ECGroup.Scope.VIP);
            group.setPermission(ECGroup.Permission.values()[2]);
            group.setOwner(AppMgr.getAccount());
            group.setIsDiscuss(isDiscuss);
            ECGroupManager ecGroupManager = ECDevice.getECGroupManager();
            if (ecGroupManager != null) {
                ecGroupManager.createGroup(group, new ECGroupManager.OnCreateGroupListener() {
                    @Override
                    public void onCreateGroupComplete(ECError error, ECGroup groupInfo) {
                        MTAReportUtils.getInstance().reportError(error);
                        if (error.errorCode == SdkErrorCode.REQUEST_SUCCESS) {
                            groupInfo.setIsNotice(true);
                            // 保存到本地数据库
                            RXGroup rxGroup = RXGroup.fromEcGroup(groupInfo);
                            DBECGroupTools.getInstance().insert(rxGroup, true);
                            groupInfo.setCount(userids.size());
                            if (!userids.contains(AppMgr.getAccount())) {
                                groupInfo.setCount(groupInfo.getCount() + 1);
                            }
                            // 邀请成员入群
                            GroupMemberService.inviteMembers(groupInfo.getGroupId(), "", ECGroupManager.InvitationMode.FORCE_PULL,
                                    userids.toArray(new String[userids.size()]), listener);
                        } else {
                            if (listener != null)
                                listener.onCreateFailed();
                        }
                    }
                });
            } else {
                if (listener != null)
                    listener.onCreateFailed();
            }
        } else {
            if (listener != null)
                listener.onCreateFailed();
        }
    }

    public void createGroup(Context context, OnCreateGroupStateListener listener, String... userids) {
        createGroup(context, Arrays.asList(userids), listener);
    }

    public void returnIds(Context context, List<RXMessage> selection, final OnReturnIdsCallback callback) {
        if (returnIdsClickListener != null) {
            returnIdsClickListener.onReturnIds(context, selection, callback);
        }
    }

    public RXEmployee queryEmployee(String account) {
        return queryEmployeeListener == null ? null : queryEmployeeListener.queryEmployee(account);
    }

    public boolean isRegistered(String account) {
        return queryStatusListener == null ? false : queryStatusListener.isRegistered(account);
    }

    public boolean isFrozen(String account) {
        return queryStatusListener == null ? false : queryStatusListener.isFrozen(account);
    }

    /**
     * 收藏消息
     *
     * @param activity
     * @param msg
     */
    public void collectMessage(Activity activity, ECMessage msg) {
        if (collectClickListener != null) {
            collectClickListener.onCollect(activity, msg);
        }
    }

    /**
     * 批量收藏消息
     *
     * @param activity
     * @param collection
     */
    public void collectMessages(Activity activity, List<ECMessage> collection) {
        if (collectClickListener != null) {
            collectClickListener.onCollectMessages(activity, collection);
        }
    }

    /**
     * 通话记录详细
     *
     * @param context
     * @param messageId
     */
    public void onCallLogClick(Context context, String messageId) {
        if (callLogClickListener != null) {
            callLogClickListener.onCallLogClick(context, messageId);
        }
    }

    /**
     * 删除通话记录
     *
     * @param context
     * @param messageId
     */
    public void onCallLogDelete(Context context, String messageId) {
        if (callLogClickListener != null) {
            callLogClickListener.onCallLogDelete(context, messageId);
        }
    }

    /**
     * 提供电话会议进行判断
     *
     * @return
     */
    public boolean isVideoMeetingBusy() {
        if (isMeetingListener != null) {
            if (isMeetingListener.isVideoMeetingBusy()) {
                ConfToasty.info(R.string.remind_video_meeting_busy);
            }
            return isMeetingListener.isVideoMeetingBusy();
        }
        return false;
    }

    public boolean isVoiceMeetingBusy() {
        if (isMeetingListener != null) {
            if (isMeetingListener.isVoiceMeetingBusy()) {
                ConfToasty.info(R.string.remind_voice_meeting_busy);
            }
            return isMeetingListener.isVoiceMeetingBusy();
        }
        return false;
    }

    public boolean isVoipVoiceBusy() {
        if (isMeetingListener != null) {
            if (isMeetingListener.isVoipVoiceBusy()) {
                ConfToasty.info(R.string.remind_voip_voice_busy);
            }
            return isMeetingListener.isVoipVoiceBusy();
        }
        return false;
    }

    public boolean isVoipVideoBusy() {
        if (isMeetingListener != null) {
            if (isMeetingListener.isVoipVideoBusy()) {
                ConfToasty.info(R.string.remind_voip_video_busy);
            }
            return isMeetingListener.isVoipVideoBusy();
        }
        return false;
    }

    public boolean isAnyMeetingBusy() {
        return isVideoMeetingBusy() || isVoiceMeetingBusy() || isVoipVoiceBusy() || isVoipVideoBusy();
    }

    // 总未读数减去设置项的未读数，不小于0
    public static int getUnreadCount() {
        int count = DBRXConversationTools.getInstance().getTotalUnreadCount();
        int settingCount = DBRXConversationTools.getInstance().getSettingUnreadCount();
        if (count >= settingCount) {
            count -= settingCount;
        }
        if (count < 0) {
            count = 0;
        }
        return count;
    }

    public void setReturnIdsClickListener(OnReturnIdsClickListener listener) {
        this.returnIdsClickListener = listener;
    }

    public void setControlHardwareMsgListener(OnReceiverControlHardwareMsgListener listener) {
        this.controlHardwareMsgListener = listener;
    }

    public String[] getGroupMemberIds(String groupId) {
        List<RXGroupMember> members = DBRXGroupMemberTools.getInstance().getGroupMembers(groupId, 0);
        String[] voipAccounts = new String[members.size()];
        for (int i = 0; i < voipAccounts.length; i++) {
            voipAccounts[i] = members.get(i).getVoipAccount();
        }
        return voipAccounts;
    }

    public void setConfClickListener(OnConfClickListener listener) {
        this.confClickListener = listener;
    }

    public void setQueryStatusListener(OnQueryStatusByAccountListener listener) {
        this.queryStatusListener = listener;
    }

    public void setQueryEmployeeListener(OnQueryEmployeeByAccountOrMtelListener listener) {
        this.queryEmployeeListener = listener;
    }

    public void setIsMeetingListener(OnIsMettingListener listener) {
        this.isMeetingListener = listener;
    }

    public void setExitChattingActivityListener(OnExitChattingActivity exitChattingActivityListener) {
        this.exitChattingActivityListener = exitChattingActivityListener;
    }
}
