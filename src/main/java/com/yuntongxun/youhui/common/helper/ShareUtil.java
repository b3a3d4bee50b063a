/*
 * Builds conference invitations and app-download messages and sends them through Umeng ShareAction
 * to QQ or WeChat, or through system intents for SMS and the share sheet. Each conference entry
 * point chooses its text the same way. A non-empty live URL produces a live-link message.
 * Otherwise an entity meeting produces a short text with creator, subject and location. Anything
 * else gets the full invitation with conference number, start time, optional dial-in numbers and
 * the join link. The singleton shares the join prefix, the promotional text and one listener that
 * reacts only to cancellation.
 */
package com.yuntongxun.youhui.common.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.conference.bean.YHCShareInfo;
import com.yuntongxun.plugin.conference.helper.YHCConferenceHelper;
import com.yuntongxun.youhui.R;

/**
 * <p>Title:分享工具类</p>
 * <p>Description: QQ分享、微信分享、短信分享</p>
 */

public class ShareUtil {

    /**
     * Join link base; the conference id is appended directly, and the resulting link serves both
     * as the QQ card target and inside the invitation text.
     */
    String joinUrlPrefix = "http://meeting.example/conference-portal-site/webConf/join.html?confId=";

    /**
     * Default promotional text, reused as the app-link card description and as the SMS body
     * fallback.
     */
    private String shareText = "我正在使用有会app，一款非常好用的会议产品，真心推荐给你使用，立即下载有会app，以后开会就用它。";
    /**
     * Holds only the most recent WeChat share action; each WeChat share replaces it.
     */
    private ShareAction shareAction;

    private static ShareUtil instance;

    private ShareUtil(){

    }

    /**
     * Synchronized lazy singleton, so every caller shares the same prefix, text and listener.
     */
    public static synchronized ShareUtil getInstance() {
        if (instance == null) {
            instance = new ShareUtil();
        }
        return instance;
    }

    /**
     * 分享app下载链接
     */
    public void shareAppLink(Activity activity, SHARE_MEDIA platform) {

        UMImage thumb =  new UMImage(activity, R.drawable.ic_launcher_big);

        UMWeb web = new UMWeb("http://meeting.example/conference-portal-site/webConf/down.html");

        web.setTitle("有会网络会议");
        web.setThumb(thumb);
        web.setDescription(shareText);

        // The platform comes from the caller here, unlike the conference shares, which are fixed
        // to QQ or WeChat.
        new ShareAction(activity).setPlatform(platform)
                .withMedia(web).setCallback(shareListener).share();
    }

