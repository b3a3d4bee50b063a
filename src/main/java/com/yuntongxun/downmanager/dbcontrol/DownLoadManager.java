/*
 * Tracks the current user's downloads as Downloader objects. Each Downloader owns one
 * SQLDownLoadInfo record and starts a fresh worker thread every time it is started. addTask saves
 * the record to DataKeeper before the thread runs. The thread streams the body to disk, saves the
 * record again when stopped, and on success deletes the record and drops the task. Worker threads
 * never call listeners directly: report posts each event to the main looper, where deliver passes
 * it to the listeners. At each stage a worker checks that it is still the task's current thread,
 * so deleteTask or a restart silences an older thread instead of letting two threads write one
 * file.
 */
package com.yuntongxun.downmanager.dbcontrol;

import android.os.Handler;
import android.os.Looper;

import com.yuntongxun.downmanager.bean.SQLDownLoadInfo;
import com.yuntongxun.downmanager.bean.TaskInfo;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.common.utils.FileAccessor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The old download engine: one HTTP GET per task on its own thread, into IMESSAGE_FILE unless a
 * local path is given. Running downloads are kept in DataKeeper (SQLDownLoadInfo) until they end, so
 * a new manager offers the unfinished ones of the user again. Listeners are called on the main thread:
 * the one for all tasks and the one set for the task's id.
 */
public class DownLoadManager {
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write, so the UI thread can iterate while a finishing worker removes itself, without
     * a ConcurrentModificationException.
     */
    private final List<Downloader> tasks = new CopyOnWriteArrayList<>();
    /**
     * Keyed by task id, written from any caller and read on the main thread when an event is
     * delivered.
     */
    private final Map<String, DownLoadListener> singleListeners = new ConcurrentHashMap<>();
    /**
     * Read when a posted event runs, not when it was posted, so a listener set in between still
     * gets events that were already queued.
     */
    private DownLoadListener allTaskListener;
    private String userID;
    private boolean supportBreakpoint;

    public DownLoadManager() {
        // Loads the unfinished tasks of the signed-in account; they are listed but not started.
        changeUser(AppMgr.getAccount());
    }

    /** Stops the current user's downloads and loads the unfinished ones of userID. */
    public void changeUser(String userID) {
        this.userID = userID;
        // Old threads see the flag only at their next chunk, then save their progress and report
        // STOP. The list is cleared right after, so those late events concern tasks that are no
        // longer listed.
        stopAllTask();
        tasks.clear();
        if (userID == null) {
            return;
        }
        // Tasks come back stopped; startTask resumes one, and it continues from the bytes on disk
        // only when breakpoints are on.
        for (SQLDownLoadInfo info : DataKeeper.getTaskInfo().getUserDownLoadInfo()) {
            tasks.add(new Downloader(info));
        }
    }

    /** With breakpoints on, a restarted download continues from the bytes already on disk. */
    public void setSupportBreakpoint(boolean supportBreakpoint) {
        this.supportBreakpoint = supportBreakpoint;
    }

    public int addTask(String taskID, String url, String fileName) {
        return addTask(taskID, url, fileName, FileAccessor.IMESSAGE_FILE + File.separator + fileName);
    }

    /** Starts a download; returns 1 when it started, 0 when that task already runs, -1 on bad input. */
    public int addTask(String taskID, String url, String fileName, String filePath) {
        if (taskID == null || url == null || filePath == null) {
            return -1;
        }
        Downloader existing = find(taskID);
        if (existing != null) {
            // A running task is left alone and 0 is returned. A stopped one is replaced by a fresh
            // record, which resets its counters but keeps the file on disk.
            if (existing.running) {
                return 0;
            }
            tasks.remove(existing);
        }
        SQLDownLoadInfo info = new SQLDownLoadInfo();
        info.setTaskID(taskID);
        info.setUserID(userID);
        info.setUrl(url);
        info.setFileName(fileName);
        info.setFilePath(filePath);
        // Saved before the thread starts, so the task is still on record if the app dies
        // mid-download.
        DataKeeper.getTaskInfo().saveDownLoadInfo(info);
        Downloader d = new Downloader(info);
        tasks.add(d);
        d.start();
        return 1;
    }

    public void startTask(String taskID) {
        Downloader d = find(taskID);
        // Skipped while running, so this path never gives one task two threads.
        if (d != null && !d.running) {
            d.start();
        }
    }

    public void stopTask(String taskID) {
        Downloader d = find(taskID);
        if (d != null) {
            d.stop();
        }
    }

    /** Stops a task and forgets it: it is neither saved for later nor offered again. */
    public void deleteTask(String taskID) {
        Downloader d = find(taskID);
        if (d != null) {
            tasks.remove(d);
            // With worker cleared, the live thread fails its identity check at its next step and
            // returns without saving, reporting or touching the stored record.
            d.worker = null;
            d.running = false;
        }
    }

    public void stopAllTask() {
        for (Downloader d : tasks) {
            d.stop();
        }
    }

    /** The unfinished downloads, as the download list shows them. */
    public List<TaskInfo> getAllTask() {
        List<TaskInfo> list = new ArrayList<>();
        for (Downloader d : tasks) {
            TaskInfo t = new TaskInfo();
            t.setTaskID(d.info.getTaskID());
            t.setUserID(d.info.getUserID());
            t.setFileName(d.info.getFileName());
            t.setFilePath(d.info.getFilePath());
            t.setUrl(d.info.getUrl());
            t.setFileSize(d.info.getFileSize());
            t.setDownFileSize(d.info.getDownloadSize());
            t.setOnDownloading(d.running);
            list.add(t);
        }
        return list;
    }

