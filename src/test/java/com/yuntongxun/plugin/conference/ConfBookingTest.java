/*
 * Runs the conference plugin's booking flows under Robolectric against the shared test app server:
 * booking from the start page's button, refusals, editing, physical and enterprise rooms, and
 * conferences held now that are joined from their detail screen. Tests sign in, optionally make
 * the user a company member and add rooms through ConfRoutes, then drive screens built by hand
 * from the intents the app starts; nextStarted pops each intent so the next screen can be built
 * from it. Results are checked both on screen and against the engine's list of the user's
 * conferences through named, and waitFor covers the asynchronous server and engine replies.
 */
package com.yuntongxun.plugin.conference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.yuntongxun.plugin.login.LoginTestSupport.idle;
import static com.yuntongxun.plugin.login.LoginTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.yuntongxun.ecsdk.ECConferenceInfo;
import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.conference.conf.ConferenceService;
import com.yuntongxun.plugin.conference.manager.YHCConferenceMgr;
import com.yuntongxun.plugin.conference.view.activity.ConfEnterpriseActivity;
import com.yuntongxun.plugin.conference.view.activity.ConfRunningActivity;
import com.yuntongxun.plugin.conference.view.activity.YHCConfDetailActivity;
import com.yuntongxun.plugin.conference.view.activity.YHCConfRoomConfListActivity;
import com.yuntongxun.plugin.conference.view.activity.YHCEntityRoomListActivity;
import com.yuntongxun.plugin.conference.view.activity.YHCReserConfActivity;
import com.yuntongxun.plugin.conference.view.activity.YHCReserEntityConfActivity;
import com.yuntongxun.plugin.login.LoginTestSupport;
import com.yuntongxun.stubs.ConfRoutes;
import com.yuntongxun.youhui.ui.activity.LauncherUI;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Booking conferences and rooms after login from the conference tab's start page: the booking screens, the server's room search and the engine keeping what was booked, the start page's upcoming list. */
@RunWith(RobolectricTestRunner.class)
public class ConfBookingTest {

    /**
     * Computed once when the class loads, in LocalDate's ISO year-month-day form, which the
     * screens' date texts are compared against.
     */
    private static final String TOMORROW = LocalDate.now().plusDays(1).toString();

    /** The user's conferences, as the engine lists them. */
    private static List<ECConferenceInfo> myConferences() throws Exception {
        // The callback stores the list in a holder the lambda can write to; waitFor blocks until
        // the first reply has arrived, and that first list is returned.
        final List<List<ECConferenceInfo>> found = new ArrayList<>();
        ConferenceService.queryConferenceListByAccount(AppMgr.getAccount(), -1, -1, (error, list) -> found.add(list));
        waitFor(() -> !found.isEmpty());
        return found.get(0);
    }

    /** The user's conference of that name, or null. */
    private static ECConferenceInfo named(String name) throws Exception {
        // A linear search by exact name in which the first match wins; each call asks the engine
        // afresh, which is why tests can poll it inside waitFor.
        for (ECConferenceInfo conference : myConferences()) {
            if (name.equals(conference.getConfName())) {
                return conference;
            }
        }
        return null;
    }

    /** Signs in a member of the company (whose rooms the company set up), as such a user's login does. */
    private static void signInToCompany(String mobile) throws Exception {
        ConfHistoryTest.signIn(mobile);
        // The company id is put on the server's user record before logging in, so it is already
        // present when the login runs.
        LoginTestSupport.server().userByMobile(mobile).addProperty("CompanyUserId", "company1");
        LoginTestSupport.login(mobile, "123456");
    }

    /** The main tabs, on the conference tab's start page; the screens started so far are passed over. */
    private static LauncherUI startPage() {
        LauncherUI launcher = Robolectric.buildActivity(LauncherUI.class).setup().get();
        idle();
        // Pops every start intent queued so far, so that the next nextStarted() call sees only
        // screens opened by the test's own clicks.
        while (nextStarted() != null) {
            // earlier screens
        }
        return launcher;
    }

