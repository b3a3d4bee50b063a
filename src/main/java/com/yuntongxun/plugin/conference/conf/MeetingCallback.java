/*
 * Receives conference notifications from the SDK as one shared listener and routes each by its
 * concrete type. Invites, contact recommendations, profile changes, reminders, deletions and
 * updates get app-level handling, and every other type goes to
 * ConferenceService.handleNotification. Results leave through app broadcasts, the optional
 * listeners held on YHCConferenceMgr, and calls into ConferenceService, whose in-conference state
 * and conferenceId steer the invite branches. Notifications are handled one at a time under a lock
 * on the class.
 */
package com.yuntongxun.plugin.conference.conf;

import android.content.Intent;
import android.net.Uri;

import com.yuntongxun.ecsdk.ECConfRoomInfo;
import com.yuntongxun.ecsdk.ECConferenceEnums;
import com.yuntongxun.ecsdk.ECConferenceProfile;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.OnConferenceListener;
import com.yuntongxun.ecsdk.conference.ECConferenceDeleteNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceInviteNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceNotification;
import com.yuntongxun.ecsdk.conference.ECConferencePersonInfoChangeNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceRecomContactNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceRemindBeforeNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceUpdateNotification;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.RongXinApplicationContext;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.common.utils.YHSettingUtils;
import com.yuntongxun.plugin.conference.bean.ConferenceState;
import com.yuntongxun.plugin.conference.helper.YHCConferenceHelper;
import com.yuntongxun.plugin.conference.manager.YHCConferenceMgr;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会议消息接收回调
 */
public class MeetingCallback implements OnConferenceListener {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static MeetingCallback instance = new MeetingCallback();
    private String logTag = "MeetingCallback";

    public static MeetingCallback getInstance() {
        return instance;
    }

