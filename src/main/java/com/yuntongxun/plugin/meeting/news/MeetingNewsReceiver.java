/*
 * Turns conference notifications delivered by broadcast into stored meeting news and status bar
 * alerts. onReceive maps time or topic updates, cancellations and invitations onto a MeetingNews
 * with type code 0 to 3. saveAndNotify then stores it, tells the message listener held by
 * MeetingNewsManager, posts a notification and broadcasts an update. Start reminders and
 * participant changes only post a notification. For an invitation that still has no inviter name,
 * the name is first looked up on an IO thread, and saving resumes on the main thread.
 */
package com.yuntongxun.plugin.meeting.news;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import com.yuntongxun.ecsdk.ECAccountInfo;
import com.yuntongxun.ecsdk.ECConfRoomInfo;
import com.yuntongxun.ecsdk.ECConferenceEnums;
import com.yuntongxun.ecsdk.ECConferenceProfile;
import com.yuntongxun.ecsdk.conference.ECConferenceDeleteNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceInviteNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceNotification;
import com.yuntongxun.ecsdk.conference.ECConferencePersonInfoChangeNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceRemindBeforeNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceUpdateNotification;
import com.yuntongxun.plugin.common.RongXinApplicationContext;
import com.yuntongxun.plugin.common.common.utils.DateUtil;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.common.utils.YHSettingUtils;
import com.yuntongxun.plugin.meeting.news.dao.DBMeetingNewsTools;
import com.yuntongxun.plugin.meeting.news.dao.bean.MeetingNews;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MeetingNewsReceiver extends BroadcastReceiver {
    /**
     * Taken once per receiver instance and reused for every PendingIntent it builds; with
     * FLAG_UPDATE_CURRENT, a later intent for the same target under this code replaces the extras
     * of the earlier PendingIntent.
     */
    private int requestCode = (int) SystemClock.uptimeMillis();
    @Override
    public void onReceive(final Context context, Intent intent) {
        final ECConferenceNotification conference = intent.getParcelableExtra("ECConferenceNotification");
        if (conference == null) {
            return;
        }
        // The type code chosen below drives both the notification title and the body text.
        final MeetingNews news = new MeetingNews();
        if (conference instanceof ECConferenceUpdateNotification) {
            ECConferenceUpdateNotification updateNotification = (ECConferenceUpdateNotification) conference;
            // An update whose action is neither 55 nor 54 gets no type or conference id, only the
            // content type and room info below.
            if (updateNotification.getAction() == 55) {
                // 时间修改
                news.setType(0);
                news.setConfId(updateNotification.conferenceId);
                news.setConfName(updateNotification.getConfName());
                news.setConfTime(DateUtil.dealTime(updateNotification.getStartTime()));
                news.setNotifyTime(updateNotification.sendTime);

            } else if (updateNotification.getAction() == 54) {
                //话题修改
                news.setType(1);
                news.setConfId(updateNotification.conferenceId);
                news.setConfName(updateNotification.getConfName());
                news.setConfTime(DateUtil.dealTime(updateNotification.getStartTime()));
                news.setNotifyTime(updateNotification.sendTime);
                news.setConfIssue(updateNotification.getConfTopic());
            }
            // 1 实体  0 普通
            int contentType = updateNotification.getContentType() == ECConferenceEnums.ECConferenceContentType.ECConference_ContentTypeEntity ? 1 : 0;
            news.setContentType(contentType);
            // Room info is optional; without it the room type and location keep whatever values
            // MeetingNews starts with.
            if (updateNotification.getInfo() != null) {
                fillRoomInfo(news, updateNotification.getInfo());
            }
        } else if (conference instanceof ECConferenceDeleteNotification) {
            ECConferenceDeleteNotification deleteNotification = (ECConferenceDeleteNotification) conference;
            news.setType(2);
            news.setConfId(deleteNotification.conferenceId);
            news.setConfName(deleteNotification.getConfName());
            news.setConfTime(DateUtil.dealTime(deleteNotification.getStartTime()));
            news.setNotifyTime(deleteNotification.sendTime);
            // 1 实体  0 普通
            int contentType = deleteNotification.getContentType() == ECConferenceEnums.ECConferenceContentType.ECConference_ContentTypeEntity ? 1 : 0;
            news.setContentType(contentType);
            if (deleteNotification.getInfo() != null) {
                fillRoomInfo(news, deleteNotification.getInfo());
            }
        } else if (conference instanceof ECConferenceInviteNotification) {
            ECConferenceInviteNotification inviteNotification = (ECConferenceInviteNotification) conference;
            // For invitations, confRoomName holds the inviter's display name, which buildNewsText
            // puts at the start of the body.
            news.setType(3);
            news.setConfId(inviteNotification.conferenceId);
            news.setConfName(inviteNotification.getConfName());
            news.setConfTime(DateUtil.dealTime(inviteNotification.getStartTime()));
            news.setNotifyTime(inviteNotification.sendTime);
            ECAccountInfo inviter = inviteNotification.getInviter();
            // 1 实体  0 普通
            int contentType = inviteNotification.getContentType() == ECConferenceEnums.ECConferenceContentType.ECConference_ContentTypeEntity ? 1 : 0;
            news.setContentType(contentType);
            if (inviter != null) {
                // An empty user name leaves an empty room name, which triggers the contact lookup
                // below when a contact listener is registered.
                news.setConfRoomName(TextUtil.isEmpty(inviter.getUserName()) ? "" : inviter.getUserName());
            }
            if (inviteNotification.getInfo() != null) {
                fillRoomInfo(news, inviteNotification.getInfo());
            }
        }
        else if(conference instanceof ECConferenceRemindBeforeNotification){
            ECConferenceRemindBeforeNotification remindNotification = (ECConferenceRemindBeforeNotification) conference;
            showRemindNotification(RongXinApplicationContext.getContext(),remindNotification);
        }
        else if(conference instanceof ECConferencePersonInfoChangeNotification){
            ECConferencePersonInfoChangeNotification changeNotification = (ECConferencePersonInfoChangeNotification) conference;
            List<ECConferenceProfile> profiles = changeNotification.getProfiles();
            // Only the first profile's update time is used, passed on as the message id; an empty
            // list, a missing list or a null first profile shows nothing.
            if(profiles != null && profiles.size() > 0){
                ECConferenceProfile profile = profiles.get(0);
                if(profile != null) {
                    showPersonChangeNotification(RongXinApplicationContext.getContext(),changeNotification,profile.getUpdateAt());
                }
            }
        }
        // Saving requires a non-empty conference id, which only the update (actions 55 and 54),
        // delete and invite branches set.
        if (!TextUtil.isEmpty(news.getConfId())) {
            // The lookup runs only for invitations whose inviter name is still empty, and only
            // when a contact listener is registered; every other case saves at once.
            if (conference instanceof ECConferenceInviteNotification && MeetingNewsManager.getInstance().contactInfoListener != null && TextUtil.isEmpty(news.getConfRoomName())) {
                Observable.create(new Observable.OnSubscribe() {
                    @Override
                    public void call(Object subscriber) {
                        resolveInviter((Subscriber<? super String>) subscriber);
                    }

                    // Emits one name: the contact name when the listener knows the account,
                    // otherwise the result of the online lookup, or null when there is no inviter.
                    public void resolveInviter(final Subscriber<? super String> subscriber){
                        ECAccountInfo inviter = ((ECConferenceInviteNotification)conference).getInviter();
                        if(inviter != null){
                            String contactName = MeetingNewsManager.getInstance().contactInfoListener.getContactName(inviter.getAccountId());
                            if(TextUtil.isEmpty(contactName)){
                                // The online lookup answers through a callback, and its result is
                                // emitted whatever the reason code is.
                                MeetingNewsManager.getInstance().contactInfoListener.getOnlineInfo(inviter.getAccountId(), new OnGetContactInfoListener.OnGetOnlineInfo() {
                                    @Override
                                    public void onOnlineInfoResult(int reason, String onlineInfo) {
                                        subscriber.onNext(onlineInfo);
                                    }
                                });
                            }else {
                                subscriber.onNext(contactName);
                                subscriber.onCompleted();
                            }
                        }else {
                            subscriber.onNext(null);
                            subscriber.onCompleted();
                        }
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
                    @Override
                    public void call(Object inviterName) {
                        handleInviterName((String)inviterName);
                    }
                    // An empty name keeps the room name already set; the news is saved whether or
                    // not a name was found.
                    public void handleInviterName(String conferenceName){
                        if(!TextUtil.isEmpty(conferenceName)){
                            news.setConfRoomName(conferenceName);
                        }
                        saveAndNotify(context, news);
                    }
                });
            }
            else {
                saveAndNotify(context,news);
            }
        }
    }

    /**
     * Insert comes first and the message listener is told next. The status bar notification
     * appears only when insert returns an id other than -1, while the listener call and the update
     * broadcast happen in every case.
     */
    private void saveAndNotify(Context context, MeetingNews news){
        long _id = DBMeetingNewsTools.getInstance().insert(news, true);
        notifyMsgOperate(news);
        if (_id != -1) {
            // 发送通知栏通知
            showNewsNotification(context, news);

        }
        // The broadcast carries no extras, so receivers must reload the news themselves.
        Intent intent = new Intent("com.yuntongxun.action.intent.UPDATE_MEETING_NEWS");
        RongXinApplicationContext.sendBroadcast(intent);
    }

    /**
     * Does nothing when MeetingNewsManager has no message listener.
     */
    public void notifyMsgOperate(MeetingNews news){
        if (MeetingNewsManager.getInstance().msgOperateListener != null) {
            MeetingNewsManager.getInstance().msgOperateListener.onNewsAdded(news);
        }
    }

    /**
     * 提醒通知栏
     * @param context 上下文
     * @param remindNotification 回执
     */
    private void showRemindNotification(Context context, ECConferenceRemindBeforeNotification remindNotification){
        Intent intent = new Intent();
        PendingIntent contentIntent = PendingIntent.getActivity(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        int icon = R.drawable.ic_launcher;
        String msgName = "会议通知: " + remindNotification.getConfName() + "即将开始," +"请提前做好准备";
        // Each notification in this class is posted with notify id 1, so a new one replaces
        // whichever is currently shown.
        new NotifyUtil(context, 1).showNotification(contentIntent, icon, "您有一条新通知",
                "会议即将开始", msgName, YHSettingUtils.getSoundNotify(), YHSettingUtils.getVibrateNotify(), false);
    }

    /**
     * 显示与会人员变更通知栏
     * @param context 上下文
     * @param changeNotification 回执
     */
    private void showPersonChangeNotification(Context context,ECConferencePersonInfoChangeNotification changeNotification,String msgId){
        Intent intent = new Intent();
        // Opens the participant-change screen by class name, with the first profile's update time
        // as the message id extra.
        intent.setClassName(context, "com.yuntongxun.plugin.im.ui.system_info.ConfPersonChangeActivity");
        intent.putExtra("conference_msgId",msgId);
        PendingIntent contentIntent = PendingIntent.getActivity(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        int icon = R.drawable.ic_launcher;
        String msgName = changeNotification.getContent();
        new NotifyUtil(context, 1).showNotification(contentIntent, icon, "您有一条新通知",
                "有会系统通知", msgName, YHSettingUtils.getSoundNotify(), YHSettingUtils.getVibrateNotify(), false);
    }

    /**
     * 显示通知栏
     *
     * @param context
     * @param news
     */
    private void showNewsNotification(Context context, MeetingNews news) {
        // 进入新的界面
        Intent intent = new Intent();
        // The entity detail screen is used only for room type 3 with entity content (contentType
        // 1). For example, room type 3 with contentType 0, or room type 1 with contentType 1,
        // opens the ordinary detail screen.
        if (news.getConfRoomType() == 3
                              && news.getContentType() == 1) {
            intent.setClassName(context, "com.yuntongxun.plugin.conference.view.activity.YHCConfEntityDeatailActivity");
        } else {
            intent.setClassName(context, "com.yuntongxun.plugin.conference.view.activity.YHCConfDetailActivity");
        }
        // SINGLE_TOP reuses a detail activity already at the top, which then receives these extras
        // in onNewIntent instead of being recreated.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("newConfDetailActivity_conference_id", news.getConfId());
        intent.putExtra("conference_sendtime", news.getNotifyTime());
        PendingIntent contentIntent = PendingIntent.getActivity(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        int icon = R.drawable.ic_launcher;
        // For example, cancelling meeting M (type 2) gives the title "meeting cancelled" and a
        // body saying meeting notice: M cancelled.
        String msgName = getActionText(news.getType());
        String msgText = "会议通知: " + buildNewsText(news);
        new NotifyUtil(context, 1).showNotification(contentIntent, icon, "您有一条新通知",
                msgName, msgText, YHSettingUtils.getSoundNotify(), YHSettingUtils.getVibrateNotify(), false);
    }

    /**
     * Maps type codes 0 to 3 to the titles time changed, topic changed, cancelled and new meeting;
     * any other code gives an empty title.
     */
    private String getActionText(int type) {
        String msgName = "";
        switch (type) {
            case 0:
                msgName = "会议时间已变更";
                break;
            case 1:
                msgName = "会议议题已变更";
                break;
            case 2:
                msgName = "会议已取消";
                break;
            case 3:
                msgName = "新的会议";
                break;
        }
        return msgName;
    }

    /**
     * For an invitation with inviter A, meeting M and time T, the body reads roughly "A invites
     * you to join M, start time T"; an unknown type gives an empty body.
     */
    private String buildNewsText(MeetingNews news) {
        String msgName = "";
        switch (news.getType()) {
            case 0:
                msgName = news.getConfName() + "开始时间变更为" + news.getConfTime();
                break;
            case 1:
                msgName = news.getConfName() + "议题已更新,请进入应用查看";
                break;
            case 2:
                msgName = news.getConfName() + "已取消";
                break;
            case 3:
                msgName = news.getConfRoomName() + "邀请您参加" + news.getConfName() + ",会议开始时间" + news.getConfTime();
                break;
        }
        return msgName;
    }


    /**
     * 会议信息
     *
     * @param news
     * @param info
     */
    private void fillRoomInfo(MeetingNews news, ECConfRoomInfo info) {
        news.setConfRoomType(info.getConfRoomType());
        StringBuilder stringBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(info.getCity())) {
            stringBuilder.append(info.getCity()).append("-");
        }
        if (!TextUtils.isEmpty(info.getPosition())) {
            stringBuilder.append(info.getPosition());
        }
        info.getPosition();
        news.setConfLocation(stringBuilder.toString());
    }
}
