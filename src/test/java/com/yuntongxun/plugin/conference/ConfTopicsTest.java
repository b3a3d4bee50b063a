/*
 * Drives the conference detail screen under Robolectric to check that agenda topics typed into its
 * issue list survive a save and a fresh launch of the screen. Each test signs in and books a
 * conference through ConfHistoryTest's helpers. It then builds YHCConfDetailActivity from an
 * Intent carrying either a conference id or a converted conference object, and edits rows found
 * through rows and topicField. saveAndReopen ties the steps together: it clicks the edit button
 * twice, then builds a second activity from the same Intent. Every assertion therefore reads what
 * a new page instance loaded, not what the first one still holds.
 */
package com.yuntongxun.plugin.conference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.yuntongxun.ecsdk.ECConferenceInfo;
import com.yuntongxun.ecsdk.stub.ShadowCShareMeetingCore;
import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.conference.conf.ConferenceService;
import com.yuntongxun.plugin.conference.helper.YHCConferenceHelper;
import com.yuntongxun.plugin.conference.view.activity.ConfRunningActivity;
import com.yuntongxun.plugin.conference.view.activity.YHCConfDetailActivity;
import com.yuntongxun.plugin.login.LoginTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A booked conference's detail page: topics are added and saved, and show again when the page opens anew and in the running screen that its creator joins from there. */
@RunWith(RobolectricTestRunner.class)
public class ConfTopicsTest {

