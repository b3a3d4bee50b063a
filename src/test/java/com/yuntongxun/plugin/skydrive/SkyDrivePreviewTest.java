/*
 * Drives one drive file through the preview screen under Robolectric. The test stores memo.txt,
 * taps it on the settings home screen, and builds the preview from the intent that tap started. It
 * then downloads, waits for the open button and checks the reader's text. Last, it checks the
 * intent behind the open_with_other menu entry and that a second preview of the file offers open.
 * reader walks the view tree to find the TBS reader view.
 */
package com.yuntongxun.plugin.skydrive;

import static com.yuntongxun.plugin.skydrive.SkyDriveJobsTest.await;
import static com.yuntongxun.plugin.skydrive.SkyDriveJobsTest.click;
import static com.yuntongxun.plugin.skydrive.SkyDriveJobsTest.find;
import static com.yuntongxun.plugin.skydrive.SkyDriveJobsTest.menu;
import static com.yuntongxun.plugin.skydrive.SkyDriveJobsTest.open;
import static com.yuntongxun.plugin.skydrive.SkyDriveJobsTest.put;
import static com.yuntongxun.plugin.skydrive.SkyDriveJobsTest.root;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.tencent.smtt.sdk.TbsReaderView;

import com.yuntongxun.plugin.skydrive.activity.SettingSkyDriveActivity;
import com.yuntongxun.plugin.skydrive.activity.SkyDrivePreviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** Previewing a drive file, in a process of its own (the app keeps its file folders from its first start). */
@RunWith(RobolectricTestRunner.class)
public class SkyDrivePreviewTest {

    @Before
    public void setUp() throws Exception {
        // Runs SkyDriveJobsTest's setup, so this class starts from the same fixture as those
        // tests.
        new SkyDriveJobsTest().setUp();
    }

    @Test
    public void aFilePreviewsAfterItsDownloadAndItsMenuOpensItWithAnotherApp() throws Exception {
        put("memo.txt", "memo text");
        SettingSkyDriveActivity home = open(SettingSkyDriveActivity.class, null);
        click(home, "memo.txt");
        Intent open = shadowOf(home).getNextStartedActivity();
        // Built from the intent the home screen started, so the preview gets the file the tap
        // chose.
        final SkyDrivePreviewActivity preview = Robolectric.buildActivity(SkyDrivePreviewActivity.class, open).setup().get();
        preview.findViewById(R.id.downloadBtn).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Done: the open button replaces the progress.
                return preview.findViewById(R.id.openBtn).getVisibility() == android.view.View.VISIBLE;
            }
        });

        preview.findViewById(R.id.openBtn).performClick();
        // "9 B" is the size of "memo text": nine characters, nine bytes.
        assertEquals("memo.txt\n9 B", find(reader(root(preview)), "").getText().toString());
        menu(preview, R.string.open_with_other);
        Intent view = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The view intent's data is a URI whose authority is the package name plus ".provider";
        // its path must end in the file's name.
        assertEquals(preview.getPackageName() + ".provider", view.getData().getAuthority());
        assertTrue(view.getData().getPath().endsWith("/memo.txt"));
        // Opened again, the downloaded file offers open, not another download.
        SkyDrivePreviewActivity again = Robolectric.buildActivity(SkyDrivePreviewActivity.class, open).setup().get();
        // Built from the same intent as the first preview.
        assertEquals(android.view.View.VISIBLE, again.findViewById(R.id.openBtn).getVisibility());
    }

    /**
     * Searches depth first, in child order, and returns the first reader found, the view itself if
     * it is one, or null when the tree has none.
     */
    static TbsReaderView reader(android.view.View v) {
        if (v instanceof TbsReaderView) return (TbsReaderView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                TbsReaderView r = reader(((android.view.ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }
}
