/*
 * Plain holder for one SQLDOWN_LOAD_INFO row, filled and saved through SQLDownLoadInfoDao. It has
 * no Parcel support, only getters, setters and a short text form.
 */
package com.yuntongxun.downmanager.bean;

/**
 * One download of the old engine as DownLoadManager keeps it while it runs: where from, where to, and how far.
 */
public class SQLDownLoadInfo {

    /**
     * Null until the row is inserted; the DAO then sets it to the assigned row id.
     */
    private Long id;
    private String taskID;
    private String userID;
    private String url;
    private String filePath;
    private String fileName;
    /**
     * Both sizes are bytes and start at 0, matching their NOT NULL columns.
     */
    private long fileSize;
    private long downloadSize;

    public SQLDownLoadInfo() {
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    @Override
    public String toString() {
        // For example, taskID "t1" with fileSize 2000 and downloadSize 500 ends in "t1, …,
        // 500/2000}": the fetched bytes come before the total. id, userID and fileName are left
        // out.
        return "SQLDownLoadInfo{taskID=" + taskID + ", url=" + url + ", filePath=" + filePath + ", " + downloadSize + "/" + fileSize + "}";
    }

}
