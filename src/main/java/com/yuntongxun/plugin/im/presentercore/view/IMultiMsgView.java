/*
 * Callbacks MultiMsgPresenter drives: a progress state, opening a downloaded video or file,
 * showing the parsed merged items, and reporting a failed download.
 */
package com.yuntongxun.plugin.im.presentercore.view;

import com.yuntongxun.plugin.im.ui.multi.MultiMsgItem;

import java.util.List;

public interface IMultiMsgView {


    void showProgress();

    void showVideo(String remoteUrl ,String localPath);

    void showFile(String localPath , String userData , String remoteUrl);

    void showMultiMsgItems(List<MultiMsgItem> multiMsgItemList);

    void showDownloadFailed();
}
