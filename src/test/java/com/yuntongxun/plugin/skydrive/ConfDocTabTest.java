/*
 * Drives the conference documents fragment inside a bare AppCompatActivity against the disk
 * routes: it seeds one server document for conference c2, waits for it to be listed, uploads a
 * local file through the local picker and then deletes a chosen document. The routes keep the same
 * list object as c2's library, so every server-side add or remove shows up in docs without asking
 * the server. Seeding, the permission and the conference id are all set before the fragment is
 * added. The fragment is then created with no arguments.
 */
package com.yuntongxun.plugin.skydrive;

import static com.yuntongxun.plugin.skydrive.SkyDriveJobsTest.await;
import static com.yuntongxun.plugin.skydrive.SkyDriveJobsTest.click;
import static com.yuntongxun.plugin.skydrive.SkyDriveJobsTest.find;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yuntongxun.plugin.conference.conf.ConferenceService;
import com.yuntongxun.plugin.skydrive.activity.SelectLocalActivity;
import com.yuntongxun.plugin.skydrive.fragment.YHCConfDocFragment;
import com.yuntongxun.stubs.DiskRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/** The documents tab inside a running conference: it lists, uploads and deletes the conference's documents. */
@RunWith(RobolectricTestRunner.class)
public class ConfDocTabTest {

    @Test
    public void listsUploadsAndDeletesTheConferencesDocuments() throws Exception {
        // This class has no @Before of its own, so it calls the drive test's setUp directly. That
        // logs USER in and leaves the static disk with empty maps before seeding.
        new SkyDriveJobsTest().setUp();
        DiskRoutes disk = SkyDriveJobsTest.disk;
        DiskRoutes.StoredFile spec = new DiskRoutes.StoredFile();
        spec.filePubId = "601";
        spec.name = "spec.pdf";
        spec.data = "spec".getBytes("UTF-8");
        spec.userId = SkyDriveJobsTest.USER;
        spec.confId = "c2";
        spec.createdAt = "2026-12-01 10:00:00";
        disk.files.put(spec.filePubId, spec);
        // Kept in a CopyOnWriteArrayList that the routes also hold for c2, so the awaits below
        // read the server's current library while it changes.
        final List<DiskRoutes.StoredFile> docs = new CopyOnWriteArrayList<>();
        docs.add(spec);
        disk.confs.put("c2", docs);
        // The local file the picker will offer; its contents are the string draft.
        Files.write(new File(Environment.getExternalStorageDirectory(), "draft.txt").toPath(), "draft".getBytes("UTF-8"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Set before the fragment is added, since the fragment itself is created with no
        // arguments.
        ConferenceService.getInstance().conferenceId = "c2";

        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so its views exist as soon as this line
        // returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new YHCConfDocFragment()).commitNow();
        final View tab = host.findViewById(android.R.id.content);
        // Waits until the seeded document is listed, then taps its row.
        click(tab, "spec.pdf");

        host.findViewById(R.id.conf_doc_upload).performClick();
        // The upload button starts the picker for a result. The test builds the picker from that
        // same intent and later feeds the picker's result back by hand through receiveResult.
        ShadowActivity.IntentForResult pick = shadowOf(host).getNextStartedActivityForResult();
        SelectLocalActivity picker = Robolectric.buildActivity(SelectLocalActivity.class, pick.intent).setup().get();
        click(picker, "draft.txt");
        picker.findViewById(R.id.tv_send).performClick();
        shadowOf(host).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        await(new Callable<Boolean>() {
            public Boolean call() {
                return docs.size() == 2;
            }
        });
        // Index 0 holds the uploaded bytes, which relies on the routes putting a new document at
        // the front of the list.
        assertEquals("draft", new String(docs.get(0).data, "UTF-8"));
        // the finished upload takes the place of its local row: the file is listed once
        for (int i = 0; i < 10; i++) {
            // Ten rounds of idling with 25 ms sleeps give late main-thread updates the chance to
            // add a second row before the count is checked.
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertEquals(1, rows(tab, "draft.txt"));

        // Delete pressed straight after select_files removes nothing: the server list still holds
        // two entries.
        host.findViewById(R.id.select_files).performClick();
        host.findViewById(R.id.conf_doc_delete).performClick();
        assertEquals(2, docs.size());

        // Choosing spec.pdf and deleting it must leave only the upload, both on the server and on
        // screen.
        click(tab, "spec.pdf");
        host.findViewById(R.id.conf_doc_delete).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return docs.size() == 1 && find(tab, "spec.pdf") == null;
            }
        });
        assertEquals("draft.txt", docs.get(0).name);
    }

    /**
     * Counts, depth first, every TextView whose text equals text exactly, whether visible or not.
     * find stops at the first prefix match, so it cannot reveal a duplicated row. With one
     * draft.txt row this returns 1; with a local row left beside the finished one it returns 2.
     */
    private static int rows(View v, String text) {
        int n = v instanceof TextView && text.equals(((TextView) v).getText().toString()) ? 1 : 0;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            n += rows(((ViewGroup) v).getChildAt(i), text);
        }
        return n;
    }
}
