package com.yuntongxun.plugin.skydrive.weight;

import android.content.Context;
import android.os.Environment;

import com.yuntongxun.plugin.skydrive.bean.FileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Finds the local files that SelectLocalActivity offers: every visible file on the shared storage,
 * newest first. ScanFile starts the scan ahead of the picker, which then takes its result.
 */
public class FileUtil {
    private static final int MAX_DEPTH = 4;
    private static volatile List<FileInfo> sFiles;

    public static void ScanFile(Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                sFiles = scan();
            }
        }, "ScanFile").start();
    }

    /**
     * The files of the last scan, or of a scan made now when none has finished yet.
     */
    public static List<FileInfo> getScanFiles() {
        List<FileInfo> files = sFiles;
        if (files == null) {
            files = scan();
            sFiles = files;
        }
        return files;
    }

    private static List<FileInfo> scan() {
        List<FileInfo> files = new ArrayList<>();
        collect(Environment.getExternalStorageDirectory(), 0, files);
        Collections.sort(files, new Comparator<FileInfo>() {
            @Override
            public int compare(FileInfo o1, FileInfo o2) {
                return Long.compare(o2.getTime(), o1.getTime());
            }
        });
        return files;
    }

    private static void collect(File dir, int depth, List<FileInfo> out) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File f : children) {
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
