/*
 * Robolectric tests of the download manager and its record store. The first test starts a local
 * stub server holding one file, queues one present and one missing task, and pumps the main looper
 * while it waits for their outcomes. It then checks the file, the records and the task list. The
 * second saves three records across two users and checks which users were stored.
 */
package com.yuntongxun.downmanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.yuntongxun.downmanager.bean.SQLDownLoadInfo;
import com.yuntongxun.downmanager.dbcontrol.DataKeeper;
import com.yuntongxun.downmanager.dbcontrol.DownLoadListener;
import com.yuntongxun.downmanager.dbcontrol.DownLoadManager;
import com.yuntongxun.downmanager.dbcontrol.DownloadServiceImp;
import com.yuntongxun.plugin.common.RongXinApplicationContext;
import com.yuntongxun.stubs.AppServer;
import com.yuntongxun.stubs.DiskRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The old download engine: a drive file downloads to its path, and its running record is dropped when done. */
@RunWith(RobolectricTestRunner.class)
public class DownLoadManagerTest {

    @Test
    public void downloadsAFileAndReportsAMissingOne() throws Exception {
        // The context is set before DownloadServiceImp or DataKeeper are first used.
        RongXinApplicationContext.setContext(RuntimeEnvironment.getApplication());
        DiskRoutes disk = DiskRoutes.install(AppServer.start());
        DiskRoutes.StoredFile f = new DiskRoutes.StoredFile();
        f.filePubId = "77";
        f.name = "plan.txt";
        f.data = "the plan".getBytes("UTF-8");
        // Only id 77 is stored, so the request for 78 finds no file.
        disk.files.put(f.filePubId, f);

        final List<String> events = new ArrayList<>();
        DownLoadManager manager = DownloadServiceImp.getInstance().getDownLoadManager();
        manager.setAllTaskListener(new DownLoadListener() {
            public void onStart(SQLDownLoadInfo info) { }
            public void onProgress(SQLDownLoadInfo info, boolean start) { }
            public void onStop(SQLDownLoadInfo info, boolean stop) { events.add("stop " + info.getTaskID()); }
            public void onSuccess(SQLDownLoadInfo info) { events.add("success " + info.getTaskID()); }
            public void onError(SQLDownLoadInfo info) { events.add("error " + info.getTaskID()); }
        });
        File dest = new File(RuntimeEnvironment.getApplication().getCacheDir(), "plan.txt");
        // FilePubId is left empty, so each task appends its own id to the same base URL.
        String url = disk.partialUrl() + "/plan.txt?UserId=u1&FilePubId=";
        // addTask returns 1 for both tasks, the missing file included: the failure shows only
        // later, through onError.
        assertEquals(1, manager.addTask("77", url + "77", "plan.txt", dest.getPath()));
        assertEquals(1, manager.addTask("78", url + "78", "gone.txt", dest.getPath() + ".2"));

        // Polls up to 100 times, 50 ms apart (about 5 s), and stops once two events have arrived;
        // idleMainLooper runs what was posted to the main looper, so listener callbacks get
        // delivered.
        for (int i = 0; i < 100 && events.size() < 2; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // The event list is the failure message, showing what did arrive.
        assertTrue(events.toString(), events.contains("success 77") && events.contains("error 78"));
        assertArrayEquals(f.data, Files.readAllBytes(dest.toPath()));
        // The finished task's running record is gone from the store.
        assertEquals(null, DataKeeper.getTaskInfo().selectUrl(url + "77"));
        // Exactly one of the two tasks is still listed after both have ended.
        assertEquals(1, manager.getAllTask().size());
    }

    /** Two users (and a second start) of one URL keep a record each. */
    @Test
    public void twoUsersOfOneUrlKeepARecordEach() {
        RongXinApplicationContext.setContext(RuntimeEnvironment.getApplication());
        DataKeeper keeper = DataKeeper.getTaskInfo();
        String url = "http://127.0.0.1/drive/shared.txt?FilePubId=90";
        // "ann" appears twice to cover a second start of the same URL by the same user.
        for (String user : new String[]{"ann", "bob", "ann"}) {
            SQLDownLoadInfo info = new SQLDownLoadInfo();
            info.setTaskID("90");
            info.setUserID(user);
            info.setUrl(url);
            info.setFileName("shared.txt");
            keeper.saveDownLoadInfo(info);
        }
        List<String> users = new ArrayList<>();
        for (SQLDownLoadInfo info : keeper.selectAll()) {
            if (url.equals(info.getUrl())) {
                users.add(info.getUserID());
            }
        }
        // Sorted so that selectAll's order does not matter; two entries mean bob got his own row
        // while ann's second save added none.
        Collections.sort(users);
        assertEquals("[ann, bob]", users.toString());
    }
}
