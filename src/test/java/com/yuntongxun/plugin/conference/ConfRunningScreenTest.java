/*
 * Robolectric tests of the in-conference screen, each starting from a conference that the
 * signed-in user creates with two members before every test. Each test presses controls on the
 * built ConfRunningActivity and then checks ConferenceService's singleton fields or the views the
 * screen shows, with idle() between them so the asynchronous updates can land. The last test
 * leaves the conference and re-enters it by number to follow the path into CiscoRunningActivity.
 */
package com.yuntongxun.plugin.conference;

import static com.yuntongxun.plugin.login.LoginTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.yuntongxun.ecsdk.stub.ShadowCShareMeetingCore;
import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.conference.conf.ConferenceService;
import com.yuntongxun.plugin.conference.view.activity.CiscoRunningActivity;
import com.yuntongxun.plugin.conference.view.activity.ConfRunningActivity;
import com.yuntongxun.plugin.login.LoginTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The in-conference video screen (ConferenceRunningFragment in ConfRunningActivity) on a
 * conference that this user created with two members, as the chat bridge creates it; and the
 * alternate screen (CiscoRunningFragment). Setup: ConferenceJobsTest.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfRunningScreenTest {

    private final ConferenceJobsTest jobs = new ConferenceJobsTest();
    private ConfRunningActivity screen;

    @Before
    public void createConference() {
        jobs.signIn();
        screen = ConferenceJobsTest.createAndOpen("周会", ConferenceJobsTest.member("u1002", "张三"),
                ConferenceJobsTest.member("u1003", "李四"));
    }

    @After
    public void release() {
        jobs.release();
    }

    /** Opens the control bar's "more" sheet and flips one of its switches. */
    private void flipInMoreSheet(int itemId) {
        // Each call opens a new sheet, and getLatestDialog returns that one; the row must be
        // visible before its switch is flipped.
        screen.findViewById(R.id.conf_control_more_tv).performClick();
        View item = ShadowDialog.getLatestDialog().findViewById(itemId);
        assertEquals(View.VISIBLE, item.getVisibility());
        ((CompoundButton) item.findViewById(R.id.conf_setting_switch)).performClick();
        // The idle lets the switch's change reach ConferenceService before the caller asserts.
        idle();
    }

    @Test
    public void moderatorLocksTheConference() {
        // Each flip of the lock switch toggles conferenceLockState, first to 1 and then back to 0.
        flipInMoreSheet(R.id.conf_lock);
        assertEquals(1, ConferenceService.getInstance().conferenceLockState);

        flipInMoreSheet(R.id.conf_lock);
        assertEquals(0, ConferenceService.getInstance().conferenceLockState);
    }

    @Test
    public void lowDataModeCoversTheVideoUntilTheCoverIsTapped() {
        flipInMoreSheet(R.id.provincial_mode_lock);
        // Turning on the low-data mode sets provincialMode to 1 and shows both the video cover and
        // the hint.
        assertEquals(1, ConferenceService.getInstance().provincialMode);
        View cover = screen.findViewById(R.id.video_conf_windows_cover);
        TextView hint = (TextView) screen.findViewById(R.id.provincial_mode_default_text);
        assertEquals(View.VISIBLE, cover.getVisibility());
        assertEquals(View.VISIBLE, hint.getVisibility());

        // A down and up pair is dispatched straight to the hint, as a finger would tap it, rather
        // than calling performClick.
        hint.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        hint.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        idle();
        assertEquals(0, ConferenceService.getInstance().provincialMode);
        assertEquals(View.GONE, hint.getVisibility());
    }

    @Test
    public void aRaisedHandIsAnsweredFromTheScreen() {
        // The member must have answered before they can be muted; the hand is then raised while
        // muted, which canSpeaker() false confirms.
        ShadowCShareMeetingCore.memberAnswers(ConferenceService.getInstance().conferenceId, "u1002");
        idle();
        ConferenceService.muteMemberSpeak(ConferenceService.findMemberById("u1002"), true);
        idle();
        ShadowCShareMeetingCore.memberRaisesHand(ConferenceService.getInstance().conferenceId, "u1002");
        idle();
        assertFalse(ConferenceService.findMemberById("u1002").canSpeaker());

        View bar = screen.findViewById(R.id.conf_raise_hands_root_view);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // The bar's text is the raise-hands string formatted with the member's name, here 张三.
        assertEquals(screen.getString(R.string.yhc_someone_raise_hands, "张三"),
                ((TextView) screen.findViewById(R.id.conf_raise_hands_content)).getText().toString());
        screen.findViewById(R.id.conf_raise_hands_agree).performClick();
        idle();
        assertEquals(View.GONE, bar.getVisibility());
        assertTrue(ConferenceService.findMemberById("u1002").canSpeaker());
    }

    @Test
    public void moderatorEndsTheConferenceFromTheTopBar() {
        TextView hangup = (TextView) screen.findViewById(R.id.video_control_hangup_name);
        assertEquals(screen.getString(R.string.phone_conf_txt_phone_over), hangup.getText().toString());
        hangup.performClick();
        // The end confirmation is answered through dialogs found by their text: first 结束会议, then
        // the app's OK.
        ConferenceJobsTest.tap("结束会议");
        ConferenceJobsTest.tap(screen.getString(R.string.app_ok));
        assertTrue(screen.isFinishing());
        assertFalse(ConferenceService.isInConference());
    }

    @Test
    public void roomConferenceOpensTheAlternateScreen() throws Exception {
        String number = ConferenceService.getInstance().conferenceId;
        // The conference is left and the screen finished first, so that entering the created
        // conference by number starts a new join.
        ConferenceService.exitConference(true);
        screen.finish();
        idle();

        ConferenceService.enterCreatedConference(number, "周会");
        // A room conference starts CiscoRunningActivity rather than ConfRunningActivity, and the
        // intent comes from the application context.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CiscoRunningActivity.class.getName(), next.getComponent().getClassName());
        CiscoRunningActivity cisco = Robolectric.buildActivity(CiscoRunningActivity.class, next).setup().get();
        // the engine's join answer names the conference on the top bar (it may come late on a busy machine)
        LoginTestSupport.waitFor(() -> number.equals(((TextView) cisco.findViewById(R.id.conf_main_nick_show)).getText().toString()));
        assertTrue(ConferenceService.isInConference());
    }
}
