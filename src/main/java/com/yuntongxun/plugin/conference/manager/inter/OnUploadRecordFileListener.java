/*
 * Receives the recording file list, as strings, once the files are uploaded.
 */
package com.yuntongxun.plugin.conference.manager.inter;

import java.util.List;

public interface OnUploadRecordFileListener {

    /**
     * 返回录音的文件列表
     *
     * @param list
     *            录音文件列表
     */
    void onRecordFilesUploaded(List<String> list);
}
