/*
 * These tests check the minutes list on a booked conference's detail page. Each test signs in,
 * books through ConfHistoryTest.book and opens YHCConfDetailActivity with the booking's id.
 * minutesOf waits for an exact row count and lays the list out; swipedOverAndBack scrolls it with
 * synthetic touches through the window and records what each minutes row drew at each adapter
 * position. Edits in ConfMineSumaryActivity are saved by taking that activity through pause, stop
 * and destroy, and launched screens are read back with opened.
 */
package com.yuntongxun.plugin.conference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.yuntongxun.ecsdk.ECConferenceInfo;
import com.yuntongxun.ecsdk.stub.ShadowCShareMeetingCore;
import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.conference.view.activity.ConfAllSummaryActivity;
import com.yuntongxun.plugin.conference.view.activity.ConfMineSumaryActivity;
import com.yuntongxun.plugin.conference.view.activity.YHCConfDetailActivity;
import com.yuntongxun.plugin.login.LoginTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * The minutes of a booked conference from its detail page's minutes list: my minutes written,
 * saved when the page closes and shown again when it opens; each row showing its own minutes after a
 * swipe over the list; another member's opening all minutes.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfMinutesTest {

    /** The booking's detail, as the booking screen opens it, with its minutes list laid out. */
    private static RecyclerView minutesOf(ECConferenceInfo booked, int rows) throws Exception {
        // The caller gives the exact row count to wait for: 2 when no one else has written
        // minutes, 4 when one other member has.
        YHCConfDetailActivity detail = Robolectric.buildActivity(YHCConfDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), YHCConfDetailActivity.class)
                        .putExtra("newConfDetailActivity_conference_id", booked.getConferenceId())).setup().get();
        RecyclerView list = (RecyclerView) detail.findViewById(R.id.conf_detail_summary);
        LoginTestSupport.waitFor(() -> list.getAdapter().getItemCount() == rows);
        // Every caller also checks that the booked time ends with "60分钟".
        assertTrue(((TextView) detail.findViewById(R.id.conf_detail_time)).getText().toString().endsWith("60分钟"));
        // A height of up to 2000 lets all rows become children of a list still at its top, so
        // getChildAt(i) matches adapter position i.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, 2000);
        return list;
    }

    private static Intent opened() {
        // getNextStartedActivity consumes the intent, so a second call with no new launch returns
        // null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void minutesAreSavedOnCloseAndShownAgain() throws Exception {
        ConfHistoryTest.signIn("13800000041");
        ECConferenceInfo booked = ConfHistoryTest.book("预算评审");

        // 我的纪要, not yet written
        minutesOf(booked, 2).getChildAt(1).findViewById(R.id.conf_summary_empty).performClick();
        Intent intent = opened();
        assertEquals(ConfMineSumaryActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<ConfMineSumaryActivity> first = Robolectric.buildActivity(ConfMineSumaryActivity.class, intent).setup();
        LoginTestSupport.idle();
        EditText editor = (EditText) first.get().findViewById(R.id.editor);
        // setText then append yields "讨论预算 <初稿>\n确定方案", which must come back unchanged, angle
        // brackets and line break included.
        editor.setText("讨论预算 <初稿>");
        editor.append("\n确定方案");
        // Closing the editor is what saves the text; idle lets that save finish before the detail
        // page is opened again.
        first.pause().stop().destroy();
        LoginTestSupport.idle();

        View mine = minutesOf(booked, 2).getChildAt(1);
        ArrayList<View> texts = new ArrayList<>(); // findViewsWithText passes over hidden views
        mine.findViewsWithText(texts, "确定方案", View.FIND_VIEWS_WITH_TEXT);
        // Exactly one match means the saved text shows once in my row.
        assertEquals(1, texts.size());
        mine.findViewById(R.id.conf_summary_item).performClick();
        ConfMineSumaryActivity again = Robolectric.buildActivity(ConfMineSumaryActivity.class, opened()).setup().get();
        final EditText shown = (EditText) again.findViewById(R.id.editor);
        // The reopened editor fills asynchronously, so the wait is for any text before the exact
        // comparison.
        LoginTestSupport.waitFor(() -> shown.length() > 0);
        assertEquals("讨论预算 <初稿>\n确定方案", shown.getText().toString());
    }

    @Test
    public void eachRowShowsItsOwnMinutesAfterASwipeOverTheList() throws Exception {
        ConfHistoryTest.signIn("13800000041"); // the SDK keeps one signed-in account per process, as on a device
        ECConferenceInfo booked = ConfHistoryTest.book("季度复盘");
        for (String member : new String[]{"u2001", "u2002", "u2003", "u2004"}) {
            // Four other members write minutes, which with my row and the other rows makes the 7
            // that swipedOverAndBack waits for.
            ShadowCShareMeetingCore.memberWritesMinutes(booked.getConferenceId(), member, "结论 " + member);
        }

        // before I write mine: my row offers 点击编写我的纪要 (and only mine), whose tap opens my editor
        YHCConfDetailActivity detail = swipedOverAndBack(booked, "点击编写我的纪要 ");
        RecyclerView list = (RecyclerView) detail.findViewById(R.id.conf_detail_summary);
        // The swipe ended back at the top, and findViewHolderForAdapterPosition finds position 1
        // by adapter position rather than child index.
        View write = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.conf_summary_empty);
        int[] at = new int[2];
        write.getLocationInWindow(at);
        // y equals toY, so finger performs a tap through the window's touch dispatch rather than
        // performClick.
        finger(detail, at[0] + write.getWidth() / 2f, at[1] + write.getHeight() / 2f, at[1] + write.getHeight() / 2f);
        ActivityController<ConfMineSumaryActivity> editor = Robolectric.buildActivity(ConfMineSumaryActivity.class, opened()).setup();
        LoginTestSupport.idle();
        ((EditText) editor.get().findViewById(R.id.editor)).setText("我的结论");
        editor.pause().stop().destroy();
        LoginTestSupport.idle();
        // written: my row shows them, the others' rows theirs
        swipedOverAndBack(booked, "我的结论 ");
    }

    /**
     * The booking's detail page, its minutes list swiped over through the window to its end and back:
     * the rows drawn on the way, by position, show my minutes as given and each other member's avatar, name and minutes.
     */
    private static YHCConfDetailActivity swipedOverAndBack(ECConferenceInfo booked, String mine) throws Exception {
        YHCConfDetailActivity detail = Robolectric.buildActivity(YHCConfDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), YHCConfDetailActivity.class)
                        .putExtra("newConfDetailActivity_conference_id", booked.getConferenceId())).setup().get();
        RecyclerView list = (RecyclerView) detail.findViewById(R.id.conf_detail_summary);
        // Only rows of view type 2 are recorded, which by the expected map are position 1 (mine)
        // and positions 3 to 6; member 1, for example, lands at 3 as "[头像] u2001 结论 u2001 ".
        LoginTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 7);
        LoginTestSupport.idle();
        Map<Integer, String> expected = new TreeMap<>();
        expected.put(1, mine);
        for (int member = 1; member <= 4; member++) {
            expected.put(2 + member, "[头像] u200" + member + " 结论 u200" + member + " ");
        }
        Map<Integer, String> seen = new TreeMap<>();
        // The first pass scrolls down (way 1) until the list cannot go further, the second scrolls
        // back up (way -1).
        for (int way : new int[]{1, -1}) {
            while (list.canScrollVertically(way)) {
                int[] at = new int[2];
                list.getLocationInWindow(at);
                float middle = at[1] + list.getHeight() / 2f;
                // The drag starts 5 pixels short of one edge and ends at the middle; with a list
                // height of 400 and way 1 it runs from middle + 195 up to middle, moving the
                // content about half a height.
                finger(detail, at[0] + list.getWidth() / 2f, middle + way * (list.getHeight() / 2f - 5), middle);
                for (int i = 0; i < list.getChildCount(); i++) {
                    RecyclerView.ViewHolder row = list.getChildViewHolder(list.getChildAt(i));
                    if (row.getItemViewType() == 2) {
                        // A position seen again with the same text keeps it, while a different
                        // text is appended after "| ", so a row bound to the wrong minutes fails
                        // the final comparison.
                        seen.merge(row.getAdapterPosition(), shown(row.itemView), (was, now) -> was.equals(now) ? was : was + "| " + now);
                    }
                }
            }
        }
        assertEquals(expected, seen);
        return detail;
    }

    /** A finger on the page's window: down at (x, y), drawn to toY, held there, lifted (toY == y: a tap). */
    private static void finger(YHCConfDetailActivity page, float x, float y, float toY) {
        View window = page.getWindow().getDecorView();
        // Ten moves at 10 ms steps interpolate linearly from y to toY, and the finger lifts at 400
        // ms.
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            window.dispatchTouchEvent(MotionEvent.obtain(0, step * 10, MotionEvent.ACTION_MOVE, x, y + (toY - y) * step / 10, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(0, 400, MotionEvent.ACTION_UP, x, toY, 0));
        LoginTestSupport.idle();
    }

    /** What a row draws: its shown texts, and [头像] for a shown avatar. */
    private static String shown(View view) {
        // Hidden views add nothing; an EditText counts as a TextView, an ImageView counts only
        // with a drawable, and groups recurse in child order, so any other leaf view adds "".
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        } else if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        } else if (view instanceof ImageView) {
            return ((ImageView) view).getDrawable() == null ? "" : "[头像] ";
        }
        String texts = "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts += shown(((ViewGroup) view).getChildAt(i));
        }
        return texts;
    }

    @Test
    public void anotherMembersMinutesOpenAllMinutes() throws Exception {
        ConfHistoryTest.signIn("13800000046");
        ECConferenceInfo booked = ConfHistoryTest.book("周会");
        ShadowCShareMeetingCore.memberWritesMinutes(booked.getConferenceId(), "u2001", "结论：通过");

        // 我的纪要 (empty), then 全部纪要 with the other member's
        RecyclerView list = minutesOf(booked, 4);
        // With one other member's minutes the list has 4 rows, and row 3 holds that member's text.
        assertEquals("结论：通过", ((TextView) list.getChildAt(3).findViewById(R.id.conf_summary_item_context)).getText().toString());
        list.getChildAt(3).findViewById(R.id.conf_summary_item).performClick();
        Intent intent = opened();
        assertEquals(ConfAllSummaryActivity.class.getName(), intent.getComponent().getClassName());
        ConfAllSummaryActivity all = Robolectric.buildActivity(ConfAllSummaryActivity.class, intent).setup().get();
        RecyclerView rows = ((com.yuntongxun.plugin.common.common.view.CustomRefreshView) all.findViewById(R.id.conf_summary_recycle)).getRecyclerView();
        // The all-minutes screen lists exactly that one member's minutes.
        LoginTestSupport.waitFor(() -> rows.getAdapter().getItemCount() == 1);
    }
}
