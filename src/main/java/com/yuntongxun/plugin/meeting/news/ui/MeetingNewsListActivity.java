/*
 * Hosts the meeting notification list by setting the action bar title and placing a
 * TabMeetingNewsFragment in the root view.
 */
package com.yuntongxun.plugin.meeting.news.ui;

import android.os.Bundle;

import com.yuntongxun.plugin.common.ui.ECSuperActivity;
import com.yuntongxun.plugin.meeting.news.R;

public class MeetingNewsListActivity extends ECSuperActivity{
    @Override
    public int getLayoutId() {
        return R.layout.activity_meeting_new_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle("会议通知");

        //添加Fragment
        if (savedInstanceState == null) {
            // The fragment is added only on a fresh start; after recreation the fragment manager
            // restores the existing one, and adding again would stack a second copy.
            getSupportFragmentManager().beginTransaction().add(R.id.ccp_root_view, new TabMeetingNewsFragment()).commit();
        }
    }
}