    private static Intent nextStarted() {
        // Removes and returns the oldest intent not yet taken, or null if there is none;
        // peekNextStartedActivity looks at it without removing it.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void bookingForTomorrowMatchesAFreeRoomListsItAndOpensItsDetail() throws Exception {
        signInToCompany("13800000041");
        // The room's confRoomType of 2 is what the check after booking looks for.
        ConfRoutes.install(LoginTestSupport.server()).addRoom("room2", "大会议室", 2, 20, 240);
        LauncherUI launcher = startPage();
        launcher.findViewById(R.id.conf_now_reserve).performClick();
        // The booking screen is built from the intent that the button click queued.
        YHCReserConfActivity screen = Robolectric.buildActivity(YHCReserConfActivity.class, nextStarted()).setup().get();
        ((EditText) screen.findViewById(R.id.theme_tv)).setText("产品评审");

        // the time picker: the day column dragged up one row to tomorrow, then confirmed
        screen.findViewById(R.id.time_view).performClick();
        idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        View days = picker.findViewById(R.id.dayPv);
        // Worked example: for a column 700 pixels tall, row is 700 / 7 / 2.2 * 2.8 ≈ 127.3 pixels,
        // so the finger moves up from y 200 to about 200 − 127.3 − 15 ≈ 57.7.
        float row = days.getHeight() / 7f / 2.2f * 2.8f;
        long t = SystemClock.uptimeMillis();
        days.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 200, 0));
        days.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 200 - row - 15, 0));
        days.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 200 - row - 15, 0));
        idle();
        picker.findViewById(R.id.tv_select).performClick();
        // Only the day was dragged, and the text reads tomorrow at 00:00.
        assertEquals(TOMORROW + " 00:00", ((TextView) screen.findViewById(R.id.time_tv)).getText().toString());

        screen.findViewById(R.id.conf_reser).performClick();
        // Booking is asynchronous; waiting on the engine's list rather than on the screen shows
        // that the booking was really kept.
        waitFor(() -> named("产品评审") != null);
        idle();
        ECConferenceInfo booked = named("产品评审");
        // an enterprise room of the company (the first free one)
        boolean enterpriseRoom = false;
        for (com.google.gson.JsonObject room : ConfRoutes.install(LoginTestSupport.server()).rooms) {
            // The |= keeps the flag true once any room matches both the booked room id and type 2.
            enterpriseRoom |= room.get("confRoomId").getAsString().equals(booked.getConfRoomId())
                    && room.get("confRoomType").getAsInt() == 2;
        }
        assertTrue(enterpriseRoom);

        // A successful booking opens the detail screen, whose intent is the next one queued.
        Intent opened = nextStarted();
        assertEquals(YHCConfDetailActivity.class.getName(), opened.getComponent().getClassName());
        YHCConfDetailActivity detail = Robolectric.buildActivity(YHCConfDetailActivity.class, opened).setup().get();
        // The detail fills in its name only after loading, so the test waits for non-empty text
        // first.
        waitFor(() -> ((TextView) detail.findViewById(R.id.conf_detail_name)).length() > 0);
        assertEquals("产品评审", ((TextView) detail.findViewById(R.id.conf_detail_name)).getText().toString());

        // the start page's upcoming list, refreshed by the booking, reads it as tomorrow
        RecyclerView list = (RecyclerView) launcher.findViewById(R.id.conf_now_list);
        waitFor(() -> row(list, "产品评审") != null);
        // The time is shown relative to today, so a booking for tomorrow at midnight reads 明天
        // 00:00.
        assertEquals("明天 00:00", ((TextView) row(list, "产品评审").findViewById(R.id.conference_time)).getText().toString());

    }

    @Test
    public void aBookingThatStartsBeforeNowIsRefused() throws Exception {
        ConfHistoryTest.signIn("13800000042");
        // An array lets the lambda store the code.
        final int[] result = new int[1];
        com.yuntongxun.plugin.conference.bean.YHCConfInfo info = new com.yuntongxun.plugin.conference.bean.YHCConfInfo();
        info.setConfName("晨会");
        // The start is one hour (3600 × 1000 milliseconds) before now.
        info.setReserStartTime(System.currentTimeMillis() - 3600 * 1000L);
        info.setDuration(30);
        YHCConferenceMgr.getInstance().reserveConference(info, (code, conference) -> result[0] = code);
        // The refusal code is checked right after the call, before any idle, so the callback has
        // already run by the time reserveConference returns.
        assertEquals(814015, result[0]);
        idle();
        // After idling, the engine holds no conference of that name, so nothing was kept.
        assertEquals(null, named("晨会"));
    }

    @Test
    public void aBookingIsShownAndItsNameEdited() throws Exception {
        ConfHistoryTest.signIn("13800000043");
        ECConferenceInfo booked = ConfHistoryTest.book("周会");
        // its row in the start page's upcoming list opens it
        RecyclerView upcoming = (RecyclerView) startPage().findViewById(R.id.conf_now_list);
        // The upcoming list fills asynchronously after the start page opens.
        waitFor(() -> row(upcoming, "周会") != null);
        // Clicking a booked row opens the booking screen filled in for editing, with the cancel
        // button shown.
        row(upcoming, "周会").performClick();
        YHCReserConfActivity screen = Robolectric.buildActivity(YHCReserConfActivity.class, nextStarted()).setup().get();
        idle();
        EditText name = (EditText) screen.findViewById(R.id.theme_tv);
        assertEquals("周会", name.getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cancel_conf).getVisibility());

        name.setText("周会(改期)");
        screen.findViewById(R.id.conf_reser).performClick();
        waitFor(screen::isFinishing);
        // The conference id stays the same, which shows the booking was changed in place rather
        // than a new one added.
        assertEquals(booked.getConferenceId(), named("周会(改期)").getConferenceId());
    }

    @Test
    public void aPhysicalRoomIsBookedForTomorrowAndListedForThatDay() throws Exception {
        signInToCompany("13800000044");
        ConfRoutes.install(LoginTestSupport.server()).addRoom("A101", "A101", 3, 10, 480);
        startPage().findViewById(R.id.conf_now_rooms).performClick();
        YHCEntityRoomListActivity rooms = Robolectric.buildActivity(YHCEntityRoomListActivity.class, nextStarted()).setup().get();
        RecyclerView roomList = (RecyclerView) rooms.findViewById(R.id.meeting_room_recyclerView);
        // The room list is loaded from the server, so the test waits until exactly the one added
        // room is there.
        waitFor(() -> ((com.yuntongxun.plugin.common.recycler.ConfBaseQuickAdapter) roomList.getAdapter()).getData().size() == 1);
        click(roomList, 0);
        Intent toRoom = nextStarted();
        // Tapping a room opens its booking screen, and the test builds that screen from the queued
        // intent.
        assertEquals(YHCReserEntityConfActivity.class.getName(), toRoom.getComponent().getClassName());

        YHCReserEntityConfActivity room = Robolectric.buildActivity(YHCReserEntityConfActivity.class, toRoom).setup().get();
        idle();
        // tomorrow on the calendar, then 10:00-10:30 on its grid (an hour label, then four quarters)
        room.findViewById(R.id.meeting_room_data).performClick();
        Dialog calendar = ShadowDialog.getLatestDialog();
        // When tomorrow is the first of a month it falls in the next month, so the calendar is
        // paged forward first.
        if (LocalDate.parse(TOMORROW).getDayOfMonth() == 1) {
            calendar.findViewById(R.id.calendar_next).performClick();
        }
        dayCell(calendar, LocalDate.parse(TOMORROW).getDayOfMonth()).performClick();
        idle();
        RecyclerView grid = (RecyclerView) room.findViewById(R.id.select_room_time);
        // The grid shows the chosen day only once the year label reads tomorrow, so the clicks
        // wait for that.
        waitFor(() -> TOMORROW.equals(((TextView) room.findViewById(R.id.meeting_room_year)).getText().toString()));
        // Each hour takes five cells (its label and four quarters), so hour 10 starts at cell 50;
        // cell 51 is 10:00-10:15 and cell 52 is 10:15-10:30.
        click(grid, 10 * 5 + 1);
        click(grid, 10 * 5 + 2);
        ((EditText) room.findViewById(R.id.meeting_room_theme)).setText("评审会");
        // Two adjacent quarters selected give one half-hour span.
        assertEquals("10:00-10:30", ((TextView) room.findViewById(R.id.meeting_room_time)).getText().toString());
        room.findViewById(R.id.conf_ok).performClick();
        waitFor(() -> named("评审会") != null);
        ECConferenceInfo booked = named("评审会");
        // The reserved start comes back as date and time with seconds, and the duration in
        // minutes, so 10:00 to 10:30 is 30.
        assertEquals(TOMORROW + " 10:00:00", booked.getReserveStartTime());
        assertEquals(30, booked.getDuration());
        idle();
        // As with the other bookings, the detail screen opens after success.
        assertEquals(YHCConfDetailActivity.class.getName(), nextStarted().getComponent().getClassName());

        // that day's bookings of the room list it
        room.findViewById(R.id.detail_reserve_info).performClick();
        Intent day = nextStarted();
        // Counted before the day list opens, so the check after destroying it compares against the
        // same baseline.
        int nameListeners = YHCConferenceMgr.getInstance().nameOnlineListeners.size();
        ActivityController<YHCConfRoomConfListActivity> opened = Robolectric.buildActivity(YHCConfRoomConfListActivity.class, day).setup();
        RecyclerView bookingList = (RecyclerView) opened.get().findViewById(R.id.conf_room_conf_list_rv);
        // Once loaded, the day's list holds two entries, and the second one is the conference just
        // booked.
        waitFor(() -> bookingList.getAdapter().getItemCount() == 2);
        assertEquals(booked.getConferenceId(), ((com.yuntongxun.plugin.conference.bean.NetConference)
                ((com.yuntongxun.plugin.common.recycler.ConfBaseQuickAdapter) bookingList.getAdapter()).getData().get(1)).getConferenceId());
        // closed, the screen leaves no name-lookup listener behind
        opened.pause().stop().destroy();
        assertEquals(nameListeners, YHCConferenceMgr.getInstance().nameOnlineListeners.size());
    }

    @Test
    public void anEnterpriseRoomIsPickedOnItsFreeTimeAndBooked() throws Exception {
        signInToCompany("13800000045");
        ConfRoutes.install(LoginTestSupport.server()).addRoom("room3", "董事会议室", 2, 12, 240);
        com.yuntongxun.plugin.conference.bean.YHCConfInfo info = new com.yuntongxun.plugin.conference.bean.YHCConfInfo();
        info.setConfName("项目周会");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfEnterpriseActivity.class)
                .putExtra("ConfEnterpriseActivity.conf+enter_type", 2).putExtra("conf_info_data", info);
        // The enter type 2 and the conference info are read from the intent.
        ConfEnterpriseActivity screen = Robolectric.buildActivity(ConfEnterpriseActivity.class, intent).setup().get();
        ListView rows = (ListView) screen.findViewById(R.id.id_lv_content);
        // The room list loads asynchronously, and only the one added room should be offered.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);

        // the room's free time from now on is one block; picking it fills in the booking
        ViewGroup row = (ViewGroup) rows.getAdapter().getView(0, null, rows);
        // The row is built straight from the adapter, and its first child is the free block to
        // tap.
        row.getChildAt(0).performClick();
        // Picking fills the label with the chosen room's name.
        assertEquals("已选择董事会议室", ((TextView) screen.findViewById(R.id.conf_info_name)).getText().toString());
        screen.findViewById(R.id.conf_reser).performClick();
        waitFor(() -> named("项目周会") != null);
        // The booked conference carries the picked room's id.
        assertEquals("room3", named("项目周会").getConfRoomId());
        idle();
        assertEquals(YHCConfDetailActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** A booking refused (the network went away) leaves the button to try again. */
    @Test
    public void aRefusedBookingCanBeTriedAgain() throws Exception {
        signInToCompany("13800000050");
        // the app server is one per process: the room is taken away again for the other tests
        ConfRoutes routes = ConfRoutes.install(LoginTestSupport.server());
        com.google.gson.JsonObject room = routes.addRoom("room5", "小会议室", 2, 12, 240);
        try {
            com.yuntongxun.plugin.conference.bean.YHCConfInfo info = new com.yuntongxun.plugin.conference.bean.YHCConfInfo();
            info.setConfName("项目周会");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfEnterpriseActivity.class)
                    .putExtra("ConfEnterpriseActivity.conf+enter_type", 2).putExtra("conf_info_data", info);
            ConfEnterpriseActivity screen = Robolectric.buildActivity(ConfEnterpriseActivity.class, intent).setup().get();
            ListView rows = (ListView) screen.findViewById(R.id.id_lv_content);
            waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
            ((ViewGroup) rows.getAdapter().getView(0, null, rows)).getChildAt(0).performClick();
            // The active network is removed only after the room is picked, so only the booking
            // itself meets the missing network.
            shadowOf((android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                    .getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
            View reserve = screen.findViewById(R.id.conf_reser);
            reserve.performClick();
            idle();
            assertTrue(reserve.isEnabled());
        } finally {
            // Removing the same JsonObject instance takes the room back out of the shared route
            // list.
            routes.rooms.remove(room);
        }
    }

    /** A conference held now is listed on the start page; ended from its running screen, it is gone when the user is back on the tab. */
    @Test
    public void anEndedConferenceLeavesTheStartPage() throws Exception {
        ConfHistoryTest.signIn("13800000047");
        // Built without startPage, so the intents it queues are not drained here.
        ActivityController<LauncherUI> launcher = Robolectric.buildActivity(LauncherUI.class).setup();
        RecyclerView list = (RecyclerView) launcher.get().findViewById(R.id.conf_now_list);
        // The start page is paused while the conference runs and resumed after it ends, so the
        // removal is seen when the user comes back.
        launcher.pause();
        ConfRunningActivity running = ConferenceJobsTest.createAndOpen("周会");
        waitFor(() -> row(list, "周会") != null);
        running.findViewById(R.id.video_control_hangup_name).performClick();
        // Ending takes two taps: the end choice, then the confirmation.
        ConferenceJobsTest.tap("结束会议");
        ConferenceJobsTest.tap(running.getString(R.string.app_ok));
        waitFor(() -> !ConferenceService.isInConference());
        launcher.resume();
        // The row disappearing after resume shows that the list was refreshed at that point.
        waitFor(() -> row(list, "周会") == null);
    }

    /** A conference held now opens its detail (with its start) from the start page, and 进入会议 there joins it. */
    @Test
    public void aConferenceHeldNowOpensItsDetailWhichJoinsIt() throws Exception {
        ConfHistoryTest.signIn("13800000048");
        String number = ConferenceJobsTest.conferenceOnTheServer();
        RecyclerView list = (RecyclerView) startPage().findViewById(R.id.conf_now_list);
        waitFor(() -> row(list, "例会") != null);
        joinFromDetail(list, "例会", number);
    }

    /** A booking that a member has joined is held now: 进行中 on the start page, its row opens its detail, whose 进入会议 joins it. */
    @Test
    public void aBookingBeingHeldShowsSoAndItsDetailJoinsIt() throws Exception {
        ConfHistoryTest.signIn("13800000049");
        com.yuntongxun.plugin.conference.bean.YHCConfInfo info = new com.yuntongxun.plugin.conference.bean.YHCConfInfo();
        info.setConfName("上线评审");
        // Booked for an hour ahead with one member; that member answering is what makes the
        // conference held now.
        info.setReserStartTime(System.currentTimeMillis() + 3600 * 1000L);
        info.setDuration(60);
        info.setMemberList(new ArrayList<>(java.util.Collections.singletonList(ConferenceJobsTest.member("u1002", "张三"))));
        // The reply is ignored; waiting on named below covers it.
        YHCConferenceMgr.getInstance().reserveConference(info, (code, conference) -> { });
        waitFor(() -> named("上线评审") != null);
        String number = named("上线评审").getConferenceId();
        com.yuntongxun.ecsdk.stub.ShadowCShareMeetingCore.memberAnswers(number, "u1002");
        RecyclerView list = (RecyclerView) startPage().findViewById(R.id.conf_now_list);
        waitFor(() -> row(list, "上线评审") != null);
        // The state badge shows for a conference in progress.
        assertEquals(View.VISIBLE, row(list, "上线评审").findViewById(R.id.conf_state).getVisibility());
        joinFromDetail(list, "上线评审", number);
    }

    /** Taps the conference's row, which opens its detail with its time; 进入会议 there puts the user in it. */
    private static void joinFromDetail(RecyclerView list, String name, String number) throws Exception {
        row(list, name).performClick();
        Intent opened = nextStarted();
        assertEquals(YHCConfDetailActivity.class.getName(), opened.getComponent().getClassName());
        YHCConfDetailActivity detail = Robolectric.buildActivity(YHCConfDetailActivity.class, opened).setup().get();
        TextView time = (TextView) detail.findViewById(R.id.conf_detail_time);
        // The detail loads its time asynchronously, and its state text is expected to be empty.
        waitFor(() -> time.length() > 0);
        assertEquals("", ((TextView) detail.findViewById(R.id.conf_detail_state)).getText().toString());
        detail.findViewById(R.id.conf_detail_join).performClick();
        // peek waits without consuming the intent, so nextStarted below still gets the running
        // screen's intent.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Robolectric.buildActivity(ConfRunningActivity.class, nextStarted()).setup();
        waitFor(ConferenceService::isInConference);
        assertEquals(number, ConferenceService.getInstance().conferenceId);
        // Releasing the manager leaves the next test outside any conference.
        YHCConferenceMgr.getInstance().release(RuntimeEnvironment.getApplication());
    }

    /** The row of the start page's upcoming list that shows this conference, bound as the list binds it, or null. */
    private static View row(RecyclerView list, String name) {
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A fresh holder is created and bound for each position until a title matches, so rows
            // are found whether or not the list has laid them out; the first match wins.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            if (name.equals(((TextView) holder.itemView.findViewById(R.id.conference_title)).getText().toString())) {
                return holder.itemView;
            }
        }
        return null;
    }

    /** Clicks the row at position, bound as the list binds it. */
    private static void click(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        // Clicks a newly bound item view, which runs whatever click handling the adapter attached
        // while binding.
        holder.itemView.performClick();
    }

    private static View dayCell(Dialog calendar, int dayOfMonth) {
        LinearLayout weeks = (LinearLayout) calendar.findViewById(R.id.calendar_days);
        for (int w = 0; w < weeks.getChildCount(); w++) {
            LinearLayout week = (LinearLayout) weeks.getChildAt(w);
            for (int d = 0; d < week.getChildCount(); d++) {
                // Compares each cell's text with the day number and returns the first cell in
                // reading order that matches.
                if (String.valueOf(dayOfMonth).equals(((TextView) week.getChildAt(d)).getText().toString())) {
                    return week.getChildAt(d);
                }
            }
        }
        // Failing loudly here keeps a missing day from turning into a null click later.
        throw new AssertionError("no day " + dayOfMonth);
    }
}
