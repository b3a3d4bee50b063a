/*
 * Covers conference jobs end to end under Robolectric: creating a conference with members, joining
 * by number, muting and switching the camera, muting and removing members, and answering or
 * declining an invitation. signIn and release bracket every test. The static helpers
 * createAndOpen, member, pick and tap are shared with other test classes, which call signIn and
 * release on an instance by hand. No activity is started for real: each helper takes the Intent
 * the previous screen queued on its shadow, checks the target class and builds that activity
 * itself. Each step must therefore come after the one that queued its Intent.
 */
package com.yuntongxun.plugin.conference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.yuntongxun.plugin.login.LoginTestSupport.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yuntongxun.ecsdk.ECConferenceEnums;
import com.yuntongxun.ecsdk.ECConferenceInfo;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.stub.ShadowCShareMeetingCore;
import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.common.SDKCoreHelper;
import com.yuntongxun.plugin.conference.bean.NetMeetingMember;
import com.yuntongxun.plugin.conference.bean.YHCConfInfo;
import com.yuntongxun.plugin.conference.bean.YHCConfMember;
import com.yuntongxun.plugin.conference.conf.ConferenceService;
import com.yuntongxun.plugin.conference.manager.YHCConferenceMgr;
import com.yuntongxun.plugin.conference.view.activity.ConfMembersActivity;
import com.yuntongxun.plugin.conference.view.activity.ConfRunningActivity;
import com.yuntongxun.plugin.contact.dao.bean.Contact;
import com.yuntongxun.plugin.greendao3.helper.DaoHelper;
import com.yuntongxun.youhui.ui.activity.ConferenceSelectContactActivity;

import com.yuntongxun.plugin.login.LoginTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Conference jobs as the host app reaches them: the plugin initialised by YouhuiApplication with
 * ConfImpl's config, the user signed in through SDKCoreHelper (which hands MeetingCallback to the SDK), the engine
 * stand-in answering.
 */
@RunWith(RobolectricTestRunner.class)
public class ConferenceJobsTest {

    /**
     * The Robolectric application, set in signIn and used by release and to read started
     * activities and the vibrator.
     */
    private Application app;

    @Before
    public void signIn() {
        app = RuntimeEnvironment.getApplication();
        // the account's databases, as the app's sign-in opens them (LoginModel.saveAccount)
        DaoHelper.initDAO(app, "u1001");
        // The client service is bound before initWithUser signs in account u1001; idle then lets
        // the sign-in's posted work run before the test starts.
        LoginTestSupport.bindClientService();
        SDKCoreHelper.initWithUser(app, "u1001", "", "app", "token");
        idle();
    }

    /** The conference service is one per process: the plugin's own release ends what a test left. */
    @After
    public void release() {
        // @After runs even when a test fails, so a failed test does not leave its conference
        // behind for the next one.
        YHCConferenceMgr.getInstance().release(app);
    }

    /**
     * Only the account and the display name are set; every other field of the member keeps its
     * default.
     */
    static YHCConfMember member(String account, String name) {
        YHCConfMember member = new YHCConfMember();
        member.setAccount(account);
        member.setName(name);
        return member;
    }

    /** Picks these contacts in the app's conference picker (ConferenceSelectContactActivity), which
     *  the screen `from` has just opened through ConfImpl. */
    static void pick(Activity from, String account, String name) {
        // Checks that the queued Intent targets the app's picker, so a wrong screen fails here
        // rather than later.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(ConferenceSelectContactActivity.class.getName(), next.getComponent().getClassName());
        Contact contact = new Contact(account);
        contact.setNickName(name);
        // Calls handleSelectContact directly with the one contact instead of tapping a row in the
        // picker's list.
        Robolectric.buildActivity(ConferenceSelectContactActivity.class, next).setup().get()
                .handleSelectContact(Collections.singletonList(contact));
        idle();
    }

    /** Creates a conference with these members from the screen the user is on, as the chat and
     *  contact bridges do, and opens the running screen it starts. */
    static ConfRunningActivity createAndOpen(String name, YHCConfMember... members) {
        // The info carries the name, a fixed room id, enter-directly set to true and a mutable
        // copy of the members.
        YHCConfInfo info = new YHCConfInfo();
        info.setConfName(name);
        info.setConfRoomId("room1");
        info.setEnterDirectly(true);
        info.setMemberList(new ArrayList<>(Arrays.asList(members)));
        // A bare Activity plays the screen the user is on: createConference starts the running
        // screen from it, and its shadow holds the Intent.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        YHCConferenceMgr.getInstance().createConference(from, info);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(ConfRunningActivity.class.getName(), next.getComponent().getClassName());
        ConfRunningActivity activity = Robolectric.buildActivity(ConfRunningActivity.class, next).setup().get();
        idle();
        return activity;
    }

