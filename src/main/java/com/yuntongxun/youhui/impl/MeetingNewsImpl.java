/*
 * Bridges meeting notices into the IM message store. Each added notice becomes a received text
 * message from the fixed sender "rx6", and reading a notice deletes that message by sender and
 * parsed notify time. Removing a notice only lowers the message count of the "rx6" conversation.
 * Contact names are resolved locally or online, and online results arrive as code 200 with a name
 * or 400 with null.
 */
package com.yuntongxun.youhui.impl;

import android.content.Context;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.common.utils.DateUtil;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.conference.manager.YHCConferenceMgr;
import com.yuntongxun.plugin.contact.ContactManager;
import com.yuntongxun.plugin.contact.dao.bean.Contact;
import com.yuntongxun.plugin.im.dao.bean.RXConversation;
import com.yuntongxun.plugin.im.dao.bean.RXMessage;
import com.yuntongxun.plugin.im.dao.dbtools.DBECMessageTools;
import com.yuntongxun.plugin.im.dao.dbtools.DBRXConversationTools;
import com.yuntongxun.plugin.meeting.news.IMeetingNews;
import com.yuntongxun.plugin.meeting.news.OnGetContactInfoListener;
import com.yuntongxun.plugin.meeting.news.OnMsgOperateListener;
import com.yuntongxun.plugin.meeting.news.dao.bean.MeetingNews;

public class MeetingNewsImpl implements IMeetingNews, OnGetContactInfoListener, OnMsgOperateListener {

    private static MeetingNewsImpl instance;
    /**
     * The instance is created on the first call and returned on later ones.
     */
    public static MeetingNewsImpl getInstance() {
        if(instance == null) {
            synchronized (MeetingNewsImpl.class) {
                instance = new MeetingNewsImpl();
            }
        }
        return instance;
    }
    private MeetingNewsImpl() {}
    @Override
    public void showNews(Context context, String newsId, int newsType, int meetingType) {
        // Only newsType 3 combined with meetingType 1 opens the entity detail; every other pair,
        // such as 3 with 2, opens the ordinary detail.
        if(newsType == 3 && meetingType == 1) {
            YHCConferenceMgr.getInstance().openConfEntityDetail(context, newsId);
        } else {
            YHCConferenceMgr.getInstance().openConfDetail(context, newsId);
        }
    }

    @Override
    public void onNewsAdded(MeetingNews news) {
        RXMessage rxMessage = new RXMessage();
        rxMessage.setType(ECMessage.Type.TXT);
        rxMessage.setSender("rx6");
        // Server time is the current clock, while created time comes from the notice's notify
        // time.
        rxMessage.setServerTime(System.currentTimeMillis());
        rxMessage.setReceiver(AppMgr.getAccount());
        rxMessage.setMessageId("rx6");
        // notifyTime must be in the format DateUtil.StringToDate parses; onNewsRead parses the
        // same string to find this message again.
        rxMessage.setCreatedTime(DateUtil.StringToDate(news.getNotifyTime()).getTime());
        rxMessage.setDirection(ECMessage.Direction.RECEIVE);
        rxMessage.setStatus(ECMessage.MessageStatus.SUCCESS);
        rxMessage.setBody(new ECTextMessageBody(news.getConfName()));
        // msgId holds the raw notify-time string, whereas messageId is the fixed "rx6".
        rxMessage.setMsgId(news.getNotifyTime());
        DBECMessageTools.getInstance().insertMessage(rxMessage);
        // The lookup key is the messageId "rx6", which is the same conversation onNewsRemoved
        // reads. If no such conversation exists, nothing is updated.
        RXConversation rxConversation = DBRXConversationTools.getInstance().queryByContactId(rxMessage.getMessageId());
        if(rxConversation != null) {
            rxConversation.setSessionName(news.getNotifyTime());
            rxConversation.setSessionId("rx6");
            DBRXConversationTools.getInstance().updateConversation(rxConversation);
        }
    }

    @Override
    public void onNewsRemoved(String notifyTime) {
        RXConversation rxConversation = DBRXConversationTools.getInstance().queryByContactId("rx6");
        if(rxConversation != null) {
            // The count is lowered only while it is positive, so it never drops below 0. For
            // example, 1 becomes 0, and a further removal leaves it at 0.
            if(rxConversation.getMessageCount() > 0) {
                rxConversation.setMessageCount(rxConversation.getMessageCount() - 1);
                DBRXConversationTools.getInstance().updateConversation(rxConversation);
            }
        }
    }

    /**
     * notifyTime must be the notify-time string of a stored notice; the message is matched by sender "rx6"
     * and that time, then deleted.
     */
    @Override
    public void onNewsRead(String notifyTime) {
        RXMessage rxMessage = DBECMessageTools.getInstance().
                getMessageBySenderAndTime("rx6", DateUtil.StringToDate(notifyTime).getTime());
        DBECMessageTools.getInstance().deleteMessage(rxMessage);
    }

    @Override
    public String getContactName(String userId) {
        return ContactManager.getManager().getUserNameById(userId);
    }

    @Override
    public void getOnlineInfo(String id, final OnGetOnlineInfo callback) {
        // callback must be non-null, and it is called asynchronously. Success gives 200 with the
        // remark, or the nickname when the remark is empty. A null profile or a failed load gives
        // 400 with null.
        ContactManager.getManager().searchProfileOnLine(id, new ContactManager.OnLoadContactOnlineListener() {
            @Override
            public void onLoadComplete(Contact account) {
                if(account == null) {
                    callback.onOnlineInfoResult(400, null);
                } else {
                    callback.onOnlineInfoResult(200, TextUtil.isEmpty(account.getRemark()) ? account.getNickName() : account.getRemark());
                }
            }

            @Override
            public void onLoadFailed() {
                callback.onOnlineInfoResult(400, null);
            }
        });
    }

}
