package com.yuntongxun.plugin.im.manager;

import android.content.Context;

import java.io.File;
import java.util.List;

/**
 * 监听预览
 *
 */
public interface OnSendFileMessagePreviewListener {

    void onSendFilePreview(Context context, List<File> files, String conversationId,
                           boolean isFileTransferMode, OnSendFileMessageListener callback);
}
