/*
 * Holds one download's identity, file location, sizes and downloading flag, filled either through
 * the setters or from a download record by from(), and turns the sizes into a whole percent for
 * display. The same fields travel between components as a Parcel: writeToParcel and the Parcel
 * constructor handle them in one fixed order (id, taskID, userID, fileName, filePath, fileSize,
 * downFileSize, url, onDownloading), and CREATOR rebuilds instances through that constructor.
 */
package com.yuntongxun.downmanager.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A download as the lists show it; DataKeeper keeps finished ones as history. Parcelable for the preview screen.
 */
public class TaskInfo implements Parcelable {

    private Long id;
    private String taskID;
    private String userID;
    private String fileName;
    private String filePath;
    private long fileSize;
    private long downFileSize;
    private String url;
    private boolean onDownloading;

    public TaskInfo() {
    }

    /** The download record's sizes, address, name and path, as a download listener shows and saves them. */
    public static TaskInfo from(SQLDownLoadInfo info) {
        // Only the five copied fields are set; id, taskID and userID stay null and onDownloading
        // stays false.
        TaskInfo taskInfo = new TaskInfo();
        taskInfo.setDownFileSize(info.getDownloadSize());
        taskInfo.setFileSize(info.getFileSize());
        taskInfo.setUrl(info.getUrl());
        taskInfo.setFileName(info.getFileName());
        taskInfo.setFilePath(info.getFilePath());
        return taskInfo;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTaskID() {
        return taskID;
    }

    public void setTaskID(String taskID) {
        this.taskID = taskID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getDownFileSize() {
        return downFileSize;
    }

    public void setDownFileSize(long downFileSize) {
        this.downFileSize = downFileSize;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isOnDownloading() {
        return onDownloading;
    }

    public void setOnDownloading(boolean onDownloading) {
        this.onDownloading = onDownloading;
    }

    /** Percent done, 0 while the size is unknown. */
    public int getProgress() {
        // Integer division truncates, so 1023 of 2048 bytes gives 102300 / 2048 = 49 and 2048 of
        // 2048 gives 100. A downFileSize larger than fileSize yields more than 100, since nothing
        // clamps the result.
        return fileSize <= 0 ? 0 : (int) (downFileSize * 100 / fileSize);
    }

    protected TaskInfo(Parcel in) {
        // Reads must mirror writeToParcel's order exactly, field for field; readValue restores a
        // null id, which a plain readLong could not.
        id = (Long) in.readValue(Long.class.getClassLoader());
        taskID = in.readString();
        userID = in.readString();
        fileName = in.readString();
        filePath = in.readString();
        fileSize = in.readLong();
        downFileSize = in.readLong();
        url = in.readString();
        onDownloading = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags the id so a null Long survives the trip; the boolean goes as one byte, 1
        // for true, and is read back as true for any nonzero byte.
        dest.writeValue(id);
        dest.writeString(taskID);
        dest.writeString(userID);
        dest.writeString(fileName);
        dest.writeString(filePath);
        dest.writeLong(fileSize);
        dest.writeLong(downFileSize);
        dest.writeString(url);
        dest.writeByte((byte) (onDownloading ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TaskInfo> CREATOR = new Creator<TaskInfo>() {
        @Override
        public TaskInfo createFromParcel(Parcel in) {
            return new TaskInfo(in);
        }

        @Override
        public TaskInfo[] newArray(int size) {
            return new TaskInfo[size];
        }
    };
}
