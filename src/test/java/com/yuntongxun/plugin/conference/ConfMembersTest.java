/*
 * These tests cover the member list screens for a conference set up in @Before. ConferenceJobsTest
 * signs in and creates a conference with u1002 and u1003, and the shadowed meeting core reports
 * both answering, so three are joined counting the signed-in moderator. Each test opens
 * ConfMembersActivity or ConfMembersListActivity through open. It finds rows by their shown name
 * with row, which lays the list out first, and drives a member's action sheet with choose before
 * checking toasts and row state. Screens read member state when they open, so tests that change it
 * from outside the screen open the screen again before asserting.
 */
package com.yuntongxun.plugin.conference;

import static com.yuntongxun.plugin.login.LoginTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yuntongxun.ecsdk.stub.ShadowCShareMeetingCore;
import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.conference.bean.YHCConfMember;
import com.yuntongxun.plugin.conference.conf.ConferenceService;
import com.yuntongxun.plugin.conference.view.activity.ConfMembersActivity;
import com.yuntongxun.plugin.conference.view.activity.ConfMembersListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/**
 * The member list and member control, on a conference created with two members as the chat
 * bridge creates it; the list is opened as the running screen opens it. Setup: ConferenceJobsTest.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfMembersTest {

    /**
     * The instance methods signIn and release are used through this object; ConferenceJobsTest's
     * static helpers are called on the class.
     */
    private final ConferenceJobsTest jobs = new ConferenceJobsTest();

    @Before
    public void signIn() {
        jobs.signIn();
        ConferenceJobsTest.createAndOpen("周会", ConferenceJobsTest.member("u1002", "张三"),
                ConferenceJobsTest.member("u1003", "李四"));
        // both answer the call on their own devices
        ShadowCShareMeetingCore.memberAnswers(ConferenceService.getInstance().conferenceId, "u1002");
        ShadowCShareMeetingCore.memberAnswers(ConferenceService.getInstance().conferenceId, "u1003");
        // idle delivers both answers, so every test starts with all three members joined.
        idle();
    }

    @After
    public void release() {
        jobs.release();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setClass changes the given intent to target the screen, so callers can pass a bare new
        // Intent carrying only extras.
        T activity = Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen))
                .setup().get();
        idle();
        return activity;
    }

    /** The row of a member list that shows the name, or null. */
    private static View row(Activity activity, int listId, String name) {
        RecyclerView list = (RecyclerView) activity.findViewById(listId);
        // measure(0, 0) is unspecified in both directions, and the 1000 by 5000 layout leaves room
        // for every row to become a child.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView nameView = (TextView) row.findViewById(R.id.member_name_conf);
            // Names are matched by prefix; the first matching row wins, and null comes back when
            // none matches, which tests use to show a removal.
            if (nameView != null && nameView.getText().toString().startsWith(name)) {
                return row;
            }
        }
        return null;
    }

    private static boolean shows(View row, int viewId) {
        // The view id must exist in the row, or findViewById returns null and this throws.
        return row.findViewById(viewId).getVisibility() == View.VISIBLE;
    }

    /** Taps a member's row and chooses an item of the menu that opens. */
    private static void choose(Activity activity, int listId, String name, String item) {
        // The row must exist; every sheet item whose text equals item is clicked, and if none
        // matches nothing is clicked and the call only idles.
        row(activity, listId, name).performClick();
        ViewGroup items = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.action_sheet_items);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (item.equals(((TextView) items.getChildAt(i)).getText().toString())) {
                items.getChildAt(i).performClick();
            }
        }
        idle();
    }

    private static ConfMembersActivity members() {
        return open(ConfMembersActivity.class, new Intent());
    }

    private static final int LIST = R.id.conf_members_recycler;

    @Test
    public void listsTheMembersWhoJoined() {
        ConfMembersActivity members = members();
        // Three joined of three: the moderator plus the two members who answered.
        assertEquals("参会人（已进入3/共3）", ((TextView) members.findViewById(R.id.conf_members_title)).getText().toString());
        assertNotNull(row(members, LIST, "张三"));
        assertNotNull(row(members, LIST, "李四"));
        // The signed-in moderator's row is found by "名字u1001" and is marked "主持人(我)".
        assertEquals("主持人(我)", ((TextView) row(members, LIST, "名字u1001").findViewById(R.id.member_id_conf)).getText());
    }

    @Test
    public void muteAndUnmuteAMember() {
        ConfMembersActivity members = members();
        // A visible conf_member_states_sub marks the member as muted; 李四 staying unmarked shows
        // only the chosen member changed.
        assertFalse(shows(row(members, LIST, "张三"), R.id.conf_member_states_sub));
        choose(members, LIST, "张三", "静音");
        assertEquals("开启静音", ShadowToast.getTextOfLatestToast());
        assertTrue(shows(row(members, LIST, "张三"), R.id.conf_member_states_sub));
        assertFalse(shows(row(members, LIST, "李四"), R.id.conf_member_states_sub));

        choose(members, LIST, "张三", "解除静音");
        assertEquals("解除静音成功", ShadowToast.getTextOfLatestToast());
        assertFalse(shows(row(members, LIST, "张三"), R.id.conf_member_states_sub));
    }

    @Test
    public void turnOnAMembersVideo() {
        ConfMembersActivity members = members();
        TextView status = (TextView) row(members, LIST, "张三").findViewById(R.id.conf_memeber_status);
        // Index 2 of getCompoundDrawables is the right-hand drawable, present while the camera is
        // off; the row is fetched again after choose because the list rebinds it.
        assertNotNull("camera off", status.getCompoundDrawables()[2]);
        choose(members, LIST, "张三", "开启视频");
        assertEquals("等待对方确认开启视频", ShadowToast.getTextOfLatestToast());
        status = (TextView) row(members, LIST, "张三").findViewById(R.id.conf_memeber_status);
        assertNull(status.getCompoundDrawables()[2]);
    }

    @Test
    public void kickAMember() {
        ConfMembersActivity members = members();
        choose(members, LIST, "李四", "移出会议");
        assertEquals("移除成功", ShadowToast.getTextOfLatestToast());
        assertNull(row(members, LIST, "李四"));
        assertNotNull(row(members, LIST, "张三"));
    }

    @Test
    public void makeAMemberSpeaker() {
        ConfMembersActivity members = members();
        choose(members, LIST, "张三", "设为发言人");
        assertEquals("已点名", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void inviteAMember() {
        ConfMembersActivity members = members();
        members.findViewById(R.id.conf_members_invite).performClick();
        ConferenceJobsTest.pick(members, "u1004", "王五");
        TextView status = (TextView) row(members, LIST, "王五").findViewById(R.id.conf_memeber_status);
        // Invited but not yet answered: the status is "接通中" and the title counts 3 joined of 4.
        assertEquals("接通中", status.getText().toString());
        assertEquals("参会人（已进入3/共4）", ((TextView) members.findViewById(R.id.conf_members_title)).getText().toString());

        // 王五 answers on his own device: the list shows him under his name
        ShadowCShareMeetingCore.memberAnswers(ConferenceService.getInstance().conferenceId, "u1004");
        idle();
        // The screen is opened again so its title recounts after the answer.
        members = members();
        assertEquals("参会人（已进入4/共4）", ((TextView) members.findViewById(R.id.conf_members_title)).getText().toString());
        assertNotNull(row(members, LIST, "王五"));
    }

    @Test
    public void muteAll() {
        ConfMembersActivity members = members();
        members.findViewById(R.id.conf_members_mute_all).performClick();
        idle();
        assertTrue(shows(row(members, LIST, "张三"), R.id.conf_member_states_sub));
        assertTrue(shows(row(members, LIST, "李四"), R.id.conf_member_states_sub));
    }

    @Test
    public void lockShowsInTheList() {
        ConfMembersActivity members = members();
        // The decor view is searched because the lock state sits outside the list.
        assertFalse(shows(members.getWindow().getDecorView(), R.id.conf_members_lock_state));
        // the running screen's lock switch sends code 0 (lock)
        ConferenceService.lockConference(0, null);
        idle();
        members = members();
        assertTrue(shows(members.getWindow().getDecorView(), R.id.conf_members_lock_state));
    }

    /** The speaker-mode list: joined members on the first page, the member menu on a row, invitees on the second. */
    @Test
    public void speakerModeListKicksAndInvites() {
        ConfMembersListActivity members = open(ConfMembersListActivity.class,
                new Intent().putExtra("ConfMembersListActivity.page_type", true));
        assertNotNull(row(members, R.id.conf_members_already_recycler, "张三"));
        choose(members, R.id.conf_members_already_recycler, "张三", "移出会议");
        assertNull(row(members, R.id.conf_members_already_recycler, "张三"));
        assertNotNull(row(members, R.id.conf_members_already_recycler, "李四"));

        // an invitee waits on the other page
        members.findViewById(R.id.conf_members_invite).performClick();
        ConferenceJobsTest.pick(members, "u1004", "王五");
        // conf_members_tab_wait switches to the waiting page, and idle lets its list fill before
        // row reads it.
        members.findViewById(R.id.conf_members_tab_wait).performClick();
        idle();
        TextView status = (TextView) row(members, R.id.conf_members_wait_recycler, "王五").findViewById(R.id.conf_memeber_status);
        assertEquals("接通中", status.getText().toString());
        // The invitee shows only on the waiting list, not among joined members.
        assertNull(row(members, R.id.conf_members_already_recycler, "王五"));
    }

    /** Turned (the screen is made anew with its pages restored): one page of each kind, not two. */
    @Test
    public void speakerModeListKeepsTwoPagesWhenTurned() {
        org.robolectric.android.controller.ActivityController<ConfMembersListActivity> controller = Robolectric.buildActivity(
                ConfMembersListActivity.class, new Intent(RuntimeEnvironment.getApplication(), ConfMembersListActivity.class)
                        .putExtra("ConfMembersListActivity.page_type", true)).setup();
        idle();
        // recreate destroys the activity and builds it again from saved state; two children in the
        // container show restored pages were not added alongside new ones.
        controller.recreate();
        idle();
        assertEquals(2, ((ViewGroup) controller.get().findViewById(R.id.conf_members_fragment_container)).getChildCount());
        assertNotNull(row(controller.get(), R.id.conf_members_already_recycler, "张三"));
    }
}
