/* Stand-in for the com.scott transfer library's transfer threads (no registry serves it): one HTTP
 * upload or download of a Task, reporting to TaskEventBus. */
package com.scott.transer;

import com.scott.annotionprocessor.ITask;
import com.scott.annotionprocessor.ProcessType;
import com.scott.annotionprocessor.TaskType;
import com.scott.transer.event.TaskEventBus;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

public class TaskWorker extends Thread {
    private static final String BOUNDARY = "----TaskWorkerBoundary";
    private final Task task;
    private final TaskType type;
    private volatile boolean cancelled;

    public TaskWorker(Task task, TaskType type) {
        super("transfer-" + task.getTaskId());
        this.task = task;
        this.type = type;
    }

    public void cancel() {
        cancelled = true;
    }

    @Override
    public void run() {
        task.setState(1);
        try {
            if (type == TaskType.TYPE_HTTP_DOWNLOAD) {
                download();
            } else {
                upload();
            }
            if (cancelled) {
                return;
            }
            task.setState(3);
        } catch (Exception e) {
            if (cancelled) {
                return;
            }
            task.setState(-1);
        }
        TaskEventBus.getDefault().onWorker(this, task, type, true);
    }

    private void upload() throws IOException {
        File file = new File(task.getDataSource());
        task.setLength(file.length());
        String name = task.getName() != null ? task.getName() : file.getName();
        byte[] head = ("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
                + URLEncoder.encode(name, "UTF-8") + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8");
        byte[] tail = ("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8");
        // non-ASCII in the query (FileDesc) is percent-encoded, as the device's HTTP stack does
        HttpURLConnection conn = (HttpURLConnection) new URL(java.net.URI.create(task.getDestSource()).toASCIIString()).openConnection();
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
        conn.setFixedLengthStreamingMode(head.length + file.length() + tail.length);
        try (OutputStream out = conn.getOutputStream(); InputStream in = new FileInputStream(file)) {
            out.write(head);
            copy(in, out);
            out.write(tail);
        }
        if (conn.getResponseCode() / 100 != 2) {
            throw new IOException("HTTP " + conn.getResponseCode());
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = conn.getInputStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
        }
        try {
            JSONObject reply = new JSONObject(body.toString("UTF-8"));
            if (!"000000".equals(reply.optString("StatusCode"))) {
                throw new IOException(reply.optString("StatusMsg"));
            }
            task.setFilePubId(reply.optString("FilePubId", task.getFilePubId()));
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
    }

    private void download() throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(task.getDataSource()).openConnection();
        if (conn.getResponseCode() / 100 != 2) {
            throw new IOException("HTTP " + conn.getResponseCode());
        }
        task.setLength(conn.getContentLengthLong());
        File dest = new File(task.getDestSource());
        if (dest.getParentFile() != null) {
            dest.getParentFile().mkdirs();
        }
        try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(dest)) {
            copy(in, out);
        }
        if (task.getLength() <= 0) {
            task.setLength(dest.length());
        }
    }

    private void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        long done = 0;
        long started = System.currentTimeMillis();
        long lastReport = 0;
        for (int n; (n = in.read(buf)) > 0; ) {
            if (cancelled) {
                throw new IOException("stopped");
            }
            out.write(buf, 0, n);
            done += n;
            task.setCompleteLength(done);
            long now = System.currentTimeMillis();
            if (now - lastReport >= 300) {
                lastReport = now;
                task.setSpeed(done * 1000 / Math.max(1, now - started));
                TaskEventBus.getDefault().onWorker(this, task, type, false);
            }
        }
    }

    // Access to the command's fields for TaskEventBus (another package).
    public static List<ITask> tasksOf(TaskCmd cmd) { return cmd.tasks; }
    public static String[] idsOf(TaskCmd cmd) { return cmd.taskIds; }
    public static String userOf(TaskCmd cmd) { return cmd.userId; }
    public static String groupOf(TaskCmd cmd) { return cmd.groupId; }
    public static ProcessType processOf(TaskCmd cmd) { return cmd.processType; }

    public static TaskType typeOf(TaskCmd cmd, List<Task> given) {
        if (cmd.taskType != null) return cmd.taskType;
        for (Task t : given) {
            if (t.getTaskType() != null) return t.getTaskType();
        }
        return TaskType.TYPE_HTTP_UPLOAD;
    }

    /** A task added by a command takes the command's type, user and group where it has none. */
    public static void adopt(Task t, TaskCmd cmd, TaskType type) {
        if (t.getTaskType() == null) t.setTaskType(type);
        if (t.getUserId() == null) t.setUserId(cmd.userId);
        if (t.getGroupId() == null) t.setGroupId(cmd.groupId);
    }
}
