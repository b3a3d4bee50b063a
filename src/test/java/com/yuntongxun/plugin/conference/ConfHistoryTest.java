/*
 * Robolectric tests that sign in against a stubbed app server, book and end conferences through
 * the plugin, and then drive the launcher's conference tab. The setup helpers run in a fixed
 * order: signIn comes first, because book reserves under the signed-in account and bookAndEnd
 * dissolves the conference that book returns. historyPage builds the launcher and selects tab
 * index 1. text reads one view of a row by binding that row into a fresh holder, so it does not
 * depend on which rows are on screen. Each test signs in with its own mobile number and checks the
 * paging and order of the history, the detail page, the start page or listener cleanup.
 */
package com.yuntongxun.plugin.conference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.yuntongxun.plugin.login.LoginTestSupport.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.yuntongxun.ecsdk.ECConferenceInfo;
import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.SDKCoreHelper;
import com.yuntongxun.plugin.conference.bean.YHCConfInfo;
import com.yuntongxun.plugin.conference.conf.ConferenceService;
import com.yuntongxun.plugin.conference.manager.YHCConferenceMgr;
import com.yuntongxun.plugin.conference.view.activity.ConfRunningActivity;
import com.yuntongxun.plugin.conference.view.activity.YHCConfDetailActivity;
import com.yuntongxun.plugin.conference.view.activity.YHCStartConfActivity;
import com.yuntongxun.plugin.conference.view.fragment.YHCHistroyListFragment;
import com.yuntongxun.plugin.login.LoginTestSupport;
import com.yuntongxun.stubs.AppServer;
import com.yuntongxun.stubs.ConfRoutes;
import com.yuntongxun.youhui.ui.activity.LauncherUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The conference tab after login: its start page, and its history page with finished conferences grouped by day, one more page on load-more, the detail page by its route; a booked conference that its creator ends lands there. */
@RunWith(RobolectricTestRunner.class)
public class ConfHistoryTest {

    /** Signs in on the app server and the engine, as the login screen does. */
    public static void signIn(String mobile) throws Exception {
        System.setProperty("java.vm.name", "Dalvik");
        AppServer server = LoginTestSupport.server();
        // the company's network conference room, as its administrator set it up
        ConfRoutes.install(server).addRoom("room1", "云会议室", 1, 50, 240);
        // The display name given here comes back later in the tests, after 创建者 on the detail page
        // and in the default conference name built on the start page.
        LoginTestSupport.signIn(server, mobile, "123456", "会议用户");
        Application app = RuntimeEnvironment.getApplication();
        LoginTestSupport.bindClientService();
        // AppMgr.getAccount() is read only after the app-server sign-in above, so the engine
        // starts under that account.
        SDKCoreHelper.initWithUser(app, AppMgr.getAccount(), "", "app", "token");
        idle();
    }

    /** Books a conference for tomorrow through the plugin, as the booking screen does. */
    public static ECConferenceInfo book(String name) throws Exception {
        final List<ECConferenceInfo> booked = new ArrayList<>();
        YHCConfInfo info = new YHCConfInfo();
        info.setConfName(name);
        // 24 * 3600 * 1000L is 86,400,000 ms, which puts the start one day after now.
        info.setReserStartTime(System.currentTimeMillis() + 24 * 3600 * 1000L);
        info.setDuration(60);
        // The callback adds the conference to a final list because a lambda cannot assign a local
        // variable; the first conference reported is the one returned.
        YHCConferenceMgr.getInstance().reserveConference(info, (result, conference) -> booked.add(conference));
        LoginTestSupport.waitFor(() -> !booked.isEmpty());
        return booked.get(0);
    }

    /** Books a conference and ends it, so that it becomes history. */
    private static void bookAndEnd(String name) throws Exception {
        // A one-element array holds the result for the lambda. Zero means no result has come yet,
        // so the wait ends at any reply and the assert then requires 200.
        final int[] ended = new int[1];
        ConferenceService.dissolveConferenceWithCallback(book(name).getConferenceId(), false, result -> ended[0] = result);
        LoginTestSupport.waitFor(() -> ended[0] != 0);
        assertEquals(200, ended[0]);
    }

    @Test
    public void finishedConferencesShowByDayWithLoadMoreAndOpenTheirDetail() throws Exception {
        signIn("13800000031");
        // Twenty-one conferences is one more than the first page of 20. The first load gives 21
        // rows (day header plus 20, 周会21 down to 周会2), and load-more adds 周会1 at position 21.
        for (int i = 1; i <= 21; i++) {
            bookAndEnd("周会" + i);
        }
        LauncherUI launcher = historyPage();

        final RecyclerView list = (RecyclerView) launcher.findViewById(R.id.ytx_conference_list);
        LoginTestSupport.waitFor(() -> list.getAdapter().getItemCount() >= 21);
        // The list is measured and laid out at 480x800 so that it creates view holders; without
        // this, findViewHolderForAdapterPosition(1) further down has nothing to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        RecyclerView.Adapter adapter = list.getAdapter();
        // the "today" header and the first page of 20, newest first
        assertEquals("今天", text(list, 0, R.id.conference_sort_title));
        assertEquals("周会21", text(list, 1, R.id.conference_title));
        assertTrue(adapter.getItemCount() >= 21);

        // Fragment 0 of the launcher hosts the conference tab, and its child fragment at index 1
        // is the history page, the page that historyPage selected.
        YHCHistroyListFragment history = (YHCHistroyListFragment) launcher.getSupportFragmentManager()
                .getFragments().get(0).getChildFragmentManager().getFragments().get(1);
        history.onLoadMoreRequested();
        // The condition requires both a 22nd item and view type 5 at position 21 before that row's
        // title is read.
        LoginTestSupport.waitFor(() -> list.getAdapter().getItemCount() >= 22 && list.getAdapter().getItemViewType(21) == 5);
        assertEquals("周会1", text(list, 21, R.id.conference_title));

        // Position 1 is the newest conference, 周会21, because position 0 is the day header.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(YHCConfDetailActivity.class.getName(), opened.getComponent().getClassName());
        final YHCConfDetailActivity detail = Robolectric.buildActivity(YHCConfDetailActivity.class, opened).setup().get();
        // The name is filled in after setup, so the test waits until the name view has text before
        // comparing.
        LoginTestSupport.waitFor(() -> ((TextView) detail.findViewById(R.id.conf_detail_name)).length() > 0);
        assertEquals("周会21", ((TextView) detail.findViewById(R.id.conf_detail_name)).getText().toString());
        assertEquals("创建者 会议用户", ((TextView) detail.findViewById(R.id.conf_detail_creator)).getText().toString());
    }