    @Test
    public void topicIsSavedAndShownAgain() throws Exception {
        // Every test of this class signs in as the same account, and the later join step relies on
        // this user being the creator of the conference booked next.
        ConfHistoryTest.signIn("13800000051");
        ECConferenceInfo booked = ConfHistoryTest.book("方案评审");
        // The page is opened by conference id here; the ended-conference test passes a whole
        // conference object under another extra, so both ways of opening the page are covered.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YHCConfDetailActivity.class)
                .putExtra("newConfDetailActivity_conference_id", booked.getConferenceId());

        // setup() takes the activity through create, start and resume, so whatever loading the
        // page starts is already under way when the wait below begins.
        final YHCConfDetailActivity detail = Robolectric.buildActivity(YHCConfDetailActivity.class, intent).setup().get();
        // Waiting for a non-empty conference name makes sure the details have loaded before the
        // edit icon is clicked.
        LoginTestSupport.waitFor(() -> ((TextView) detail.findViewById(R.id.conf_detail_name)).length() > 0);
        // The edit icon puts the issue list into edit mode with a first, empty row, which the next
        // steps address as row 0.
        detail.findViewById(R.id.start_edit_conf_issue_icon).performClick();
        LoginTestSupport.idle();
        // topicField measures and lays out the list again on each call, so row 0 is a real child
        // view even though the activity has no sized window.
        topicField(detail, 0).setText("确定预算");
        // confirming it opens a new row for a second topic
        rows(detail).getChildAt(0).findViewById(R.id.confirmIssueIcon).performClick();
        LoginTestSupport.idle();
        // Row 1 exists only because the confirm icon on row 0 added it; without that click
        // getChildAt(1) would return null and findViewById would throw.
        topicField(detail, 1).setText("排定工期");
        // The same Intent is reused, so the reopened page loads the same conference id and must
        // get the topics back from where they were saved, not from the first activity's views.
        YHCConfDetailActivity again = saveAndReopen(detail, intent);
        // Topics come back in the order entered: row 0 holds the first, row 1 the second.
        assertEquals("确定预算", topicField(again, 0).getText().toString());
        assertEquals("排定工期", topicField(again, 1).getText().toString());

        // the creator joins from the detail page: the running screen's topics tab shows them
        again.findViewById(R.id.conf_detail_join).performClick();
        // Joining starts the running screen through the application; peek leaves the Intent queued
        // so that getNextStartedActivity can take it on the next line.
        LoginTestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        ConfRunningActivity running = Robolectric.buildActivity(ConfRunningActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        LoginTestSupport.idle();
        // Page 1 of the view pager holds the topics fragment that getFragment(1) returns below.
        running.viewPager.setCurrentItem(1);
        LoginTestSupport.idle();
        RecyclerView topics = (RecyclerView) running.getFragment(1).getView().findViewById(R.id.recyclerView);
        // Measuring at exactly 480 px wide and at most 800 px tall and then laying out makes the
        // RecyclerView create its child views, which getChildAt needs; unlaid, it has no children.
        topics.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        topics.layout(0, 0, 480, topics.getMeasuredHeight());
        // Two items for the two topics saved above; child 1 must show the second one.
        assertEquals(2, topics.getAdapter().getItemCount());
        assertEquals("排定工期", ((TextView) topics.getChildAt(1).findViewById(R.id.conf_issue_text)).getText().toString());
    }

    /** An ended conference, opened from the history: a topic added on its detail page is saved and shows again. */
    @Test
    public void anEndedConferencesTopicIsSavedAndShownAgain() throws Exception {
        ConfHistoryTest.signIn("13800000051");
        ECConferenceInfo booked = ConfHistoryTest.book("方案评审");
        // A one-element array lets the lambda write the result, since a captured local must be
        // effectively final; 0 means no answer yet, so any non-zero result ends the wait.
        final int[] ended = new int[1];
        ConferenceService.dissolveConferenceWithCallback(booked.getConferenceId(), false, result -> ended[0] = result);
        LoginTestSupport.waitFor(() -> ended[0] != 0);
        // Here the ended conference is handed over as a whole object from convertToNetConference
        // rather than by id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YHCConfDetailActivity.class)
                .putExtra("newConfDetailActivity_conference_instance", YHCConferenceHelper.convertToNetConference(booked, false));

        final YHCConfDetailActivity detail = Robolectric.buildActivity(YHCConfDetailActivity.class, intent).setup().get();
        // The page counts as ready once conf_detail_restart is visible, which this test expects
        // for an ended conference.
        LoginTestSupport.waitFor(() -> detail.findViewById(R.id.conf_detail_restart).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.start_edit_conf_issue_icon).performClick();
        LoginTestSupport.idle();
        topicField(detail, 0).setText("复盘结论");
        YHCConfDetailActivity again = saveAndReopen(detail, intent);
        assertEquals("复盘结论", topicField(again, 0).getText().toString());
    }

    /** With a topic and another member's minutes on the page, 进入会议 keeps its height and scrolls into view. */
    @Test
    public void joinStaysReachableWithTopicsAndMinutes() throws Exception {
        ConfHistoryTest.signIn("13800000051"); // the SDK keeps one signed-in account per process, as on a device
        ECConferenceInfo booked = ConfHistoryTest.book("方案评审");
        // memberWritesMinutes puts minutes from another account on the booked conference, so
        // conf_detail_summary has entries to list.
        ShadowCShareMeetingCore.memberWritesMinutes(booked.getConferenceId(), "u2001", "结论：通过");
        final YHCConfDetailActivity detail = Robolectric.buildActivity(YHCConfDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), YHCConfDetailActivity.class)
                        .putExtra("newConfDetailActivity_conference_id", booked.getConferenceId())).setup().get();
        final RecyclerView minutes = (RecyclerView) detail.findViewById(R.id.conf_detail_summary);
        // The null check comes first because the adapter is only set after loading; 4 is the item
        // count the page shows with that one member's minutes.
        LoginTestSupport.waitFor(() -> minutes.getAdapter() != null && minutes.getAdapter().getItemCount() == 4);
        detail.findViewById(R.id.start_edit_conf_issue_icon).performClick();
        LoginTestSupport.idle();
        topicField(detail, 0).setText("确定预算");
        LoginTestSupport.idle();
        View join = detail.findViewById(R.id.conf_detail_join);
        // A height above zero shows that the added topic row and the minutes did not squeeze the
        // join button to nothing.
        assertTrue(join.getHeight() > 0);
        // With immediate set to true, requestRectangleOnScreen asks the enclosing scroll parents
        // to bring the whole button into view; getGlobalVisibleRect must then report it visible at
        // its full, unclipped height.
        join.requestRectangleOnScreen(new Rect(0, 0, join.getWidth(), join.getHeight()), true);
        Rect shown = new Rect();
        assertTrue(join.getGlobalVisibleRect(shown) && shown.height() == join.getHeight());
    }

    /**
     * Finds the issue list nested in conf_detail_issues and lays it out at 480 px wide, at most
     * 800 px tall, so its rows exist as children; each caller gets a freshly laid-out list, which
     * is why rows are looked up again after every change.
     */
    private static RecyclerView rows(YHCConfDetailActivity detail) {
        RecyclerView rows = (RecyclerView) detail.findViewById(R.id.conf_detail_issues).findViewById(R.id.ytx_list);
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 480, rows.getMeasuredHeight());
        return rows;
    }

    /** Ends the editing, saves, and opens the detail page again once it lists the saved topics. */
    private static YHCConfDetailActivity saveAndReopen(YHCConfDetailActivity detail, Intent intent) throws Exception {
        final View button = detail.findViewById(R.id.start_edit_conf_issue);
        button.performClick(); // finish editing: the button turns to "save"
        button.performClick(); // save
        // Saving is done once the button text is no longer "保存"; the wait must come before
        // reopening, or the new page could load before the topics are stored.
        LoginTestSupport.waitFor(() -> !"保存".equals(((TextView) button).getText().toString()));

        // The reopened page's item count is polled until above zero because its topics arrive
        // after setup returns.
        final YHCConfDetailActivity again = Robolectric.buildActivity(YHCConfDetailActivity.class, intent).setup().get();
        LoginTestSupport.waitFor(() -> ((RecyclerView) again.findViewById(R.id.conf_detail_issues)
                .findViewById(R.id.ytx_list)).getAdapter().getItemCount() > 0);
        return again;
    }

    /**
     * row is a child index of the freshly laid-out list, so it must be below the number of rows
     * currently shown.
     */
    private static EditText topicField(YHCConfDetailActivity detail, int row) {
        return (EditText) rows(detail).getChildAt(row).findViewById(R.id.confIssueEt);
    }
}
