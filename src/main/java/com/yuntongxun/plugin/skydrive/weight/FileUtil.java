/*
 * Walks the external storage root up to MAX_DEPTH levels down, skipping hidden entries and the
 * top-level Android folder. It keeps non-empty files as FileInfo and sorts them newest first.
 * ScanFile runs that walk on a new thread inside a FutureTask kept in sScan; getScanFiles waits on
 * that task, or walks on the calling thread when there is none. Each ScanFile call replaces sScan,
 * and a finished task keeps returning the same list until the next ScanFile call.
 */
package com.yuntongxun.plugin.skydrive.weight;

import android.content.Context;
import android.os.Environment;

import com.yuntongxun.plugin.skydrive.bean.FileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * Finds the local files that SelectLocalActivity offers: every visible file on the shared storage,
 * newest first. ScanFile starts the scan ahead of the picker, which then takes its result.
 */
public class FileUtil {
    /**
     * The root is depth 0 and folders at depth 4 are listed but not entered, so root/a/b/c/d/file
     * is found while root/a/b/c/d/e/file is not.
     */
    private static final int MAX_DEPTH = 4;
    /**
     * volatile so a picker on another thread sees the task that ScanFile stored.
     */
    private static volatile FutureTask<List<FileInfo>> sScan;

    /**
     * Returns at once; the walk runs on a plain thread named ScanFile.
     */
    public static void ScanFile(Context context) {
        FutureTask<List<FileInfo>> scan = new FutureTask<>(new Callable<List<FileInfo>>() {
            @Override
            public List<FileInfo> call() {
                return scan();
            }
        });
        // Stored before the thread starts, so a getScanFiles call right after waits for this scan.
        sScan = scan;
        new Thread(scan, "ScanFile").start();
    }

    /**
     * The files of the scan that ScanFile started, waiting for it to end, or of a scan made now
     * when none was started.
     */
    public static List<FileInfo> getScanFiles() {
        // Read once into a local so a concurrent ScanFile cannot swap the task between the null
        // check and get.
        FutureTask<List<FileInfo>> scan = sScan;
        if (scan != null) {
            try {
                return scan.get();
            } catch (InterruptedException e) {
                // Restores the interrupt flag, then falls through to a fresh walk on this thread.
                Thread.currentThread().interrupt();
            } catch (ExecutionException e) {
                // The scan failed: scan again below.
            }
        }
        return scan();
    }

    private static List<FileInfo> scan() {
        List<FileInfo> files = new ArrayList<>();
        collect(Environment.getExternalStorageDirectory(), 0, files);
        Collections.sort(files, new Comparator<FileInfo>() {
            @Override
            public int compare(FileInfo o1, FileInfo o2) {
                // Puts the larger time first, so the order is newest first; Collections.sort is
                // stable, so files with equal times keep their walk order.
                return Long.compare(o2.getTime(), o1.getTime());
            }
        });
        return files;
    }

    private static void collect(File dir, int depth, List<FileInfo> out) {
        // listFiles gives null for an unreadable folder or a non-folder, and the storage root
        // itself may be null; both end this branch.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File f : children) {
            // Any name starting with a dot is skipped, file or folder, and a skipped folder's
            // whole subtree is skipped with it.
            if (f.getName().startsWith(".")) {
                continue;
            }
            if (f.isDirectory()) {
                // Android/ holds the apps' private data, not the user's files.
                if (depth < MAX_DEPTH && !(depth == 0 && "Android".equals(f.getName()))) {
                    collect(f, depth + 1, out);
                }
            } else if (f.length() > 0) {
                out.add(new FileInfo(f));
            }
        }
    }
}
