/*
 * Robolectric test that signs in, starts the launcher, raises a conference invitation through the
 * shadowed meeting core, then checks it in order: the MeetingNewsManager singleton's unread count,
 * a posted notification, the TabMeetingNewsFragment list row, and finally the unread state after
 * clicking that row.
 */
package com.yuntongxun.plugin.meeting.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.yuntongxun.ecsdk.stub.ShadowCShareMeetingCore;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.ui.BaseScreenTest;
import com.yuntongxun.plugin.conference.ConfHistoryTest;
import com.yuntongxun.plugin.login.LoginTestSupport;
import com.yuntongxun.plugin.meeting.news.ui.TabMeetingNewsFragment;
import com.yuntongxun.stubs.AppServer;
import com.yuntongxun.youhui.R;
import com.yuntongxun.youhui.ui.activity.LauncherUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Meeting news after login: a conference invitation lands in the news tab and a status-bar notice, and reads as read once opened. */
@RunWith(RobolectricTestRunner.class)
public class MeetingNewsTest {

    @Test
    public void invitationShowsInTheNewsTabAndIsReadOnceOpened() throws Exception {
        ConfHistoryTest.signIn("13800000021");
        LauncherUI launcher = Robolectric.buildActivity(LauncherUI.class).setup().get();
        ((ViewGroup) launcher.findViewById(R.id.launcher_tab_bar)).getChildAt(2).performClick();
        // Runs work the click posted to the main looper before anything is asserted.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(BaseScreenTest.onlyTheAppsOwnBroadcastsReach("com.yuntongxun.action.intent.UPDATE_MEETING_NEWS"));

        // another member invites this user to a booked conference: the server's notice comes
        // through the engine, and the app's ConfImpl hands it to its MeetingNewsReceiver
        String zhang = AppServer.running().register("13800000022", "x", "张三");
        ShadowCShareMeetingCore.memberInvites(ConfHistoryTest.book("周例会").getConferenceId(), zhang, AppMgr.getAccount());
        // Later assertions read the unread count only once this condition holds.
        LoginTestSupport.waitFor(() -> MeetingNewsManager.getInstance().getUnreadCount() == 1);

        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        boolean noticed = false;
        for (android.app.Notification n : shadowOf(nm).getAllNotifications()) {
            // String.valueOf turns missing text into "null" instead of throwing, and |= keeps the
            // flag true once any notification matches.
            noticed |= String.valueOf(n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT)).contains("周例会");
        }
        assertTrue(noticed);
        assertEquals(1, MeetingNewsManager.getInstance().getUnreadCount());

        View tab = null;
        // If several fragments match, the last one's view wins.
        for (android.support.v4.app.Fragment f : launcher.getSupportFragmentManager().getFragments()) {
            if (f instanceof TabMeetingNewsFragment) {
                tab = f.getView();
            }
        }
        ListView list = (ListView) tab.findViewById(com.yuntongxun.plugin.meeting.news.R.id.ytx_list);
        assertEquals(1, list.getAdapter().getCount());
        // A null convertView makes the adapter build a fresh row, so the row shows current data;
        // it is rebuilt the same way after the click.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("周例会", ((TextView) row.findViewById(com.yuntongxun.plugin.meeting.news.R.id.meetingTitleTv)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(com.yuntongxun.plugin.meeting.news.R.id.unReadIcon).getVisibility());

        list.performItemClick(row, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, MeetingNewsManager.getInstance().getUnreadCount());
        row = list.getAdapter().getView(0, null, list);
        // Accepts either GONE or INVISIBLE for the unread icon.
        assertTrue(row.findViewById(com.yuntongxun.plugin.meeting.news.R.id.unReadIcon).getVisibility() != View.VISIBLE);
    }
}