    /**
     * SDK收到的会议业务通知推送，是针对UI的通知
     * 详见 {@link com.yuntongxun.ecsdk.conference.ECConferenceNotification}
     * @param notification 会议业务通知，
     */
    @Override
    public void onReceivedConferenceNotification(ECConferenceNotification notification) {
        // Holding the class lock for the whole method means two notifications never interleave
        // their reads of ConferenceService state or their broadcasts.
        synchronized (MeetingCallback.class) {
            LogUtil.e(logTag, "MeetingCallback onReceivedConferenceNotification "
                    + notification.toString());

            if (notification instanceof ECConferenceInviteNotification) {
                ECConferenceInviteNotification inviteNotification
                        = (ECConferenceInviteNotification) notification;

                // The age is measured in milliseconds against the device clock; 24*60*60*1000 is
                // 86,400,000, so an invite sent 25 hours ago is dropped here and one sent 23 hours
                // ago goes on.
                long inviteTime = inviteNotification.getInviteTime();
                long now = System.currentTimeMillis() - inviteTime;
                if (now > (24 * 60 * 60 * 1000)) {
                    return;
                }

                // A callImmediately of 0 only refreshes the current-conference list and tells the
                // UI listener; any other value is handled below, depending on whether the user is
                // already in a conference. If the invite names the conference ConferenceService
                // already holds, neither later branch matches and the invite is ignored.
                if (inviteNotification.callImmediately == 0) {
                    RongXinApplicationContext.sendAction("com.yuntongxun.action.intent.refresh_conf_now_list");
                    notifyConferenceListener(notification);
                } else if (ConferenceService.isInConference() && !inviteNotification.getConferenceId().equals(ConferenceService.getInstance().conferenceId)) {
                    Intent intent = new Intent();
                    // While the user is in another conference, an invite to a reservable
                    // conference the user created also raises a notification and gets its own
                    // broadcast action; any other invite gets the re-notify action. Both carry the
                    // notification as an extra.
                    if (inviteNotification.reserveEnable == 1 && inviteNotification.getCreator() != null && AppMgr.getAccount().equals(inviteNotification.getCreator().getAccountId())) {
                        YHCConferenceHelper.notifyConferenceNotification(notification);
                        intent.setAction("com.yuntongxun.action.intent.conf_self_reserve_conf_notify");
                    } else {
                        intent.setAction("com.yuntongxun.action.intent.conf_other_running_conf_re_notify");
                    }
                    intent.putExtra("ECConferenceNotification", inviteNotification);
                    RongXinApplicationContext.sendBroadcast(intent);
                } else if (!ConferenceService.isInConference() && !inviteNotification.getConferenceId().equals(ConferenceService.getInstance().conferenceId)) {
                    // Outside a conference the notification is shown, and the conference is opened
                    // directly unless its room info has type 3 with entity content, in which case
                    // only the list is refreshed. The media flags passed in are the negations of
                    // the user's own voice and video settings.
                    YHCConferenceHelper.notifyConferenceNotification(notification);
                    ECConfRoomInfo info = inviteNotification.getInfo();
                    if (info == null
                            || info.getConfRoomType() != 3
                            || inviteNotification.getContentType() != ECConferenceEnums.ECConferenceContentType.ECConference_ContentTypeEntity) {
                        if (inviteNotification.getCreator() != null) {
                            // The creator's user name becomes the self nickname before opening;
                            // with no creator the previous value stays.
                            ConferenceService.getInstance().selfNickName = inviteNotification.getCreator().getUserName();
                        }
                        ConferenceService.openConference(inviteNotification.getConferenceId(), false, YHCConferenceHelper.getMediaFlags(!YHCConferenceHelper.isSelfVoiceEnabled(), !YHCConferenceHelper.isSelfVideoEnabled()), null, true);
                    } else {
                        RongXinApplicationContext.sendAction("com.yuntongxun.action.intent.refresh_conf_now_list");
                    }
                }
            } else if (notification instanceof ECConferenceRecomContactNotification) {
                // The recommendation goes out as a broadcast limited to this app's package, with a
                // fixed data URI and the notification as an extra.
                Intent intent = new Intent("com.yuntongxun.action.intent.contactRecommendReceiver");
                intent.setData(Uri.parse("download://com.yuntongxun.plugin.contact/recommend?internal=true"));
                intent.setPackage(RongXinApplicationContext.getPackageName());
                intent.putExtra("ECConferenceNotification", notification);
                RongXinApplicationContext.sendBroadcast(intent);

            } else if (notification instanceof ECConferencePersonInfoChangeNotification) {
                ECConferencePersonInfoChangeNotification personInfoNotification = (ECConferencePersonInfoChangeNotification) notification;
                // The token is read before the profile listener runs, so syncAccountState can
                // compare the token from before and after that call.
                String oldToken = AppMgr.getAuthToken();
                List<ECConferenceProfile> profiles = personInfoNotification.getProfiles();
                // Only the first profile is examined; a null or empty list skips the whole branch,
                // including the UI notification and broadcast.
                if (profiles != null && profiles.size() > 0) {
                    ECConferenceProfile profile = profiles.get(0);
                    // The login listener and token sync run only when that profile belongs to the
                    // current account; the message, UI listener and broadcast follow for any
                    // profile.
                    boolean userInfo = profile.getUserId().equals(AppMgr.getAccount());
                    if (userInfo) {
                        if (YHCConferenceMgr.getInstance().loginModuleListener != null) {
                            YHCConferenceMgr.getInstance().loginModuleListener.onProfileLoaded(profile);
                        }
                        syncAccountState(oldToken, AppMgr.getAuthToken());
                    }

                    sendPersonInfoChangeMessage(personInfoNotification);
                    notifyConferenceListener(notification);

                    RongXinApplicationContext.sendAction("com.yuntongxun.action.intent.conf_person_info_change");
                }
            } else if (notification instanceof ECConferenceRemindBeforeNotification) {
                // Reminders are dropped entirely when the conference notify setting is off.
                if (YHSettingUtils.getConfNotify()) {
                    ECConferenceRemindBeforeNotification remindBeforeNotification = (ECConferenceRemindBeforeNotification) notification;
                    notifyConferenceListener(notification);
                    // The extra reminder broadcast is sent only while the user is in a conference
                    // and is the creator of the reminded conference.
                    if (ConferenceService.isInConference() && remindBeforeNotification.getCreator() != null && AppMgr.getAccount().equals(remindBeforeNotification.getCreator().getAccountId())) {
                        Intent intent = new Intent("com.yuntongxun.action.intent.conf_remind_before_notify");
                        RongXinApplicationContext.sendBroadcast(intent);
                    }
                }
            } else if ((notification instanceof ECConferenceDeleteNotification) || (notification instanceof ECConferenceUpdateNotification)) {
                if (notification instanceof ECConferenceDeleteNotification) {
                    Intent intent = new Intent("com.yuntongxun.action.intent.delete_conf_notify");
                    intent.putExtra("ConferenceService_delete_conf_no", notification.conferenceId);
                    RongXinApplicationContext.sendBroadcast(intent);
                    // The delete broadcast is sent first; if the state mask contains the under-way
                    // flag, the notification is also handed to ConferenceService and the list
                    // refresh below is skipped.
                    int mask = ((ECConferenceDeleteNotification) notification).getState();

                    if (ConferenceService.hasFlag(mask, ConferenceState.UNDER_WAY_STATE)) {
                        ConferenceService.getInstance().handleNotification(notification);
                        return;
                    }
                }

                // An update goes to ConferenceService when its state is under way or its action is
                // one of the listed codes; every other update, and every delete that is not under
                // way, reaches the list refresh and UI listener at the end.
                if (notification instanceof ECConferenceUpdateNotification) {
                    int maskState = ((ECConferenceUpdateNotification) notification).getState();
                    if (ConferenceService.hasFlag(maskState, ConferenceState.UNDER_WAY_STATE)) {
                        ConferenceService.getInstance().handleNotification(notification);
                        return;
                    }

                    int action = ((ECConferenceUpdateNotification) notification).getAction();
                    if (action == 2
                            || action == 3
                            || action == 33
                            || action == 32
                            || action == 53) {
                        ConferenceService.getInstance().handleNotification(notification);
                        return;
                    }
                }

                RongXinApplicationContext.sendAction("com.yuntongxun.action.intent.refresh_conf_list");
                notifyConferenceListener(notification);
            } else {
                // Types not matched above are left entirely to ConferenceService.
                ConferenceService.getInstance().handleNotification(notification);
            }
        }
    }

