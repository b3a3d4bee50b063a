/*
 * Drives the page indicator of a document on page 1 of 3. Each tap on the page number opens a
 * dialog, and confirming an entry closes the dialog whether or not the entry is in range.
 * Out-of-range entries 4 and 0 never reach the callback, while 3 becomes a jump. The next button
 * is then reported as its own call, so the recorded list shows exactly which inputs went through.
 */
package com.yuntongxun.wbss.bottom.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.yuntongxun.wbss.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The page number of a document: a tap asks for a page, and only 1 to the page count goes on. */
@RunWith(RobolectricTestRunner.class)
public class PageJumpTest {

    @Test
    public void pagePastTheLastIsRefused() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PageIndexView pageIndex = new PageIndexView(activity);
        final List<String> calls = new ArrayList<>();
        pageIndex.setPageCallback(new PageIndexView.PageCallback() {
            public void onPreviousPage() { calls.add("prev"); }
            public void onPageJump(int index) { calls.add("jump " + index); }
            public void onNextPage() { calls.add("next"); }
        });
        pageIndex.setPageInfo(1, 3);

        // Each round taps first, so ShadowDialog.getLatestDialog returns the dialog that this
        // round's tap opened, and each entry goes into a fresh dialog.
        for (String input : new String[]{"4", "0", "3"}) {
            pageIndex.findViewById(R.id.tv_page).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.et_pageindex)).setText(input);
            dialog.findViewById(R.id.rl_sure).performClick();
            assertFalse(dialog.isShowing());
        }
        pageIndex.findViewById(R.id.ib_next).performClick();
        assertEquals("[jump 3, next]", calls.toString());
        // After the refused and accepted entries and the next tap, toast_page_right must be the
        // latest toast shown.
        assertEquals(activity.getString(R.string.toast_page_right), ShadowToast.getTextOfLatestToast());
    }
}
