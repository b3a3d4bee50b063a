package com.yuntongxun.wbss.bottom.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.yuntongxun.wbss.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Jumping to a page: only 1 to the page count goes on, the rest is refused with a toast. */
@RunWith(RobolectricTestRunner.class)
public class PageJumpTest {

    @Test
    public void pagePastTheLastIsRefused() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> jumps = new ArrayList<>();
        for (String input : new String[]{"4", "0", "3"}) {
            InputPageIndexDialog dialog = new InputPageIndexDialog(activity, R.style.showdialog,
                    jumps::add, 3);
            dialog.show();
            ((EditText) dialog.findViewById(R.id.et_pageindex)).setText(input);
            dialog.findViewById(R.id.rl_sure).performClick();
            assertTrue(!dialog.isShowing());
        }
        assertEquals(1, jumps.size());
        assertEquals(3, (int) jumps.get(0));
        assertEquals(activity.getString(R.string.toast_page_right), ShadowToast.getTextOfLatestToast());
    }
}
