/*
 * Observer told when a meeting news item is added, or is removed or read by its notify time.
 */
package com.yuntongxun.plugin.meeting.news;

import com.yuntongxun.plugin.meeting.news.dao.bean.MeetingNews;

public interface OnMsgOperateListener {
    public void onNewsAdded(MeetingNews news);
    public void onNewsRemoved(String notifyTime);
    public void onNewsRead(String notifyTime);
}
