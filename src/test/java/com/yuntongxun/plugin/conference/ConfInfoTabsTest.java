/*
 * These tests drive the running conference's info page with Robolectric. Each test signs in
 * through ConfHistoryTest.signIn, starts or books a conference, works the UI with clicks and
 * setText, and then waits on the main looper through idle or LoginTestSupport.waitFor before it
 * reads any adapter. The helpers chain together: start creates the conference through
 * YHCConferenceMgr and opens the activity that creation launched, infoPage moves the pager to page
 * 1, and laidOut forces a layout pass so rows exist as child views. Results are checked both on
 * screen and against what the engine or DiskRoutes stored, and release after every test ends the
 * process-wide conference.
 */
package com.yuntongxun.plugin.conference;

import static com.yuntongxun.plugin.login.LoginTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.yuntongxun.ecsdk.ECConfAbstract;
import com.yuntongxun.ecsdk.ECConferenceEnums;
import com.yuntongxun.ecsdk.ECConferenceFilterInfo;
import com.yuntongxun.ecsdk.ECConferenceInfo;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.common.common.view.CustomRefreshView;
import com.yuntongxun.plugin.conference.bean.YHCConfInfo;
import com.yuntongxun.plugin.conference.conf.ConferenceService;
import com.yuntongxun.plugin.conference.manager.YHCConferenceMgr;
import com.yuntongxun.plugin.conference.view.activity.ConfAllSummaryActivity;
import com.yuntongxun.plugin.conference.view.activity.ConfRunningActivity;
import com.yuntongxun.plugin.conference.view.activity.YHCConfDetailActivity;
import com.yuntongxun.plugin.conference.view.fragment.ConfInfoFragment;
import com.yuntongxun.plugin.login.LoginTestSupport;
import com.yuntongxun.stubs.AppServer;
import com.yuntongxun.stubs.DiskRoutes;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The running conference's info page (topics and minutes tabs), the all-minutes screen, and a
 * conference started again with an earlier conference's documents. Signed in on the app server and
 * the engine stand-ins, as ConfHistoryTest does.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfInfoTabsTest {

    /** The conference service is one per process: the plugin's own release ends what a test left. */
    @After
    public void release() {
        // JUnit runs this even when a test fails, so the next test's signIn does not meet a
        // conference left over from the last one.
        YHCConferenceMgr.getInstance().release(RuntimeEnvironment.getApplication());
    }

    /** Adds a topic in the running screen's info page, as its topics tab does. */
    private static void addTopic(View page, String topic) {
        // Tapping the topics row opens the edit dialog, and getLatestDialog picks it up, so no
        // other dialog may open between these two lines.
        page.findViewById(R.id.conf_issue_ll).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.conf_issue_change)).setText(topic);
        // Confirming saves the topic, and idle then drains the looper so the save and the
        // topics-changed notice reach the page before the caller inspects it.
        dialog.findViewById(R.id.pop_sure).performClick();
        idle();
    }

    /** Starts a conference of one's own, as the start screen does, and opens its running screen. */
    private static ConfRunningActivity start(String name, List<String> files, String fromConf) {
        YHCConfInfo info = new YHCConfInfo();
        info.setConfName(name);
        info.setConfRoomId("room1");
        info.setEnterDirectly(true);
        // files and fromConf may be null; only the documents test passes both, naming file ids and
        // the earlier conference they come from.
        info.setConfFileIds(files);
        info.setOldConfId(fromConf);
        // A bare activity acts as the launcher so getNextStartedActivity can read back the intent
        // createConference fired; idle comes first so that creation has finished.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        YHCConferenceMgr.getInstance().createConference(from, info);
        idle();
        return open(shadowOf(from).getNextStartedActivity());
    }

    private static ConfRunningActivity open(Intent intent) {
        // setup takes the activity through create, start and resume, and idle lets whatever the
        // screen posted on resume complete before it is returned.
        ConfRunningActivity running = Robolectric.buildActivity(ConfRunningActivity.class, intent).setup().get();
        idle();
        return running;
    }

    /** The info page: the running screen's pager page 1, swiped to. */
    private static ConfInfoFragment infoPage(ConfRunningActivity running) {
        // The info page is page 1; setCurrentItem plus idle lets the pager attach it before
        // getFragment(1) reads it.
        running.viewPager.setCurrentItem(1);
        idle();
        return (ConfInfoFragment) running.getFragment(1);
    }

    /**
     * Without a layout pass a RecyclerView has no child views and getChildAt returns null; the
     * width is exactly 480 and the height at most 800, and the layout uses the measured height.
     */
    private static RecyclerView laidOut(RecyclerView rows) {
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 480, rows.getMeasuredHeight());
        return rows;
    }

    @Test
    public void aTopicAddedInTheConferenceIsSavedAndShownInTheTopicsTab() throws Exception {
        ConfHistoryTest.signIn("13800000061");
        ConfRunningActivity running = start("周会", null, null);
        // The conference number is read right after start, while the service still holds it; the
        // detail page takes it as its extra.
        String number = ConferenceService.getInstance().conferenceId;
        ConfInfoFragment page = infoPage(running);
        View view = page.getView();
        addTopic(view, "确定预算");

        // the conference's topics-changed notice reaches the tab through the running screen
        RecyclerView rows = laidOut((RecyclerView) view.findViewById(R.id.recyclerView));
        // Exactly one row shows the topic was added once and not repeated by the notice.
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("确定预算", ((TextView) rows.getChildAt(0).findViewById(R.id.conf_issue_text)).getText().toString());

        // and the conference's detail page shows it too
        Intent intent = new Intent(running, YHCConfDetailActivity.class).putExtra("newConfDetailActivity_conference_id", number);
        final YHCConfDetailActivity detail = Robolectric.buildActivity(YHCConfDetailActivity.class, intent).setup().get();
        final RecyclerView topics = (RecyclerView) detail.findViewById(R.id.conf_detail_issues).findViewById(R.id.ytx_list);
        // The detail page loads its topics asynchronously, so this polls until rows arrive instead
        // of relying on one idle.
        LoginTestSupport.waitFor(() -> topics.getAdapter().getItemCount() > 0);
        // On the detail page topic rows hold an EditText, confIssueEt, not the TextView used on
        // the running page.
        assertEquals("确定预算", ((EditText) laidOut(topics).getChildAt(0).findViewById(R.id.confIssueEt)).getText().toString());
    }

    /** A topic done before the page opens shows ticked, and the moderator's tap on its box reopens it. */
    @Test
    public void aDoneTopicIsReopenedFromItsBox() throws Exception {
        ConfHistoryTest.signIn("13800000064");
        ConfRunningActivity running = start("周会", null, null);
        // The topic list is set directly as JSON with haveDone "1" before the info page opens, so
        // the page's first load already sees a done topic; the callback is ignored and idle lets
        // the update finish.
        ConferenceService.updateConferenceTopic(ConferenceService.getInstance().conferenceId,
                Collections.singletonList("{\"topics\":[{\"topic\":\"确定预算\",\"haveDone\":\"1\"}]}"), (code, info) -> { });
        idle();
        RecyclerView rows = laidOut((RecyclerView) infoPage(running).getView().findViewById(R.id.recyclerView));
        // Tapping the box toggles the topic; laying the list out again after idle picks up the
        // rebound row.
        rows.getChildAt(0).findViewById(R.id.issuer_ischeck).performClick();
        idle();
        TextView topic = (TextView) laidOut(rows).getChildAt(0).findViewById(R.id.conf_issue_text);
        // Masking with STRIKE_THRU_TEXT_FLAG tests only that bit; zero means the text is no longer
        // struck through, which marks the topic as reopened.
        assertEquals(0, topic.getPaintFlags() & android.graphics.Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /** A booking joined from its detail page, given a topic and ended in the running screen: back on the detail, it shows ended with that topic. */
    @Test
    public void theDetailPageShowsTheEndedConferenceOnReturn() throws Exception {
        ConfHistoryTest.signIn("13800000062"); // the SDK keeps one signed-in account per process, as on a device
        ECConferenceInfo booked = ConfHistoryTest.book("方案评审");
        ActivityController<YHCConfDetailActivity> detail = Robolectric.buildActivity(YHCConfDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), YHCConfDetailActivity.class)
                        .putExtra("newConfDetailActivity_conference_id", booked.getConferenceId())).setup();
        TextView state = (TextView) detail.get().findViewById(R.id.conf_detail_state);
        // The state text reaching "预约会议" shows the booking has loaded before join is tapped.
        LoginTestSupport.waitFor(() -> "预约会议".equals(state.getText().toString()));
        detail.get().findViewById(R.id.conf_detail_join).performClick();
        // peek leaves the started intent in place, so open below can consume it with
        // getNextStartedActivity.
        LoginTestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // Pausing and stopping the detail page mimics its going behind the running screen;
        // restart, start and resume later bring it back, and that return is what the test checks.
        detail.pause().stop();
        ConfRunningActivity running = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        addTopic(infoPage(running).getView(), "确定预算");
        // Hang up, choose "结束会议", then confirm with app_ok; waitFor holds until the service
        // reports no conference.
        running.findViewById(R.id.video_control_hangup_name).performClick();
        ConferenceJobsTest.tap("结束会议");
        ConferenceJobsTest.tap(running.getString(R.string.app_ok));
        LoginTestSupport.waitFor(() -> !ConferenceService.isInConference());

        detail.restart().start().resume();
        View join = detail.get().findViewById(R.id.conf_detail_join);
        // join hides only once the page has learned the conference ended, so this wait also gates
        // the state and restart checks.
        LoginTestSupport.waitFor(() -> join.getVisibility() == View.GONE);
        assertEquals("", state.getText().toString());
        assertEquals(View.VISIBLE, detail.get().findViewById(R.id.conf_detail_restart).getVisibility());
        RecyclerView topics = (RecyclerView) detail.get().findViewById(R.id.conf_detail_issues).findViewById(R.id.ytx_list);
        assertEquals("确定预算", ((EditText) laidOut(topics).getChildAt(0).findViewById(R.id.confIssueEt)).getText().toString());

        // one more return: the page shows its topics anew (with a new minutes list), each once
        RecyclerView minutes = (RecyclerView) detail.get().findViewById(R.id.conf_detail_summary);
        // A new adapter instance after pause and resume is the sign the page reloaded; the count
        // of 1 then shows the topic was not appended a second time.
        RecyclerView.Adapter before = minutes.getAdapter();
        detail.pause().resume();
        LoginTestSupport.waitFor(() -> minutes.getAdapter() != before);
        assertEquals(1, topics.getAdapter().getItemCount());
    }

    @Test
    public void minutesWrittenInTheConferenceListAndDeleteInAllMinutes() throws Exception {
        ConfHistoryTest.signIn("13800000062");
        ConfRunningActivity running = start("评审会", null, null);
        String number = ConferenceService.getInstance().conferenceId;
        View page = infoPage(running).getView();
        // yhc_conf_summary opens the minutes editor inside the page, and idle lets it appear
        // before editor is looked up.
        page.findViewById(R.id.yhc_conf_summary).performClick();
        idle();
        ((EditText) page.findViewById(R.id.editor)).setText("结论：通过");
        page.findViewById(R.id.isOpenBtn).performClick(); // making them public saves them at once
        idle();

        // ConfAllSummaryActivity takes the conference number under the "confId" extra.
        Intent intent = new Intent(running, ConfAllSummaryActivity.class).putExtra("confId", number);
        ConfAllSummaryActivity all = Robolectric.buildActivity(ConfAllSummaryActivity.class, intent).setup().get();
        final RecyclerView rows = ((CustomRefreshView) all.findViewById(R.id.conf_summary_recycle)).getRecyclerView();
        LoginTestSupport.waitFor(() -> rows.getAdapter().getItemCount() == 1);
        laidOut(rows);
        assertEquals("结论：通过", ((TextView) rows.getChildAt(0).findViewById(R.id.conf_summary_item_context)).getText().toString());

        // select_files enters selection mode, the row click selects that row, and
        // conf_summary_delete removes the selection.
        all.findViewById(R.id.select_files).performClick();
        laidOut(rows).getChildAt(0).findViewById(R.id.conf_summary_item).performClick();
        all.findViewById(R.id.conf_summary_delete).performClick();
        idle();
        assertEquals(0, rows.getAdapter().getItemCount());
        // Reopening the screen with a fresh load and still finding no rows shows the delete
        // reached storage and did not just empty the adapter.
        ConfAllSummaryActivity reopened = Robolectric.buildActivity(ConfAllSummaryActivity.class, intent).setup().get();
        idle();
        assertEquals(0, ((CustomRefreshView) reopened.findViewById(R.id.conf_summary_recycle)).getRecyclerView()
                .getAdapter().getItemCount());
    }

    /** Minutes made public and then private again, their text unchanged, are kept private. */
    @Test
    public void minutesMadePrivateAgainAreSavedPrivate() throws Exception {
        ConfHistoryTest.signIn("13800000062");
        ConfRunningActivity running = start("评审会", null, null);
        String number = ConferenceService.getInstance().conferenceId;
        View page = infoPage(running).getView();
        page.findViewById(R.id.yhc_conf_summary).performClick();
        idle();
        ((EditText) page.findViewById(R.id.editor)).setText("结论：通过");
        page.findViewById(R.id.isOpenBtn).performClick(); // public: saved at once
        // savedType queries the engine again on every poll, so each wait ends only once the stored
        // type has changed.
        LoginTestSupport.waitFor(() -> savedType(number) == ECConferenceEnums.ECConfAbstractType.ECConfAbstractType_Public);
        page.findViewById(R.id.isOpenBtn).performClick(); // private again
        LoginTestSupport.waitFor(() -> savedType(number) == ECConferenceEnums.ECConfAbstractType.ECConfAbstractType_Private);
    }

    /** The type of the conference's first minutes as the engine keeps them, or null. */
    private static ECConferenceEnums.ECConfAbstractType savedType(String confId) {
        // The list is final so the callback lambda can capture it; a null list from the engine is
        // treated as empty.
        final List<ECConfAbstract> saved = new CopyOnWriteArrayList<>();
        ECDevice.getECConferenceManager().getConferenceAbstractList(confId, false, new ECConferenceFilterInfo(),
                (error, list) -> saved.addAll(list == null ? Collections.<ECConfAbstract>emptyList() : list));
        // idle lets the query callback run before the list is read; an empty result yields null,
        // which keeps waitFor polling.
        idle();
        return saved.isEmpty() ? null : saved.get(0).getType();
    }

    @Test
    public void aConferenceStartedAgainGetsTheEarlierConferencesDocuments() throws Exception {
        ConfHistoryTest.signIn("13800000063");
        // DiskRoutes is installed on a started AppServer; files is keyed by file pub id and confs
        // by conference id.
        DiskRoutes disk = DiskRoutes.install(AppServer.start());
        DiskRoutes.StoredFile agenda = new DiskRoutes.StoredFile();
        agenda.filePubId = "701";
        agenda.name = "agenda.pdf";
        agenda.data = "agenda".getBytes("UTF-8");
        agenda.confId = "old1";
        disk.files.put(agenda.filePubId, agenda);
        // File "701" is registered as belonging to the earlier conference "old1".
        disk.confs.put("old1", new CopyOnWriteArrayList<>(Collections.singletonList(agenda)));

        // The new conference names file "701" and old conference "old1", so starting it should
        // copy that file under the new number.
        start("复盘会", new ArrayList<>(Arrays.asList("701")), "old1");
        String number = ConferenceService.getInstance().conferenceId;
        // The new number shows up in confs with a non-empty list only once the transfer is done,
        // and the bytes must match the stored "agenda".
        LoginTestSupport.waitFor(() -> disk.confs.containsKey(number) && !disk.confs.get(number).isEmpty());
        assertEquals("agenda", new String(disk.confs.get(number).get(0).data, "UTF-8"));
        LoginTestSupport.waitFor(ConferenceService::isInConference); // the join follows the transfer
    }
}
