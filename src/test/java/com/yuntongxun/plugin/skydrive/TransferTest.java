/*
 * Round-trips a file through the drive's transfer tasks against a stub server. A temp file is
 * uploaded and the bytes the stub stored are compared with it. The same file id is then downloaded
 * to a new path and compared again. A third download with an unknown id must end in the failed
 * state. run submits each task through the shared event bus and blocks until its state leaves the
 * pending values.
 */
package com.yuntongxun.plugin.skydrive;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.scott.annotionprocessor.ITask;
import com.scott.annotionprocessor.ProcessType;
import com.scott.annotionprocessor.TaskType;
import com.scott.transer.Task;
import com.scott.transer.TaskCmd;
import com.scott.transer.event.TaskEventBus;
import com.yuntongxun.stubs.AppServer;
import com.yuntongxun.stubs.DiskRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** Uploads a local file into the drive and downloads it again, as the upload and download lists do. */
@RunWith(RobolectricTestRunner.class)
public class TransferTest {

    @Test
    public void uploadThenDownloadKeepsTheBytes() throws Exception {
        AppServer server = AppServer.start();
        DiskRoutes disk = DiskRoutes.install(server);
        String base = "https://" + server.host() + ":" + server.port() + "/";
        File src = File.createTempFile("report", ".txt");
        byte[] data = "quarterly numbers".getBytes("UTF-8");
        Files.write(src.toPath(), data);

        Task up = (Task) new Task.Builder().setTaskType(TaskType.TYPE_HTTP_UPLOAD).setName(src.getName())
                .setSourceUrl(src.getPath()).setTaskId("up-1").setState(0).setUserId("u1")
                .setGroupId("11111").setFilePubId("111111")
                .setDestUrl(base + "disk/file/rupload?UserId=u1").build();
        // The upload must replace the FilePubId given to the builder with the key under which the
        // stub's files map stores the bytes; the next two assertions check both.
        run(up, TaskType.TYPE_HTTP_UPLOAD);
        assertEquals(3, up.getState());
        assertNotEquals("111111", up.getFilePubId());
        assertArrayEquals(data, disk.files.get(up.getFilePubId()).data);

        File dest = new File(src.getPath() + ".down");
        // The download URL joins the stub's partial path, the file name and a query carrying the
        // user and the id the upload returned.
        ITask down = new Task.Builder().setTaskType(TaskType.TYPE_HTTP_DOWNLOAD).setTaskId("down-1")
                .setUserId("u1").setSourceUrl(disk.partialUrl() + "/" + src.getName() + "?UserId=u1&FilePubId=" + up.getFilePubId())
                .setDestUrl(dest.getPath()).build();
        run((Task) down, TaskType.TYPE_HTTP_DOWNLOAD);
        assertEquals(3, down.getState());
        assertArrayEquals(data, Files.readAllBytes(dest.toPath()));

        // This task has no user id and an id the stub never issued; it must end in state -1 rather
        // than succeed or stay pending.
        Task missing = (Task) new Task.Builder().setTaskType(TaskType.TYPE_HTTP_DOWNLOAD).setTaskId("down-2")
                .setSourceUrl(disk.partialUrl() + "/x?FilePubId=none").setDestUrl(dest.getPath() + "2").build();
        run(missing, TaskType.TYPE_HTTP_DOWNLOAD);
        assertEquals(-1, missing.getState());
    }

    /**
     * Sends an add command and then a start command through the default TaskEventBus; the start
     * comes only after the task has been added.
     */
    private static void run(Task task, TaskType type) throws InterruptedException {
        TaskEventBus.getDefault().execute(new TaskCmd.Builder().setTask(task).setTaskType(type)
                .setProcessType(ProcessType.TYPE_ADD_TASKS).build());
        TaskEventBus.getDefault().execute(new TaskCmd.Builder().setTask(task).setTaskType(type)
                .setProcessType(ProcessType.TYPE_START_TASK).build());
        // States 0 and 1 count as still running. Polling every 50 ms for at most 100 rounds caps
        // the wait at about 5 seconds, after which the caller's state assertion reports a stuck
        // task.
        for (int i = 0; i < 100 && (task.getState() == 0 || task.getState() == 1); i++) {
            Thread.sleep(50);
        }
    }
}
