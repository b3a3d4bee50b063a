package com.yuntongxun.plugin.conference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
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

/**
 * The minutes of a booked conference from its detail page's minutes list: my minutes written,
 * saved when the page closes and shown again when it opens; another member's opening all minutes.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfMinutesTest {

    /** The booking's detail, as the booking screen opens it, with its minutes list laid out. */
    private static RecyclerView minutesOf(ECConferenceInfo booked, int rows) throws Exception {
        YHCConfDetailActivity detail = Robolectric.buildActivity(YHCConfDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), YHCConfDetailActivity.class)
                        .putExtra("newConfDetailActivity_conference_id", booked.getConferenceId())).setup().get();
        RecyclerView list = (RecyclerView) detail.findViewById(R.id.conf_detail_summary);
        LoginTestSupport.waitFor(() -> list.getAdapter().getItemCount() == rows);
        assertTrue(((TextView) detail.findViewById(R.id.conf_detail_time)).getText().toString().endsWith("60分钟"));
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, 2000);
        return list;
    }

    private static Intent opened() {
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
        editor.setText("讨论预算 <初稿>");
        editor.append("\n确定方案");
        first.pause().stop().destroy();
        LoginTestSupport.idle();

        View mine = minutesOf(booked, 2).getChildAt(1);
        ArrayList<View> texts = new ArrayList<>(); // findViewsWithText passes over hidden views
        mine.findViewsWithText(texts, "确定方案", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, texts.size());
        mine.findViewById(R.id.conf_summary_item).performClick();
        ConfMineSumaryActivity again = Robolectric.buildActivity(ConfMineSumaryActivity.class, opened()).setup().get();
        final EditText shown = (EditText) again.findViewById(R.id.editor);
        LoginTestSupport.waitFor(() -> shown.length() > 0);
        assertEquals("讨论预算 <初稿>\n确定方案", shown.getText().toString());
    }

    @Test
    public void anotherMembersMinutesOpenAllMinutes() throws Exception {
        ConfHistoryTest.signIn("13800000046");
        ECConferenceInfo booked = ConfHistoryTest.book("周会");
        ShadowCShareMeetingCore.memberWritesMinutes(booked.getConferenceId(), "u2001", "结论：通过");

        // 我的纪要 (empty), then 全部纪要 with the other member's
        RecyclerView list = minutesOf(booked, 4);
        assertEquals("结论：通过", ((TextView) list.getChildAt(3).findViewById(R.id.conf_summary_item_context)).getText().toString());
        list.getChildAt(3).findViewById(R.id.conf_summary_item).performClick();
        Intent intent = opened();
        assertEquals(ConfAllSummaryActivity.class.getName(), intent.getComponent().getClassName());
        ConfAllSummaryActivity all = Robolectric.buildActivity(ConfAllSummaryActivity.class, intent).setup().get();
        RecyclerView rows = ((com.yuntongxun.plugin.common.common.view.CustomRefreshView) all.findViewById(R.id.conf_summary_recycle)).getRecyclerView();
        LoginTestSupport.waitFor(() -> rows.getAdapter().getItemCount() == 1);
    }
}
