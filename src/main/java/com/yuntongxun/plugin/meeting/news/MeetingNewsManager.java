/*
 * Process-wide holder for the meeting news callbacks. Setters store the display callback and the
 * message, contact-lookup and read listeners. The listener fields are public, so the receiver
 * reads them directly and null-checks each one before use. dispatchNews forwards an item to the
 * display callback, and getUnreadCount asks the news database tools for the count.
 */
package com.yuntongxun.plugin.meeting.news;

import android.content.Context;

import com.yuntongxun.plugin.meeting.news.dao.DBMeetingNewsTools;

public class MeetingNewsManager {
    private static MeetingNewsManager instance;
    private IMeetingNews newsListener;
    public OnMsgOperateListener msgOperateListener;
    public OnGetContactInfoListener contactInfoListener;
    public OnReadConfListener readConfListener;
    public static MeetingNewsManager getInstance(){
        if(instance == null){
            synchronized (MeetingNewsManager.class){
                instance = new MeetingNewsManager();
            }
        }
        return instance;
    }

    private MeetingNewsManager(){

    }

    public void setNewsListener(IMeetingNews newsListener){
        this.newsListener = newsListener;
    }

    /**
     * With no display callback set, the item is dropped silently.
     */
    public void dispatchNews(Context context, String conferenceId, int contentType, int type){
        if(newsListener != null){
            this.newsListener.showNews(context,conferenceId,contentType,type);
        }
    }

    public int getUnreadCount(){
        return DBMeetingNewsTools.getInstance().getUnreadCount();
    }

    public void setReadConfListener(OnReadConfListener readConfListener) {
        this.readConfListener = readConfListener;
    }

    public void setMsgOperateListener(OnMsgOperateListener msgOperateListener) {
        this.msgOperateListener = msgOperateListener;
    }

    public void setContactInfoListener(OnGetContactInfoListener contactInfoListener) {
        this.contactInfoListener = contactInfoListener;
    }
}
