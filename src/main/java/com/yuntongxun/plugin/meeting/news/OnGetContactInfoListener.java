/*
 * Resolves a user's display name from contacts directly, or through an asynchronous online lookup.
 */
package com.yuntongxun.plugin.meeting.news;

public interface OnGetContactInfoListener {
    String getContactName(String userId);

    interface OnGetOnlineInfo{
        void onOnlineInfoResult(int reason,String onlineInfo);
    }

    void getOnlineInfo(String userId,OnGetContactInfoListener.OnGetOnlineInfo listener);
}
