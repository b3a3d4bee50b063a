package com.yuntongxun.plugin.meeting.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.yuntongxun.ecsdk.conference.ECConferenceInviteNotification;
import com.yuntongxun.plugin.conference.conf.MeetingCallback;
import com.yuntongxun.plugin.login.LoginTestSupport;
import com.yuntongxun.plugin.meeting.news.dao.DBMeetingNewsTools;
import com.yuntongxun.plugin.meeting.news.ui.TabMeetingNewsFragment;
import com.yuntongxun.youhui.R;
import com.yuntongxun.youhui.ui.activity.LauncherUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Meeting news after login: a conference invitation lands in the news tab and a status-bar notice, and reads as read once opened. */
@RunWith(RobolectricTestRunner.class)
public class MeetingNewsTest {

    @Test
    public void invitationShowsInTheNewsTabAndIsReadOnceOpened() throws Exception {
        System.setProperty("java.vm.name", "Dalvik");
        LoginTestSupport.signIn(LoginTestSupport.server(), "13800000021", "123456", "会议用户");
        LauncherUI launcher = Robolectric.buildActivity(LauncherUI.class).setup().get();
        ((ViewGroup) launcher.findViewById(R.id.launcher_tab_bar)).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ECConferenceInviteNotification invite = new ECConferenceInviteNotification();
        invite.conferenceId = "c-1001";
        invite.confName = "周例会";
        invite.startTime = "2030-01-02 10:00:00";
        invite.sendTime = "2030-01-01 09:00:00";
        invite.inviterName = "张三";
        invite.setInviteTime(System.currentTimeMillis());
        // the SDK's notification: the app's ConfImpl hands it to the meeting news part as a broadcast
        MeetingCallback.getInstance().onReceivedConferenceNotification(invite);
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent intent = sent.get(sent.size() - 1);
        assertEquals("com.yuntongxun.action.intent.meetingNewsReceiver", intent.getAction());
        // The app registered its MeetingNewsReceiver at its start, for this broadcast's data.
        LoginTestSupport.waitFor(() -> MeetingNewsManager.getInstance().getUnreadCount() == 1);

        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        boolean noticed = false;
        for (android.app.Notification n : shadowOf(nm).getAllNotifications()) {
            noticed |= String.valueOf(n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT)).contains("周例会");
        }
        assertTrue(noticed);
        assertEquals(1, MeetingNewsManager.getInstance().getUnreadCount());

        View tab = null;
        for (android.support.v4.app.Fragment f : launcher.getSupportFragmentManager().getFragments()) {
            if (f instanceof TabMeetingNewsFragment) {
                tab = f.getView();
            }
        }
        ListView list = (ListView) tab.findViewById(com.yuntongxun.plugin.meeting.news.R.id.ytx_list);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("周例会", ((TextView) row.findViewById(com.yuntongxun.plugin.meeting.news.R.id.meetingTitleTv)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(com.yuntongxun.plugin.meeting.news.R.id.unReadIcon).getVisibility());

        list.performItemClick(row, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, MeetingNewsManager.getInstance().getUnreadCount());
        assertEquals(1, DBMeetingNewsTools.getInstance().findByNotifyTime("2030-01-01 09:00:00").getIsRead());
        row = list.getAdapter().getView(0, null, list);
        assertTrue(row.findViewById(com.yuntongxun.plugin.meeting.news.R.id.unReadIcon).getVisibility() != View.VISIBLE);
    }
}