    /**
     * Passes the member and the two ban values straight to ConferenceService to refresh the
     * conference view.
     */
    @Override
    public void onHandleThreeNotification(String who, int banSpeakType, int banVideoType) {
        LogUtil.d(logTag, "onHandleThreeNotification who is " + who + " callType is "
                + banSpeakType + " isOpen is " + banVideoType);
        ConferenceService.getInstance().notifyConferenceView(who, banSpeakType, banVideoType);
    }

    /**
     * Forwards the notification to the UI listener registered on YHCConferenceMgr; with none
     * registered the call does nothing.
     */
    private void notifyConferenceListener(ECConferenceNotification notification){
        // 通知界面
        if (YHCConferenceMgr.getInstance().receiveConfNotifyListener != null) {
            YHCConferenceMgr.getInstance().receiveConfNotifyListener.onConfNotify(notification);
        }
    }

    /**
     * Compares the tokens read before and after a profile update: going from empty to non-empty
     * downloads the enterprise data, and going from non-empty to empty asks the add-contact
     * listener to act.
     */
    private void syncAccountState(String oldToken, String newToken) {
        //登录
        if (TextUtil.isEmpty(oldToken) && !TextUtil.isEmpty(newToken)) {
            AppMgr.downloadEnterprise(RongXinApplicationContext.getContext());
        }else if (!TextUtil.isEmpty(oldToken) && TextUtil.isEmpty(newToken)){//退出登录
            if (YHCConferenceMgr.getInstance().confAddContactListener != null) {
                YHCConferenceMgr.getInstance().confAddContactListener.onAddContactRequested();
            }
        }else if(!TextUtil.isEmpty(oldToken) && TextUtil.isEmpty(newToken) && !oldToken.equals(newToken)){
            //账号切换
            AppMgr.downloadEnterpriseNow(RongXinApplicationContext.getContext());
        }
    }

    /**
     * Builds a text ECMessage for session rx7 whose body is
     * {"systemInfo":{"content":…,"msgUrl":…}} from the notification, then hands that JSON string
     * and the first profile's update time to the message listener, if one is registered.
     */
    private void sendPersonInfoChangeMessage(ECConferencePersonInfoChangeNotification notification) {
        ECMessage message = ECMessage.createECMessage(ECMessage.Type.TXT);
        message.setSessionId("rx7");

        ECTextMessageBody messageBody = new ECTextMessageBody();
        JSONObject messageJson = new JSONObject();
        JSONObject jo = new JSONObject();
        try {
            jo.put("content", notification.getContent());
            jo.put("msgUrl", notification.getMsgUrl());
            messageJson.put("systemInfo", jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        messageBody.setMessage(messageJson.toString());
        message.setBody(messageBody);
        if (YHCConferenceMgr.getInstance().msgOperateListener != null) {
            // get(0) relies on the caller having checked that the profile list is not empty.
            YHCConferenceMgr.getInstance().msgOperateListener.onMsgOperate(messageJson.toString(), notification.getProfiles().get(0).getUpdateAt());
        }
    }
}
