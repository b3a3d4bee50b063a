/*
 * Takes a snapshot of a file's name, path, size and last-modified time once, in the constructor,
 * so later changes on disk are not reflected. Only the check flag changes: the picker's toggle
 * sets it and building the sections resets it.
 */
package com.yuntongxun.plugin.skydrive.bean;

import java.io.File;

/**
 * One local file offered by SelectLocalActivity.
 */
public class FileInfo {
    private final String fileName;
    private final String filePath;
    private final long fileSize;
    /**
     * The last-modified time is in milliseconds since the epoch and drives both the newest-first
     * sort and the day headers.
     */
    private final long time;
    private boolean check;

    public FileInfo(File file) {
        this.fileName = file.getName();
        this.filePath = file.getPath();
        this.fileSize = file.length();
        this.time = file.lastModified();
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public long getTime() {
        return time;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
