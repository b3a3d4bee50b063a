package com.yuntongxun.plugin.conference;

import static com.yuntongxun.plugin.login.LoginTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.TextView;

import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.login.LoginTestSupport;
import com.yuntongxun.stubs.ConfRoutes;
import com.yuntongxun.plugin.conference.bean.YHCConfMember;
import com.yuntongxun.plugin.conference.conf.ConferenceService;
import com.yuntongxun.plugin.conference.view.activity.ConfRunningActivity;
import com.yuntongxun.plugin.conference.view.activity.ReStartConfActivity;
import com.yuntongxun.plugin.conference.view.activity.SeeMoreConfMemberUI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

/** Starting a conference again with the last one's members and a new theme. Setup: ConferenceJobsTest. */
@RunWith(RobolectricTestRunner.class)
public class ReStartConfTest {

    private final ConferenceJobsTest jobs = new ConferenceJobsTest();

    @Before
    public void signIn() {
        jobs.signIn();
    }

    @After
    public void release() {
        jobs.release();
    }

    @Test
    public void restartWithThemeAndMembers() throws Exception {
        // the company's network conference room, which the start looks up on the app server
        ConfRoutes.install(LoginTestSupport.server()).addRoom("room1", "会议室", 1, 20, 240);
        ArrayList<YHCConfMember> last = new ArrayList<>(Arrays.asList(ConferenceJobsTest.member("u1002", "张三"),
                ConferenceJobsTest.member("u1003", "李四")));
        final ReStartConfActivity restart = Robolectric.buildActivity(ReStartConfActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReStartConfActivity.class)
                        .putParcelableArrayListExtra("conf_members", last)).setup().get();
        idle();
        assertEquals("参会人员 （3/5）", ((TextView) restart.findViewById(R.id.memebers_count)).getText().toString());
        ((EditText) restart.findViewById(R.id.theme_tv)).setText("复盘会");
        restart.findViewById(R.id.conf_reser).performClick();

        final Intent[] next = new Intent[1];
        LoginTestSupport.waitFor(() -> (next[0] = shadowOf(restart).getNextStartedActivity()) != null);
        assertEquals(ConfRunningActivity.class.getName(), next[0].getComponent().getClassName());
        ConfRunningActivity running = Robolectric.buildActivity(ConfRunningActivity.class, next[0]).setup().get();
        idle();
        assertTrue(ConferenceService.isInConference());
        assertEquals("复盘会", next[0].getStringExtra("confrunningactivity_conf_name"));
        String members = ConferenceService.getMembers().toString();
        assertTrue(members, ConferenceService.findMemberById("u1002") != null && ConferenceService.findMemberById("u1003") != null);
        assertTrue(restart.isFinishing());
    }

    /** Beyond the 13 members that the start screen shows, the rest are edited on the see-more page. */
    @Test
    public void seeMoreMembersTakesOneOut() {
        ArrayList<YHCConfMember> last = new ArrayList<>();
        for (int i = 0; i < 14; i++) {
            last.add(ConferenceJobsTest.member("u20" + i, "成员" + i));
        }
        ReStartConfActivity restart = Robolectric.buildActivity(ReStartConfActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReStartConfActivity.class)
                        .putParcelableArrayListExtra("conf_members", last)).setup().get();
        restart.findViewById(R.id.see_more_members).performClick();
        ShadowActivity.IntentForResult seeMore = shadowOf(restart).getNextStartedActivityForResult();
        SeeMoreConfMemberUI page = Robolectric.buildActivity(SeeMoreConfMemberUI.class, seeMore.intent).setup().get();
        ListView list = (ListView) page.findViewById(R.id.see_more_members_list);
        assertEquals(15, list.getAdapter().getCount());
        // the user's own entry stays; 成员0 goes
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 1, 1);
        page.findViewById(R.id.see_more_members_done).performClick();

        shadowOf(restart).receiveResult(seeMore.intent, Activity.RESULT_OK, shadowOf(page).getResultIntent());
        assertEquals("参会人员 （14/5）", ((TextView) restart.findViewById(R.id.memebers_count)).getText().toString());
    }
}
