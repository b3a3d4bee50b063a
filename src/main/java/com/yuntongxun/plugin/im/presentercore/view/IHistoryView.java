/*
 * Callbacks a message history screen receives: load start, loaded messages, and file-open results
 * with an error code and message.
 */
package com.yuntongxun.plugin.im.presentercore.view;

import com.yuntongxun.plugin.im.dao.bean.RXMessage;

import java.util.List;

public interface IHistoryView {

    void onLoadStart();

    void showMessages(List<RXMessage> dataList);

    void onFileOpen(String errorCode ,String errorMsg);
}
