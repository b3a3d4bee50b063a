/*
 * Contact-screen callbacks held by one lazily created instance. They share the app to social
 * channels or by SMS, pass share results to UMShareAPI, open one-to-one chats, return group-member
 * cursors, load group avatars and start single-member voice or video conferences.
 */
package com.yuntongxun.youhui.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.ImageView;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.conference.bean.YHCConfMember;
import com.yuntongxun.plugin.conference.manager.YHCConferenceMgr;
import com.yuntongxun.plugin.conference.manager.inter.CONF_TYPE;
import com.yuntongxun.plugin.contact.OnContactCallback;
import com.yuntongxun.plugin.contact.OnShareAppListener;
import com.yuntongxun.plugin.contact.OnStartCallListener;
import com.yuntongxun.plugin.contact.OnStartChatListener;
import com.yuntongxun.plugin.contact.SHARE_TYPE;
import com.yuntongxun.plugin.contact.dao.bean.Contact;
import com.yuntongxun.plugin.im.common.base.RongXinPortraitureUtils;
import com.yuntongxun.plugin.im.dao.dbtools.DBECGroupTools;
import com.yuntongxun.plugin.im.manager.IMPluginManager;
import com.yuntongxun.youhui.common.helper.ShareUtil;

public class ContactImpl implements
        OnContactCallback,
        OnShareAppListener,
        OnStartCallListener,
        OnStartChatListener {

    private ContactImpl() {}

    @Override
    public void onShareAppToOther(Activity activity, SHARE_TYPE share_type, String mobile) {
        // Each share type maps to the matching SHARE_MEDIA constant. Any other type, including
        // null, does nothing because every branch is an equality check.
        if(share_type == SHARE_TYPE.QZONE) {
            ShareUtil.getInstance().shareAppLink(activity, SHARE_MEDIA.QZONE);
        } else if(share_type == SHARE_TYPE.QQ) {
            ShareUtil.getInstance().shareAppLink(activity, SHARE_MEDIA.QQ);
        } else if(share_type == SHARE_TYPE.WEIXIN_CIRCLE) {
            //通过shareLink分享应用链接
            ShareUtil.getInstance().shareAppLink(activity, SHARE_MEDIA.WEIXIN_CIRCLE);
        } else if(share_type == SHARE_TYPE.WEIXIN) {
            //通过shareLink分享应用链接
            ShareUtil.getInstance().shareAppLink(activity, SHARE_MEDIA.WEIXIN);
        } else if(share_type == SHARE_TYPE.SMS) {
            // For SMS, mobile is passed as the target number.
            ShareUtil.getInstance().sendSmsToNumber(activity, mobile, null);
        }
    }

    @Override
    public void onShareActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        // This has to be called from the host activity's onActivityResult so the share SDK
        // receives the results of the screens it launched.
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onStartChat(Context context, final String account) {
        IMPluginManager.getInstance().startSingChat(context, account);
    }

    @Override
    public Cursor queryGroup(String groupId) {
        // The returned cursor is open, and the caller takes ownership of closing it.
        return DBECGroupTools.getInstance().searchGroupMemberCursor(groupId);
    }

    @Override
    public void initChatroomPhoto(Context context, String chatroomId, ImageView photo) {
        RongXinPortraitureUtils.loadGroupPortraiture(context, photo, chatroomId);
    }

    @Override
    public void onStartCall(Context context, final Contact account, String name, boolean voice) {
        // account must be non-null. name is passed as the third argument of
        // createSingleMemberConference, and voice picks CONF_VOICE, otherwise CONF_VIDEO.
        YHCConfMember member = new YHCConfMember();
        member.setAccount(account.getFriendId());
        member.setOutCall(false);
        member.setName(TextUtil.isEmpty(account.getRemark()) ? account.getNickName() : account.getNickName());
        YHCConferenceMgr.getInstance().createSingleMemberConference(context, member, name, voice ? CONF_TYPE.CONF_VOICE : CONF_TYPE.CONF_VIDEO);
    }

    @Override
    public void onIMClick(Activity activity, String account) {
        //联系人点击Item
        IMPluginManager.getInstance().startSingChat(activity, account);
    }

    /**
     * Holder idiom: the instance is built when ContactImplHolder is first initialised, on the
     * first call.
     */
    public static ContactImpl getInstance() {
        return ContactImplHolder.INSTANCE;
    }


    private static class ContactImplHolder {
        static ContactImpl INSTANCE = new ContactImpl();
    }

}