    public void setAllTaskListener(DownLoadListener listener) {
        this.allTaskListener = listener;
    }

    public void setSingleTaskListener(String taskID, DownLoadListener listener) {
        if (listener == null) {
            singleListeners.remove(taskID);
        } else {
            singleListeners.put(taskID, listener);
        }
    }

    /**
     * Linear scan by task id; the first match wins, and a null id matches nothing.
     */
    private Downloader find(String taskID) {
        for (Downloader d : tasks) {
            if (d.info.getTaskID().equals(taskID)) {
                return d;
            }
        }
        return null;
    }

    private static final int START = 0, PROGRESS = 1, STOP = 2, SUCCESS = 3, ERROR = 4;

    /**
     * Called from worker threads; listeners run on the main thread in posting order. info is the
     * live record, so at delivery a listener may see counters newer than when the event was
     * posted.
     */
    private void report(final int event, final SQLDownLoadInfo info) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                deliver(allTaskListener, event, info);
                deliver(singleListeners.get(info.getTaskID()), event, info);
            }
        });
    }

    private static void deliver(DownLoadListener l, int event, SQLDownLoadInfo info) {
        if (l == null) {
            return;
        }
        switch (event) {
            case START: l.onStart(info); break;
            // PROGRESS and STOP pass true as the second argument; ERROR and any unknown event go
            // to onError.
            case PROGRESS: l.onProgress(info, true); break;
            case STOP: l.onStop(info, true); break;
            case SUCCESS: l.onSuccess(info); break;
            default: l.onError(info); break;
        }
    }

    private class Downloader implements Runnable {
        final SQLDownLoadInfo info;
        /**
         * volatile because the UI thread writes these fields and the worker reads them.
         */
        volatile boolean running;
        volatile Thread worker;

        Downloader(SQLDownLoadInfo info) {
            this.info = info;
        }

        void start() {
            // Set before the thread exists, so startTask and addTask see the task as running at
            // once.
            running = true;
            worker = new Thread(this, "download-" + info.getTaskID());
            worker.start();
        }

        void stop() {
            // Only a flag: the worker checks it between chunks, so a thread that is still
            // connecting keeps going until its first chunk arrives.
            running = false;
        }

        @Override
        public void run() {
            report(START, info);
            try {
                File file = new File(info.getFilePath());
                if (file.getParentFile() != null) {
                    file.getParentFile().mkdirs();
                }
                // Example: with breakpoints on and 4000 bytes on disk, the request asks for
                // bytes=4000-. With breakpoints off the file is always rewritten from the start.
                long from = supportBreakpoint && file.exists() ? file.length() : 0;
                HttpURLConnection conn = (HttpURLConnection) new URL(info.getUrl()).openConnection();
                if (from > 0) {
                    conn.setRequestProperty("Range", "bytes=" + from + "-");
                }
                int code = conn.getResponseCode();
                // Any non-2xx code, including -1 when no valid status line arrives, becomes an
                // IOException and so an ERROR event.
                if (code / 100 != 2) {
                    throw new IOException("HTTP " + code);
                }
                // Appends only when the server honoured the range with 206; a 200 reply sends the
                // whole file, so writing restarts at 0. Example: 4000 bytes on disk and a 206 with
                // 6000 bytes left gives a file size of 10000; -1 marks an unknown length.
                boolean append = from > 0 && code == HttpURLConnection.HTTP_PARTIAL;
                long done = append ? from : 0;
                long length = conn.getContentLengthLong();
                info.setFileSize(length < 0 ? -1 : done + length);
                long lastReport = 0;
                // Checked before the stream opens, so the old thread of a deleted or restarted
                // task cannot truncate a file that another thread is writing.
                if (worker != Thread.currentThread()) {
                    return;
                }
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file, append)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        if (worker != Thread.currentThread()) {
                            return;
                        }
                        // The chunk just read is dropped, not written, so the file length still
                        // equals the saved download size and a resume with breakpoints starts at
                        // the right byte.
                        if (!running) {
                            DataKeeper.getTaskInfo().saveDownLoadInfo(info);
                            report(STOP, info);
                            return;
                        }
                        out.write(buf, 0, n);
                        done += n;
                        info.setDownloadSize(done);
                        long now = System.currentTimeMillis();
                        // lastReport starts at 0, so the first chunk always reports; after that
                        // there is at most one PROGRESS every 300 ms.
                        if (now - lastReport >= 300) {
                            lastReport = now;
                            report(PROGRESS, info);
                        }
                    }
                }
                // The real byte count replaces the size from the header, which matters when that
                // size was -1.
                info.setFileSize(done);
                running = false;
                // Removed before the record is deleted and the events are posted, so getAllTask no
                // longer lists a finished file.
                tasks.remove(this);
                DataKeeper.getTaskInfo().deleteDownLoadInfo(info.getUserID(), info.getTaskID());
                // A final PROGRESS comes first because the throttle may have skipped the last
                // chunks.
                report(PROGRESS, info);
                report(SUCCESS, info);
            } catch (IOException e) {
                // A superseded thread fails quietly. Otherwise the task stays listed and stored,
                // so startTask can retry it.
                if (worker != Thread.currentThread()) {
                    return;
                }
                running = false;
                report(ERROR, info);
            }
        }
    }
}
