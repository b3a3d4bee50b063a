/*
 * Callback that displays a meeting news item for a conference.
 */
package com.yuntongxun.plugin.meeting.news;

import android.content.Context;

public interface IMeetingNews {
    public void showNews(Context context, String conferenceId, int contentType, int type);
}
