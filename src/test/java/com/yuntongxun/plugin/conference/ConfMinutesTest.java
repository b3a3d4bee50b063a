package com.yuntongxun.plugin.conference;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.yuntongxun.ecsdk.ECConferenceInfo;
import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.conference.view.activity.ConfMineSumaryActivity;
import com.yuntongxun.plugin.login.LoginTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** My minutes of a booked conference: written, saved when the page closes, and shown again when it opens. */
@RunWith(RobolectricTestRunner.class)
public class ConfMinutesTest {

    @Test
    public void minutesAreSavedOnCloseAndShownAgain() throws Exception {
        ConfHistoryTest.signIn("13800000041");
        ECConferenceInfo booked = ConfHistoryTest.book("预算评审");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfMineSumaryActivity.class)
                .putExtra("confId", booked.getConferenceId()).putExtra("name", "会议用户");
        ActivityController<ConfMineSumaryActivity> first = Robolectric.buildActivity(ConfMineSumaryActivity.class, intent).setup();
        LoginTestSupport.idle();
        EditText editor = (EditText) first.get().findViewById(R.id.editor);
        editor.setText("讨论预算 <初稿>");
        editor.append("\n确定方案");
        first.pause().stop().destroy();
        LoginTestSupport.idle();

        ConfMineSumaryActivity again = Robolectric.buildActivity(ConfMineSumaryActivity.class, intent).setup().get();
        final EditText shown = (EditText) again.findViewById(R.id.editor);
        LoginTestSupport.waitFor(() -> shown.length() > 0);
        assertEquals("讨论预算 <初稿>\n确定方案", shown.getText().toString());
    }
}
