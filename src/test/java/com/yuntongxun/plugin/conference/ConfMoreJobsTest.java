/*
 * Robolectric tests that drive conference features after the sign-in and release that a shared
 * ConferenceJobsTest instance performs around each test. Each test opens or creates a conference
 * and then builds the next screen by hand from the intent the previous screen or the application
 * started, because Robolectric records started activities without launching them. The private
 * helpers open the 更多 sheet, open the 邀请 picker, touch the contact letter bar, check scroll
 * positions and read member names, so that tests can chain these steps. Conference state is held
 * in ConferenceService's singleton and static flags, which is why every test depends on the
 * @Before and @After pair.
 */
package com.yuntongxun.plugin.conference;

import static com.yuntongxun.plugin.conference.ConferenceJobsTest.member;
import static com.yuntongxun.plugin.login.LoginTestSupport.idle;
import static com.yuntongxun.plugin.login.LoginTestSupport.tap;
import static com.yuntongxun.plugin.login.LoginTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.telephony.TelephonyManager;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.yuntongxun.ecsdk.stub.ShadowCShareMeetingCore;
import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.common.common.utils.FileAccessor;
import com.yuntongxun.plugin.conference.bean.YHCConfInfo;
import com.yuntongxun.plugin.conference.conf.ConferenceService;
import com.yuntongxun.plugin.conference.manager.YHCConferenceMgr;
import com.yuntongxun.plugin.conference.view.activity.ConfMembersActivity;
import com.yuntongxun.plugin.conference.view.activity.ConfRunningActivity;
import com.yuntongxun.plugin.conference.view.activity.YHCStartConfActivity;
import com.yuntongxun.plugin.conference.view.widget.floatwindow.FloatWindow;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.common.utils.MD5Util;
import com.yuntongxun.plugin.contact.ContactManager;
import com.yuntongxun.plugin.contact.PhoneBook;
import com.yuntongxun.plugin.contact.localcontact.MobileSelectUI;
import com.yuntongxun.plugin.zxing.activity.YHCQRScanActivity;
import com.yuntongxun.stubs.AppServer;
import com.yuntongxun.stubs.ConfRoutes;
import com.yuntongxun.stubs.ContactRoutes;
import com.yuntongxun.stubs.DiskRoutes;
import com.yuntongxun.youhui.ui.activity.ConferenceSelectContactActivity;
import com.yuntongxun.youhui.ui.activity.LauncherUI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The conference jobs beside creating and running one: the floating small window, invites while
 * in a conference (from the phone book when it calls out), the 更多 sheet's titles, recording from
 * that sheet and uploading the record, the terminal scanner from the same sheet, an incoming phone
 * call. Same start as
 * ConferenceJobsTest: the plugin set up by the app, the user signed in, the engine stand-in answering.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfMoreJobsTest {

    /**
     * The setup is delegated to this instance so both classes start from the same signed-in state;
     * its own tests are never run through it.
     */
    private final ConferenceJobsTest jobs = new ConferenceJobsTest();
    private Application app;

    @Before
    public void signIn() {
        // Intents started from the service or the floating window come from the application
        // context, so they are read from this shadow rather than from an activity's shadow.
        app = RuntimeEnvironment.getApplication();
        jobs.signIn();
    }

    @After
    public void release() {
        jobs.release();
    }

    @Test
    public void leavingTheRunningScreenShowsTheSmallWindowAndItsTapReturns() {
        YHCConfInfo info = new YHCConfInfo();
        info.setConfName("周会");
        info.setConfRoomId("room1");
        info.setEnterDirectly(true);
        info.setMemberList(new ArrayList<>(Collections.singletonList(member("u1002", "张三"))));
        // createConference needs an Activity to start the running screen from, so a bare Activity
        // is built and the intent it started is taken from its shadow.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        YHCConferenceMgr.getInstance().createConference(from, info);
        ActivityController<ConfRunningActivity> running =
                Robolectric.buildActivity(ConfRunningActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        // The idle lets the service finish joining before the small window's state is checked.
        idle();
        assertFalse(ConferenceService.isSmallWindowShowing());

        // the user goes to another screen while the conference runs
        running.pause().stop();
        // The idle lets the service react to the stopped screen and show the floating window.
        idle();
        assertTrue(ConferenceService.isSmallWindowShowing());

        // The floating window is looked up under the "conf" key, and a click on its view starts
        // the running screen again from the application context.
        FloatWindow.get("conf").getView().performClick();
        idle();
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(ConfRunningActivity.class.getName(), back.getComponent().getClassName());
        // This extra tells the running screen that it was reopened from the small window rather
        // than created fresh.
        assertTrue(back.getBooleanExtra("confrunningactivity_from_small_window", false));
        assertFalse(ConferenceService.isSmallWindowShowing());
        // Returning through the small window hides the window but keeps the conference joined.
        assertTrue(ConferenceService.isInConference());
    }

    /** An invite older than a day is dropped; one to another conference while in a conference
     *  leaves the user where they are (the app is only told). */
    @Test
    public void invitesThatDoNotOpenAConference() throws Exception {
        // another member's invitation that the server kept for a day and more
        ShadowCShareMeetingCore.memberInvites(ConferenceJobsTest.conferenceOnTheServer(), "u1003", "u1001",
                System.currentTimeMillis() - 25L * 60 * 60 * 1000);
        // The invite is stamped 25 hours before now, which is past the one-day limit, so the
        // client drops it without joining or starting any screen.
        idle();
        assertFalse(ConferenceService.isInConference());
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        ConferenceJobsTest.createAndOpen("周会", member("u1002", "张三"));
        // The current conference id is saved so the test can show that the second invite does not
        // switch the user to another conference.
        String current = ConferenceService.getInstance().conferenceId;
        ShadowCShareMeetingCore.memberInvites(ConferenceJobsTest.conferenceOnTheServer(), "u1003", "u1001");
        // The invite is handled asynchronously, so the test polls until the re-notify broadcast
        // shows up among the broadcasts the application has sent.
        waitFor(() -> shadowOf(app).getBroadcastIntents().stream().anyMatch(sent ->
                "com.yuntongxun.action.intent.conf_other_running_conf_re_notify".equals(sent.getAction())));
        assertEquals(current, ConferenceService.getInstance().conferenceId);
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aRecordingIsUploadedWhenItStops() throws Exception {
        // Recording writes to external storage, so the storage is reported as mounted first.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // DiskRoutes answers the upload calls on the local app server and keeps every uploaded
        // file in disk.files, where the final wait looks for it.
        DiskRoutes disk = DiskRoutes.install(AppServer.start().pointApp());
        ConfRunningActivity running = ConferenceJobsTest.createAndOpen("评审", member("u1002", "张三"));
        ConferenceService service = ConferenceService.getInstance();
        // The first click starts recording, and the wait below lasts until the media debug
        // directory holds at least one file.
        recordSwitch(running).performClick();
        waitFor(() -> FileAccessor.getMediaDebugPathName().list().length > 0);
        idle();

        // recordSwitch opens a new sheet on each call, so the switch is fetched again rather than
        // reused from the closed dialog.
        CompoundButton recording = recordSwitch(running);
        assertTrue(recording.isChecked());
        recording.performClick();
        // The upload is recognised by its category and by a name prefix of "Microphone", the
        // account and the conference id; for account u1001 in conference X, the name starts
        // "Microphoneu1001-X".
        waitFor(() -> disk.files.values().stream().anyMatch(f -> f.category == 4
                && f.name.startsWith("Microphoneu1001-" + service.conferenceId)));
    }

    /** The recording switch of the running screen's 更多 sheet, opened from its control bar. */
    private static CompoundButton recordSwitch(ConfRunningActivity running) {
        // The sheet is a dialog, so after the idle the latest dialog is the one just opened, and
        // the switch is found inside the conf_record row.
        running.findViewById(R.id.conf_control_more_tv).performClick();
        idle();
        return (CompoundButton) ShadowDialog.getLatestDialog().findViewById(R.id.conf_record)
                .findViewById(R.id.conf_setting_switch);
    }

    /** Each switch row of the 更多 sheet shows its title. */
    @Test
    public void theMoreSheetTitlesItsSwitches() {
        ConfRunningActivity running = ConferenceJobsTest.createAndOpen("评审", member("u1002", "张三"));
        running.findViewById(R.id.conf_control_more_tv).performClick();
        idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // rows and titles are parallel arrays: the title at index i is expected in the row with id
        // rows[i].
        int[] rows = {R.id.provincial_mode_lock, R.id.conf_lock, R.id.wbss_lock, R.id.conf_live_share, R.id.conf_record};
        String[] titles = {"省流模式", "会议锁", "锁定共享", "会议直播", "录音"};
        for (int i = 0; i < rows.length; i++) {
            TextView title = (TextView) sheet.findViewById(rows[i]).findViewById(R.id.conf_setting_title);
            assertEquals(titles[i], title.getText().toString());
        }
    }

    /**
     * A conference in a room that allows calling out: 邀请 offers the phone book, and the three
     * numbers picked there are invited by number (two phones answer); the one without a name rings
     * under its number. A second 邀请 -> 手机通讯录 draws the invited numbers as not pickable.
     */
    @Test
    public void aConferenceThatCallsOutInvitesFromThePhoneBook() throws Exception {
        // Each pair is a name and a number; the entry with a null name has no letter to sort
        // under, so it is listed under #, at the end of the list.
        PhoneBook.provide(new String[]{"王小明", "13800000081"}, new String[]{"Amy", "13800000082"},
                new String[]{null, "13800000083"}, new String[]{"赵六", "13800000084"},
                // enough under Z after 赵六 for the list to scroll
                new String[]{"郑一", "13800000085"}, new String[]{"周二", "13800000086"}, new String[]{"朱三", "13800000087"},
                new String[]{"邹四", "13800000088"}, new String[]{"左五", "13800000089"}, new String[]{"钟七", "13800000090"});
        // the company's room lets its conferences call members by phone
        ConfRoutes.install(AppServer.start().pointApp()).addRoom("room1", "云会议室", 1, 50, 240)
                .addProperty("allowCallOut", 1);
        // The conference booked here supplies the id that the phone calls are made to.
        String number = ConfHistoryTest.book("电话会").getConferenceId();
        ConferenceService.openConference(number, true, 0, "", false);
        idle();
        // openConference started the running screen from the application context, so its intent is
        // taken from the application's shadow.
        Robolectric.buildActivity(ConfRunningActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        idle();

        ConferenceSelectContactActivity select = invite();
        ListView entries = (ListView) select.findViewById(R.id.ytx_list);
        // The first entry is read through the adapter, so its title can be checked before the list
        // is laid out.
        View phoneBook = entries.getAdapter().getView(0, null, entries);
        assertEquals("手机通讯录", ((TextView) phoneBook.findViewById(R.id.titleTv)).getText().toString());
        // Tapping the laid-out row starts the phone-book picker for a result, which is taken below
        // to build MobileSelectUI.
        tap(entries.getChildAt(0));
        ShadowActivity.IntentForResult asked = shadowOf(select).getNextStartedActivityForResult();
        MobileSelectUI picker = Robolectric.buildActivity(MobileSelectUI.class, asked.intent).setup().get();
        ListView numbers = (ListView) picker.findViewById(R.id.ytx_list);
        // W, the first letter touched after opening, brings 王小明, the first under W, right under the search strip;
        // Z then brings 赵六, and ↑ the top again
        View letters = picker.findViewById(R.id.ytx_scroll_bar);
        touchLetter(letters, "W");
        assertFirstUnderStrip(picker, "W", "王小明");
        touchLetter(letters, "Z");
        assertFirstUnderStrip(picker, "Z", "赵六");
        touchLetter(letters, "↑");
        for (int i : new int[]{0, 1}) { // Amy and 王小明, each with a tap at the centre of the box beside the letter bar
            // Rows are offset by the list's header count; after ↑ the list is back at its top, so
            // the first two rows are Amy (under A) and the W entry.
            View row = numbers.getChildAt(numbers.getHeaderViewsCount() + i);
            String picked = ((TextView) row.findViewById(R.id.ytx_name_tv)).getText().toString();
            CompoundButton box = (CompoundButton) row.findViewById(R.id.ytx_select_cb);
            tap(box);
            assertTrue("a tap at the centre of " + picked + "'s box did not tick it", box.isChecked());
        }
        // # then shows the nameless number, picked too
        touchLetter(letters, "#");
        // After # the nameless number is the last row on screen, so the last child's box is
        // tapped.
        tap(numbers.getChildAt(numbers.getChildCount() - 1).findViewById(R.id.ytx_select_cb));
        // Menu item 0 is the picker's confirm action, and it sets the picker's result intent.
        picker.getToolBar().getMenu().performIdentifierAction(0, 0);
        // Robolectric does not return results between built activities, so the picker's result is
        // handed to the select screen here.
        shadowOf(select).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // Confirming in the select screen sends the invites, and the idle lets them reach the
        // member list.
        select.getToolBar().getMenu().performIdentifierAction(0, 0);
        idle();
        ConfMembersActivity members = Robolectric.buildActivity(ConfMembersActivity.class).setup().get();
        RecyclerView list = (RecyclerView) members.findViewById(R.id.conf_members_recycler);
        // Only laid-out rows are read by names(), so the list is scrolled until the last member is
        // drawn.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1); // the user scrolls down to the last one
        idle();
        ArrayList<String> ringing = names(members);
        assertTrue("the nameless number rings without its number: " + ringing, ringing.contains("13800000083"));

        // two phones answer
        ShadowCShareMeetingCore.memberAnswers(number, "13800000081");
        // The user plus three invited numbers makes four members, and the user plus the two phones
        // that answered makes three present, which gives "已进入3/共4" below.
        ShadowCShareMeetingCore.memberAnswers(number, "13800000082");
        idle();
        // The member screen is built again so that its title is drawn from the answered state.
        members = Robolectric.buildActivity(ConfMembersActivity.class).setup().get();
        assertEquals("参会人（已进入3/共4）", ((TextView) members.findViewById(R.id.conf_members_title)).getText().toString());
        // the phones are listed under the names the phone book gave them
        ArrayList<String> names = names(members);
        assertTrue(names.toString(), names.contains("王小明") && names.contains("Amy"));

        // 邀请 -> 手机通讯录 again: the invited numbers are drawn as always selected and a tap picks none
        select = invite();
        // The picker's first entry is the phone book, as shown earlier, and tapping it starts
        // MobileSelectUI again.
        tap(((ListView) select.findViewById(R.id.ytx_list)).getChildAt(0));
        picker = Robolectric.buildActivity(MobileSelectUI.class,
                shadowOf(select).getNextStartedActivityForResult().intent).setup().get();
        numbers = (ListView) picker.findViewById(R.id.ytx_list);
        // The first contact row is Amy, who was invited in the first round.
        View row = numbers.getChildAt(numbers.getHeaderViewsCount());
        assertEquals("an invited number's box is drawn pickable", R.drawable.select_button_non_point,
                shadowOf(row.findViewById(R.id.ytx_select_cb).getBackground()).getCreatedFromResId());
        View box = row.findViewById(R.id.ytx_select_cb);
        TextView name = (TextView) row.findViewById(R.id.ytx_name_tv);
        // Window positions are compared: the name must start at or after the left edge and end
        // before the box, and the box must end inside the list's width.
        int[] boxAt = new int[2];
        int[] at = new int[2];
        box.getLocationInWindow(boxAt);
        name.getLocationInWindow(at);
        assertTrue("the invited Amy's name is laid out at " + at[0] + "+" + name.getWidth() + " px, under her box at "
                        + boxAt[0] + " in a " + numbers.getWidth() + " px list",
                name.getWidth() > 0 && at[0] >= 0 && at[0] + name.getWidth() <= boxAt[0]
                        && boxAt[0] + box.getWidth() <= numbers.getWidth());
        tap(row);
        // The confirm item stays disabled because tapping an invited row picks nothing.
        assertFalse("an invited number was picked again", picker.getToolBar().getMenu().findItem(0).isEnabled());

        // 赵 typed in 搜索 and cleared: 赵六, not invited, is drawn pickable again
        TextView search = (TextView) picker.findViewById(R.id.multi_select_contact_edittext);
        // Typing "赵" filters the list and clearing it restores the list; each idle lets the filter
        // run before the rows are read.
        tap(search);
        search.setText("赵");
        idle();
        search.setText("");
        idle();
        // With the list restored, the third contact row (headers + 2) is 赵六, after the invited Amy
        // and 王小明 rows.
        row = numbers.getChildAt(numbers.getHeaderViewsCount() + 2);
        assertEquals("赵六", ((TextView) row.findViewById(R.id.ytx_name_tv)).getText().toString());
        assertEquals("赵六's box after a search is not drawn pickable", R.drawable.choose_icon,
                shadowOf(row.findViewById(R.id.ytx_select_cb).getBackground()).getCreatedFromResId());
    }

    /** A finger on the letter bar, drawn as the screen draws it, at the letter's row: the bar splits its height
     *  evenly among ↑, A to Z and #. */
    private static void touchLetter(View bar, String letter) {
        // The bar is drawn once so its letter layout matches the screen before the touch lands.
        bar.draw(new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888)));
        // The height is split into 28 equal slots, and the touch lands at the middle of the
        // letter's slot; for W, at index 23, on a 560 px bar the touch is at 560 × 23.5 / 28 = 470
        // px.
        tap(bar, bar.getWidth() / 2f, bar.getHeight() * ("↑ABCDEFGHIJKLMNOPQRSTUVWXYZ#".indexOf(letter) + 0.5f) / 28);
    }

    /** After a touch on a letter, its first contact is the first row the screen draws at or below the search
     *  strip's bottom edge, and the row before it is out of sight or under the strip. */
    private static void assertFirstUnderStrip(Activity picker, String letter, String first) {
        ListView list = (ListView) picker.findViewById(R.id.ytx_list);
        View strip = picker.findViewById(R.id.ytx_multi_select_et);
        int[] at = new int[2];
        // Screen coordinates are used for both the strip and the rows, so their positions can be
        // compared directly.
        strip.getLocationOnScreen(at);
        int stripBottom = at[1] + strip.getHeight();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            row.getLocationOnScreen(at);
            // The first child whose top is at or below the strip's bottom edge is the first
            // visible row, and a child without a name view is reported as a blank band.
            if (at[1] >= stripBottom) {
                TextView name = (TextView) row.findViewById(R.id.ytx_name_tv);
                assertEquals("touching " + letter + " on the letter bar did not bring its first contact right under the search strip",
                        first, name == null ? "a blank band" : name.getText().toString());
                if (i > 0) {
                    View before = list.getChildAt(i - 1);
                    TextView beforeName = (TextView) before.findViewById(R.id.ytx_name_tv);
                    before.getLocationOnScreen(at);
                    // The row just above must end at or above the strip's bottom edge; otherwise
                    // it would still show between the strip and the expected contact.
                    assertTrue("touching " + letter + " on the letter bar leaves " + (beforeName == null ? "a blank band"
                                    : beforeName.getText() + "'s row") + " drawn down to " + (at[1] + before.getHeight())
                                    + " px, below the search strip's bottom edge at " + stripBottom + " px, above " + first,
                            at[1] + before.getHeight() <= stripBottom);
                }
                return;
            }
        }
        // Reached only when every laid-out row sits above the strip's bottom edge.
        throw new AssertionError("touching " + letter + " on the letter bar leaves no row below the search strip");
    }

    /** The names the member screen draws. */
    private static ArrayList<String> names(ConfMembersActivity members) {
        RecyclerView list = (RecyclerView) members.findViewById(R.id.conf_members_recycler);
        ArrayList<String> names = new ArrayList<>();
        // Only the children that are currently laid out are read, so rows scrolled out of view are
        // missing from the result.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.member_name_conf);
            names.add(name == null ? "" : name.getText().toString()); // the group titles have none
        }
        return names;
    }

    /** The picker that 邀请 on the member screen opens. */
    private static ConferenceSelectContactActivity invite() {
        // The member screen needs no intent; it reads the current conference from
        // ConferenceService.
        ConfMembersActivity members = Robolectric.buildActivity(ConfMembersActivity.class).setup().get();
        tap(members.findViewById(R.id.conf_members_invite));
        return Robolectric.buildActivity(ConferenceSelectContactActivity.class,
                shadowOf(members).getNextStartedActivity()).setup().get();
    }

    /** 会议 -> 开始会议 -> 开始会议 with the company's call-out room: the conference started now is in that room, so 邀请 offers the phone book. */
    @Test
    public void aConferenceStartedNowInACallOutRoomInvitesFromThePhoneBook() throws Exception {
        // The start page is a signed-in user's, so the user signs in with a fresh number.
        ConfHistoryTest.signIn("13800000071"); // the start page is a signed-in user's
        // the company's room lets its conferences call members by phone
        ConfRoutes.install(AppServer.start().pointApp()).addRoom("room1", "云会议室", 1, 50, 240)
                .addProperty("allowCallOut", 1);
        LauncherUI launcher = Robolectric.buildActivity(LauncherUI.class).setup().get();
        idle();
        launcher.findViewById(R.id.conf_now_start).performClick();
        YHCStartConfActivity start = Robolectric.buildActivity(YHCStartConfActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        start.findViewById(R.id.start_conf_now).performClick();
        // peek leaves the intent in place so that the next line can still take it.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Robolectric.buildActivity(ConfRunningActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // Joining finishes asynchronously, so the test waits until the service reports it is in
        // the conference.
        waitFor(ConferenceService::isInConference);

        ListView entries = (ListView) invite().findViewById(R.id.ytx_list);
        View first = entries.getAdapter().getView(0, null, entries);
        assertEquals("手机通讯录", ((TextView) first.findViewById(R.id.titleTv)).getText().toString());
    }

    /** 会议 -> 开始会议 -> 开始会议, then 邀请: a friend's row of the picker shows its box, then its avatar and its name with its number. */
    @Test
    public void theInvitePickerShowsAFriendsAvatarAndNameBesideTheBox() throws Exception {
        ConfHistoryTest.signIn("13800000091");
        AppServer server = AppServer.start();
        // The friend is registered on the local server and linked to the signed-in account before
        // the contact download.
        ContactRoutes.install(server).friend(AppMgr.getAccount(),
                server.register("13800000092", MD5Util.md5("x").toLowerCase(), "周九"), null);
        // A one-element array lets the callback lambda record the sync result, and the wait below
        // polls it until the download succeeds.
        final boolean[] synced = new boolean[1];
        ContactManager.getManager().downloadContact(true, result -> synced[0] = result);
        waitFor(() -> synced[0]);
        LauncherUI launcher = Robolectric.buildActivity(LauncherUI.class).setup().get();
        idle();
        launcher.findViewById(R.id.conf_now_start).performClick();
        Robolectric.buildActivity(YHCStartConfActivity.class, shadowOf(app).getNextStartedActivity()).setup().get()
                .findViewById(R.id.start_conf_now).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Robolectric.buildActivity(ConfRunningActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        waitFor(ConferenceService::isInConference);

        ListView list = (ListView) invite().findViewById(R.id.ytx_list);
        idle();
        // The first row after the headers is the friend.
        View row = list.getChildAt(list.getHeaderViewsCount());
        View box = row.findViewById(R.id.checkbox);
        View avatar = row.findViewById(R.id.ytx_avatar_iv);
        int[] boxAt = new int[2];
        int[] at = new int[2];
        box.getLocationInWindow(boxAt);
        avatar.getLocationInWindow(at);
        // The box must be shown and the avatar must start after the box's right edge and end
        // inside the list.
        assertTrue(box.isShown() && at[0] >= boxAt[0] + box.getWidth() && at[0] + avatar.getWidth() <= list.getWidth());
        int avatarEnd = at[0] + avatar.getWidth();
        String[] shown = {"周九", "13800000092"};
        int[] ids = {R.id.ytx_name_tv, R.id.ytx_sub_title};
        for (int i = 0; i < ids.length; i++) {
            TextView text = (TextView) row.findViewById(ids[i]);
            text.getLocationInWindow(at);
            // Each text must equal its expected value, be shown, be at least as wide as its
            // measured text so it is not cut off, and lie between the avatar's end and the list's
            // right edge.
            assertTrue(shown[i], shown[i].equals(text.getText().toString()) && text.isShown()
                    && text.getWidth() >= text.getPaint().measureText(shown[i])
                    && at[0] >= avatarEnd && at[0] + text.getWidth() <= list.getWidth());
        }
    }

    /** 控制终端 in the 更多 sheet opens the app's scanner for a terminal to join this conference. */
    @Test
    public void theMoreSheetOpensTheTerminalScanner() {
        ConfRunningActivity running = ConferenceJobsTest.createAndOpen("评审", member("u1002", "张三"));
        running.findViewById(R.id.conf_control_more_tv).performClick();
        idle();
        // The sheet is a dialog, so its entry is tapped by its text through the shared helper.
        ConferenceJobsTest.tap("控制终端");
        Intent scanner = shadowOf(running).getNextStartedActivity();
        assertEquals(YHCQRScanActivity.class.getName(), scanner.getComponent().getClassName());
        // The scanner receives the current conference id as an extra, which is how it knows which
        // conference the terminal joins.
        assertEquals(ConferenceService.getInstance().conferenceId, scanner.getStringExtra("YHCQRScanActivity.conf_Id"));
    }

    /** The phone rings: the manifest's PhoneStateReceiver passes it on to the app as its own action. */
    @Test
    public void anIncomingPhoneCallIsPassedOn() {
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // The call state is set to ringing before the broadcast, so the receiver reads a ringing
        // phone.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        idle();
        boolean passedOn = false;
        // The broadcasts are scanned with OR, so the test passes when any one of them has the
        // app's own dial action.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            passedOn |= "com.yuntongxun.laidian.intent.CASIntent.ACTION_COMMON_DIAL_CALL".equals(sent.getAction());
        }
        assertTrue(passedOn);
    }
}
