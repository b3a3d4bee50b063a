/*
 * Starts an ended conference again and checks that its members, a new theme and its stored
 * document carry over to the new one. The test books a conference, dissolves it so that it shows
 * in history, and links a document to its id. It then opens the conference's detail, presses
 * restart, and fills in the restart screen until the running screen starts. A ConferenceJobsTest
 * instance performs sign-in before each test and release after it, so both tests run in the same
 * signed-in setup. The second test sends a see-more member page result back to the restart screen
 * by hand.
 */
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

import com.yuntongxun.ecsdk.ECConferenceInfo;
import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.login.LoginTestSupport;
import com.yuntongxun.stubs.ConfRoutes;
import com.yuntongxun.stubs.DiskRoutes;
import com.yuntongxun.plugin.conference.bean.YHCConfInfo;
import com.yuntongxun.plugin.conference.bean.YHCConfMember;
import com.yuntongxun.plugin.conference.conf.ConferenceService;
import com.yuntongxun.plugin.conference.helper.YHCConferenceHelper;
import com.yuntongxun.plugin.conference.manager.YHCConferenceMgr;
import com.yuntongxun.plugin.conference.view.activity.ConfRunningActivity;
import com.yuntongxun.plugin.conference.view.activity.ReStartConfActivity;
import com.yuntongxun.plugin.conference.view.activity.SeeMoreConfMemberUI;
import com.yuntongxun.plugin.conference.view.activity.YHCConfDetailActivity;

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
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Starting an ended conference again from its detail, with its members and documents and a new theme. Setup: ConferenceJobsTest. */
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
    public void anEndedConferenceIsStartedAgainFromItsDetailWithThemeAndMembers() throws Exception {
        // the company's network conference room, which the start looks up on the app server
        ConfRoutes.install(LoginTestSupport.server()).addRoom("room1", "会议室", 1, 20, 240);
        // an earlier conference of the user with two members, booked and ended: it is in history
        YHCConfInfo info = new YHCConfInfo();
        info.setConfName("周会");
        // 24 * 3600 * 1000L is 86,400,000 ms, so the booking starts a day ahead. The long literal
        // keeps the product from overflowing int, and the conference is ended explicitly below.
        info.setReserStartTime(System.currentTimeMillis() + 24 * 3600 * 1000L);
        info.setDuration(60);
        info.setMemberList(new ArrayList<>(Arrays.asList(ConferenceJobsTest.member("u1002", "张三"),
                ConferenceJobsTest.member("u1003", "李四"))));
        final List<ECConferenceInfo> booked = new ArrayList<>();
        // The callback arrives asynchronously. Collecting into a list lets waitFor poll until the
        // booking returns a conference with an id.
        YHCConferenceMgr.getInstance().reserveConference(info, (result, conference) -> booked.add(conference));
        LoginTestSupport.waitFor(() -> !booked.isEmpty());
        final int[] ended = new int[1];
        // The wait ends only on result 200. Querying history before that could return an empty
        // list, and history.get(0) would then throw.
        ConferenceService.dissolveConferenceWithCallback(booked.get(0).getConferenceId(), false, result -> ended[0] = result);
        LoginTestSupport.waitFor(() -> ended[0] == 200);
        final List<ECConferenceInfo> history = new ArrayList<>();
        // Asks for the first 20 history entries with an empty filter. Only one conference was
        // booked, so entry 0 is the one just ended.
        ConferenceService.queryHistoryConferenceList(0, 20, "", (error, list) -> history.addAll(list));
        LoginTestSupport.waitFor(() -> !history.isEmpty());

        // a document of it on the app server
        DiskRoutes disk = DiskRoutes.install(LoginTestSupport.server());
        DiskRoutes.StoredFile agenda = new DiskRoutes.StoredFile();
        agenda.filePubId = "801";
        agenda.name = "agenda.pdf";
        agenda.data = "agenda".getBytes("UTF-8");
        agenda.confId = booked.get(0).getConferenceId();
        disk.files.put(agenda.filePubId, agenda);
        // The file is registered by its own id and under the ended conference's id. The last wait
        // in the test watches disk.confs for the new conference's id, and that only fills if the
        // restart copies documents across.
        disk.confs.put(agenda.confId, new CopyOnWriteArrayList<>(Collections.singletonList(agenda)));

        // its detail, as the history list opens it, starts it again
        YHCConfDetailActivity detail = Robolectric.buildActivity(YHCConfDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), YHCConfDetailActivity.class)
                        .putExtra("newConfDetailActivity_conference_ishidecreate", true)
                        .putExtra("newConfDetailActivity_conference_instance",
                                YHCConferenceHelper.convertToNetConference(history.get(0), true))).setup().get();
        // Runs the detail screen's posted work so the restart button is ready before it is
        // clicked.
        idle();
        detail.findViewById(R.id.conf_detail_restart).performClick();
        final Intent[] restarted = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the lambda keeps it in
        // restarted while also ending the wait when it is non-null.
        LoginTestSupport.waitFor(() -> (restarted[0] = shadowOf(detail).getNextStartedActivity()) != null);
        Intent again = restarted[0];
        assertEquals(ReStartConfActivity.class.getName(), again.getComponent().getClassName());
        // lastConfId tells the restart screen which ended conference to copy members and documents
        // from.
        assertEquals(booked.get(0).getConferenceId(), again.getStringExtra("lastConfId"));
        final ReStartConfActivity restart = Robolectric.buildActivity(ReStartConfActivity.class, again).setup().get();
        idle();
        // the two earlier members and the user; the booking looked up the company room of 20
        assertEquals("参会人员 （3/20）", ((TextView) restart.findViewById(R.id.memebers_count)).getText().toString());
        ((EditText) restart.findViewById(R.id.theme_tv)).setText("复盘会");
        // Confirms the restart with the theme typed above. The next screen started must be the
        // running conference.
        restart.findViewById(R.id.conf_reser).performClick();

        final Intent[] next = new Intent[1];
        LoginTestSupport.waitFor(() -> (next[0] = shadowOf(restart).getNextStartedActivity()) != null);
        assertEquals(ConfRunningActivity.class.getName(), next[0].getComponent().getClassName());
        ConfRunningActivity running = Robolectric.buildActivity(ConfRunningActivity.class, next[0]).setup().get();
        idle();
        assertTrue(ConferenceService.isInConference());
        assertEquals("复盘会", next[0].getStringExtra("confrunningactivity_conf_name"));
        // The member list is used only as the failure message, so a failed check shows who
        // actually joined.
        String members = ConferenceService.getMembers().toString();
        assertTrue(members, ConferenceService.findMemberById("u1002") != null && ConferenceService.findMemberById("u1003") != null);
        // The restart screen finishes itself after starting the running screen.
        assertTrue(restart.isFinishing());
        // with the earlier conference's document
        String number = ConferenceService.getInstance().conferenceId;
        LoginTestSupport.waitFor(() -> disk.confs.containsKey(number) && !disk.confs.get(number).isEmpty());
    }

    /** Beyond the 13 members that the start screen shows, the rest are edited on the see-more page. */
    @Test
    public void seeMoreMembersTakesOneOut() {
        ArrayList<YHCConfMember> last = new ArrayList<>();
        // Fourteen members, one more than the 13 the start screen shows, so the see-more entry is
        // needed.
        for (int i = 0; i < 14; i++) {
            // Ids run u200 to u2013 and names 成员0 to 成员13.
            last.add(ConferenceJobsTest.member("u20" + i, "成员" + i));
        }
        ReStartConfActivity restart = Robolectric.buildActivity(ReStartConfActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReStartConfActivity.class)
                        .putParcelableArrayListExtra("conf_members", last)).setup().get();
        restart.findViewById(R.id.see_more_members).performClick();
        ShadowActivity.IntentForResult seeMore = shadowOf(restart).getNextStartedActivityForResult();
        SeeMoreConfMemberUI page = Robolectric.buildActivity(SeeMoreConfMemberUI.class, seeMore.intent).setup().get();
        ListView list = (ListView) page.findViewById(R.id.see_more_members_list);
        // Fifteen rows: the 14 given members plus the signed-in user's own entry.
        assertEquals(15, list.getAdapter().getCount());
        // the user's own entry stays; 成员0 goes
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 1, 1);
        page.findViewById(R.id.see_more_members_done).performClick();

        // Robolectric does not route results between activities built separately, so the page's
        // result intent is delivered to the restart screen here.
        shadowOf(restart).receiveResult(seeMore.intent, Activity.RESULT_OK, shadowOf(page).getResultIntent());
        assertEquals("参会人员 （14/5）", ((TextView) restart.findViewById(R.id.memebers_count)).getText().toString());
    }
}