    /** The names of the member screen, opened from the running screen's control bar. */
    private static List<String> listed(ConfRunningActivity activity) {
        // Opens the member screen and reads names row by row; rows that have no member_name_conf
        // view are skipped.
        activity.findViewById(R.id.conf_control_member_tv).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfMembersActivity.class.getName(), next.getComponent().getClassName());
        Activity members = Robolectric.buildActivity(ConfMembersActivity.class, next).setup().get();
        idle();
        RecyclerView list = (RecyclerView) members.findViewById(R.id.conf_members_recycler);
        // Laying out at 1000 by 5000 gives the list room to create children for every member a
        // test adds, as only laid-out children are read.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.member_name_conf);
            if (name != null) {
                rows.add(name.getText().toString());
            }
        }
        return rows;
    }

    /** Taps an item of the sheet or dialog on top, by its text. */
    static void tap(String text) {
        // Looks only in the most recent dialog; findViewsWithText matches case-insensitive
        // substrings, so the loop then requires the whole text to be equal.
        ViewGroup root = (ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (text.equals(((TextView) view).getText().toString())) {
                view.performClick();
                idle();
                return;
            }
        }
        // With no exact match, the AssertionError names the text that was looked for.
        throw new AssertionError("no " + text);
    }

    @Test
    public void createWithTwoMembersOpensTheRunningScreenWithThemListed() {
        ConfRunningActivity activity = createAndOpen("周会", member("u1002", "张三"), member("u1003", "李四"));
        // Creation must leave the process in a conference before the member list is read.
        assertTrue(ConferenceService.isInConference());
        String rows = listed(activity).toString();
        assertTrue(rows, rows.contains("张三") && rows.contains("李四"));
    }

    /** A conference that someone else set up: the engine holds it, this user is not in it. */
    static String conferenceOnTheServer() {
        // The conference is made through ECDevice's conference manager rather than the plugin; the
        // callback stores the new id in a one-element array, and idle lets it run before the id is
        // read.
        ECConferenceInfo info = new ECConferenceInfo();
        info.setConfName("例会");
        info.setConfType(ECConferenceEnums.ECConferenceType.ECConferenceType_Temporary);
        info.setVoiceMode(ECConferenceEnums.ECConferenceVoiceMode.ECConferenceVoiceMode_All);
        info.setContentType(ECConferenceEnums.ECConferenceContentType.ECConference_ContentTypeCommon);
        final String[] id = new String[1];
        ECDevice.getECConferenceManager().createConference(info, 0, 0, "", "", "", 0, 0, 0, 0, 0, 0, 0,
                (error, conference) -> id[0] = conference.getConferenceId());
        idle();
        // Stays null if the callback has not run by the time idle returns.
        return id[0];
    }

    private ConfRunningActivity openedScreen() {
        // Reads the Intent from the application's shadow, because joining and invitations start
        // the running screen from the application, not from an activity.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ConfRunningActivity.class.getName(), next.getComponent().getClassName());
        ConfRunningActivity activity = Robolectric.buildActivity(ConfRunningActivity.class, next).setup().get();
        idle();
        return activity;
    }

    @Test
    public void joinByNumber() {
        // an empty number is refused by the code's own check, without asking the engine
        final int[] result = {0};
        // An empty number must give status 400 before any idle runs, so the refusal happens
        // synchronously.
        ConferenceService.joinConferenceSimple("", null, 0, status -> result[0] = status);
        assertEquals(400, result[0]);
        assertFalse(ConferenceService.isInConference());

        String number = conferenceOnTheServer();
        // Joining by number starts the running screen, which openedScreen takes after idle.
        ConferenceService.openConference(number, true, 0, "", false);
        idle();
        ConfRunningActivity activity = openedScreen();
        assertTrue(ConferenceService.isInConference());
        assertEquals(number, ConferenceService.getInstance().conferenceId);
        // The joining user's own account, u1001, must appear in the member list.
        assertTrue(listed(activity).toString().contains("u1001"));
    }

    @Test
    public void runningScreenMutesAndExits() {
        ConferenceService.openConference(conferenceOnTheServer(), true, 0, "", false);
        idle();
        ConfRunningActivity activity = openedScreen();
        // the control bar offers the other state: "解除静音" while muted, "静音" while speaking;
        // mute, unmute and camera on, off each work twice in a row
        TextView mute = (TextView) activity.findViewById(R.id.conf_control_mute_tv);
        TextView camera = (TextView) activity.findViewById(R.id.conf_control_video_tv);
        // Four rounds: each click flips the state, so the labels and canSpeaker alternate and each
        // state is entered twice.
        for (int i = 0; i < 4; i++) {
            boolean muted = mute.getText().toString().equals(activity.getString(R.string.yhc_not_mute_str));
            mute.performClick();
            idle();
            // After the click the label must offer the opposite action, and canSpeaker must equal
            // the old muted flag: a user who was muted can speak afterwards.
            assertEquals(activity.getString(muted ? R.string.yhc_mute_str : R.string.yhc_not_mute_str), mute.getText().toString());
            assertEquals(muted, ConferenceService.getSelfMember().canSpeaker());

            boolean on = camera.getText().toString().equals(activity.getString(R.string.yhc_close_camera_str));
            camera.performClick();
            idle();
            // on is true while the label offers to close the camera; after the click it must offer
            // to open it, and the other way round.
            assertEquals(activity.getString(on ? R.string.yhc_open_camera_str : R.string.yhc_close_camera_str), camera.getText().toString());
        }

        // Hang-up opens a sheet with 离开会议 and then a confirmation dialog; both taps are needed
        // before the activity finishes.
        activity.findViewById(R.id.video_control_hangup_name).performClick();
        tap("离开会议");
        tap(activity.getString(R.string.app_ok));
        assertTrue(activity.isFinishing());
        assertFalse(ConferenceService.isInConference());
    }

    @Test
    public void memberControlShowsInTheList() {
        ConfRunningActivity activity = createAndOpen("评审", member("u1002", "张三"));

        // The member is looked up by account among the current conference's members; muting it
        // must show the toast checked below.
        NetMeetingMember zhang = ConferenceService.findMemberById("u1002");
        ConferenceService.muteMemberSpeak(zhang, true);
        idle();
        assertEquals("开启静音", ShadowToast.getTextOfLatestToast());

        // After the removal, the member list read by listed must no longer contain that member's
        // name.
        ConferenceService.kickMember(zhang);
        idle();
        String rows = listed(activity).toString();
        assertFalse(rows, rows.contains("张三"));
    }

    /** Another member (u1002) invites this user through the engine: the screen that the invitation opens rings. */
    private ConfRunningActivity invitedBy(String number) throws Exception {
        // memberInvites has u1002 invite u1001 into the given conference; the invitation starts
        // the running screen from the application, which waitFor polls for.
        ShadowCShareMeetingCore.memberInvites(number, "u1002", "u1001");
        LoginTestSupport.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        ConfRunningActivity activity = openedScreen();
        // The opened screen rings while the user has not yet joined the conference.
        assertTrue(ringing());
        assertFalse(ConferenceService.isInConference());
        return activity;
    }

    private boolean ringing() {
        // Ringing is read as the vibrating state of the Vibrator's shadow.
        return shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating();
    }

    /** Another member's own conference: its invitation rings, 立即入会 joins it (the other member moderates). */
    @Test
    public void anInvitationFromAnotherMemberRingsIsAnsweredAndJoins() throws Exception {
        // memberStarts has u1002 start the conference, so once joined this user is not its
        // moderator.
        String number = ShadowCShareMeetingCore.memberStarts("u1002", "例会");
        ConfRunningActivity activity = invitedBy(number);
        // Tapping the join item must stop the vibration and join the invited number.
        tap(activity.getString(R.string.now_enter_conf));
        assertFalse(ringing());
        assertTrue(ConferenceService.isInConference());
        assertEquals(number, ConferenceService.getInstance().conferenceId);
        assertFalse(ConferenceService.isCurrentUserModerator());
    }

    @Test
    public void aDeclinedInvitationStopsRingingAndJoinsNothing() throws Exception {
        ConfRunningActivity activity = invitedBy(conferenceOnTheServer());
        // Declining must stop the vibration, finish the screen and leave the process in no
        // conference.
        tap(activity.getString(R.string.app_handup));
        assertFalse(ringing());
        assertTrue(activity.isFinishing());
        assertFalse(ConferenceService.isInConference());
    }
}
