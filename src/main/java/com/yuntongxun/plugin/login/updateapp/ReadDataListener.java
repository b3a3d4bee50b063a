/*
 * Receives download events; AppUpdaterUI implements it to track progress, completion, cancellation
 * and failure.
 */
package com.yuntongxun.plugin.login.updateapp;

public interface ReadDataListener {
    public void onDownloadProgress(long totalByte, long readByte);

    public void onDownloadComplete();

    public void onDownloadCancel();

    public void onDownloadFailed();
}