    /** With a conference in history, the tab's start page (page 0, 开始会议) still starts one. */
    @Test
    public void theStartPageStartsAConferenceWithHistoryPresent() throws Exception {
        signIn("13800000032");
        bookAndEnd("周会");
        LauncherUI launcher = historyPage();
        View tabs = launcher.findViewById(R.id.conf_tab_layout);
        // Each tab title must be found exactly once in the tab layout.
        for (String title : new String[]{"开始会议", "历史会议"}) {
            ArrayList<View> found = new ArrayList<>();
            tabs.findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
            assertEquals(title, 1, found.size());
        }
        final RecyclerView history = (RecyclerView) launcher.findViewById(R.id.ytx_conference_list);
        // Two items are the day header and the one ended conference.
        LoginTestSupport.waitFor(() -> history.getAdapter().getItemCount() >= 2);

        launcher.findViewById(R.id.conf_now_start).performClick();
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        YHCStartConfActivity screen = Robolectric.buildActivity(YHCStartConfActivity.class, start).setup().get();
        screen.findViewById(R.id.start_conf_now).performClick();
        idle();
        Intent running = shadowOf(screen).getNextStartedActivity();
        assertEquals(ConfRunningActivity.class.getName(), running.getComponent().getClassName());
        Robolectric.buildActivity(ConfRunningActivity.class, running).setup();
        // The running screen joins after setup, so the test waits for ConferenceService to report
        // that it is in a conference.
        LoginTestSupport.waitFor(ConferenceService::isInConference);
        assertEquals("会议用户的会议", running.getStringExtra("confrunningactivity_conf_name"));
        // The manager is released after the test so that the conference does not stay open for
        // later code in the same process.
        YHCConferenceMgr.getInstance().release(RuntimeEnvironment.getApplication());
    }

    /** The main tabs, with the conference tab's 历史会议 tab (page 1) tapped. */
    static LauncherUI historyPage() {
        LauncherUI launcher = Robolectric.buildActivity(LauncherUI.class).setup().get();
        // The idle lets the tabs finish building before tab 1 is selected; the second idle lets
        // the history page start its load.
        idle();
        ((TabLayout) launcher.findViewById(R.id.conf_tab_layout)).getTabAt(1).select();
        idle();
        return launcher;
    }

    /** The creator of a booked conference joins it from its detail page, ends it, and finds it in the history. */
    @Test
    public void aBookedConferenceIsEndedByItsCreatorAndShowsInHistory() throws Exception {
        signIn("13800000031"); // the SDK keeps one signed-in account per process, as on a device
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, YHCConfDetailActivity.class)
                .putExtra("newConfDetailActivity_conference_id", book("方案评审").getConferenceId());
        final YHCConfDetailActivity detail = Robolectric.buildActivity(YHCConfDetailActivity.class, intent).setup().get();
        LoginTestSupport.waitFor(() -> ((TextView) detail.findViewById(R.id.conf_detail_name)).length() > 0);
        detail.findViewById(R.id.conf_detail_join).performClick();
        // The intent is peeked, not taken, so that getNextStartedActivity on the next line still
        // returns it.
        LoginTestSupport.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        ConfRunningActivity running = Robolectric.buildActivity(ConfRunningActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        idle();

        // Hanging up offers 结束会议, and the app_ok confirmation ends the conference for everyone,
        // not just the creator.
        running.findViewById(R.id.video_control_hangup_name).performClick();
        ConferenceJobsTest.tap("结束会议");
        ConferenceJobsTest.tap(running.getString(R.string.app_ok));
        LoginTestSupport.waitFor(() -> !ConferenceService.isInConference());

        final RecyclerView list = (RecyclerView) historyPage().findViewById(R.id.ytx_conference_list);
        LoginTestSupport.waitFor(() -> list.getAdapter().getItemCount() >= 2);
        // Position 1 is the first conference under the day header.
        assertEquals("方案评审", text(list, 1, R.id.conference_title));
    }

    /** Closed with the main tabs, the history page leaves no name-lookup listener behind. */
    @Test
    public void theHistoryPageLeavesNoNameListenerWhenClosed() throws Exception {
        signIn("13800000033");
        // The count is taken before the launcher exists. After the full pause, stop and destroy,
        // the count must match again, so every listener the page added has been removed.
        int nameListeners = YHCConferenceMgr.getInstance().nameOnlineListeners.size();
        ActivityController<LauncherUI> launcher = Robolectric.buildActivity(LauncherUI.class).setup();
        idle();
        launcher.pause().stop().destroy();
        assertEquals(nameListeners, YHCConferenceMgr.getInstance().nameOnlineListeners.size());
    }

    /** The text of view id in the row at position, bound as the list binds it. */
    private static String text(RecyclerView list, int position, int id) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // The holder is created with the row's own view type, so the bound layout matches what the
        // list would draw.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }
}