    /**
     * 分享会议信息到qq
     */
    public void shareConfInfo(final Activity activity, final YHCShareInfo shareInfo) {

        // 会议直播链接分享
        if (!TextUtil.isEmpty(shareInfo.getConfLiveUrl())) {
            // A non-empty live URL takes priority over every other case, even for an entity
            // meeting.
            shareLiveLink(activity, shareInfo);
            return;
        }

        //APP外的分享
        if (shareInfo.isEntity()) {
            // Entity meetings go out as plain text through the system share sheet instead of as a
            // QQ link card.
            shareConfByText(activity, shareInfo);
            return;
        }

        UMImage thumb =  new UMImage(activity, R.drawable.ic_launcher_big);
        // The card opens the join page for this id; for example, id 1234 yields the prefix
        // followed directly by 1234.
        UMWeb web = new UMWeb(joinUrlPrefix+shareInfo.getConfId());

        web.setTitle("有会网络会议");
        web.setThumb(thumb);

        // The dial-in line is added only for a non-null, non-empty list, with the numbers joined
        // by YHCConferenceHelper.joinWithComma; otherwise the text runs straight on to the join
        // link.
        boolean hasTels = shareInfo.getTelNums() != null && shareInfo.getTelNums().size() > 0;
        web.setDescription("【有会】"+shareInfo.getInviterName()
                +"邀请您参加会议\n"+"会议名字为："+shareInfo.getConfName()
                +"\n开始时间为："+shareInfo.getConfStartTime()
                +"\n会议号为："+shareInfo.getConfId()+"\n"
                + (hasTels ? "参会电话号码："+ YHCConferenceHelper.joinWithComma(shareInfo.getTelNums())+"\n" : "")
                +"点击"+joinUrlPrefix+shareInfo.getConfId()+"直接进入。");

        new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ).
                withMedia(web).setCallback(shareListener).share();

    }

    /**
     * 通过系统分享发送会议邀请文本
     */
    public void shareConfByText(final Context context, final YHCShareInfo shareInfo) {

        // The text covers inviter, creator, subject and location only, without a join link or
        // dial-in numbers.
        Intent share_intent = new Intent();
        share_intent.setAction(Intent.ACTION_SEND);
        share_intent.putExtra(
                Intent.EXTRA_TEXT,
                "您收到一封会议邀请函\n"+shareInfo.getInviterName()+"邀请你参加会议\n创建者:"+shareInfo.getCreaterName()
                        +"\n会议主题:"+shareInfo.getConfName()+"\n会议地点:"+shareInfo.getPosotion());
        share_intent.setType("text/plain"); // 分享文本
        // 设置分享列表的标题，并且每次都显示分享列表
        try {
            // Targets the QQ jump activity by class name, then wraps the intent in a chooser so
            // the list of share routes is shown each time.
            share_intent.setClassName("com.tencent.mobileqq",
                    "com.tencent.mobileqq.activity.JumpActivity");
            Intent chooser = Intent.createChooser(share_intent, "选择分享途径");
            if (chooser != null) {
                context.startActivity(chooser);
            }
        } catch (Exception e) {
            // If building or starting the chooser throws, the send intent is started directly,
            // without a chooser.
            context.startActivity(share_intent);
        }

    }

    /**
     * 直播链接分享
     */
    public void shareLiveLink(final Activity activity, final YHCShareInfo shareInfo) {

        UMImage thumb =  new UMImage(activity, R.drawable.ic_launcher_big);

        // The live URL serves both as the card target and as the link inside the description.
        UMWeb web = new UMWeb(shareInfo.getConfLiveUrl());

        web.setTitle("有会网络会议");
        web.setThumb(thumb);

        web.setDescription("您收到一条会议直播链接\n"
                +"点击"+shareInfo.getConfLiveUrl()+"直接进入。");

        new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ).
                withMedia(web).setCallback(shareListener).share();

    }

    /**
     * 发送会议短信邀请
     */
    public void sendConfSms(final Activity activity,final YHCShareInfo shareInfo) {

        //如果直播链接不为空
        if (!TextUtil.isEmpty(shareInfo.getConfLiveUrl())) {
            // Same priority as shareConfInfo: live link first, then entity text, then the full
            // invitation.
            sendLiveLinkSms(activity,shareInfo);
            return;
        }

        if(shareInfo.isEntity()){
            sendEntitySms(activity, shareInfo);
            return;
        }

        boolean hasTels = shareInfo.getTelNums() != null && shareInfo.getTelNums().size() > 0;
        // Same wording as the QQ card description, sent here as an SMS body.
        String conferToText = "【有会】"+shareInfo.getInviterName()
                +"邀请您参加会议\n"+"会议名字为："+shareInfo.getConfName()
                +"\n开始时间为："+shareInfo.getConfStartTime()
                +"\n会议号为："+shareInfo.getConfId()+"\n"
                + (hasTels ? "参会电话号码："+ YHCConferenceHelper.joinWithComma(shareInfo.getTelNums())+"\n" : "")
                +"点击"+joinUrlPrefix+shareInfo.getConfId()+"直接进入。";

        sendSms(activity, conferToText);
    }

    public void sendEntitySms(Activity activity,final YHCShareInfo shareInfo) {
        String entityText = "【有会】" + shareInfo.getInviterName() + "邀请您参加会议\n创建者:" + shareInfo.getCreaterName()
                +"\n会议主题:"+shareInfo.getConfName()+"\n会议地点:"+shareInfo.getPosotion();

        sendSms(activity, entityText);
    }

    /**
     * 发送直播短信链接
     */
    public void sendLiveLinkSms(Activity activity,final YHCShareInfo shareInfo) {

        String liveText = "您收到一条会议直播链接\n"
                +"点击"+shareInfo.getConfLiveUrl()+"直接进入。";
        sendSms(activity, liveText);
    }

    /**
     * 分享会议邀请到微信
     */
    public void shareConfToWeixin(final Activity activity,final YHCShareInfo shareInfo) {

        //如果直播链接不为空
        if (!TextUtil.isEmpty(shareInfo.getConfLiveUrl())) {
            shareLiveLinkToWeixin(activity,shareInfo);
            return;
        }

        if(shareInfo.isEntity()){
            shareEntityToWeixin(activity, shareInfo);
            return;
        }

        boolean hasTels = shareInfo.getTelNums() != null && shareInfo.getTelNums().size() > 0;
        // The WeChat text lists the creator and the conference number before the time, and it ends
        // without a full stop, unlike the SMS version.
        String conferToText = "您收到一封会议邀请函\n"+shareInfo.getInviterName()+"邀请你参加会议"
                +"\n创建者为："+shareInfo.getCreaterName()
                +"\n会议名字为："+shareInfo.getConfName()+"\n会议号为："+shareInfo.getConfId()
                +"\n会议时间为："+shareInfo.getConfStartTime()+"\n"
                + (hasTels ? "参会电话号码："+YHCConferenceHelper.joinWithComma(shareInfo.getTelNums()) + "\n" : "")
                +"点击"+joinUrlPrefix+shareInfo.getConfId()+"直接进入";

        // Text-only share with no link card; the action is kept in the shareAction field.
        shareAction = new ShareAction(activity);

        shareAction.withText(conferToText)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(shareListener)
                .share();
    }

    private void shareEntityToWeixin(Activity activity,final YHCShareInfo shareInfo) {
        String content = "您收到一封会议邀请函\n" + shareInfo.getInviterName()
                + "邀请你参加会议\n创建者:" + shareInfo.getCreaterName()
                +"\n会议主题:"+shareInfo.getConfName()+"\n会议地点:"+shareInfo.getPosotion();
        shareAction = new ShareAction(activity);

        shareAction.withText(content)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(shareListener)
                .share();
    }

    /**
     * 分享直播链接到微信
     */
    public void shareLiveLinkToWeixin(Activity activity,final YHCShareInfo shareInfo) {
        String liveText = "您收到一条会议直播链接\n"
                +"点击"+shareInfo.getConfLiveUrl()+"直接进入";


        shareAction = new ShareAction(activity);
        shareAction.withText(liveText)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(shareListener)
                .share();

    }

    /**
     * Opens the messaging app with no recipient in the URI; the address extra carries placeholder
     * text asking the user to fill in a number.
     */
    private void sendSms(Activity activity,String smsBody){
        Uri uri = Uri.parse("smsto:");
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        it.putExtra("address", "请填写号码");
        it.putExtra("sms_body", smsBody);
        it.setType("vnd.android-dir/mms-sms");
        activity.startActivity(it);
    }

    public void sendSmsToNumber(Activity activity,String toNumber,String smsString) {
        // An empty body falls back to the promotional text followed by the download link, and an
        // empty number falls back to the same placeholder prompt that sendSms uses.
        String smsBody = TextUtils.isEmpty(smsString) ? shareText + "http://meeting.example/conference-portal-site/webConf/down.html" : smsString;
        Uri uri = Uri.parse("smsto:");
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        it.putExtra("address", TextUtil.isEmpty(toNumber)? "请填写号码" : toNumber);
        it.putExtra("sms_body", smsBody);
        it.setType("vnd.android-dir/mms-sms");
        activity.startActivity(it);
    }

    public void sendAppDownloadSms(Activity activity) {
        // Passes a null number, so the recipient field always shows the placeholder prompt.
        sendSmsToNumber(activity, null, shareText + "http://meeting.example/conference-portal-site/webConf/down.html");
    }

    //分享回调
    private UMShareListener shareListener = new UMShareListener() {
        // Start, result and error callbacks do nothing; only a cancel gives feedback, as a toast.
        // This instance field is set when the singleton is constructed, before any share method
        // can run.
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ConfToasty.info("分享取消了");
        }
    };
}
