/*
 * Exercises a conference's document library against DiskRoutes. Each test starts and points to a
 * server, logs the user in, and stores documents both in the server's file map and in the
 * conference's list; the tests read that list to see uploads and deletions land. The library is
 * built with the conference id and creator in its intent. Uploads go through SelectLocalActivity,
 * whose result is handed back by hand, and previews are built from the intent that a row's tap
 * starts. Polling, finding and clicking use SkyDriveJobsTest's static helpers.
 */
package com.yuntongxun.plugin.skydrive;

import static com.yuntongxun.plugin.skydrive.SkyDriveJobsTest.await;
import static com.yuntongxun.plugin.skydrive.SkyDriveJobsTest.click;
import static com.yuntongxun.plugin.skydrive.SkyDriveJobsTest.find;
import static com.yuntongxun.plugin.skydrive.SkyDriveJobsTest.root;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.scott.annotionprocessor.ITask;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.PluginUser;
import com.yuntongxun.plugin.common.RXConfig;
import com.yuntongxun.plugin.skydrive.activity.ConfDocumentLibraryActivity;
import com.yuntongxun.plugin.skydrive.activity.DocumentLibPreviewActivity;
import com.yuntongxun.plugin.skydrive.activity.SelectLocalActivity;
import com.yuntongxun.plugin.skydrive.adapter.ConfDocumentLibAdapter;
import com.yuntongxun.plugin.skydrive.weight.CustomRefreshView;
import com.yuntongxun.stubs.AppServer;
import com.yuntongxun.stubs.DiskRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/** A conference's document library: it lists the documents, uploads a local one and deletes the chosen one. */
@RunWith(RobolectricTestRunner.class)
public class ConfDocumentLibraryTest {

    @Test
    public void listsUploadsAndDeletesDocuments() throws Exception {
        // Set, as in SkyDriveJobsTest.setUp, so Retrofit delivers its callbacks on the main
        // thread.
        System.setProperty("java.vm.name", "Dalvik");
        // Starts a server and points the app at it. The returned routes' maps serve as the
        // server's storage, which the test fills and reads directly.
        final DiskRoutes disk = DiskRoutes.install(AppServer.start().pointApp());
        PluginUser user = new PluginUser();
        user.setUserId(SkyDriveJobsTest.USER);
        AppMgr.setPluginUser(user);
        // The document is registered twice: by id in files, and in conference c1's list, which the
        // library shows.
        DiskRoutes.StoredFile agenda = new DiskRoutes.StoredFile();
        agenda.filePubId = "501";
        agenda.name = "agenda.txt";
        agenda.data = "agenda".getBytes("UTF-8");
        agenda.userId = SkyDriveJobsTest.USER;
        agenda.confId = "c1";
        agenda.createdAt = "2026-12-01 10:00:00";
        disk.files.put(agenda.filePubId, agenda);
        // A CopyOnWriteArrayList, so the test can read its size while requests change it.
        final List<DiskRoutes.StoredFile> docs = new CopyOnWriteArrayList<>();
        docs.add(agenda);
        disk.confs.put("c1", docs);
        // The local file the picker will offer goes at the top of external storage, and the write
        // permission is granted before the library opens.
        File local = new File(Environment.getExternalStorageDirectory(), "minutes.txt");
        Files.write(local.toPath(), "minutes".getBytes("UTF-8"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        Intent open = new Intent().putExtra("confId", "c1").putExtra("historyConf", 0)
                .putExtra("creatorId", SkyDriveJobsTest.USER);
        final ConfDocumentLibraryActivity library = Robolectric.buildActivity(ConfDocumentLibraryActivity.class, open).setup().get();
        // Waits until the stored document is listed, then taps its row.
        click(library, "agenda.txt");

        library.findViewById(R.id.conf_document_library_upload).performClick();
        // The upload button starts the picker for a result, and the picker is built from that same
        // intent.
        ShadowActivity.IntentForResult pick = shadowOf(library).getNextStartedActivityForResult();
        SelectLocalActivity picker = Robolectric.buildActivity(SelectLocalActivity.class, pick.intent).setup().get();
        click(picker, "minutes.txt");
        picker.findViewById(R.id.tv_send).performClick();
        // Separately built activities do not pass results to each other here, so the picker's
        // result code and intent are delivered to the library by hand.
        shadowOf(library).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        await(new Callable<Boolean>() {
            public Boolean call() {
                return docs.size() == 2;
            }
        });
        // The upload's bytes are read from the first entry in the conference's list.
        assertEquals("minutes", new String(docs.get(0).data, "UTF-8"));

        // With selection on and nothing chosen, delete must leave both documents on the server.
        library.findViewById(R.id.select_files).performClick();
        library.findViewById(R.id.conf_document_library_delete).performClick();
        assertEquals(2, docs.size());

        // Tapping the row now chooses it, so this delete must take it off both the server list and
        // the screen.
        click(library, "agenda.txt");
        library.findViewById(R.id.conf_document_library_delete).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return docs.size() == 1 && find(root(library), "agenda.txt") == null;
            }
        });
        // After the delete, only the uploaded document is left.
        assertEquals("minutes.txt", docs.get(0).name);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
    }

    /** An upload that finished stays listed when the next upload starts. */
    @Test
    public void aFinishedUploadStaysListedWhenAnotherStarts() throws Exception {
        // The conference starts with one document, so the waits check sizes 2 and 3 as each upload
        // finishes.
        final List<DiskRoutes.StoredFile> docs = serverDocs("c2");
        final ConfDocumentLibraryActivity library = Robolectric.buildActivity(ConfDocumentLibraryActivity.class,
                new Intent().putExtra("confId", "c2").putExtra("creatorId", SkyDriveJobsTest.USER)).setup().get();
        upload(library, "draft.txt");
        // The adapter's data holds ITask rows; the wait reads the last one to see the draft upload
        // by name.
        final List<?> rows = ((ConfDocumentLibAdapter) ((CustomRefreshView) library.findViewById(
                R.id.conf_document_library_recycler)).getRecyclerView().getAdapter()).getData();
        await(() -> docs.size() == 2 && "draft.txt".equals(((ITask) rows.get(rows.size() - 1)).getName()));
        upload(library, "budget.txt");
        // The second upload has finished once its row shows and the server holds three documents.
        // The first upload's row must still be found.
        await(() -> find(root(library), "budget.txt") != null && docs.size() == 3);
        assertNotNull("the finished upload is still listed", find(root(library), "draft.txt"));
    }

    /** Opened while the server cannot be reached, the library closes its loading dialog. */
    @Test
    public void aFailedLoadClosesTheLoadingDialog() throws Exception {
        AppServer server = AppServer.start();
        serverDocs("c3");
        // Port 0 takes a free port from the system. Closing the socket right away leaves a port
        // where nothing listens, so the library's load cannot connect.
        java.net.ServerSocket closed = new java.net.ServerSocket(0);
        // Only the port changes; the finally block points the app back at the working server so
        // later tests reach it.
        RXConfig.BASE_URL = "https://" + server.host() + ":" + closed.getLocalPort() + "/";
        closed.close();
        try {
            Robolectric.buildActivity(ConfDocumentLibraryActivity.class, new Intent().putExtra("confId", "c3")
                    .putExtra("creatorId", SkyDriveJobsTest.USER)).setup();
            // The latest dialog is taken as the library's loading dialog, which must be hidden
            // once the load fails.
            await(() -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            server.pointApp();
        }
    }

    /** An empty document downloaded from the library opens in the viewer; opened again, it offers open, not a download. */
    @Test
    public void aDownloadedDocumentOpensAndIsNotDownloadedAgain() throws Exception {
        // The document is emptied to zero bytes, so the viewer shows a size of 0 B.
        serverDocs("c4").get(0).data = new byte[0];
        Intent open = openFromLibrary("c4", "agenda.txt");
        final DocumentLibPreviewActivity preview = Robolectric.buildActivity(DocumentLibPreviewActivity.class, open).setup().get();
        // The file is downloaded first; the wait then needs the open button to become visible.
        preview.findViewById(R.id.downloadBtn).performClick();
        await(() -> preview.findViewById(R.id.openBtn).getVisibility() == View.VISIBLE);
        preview.findViewById(R.id.openBtn).performClick();
        // find with an empty prefix returns the first visible TextView under the reader. That view
        // must show the name and size on two lines.
        assertEquals("agenda.txt\n0 B", find(SkyDrivePreviewTest.reader(root(preview)), "").getText().toString());
        // A second preview built from the same intent must show the open button at once, with no
        // wait, because the file is already saved.
        DocumentLibPreviewActivity again = Robolectric.buildActivity(DocumentLibPreviewActivity.class, open).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.openBtn).getVisibility());
    }

    /** A picture the server no longer has closes its preview's loading dialog. */
    @Test
    public void aPictureThatFailsToLoadClosesThePreviewsLoadingDialog() throws Exception {
        // The document is renamed to a picture name before the library lists it.
        DiskRoutes.StoredFile map = serverDocs("c5").get(0);
        map.name = "map.png";
        Intent open = openFromLibrary("c5", "map.png");
        // install on the running server returns its routes. The file is removed after the row was
        // tapped but before the preview loads it.
        DiskRoutes.install(AppServer.running()).files.remove(map.filePubId);
        Robolectric.buildActivity(DocumentLibPreviewActivity.class, open).setup();
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Opens the conference's document library and taps the document's row; the preview it starts. */
    static Intent openFromLibrary(String confId, String name) throws Exception {
        ConfDocumentLibraryActivity library = Robolectric.buildActivity(ConfDocumentLibraryActivity.class,
                new Intent().putExtra("confId", confId).putExtra("creatorId", SkyDriveJobsTest.USER)).setup().get();
        await(() -> find(root(library), name) != null);
        View row = find(root(library), name);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        // Climbs from the name's TextView to the RecyclerView's direct child, then clicks that
        // row's select_item view instead of the row itself.
        row.findViewById(R.id.select_item).performClick();
        // Takes the started intent off the queue, so the caller can build the preview from it.
        return shadowOf(library).getNextStartedActivity();
    }

    /** Logs USER in and gives conference confId one document; returns its library on the server. */
    static List<DiskRoutes.StoredFile> serverDocs(String confId) throws Exception {
        System.setProperty("java.vm.name", "Dalvik");
        DiskRoutes disk = DiskRoutes.install(AppServer.start().pointApp());
        PluginUser user = new PluginUser();
        user.setUserId(SkyDriveJobsTest.USER);
        AppMgr.setPluginUser(user);
        DiskRoutes.StoredFile agenda = new DiskRoutes.StoredFile();
        // The document id is the conference id followed by 01; c4, for example, gives c401.
        agenda.filePubId = confId + "01";
        agenda.name = "agenda.txt";
        agenda.data = "agenda".getBytes("UTF-8");
        agenda.userId = SkyDriveJobsTest.USER;
        agenda.confId = confId;
        agenda.createdAt = "2026-12-01 10:00:00";
        disk.files.put(agenda.filePubId, agenda);
        List<DiskRoutes.StoredFile> docs = new CopyOnWriteArrayList<>();
        docs.add(agenda);
        disk.confs.put(confId, docs);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return docs;
    }

    /** Picks a new local file with the library's upload button and hands the picker's result back. */
    static void upload(Activity library, String name) throws Exception {
        // The file's content is its own name, so draft.txt holds nine bytes.
        Files.write(new File(Environment.getExternalStorageDirectory(), name).toPath(), name.getBytes("UTF-8"));
        library.findViewById(R.id.conf_document_library_upload).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(library).getNextStartedActivityForResult();
        SelectLocalActivity picker = Robolectric.buildActivity(SelectLocalActivity.class, pick.intent).setup().get();
        click(picker, name);
        picker.findViewById(R.id.tv_send).performClick();
        // The picker's result is handed to the library by hand, as in the first test.
        shadowOf(library).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }
}
