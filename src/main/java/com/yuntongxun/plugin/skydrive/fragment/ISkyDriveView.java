/*
 * Host callbacks that let fragments query selection modes and pass checkbox, page and delete
 * actions upward.
 */
package com.yuntongxun.plugin.skydrive.fragment;

public interface ISkyDriveView {
    void switchCheckBoxState(boolean isShow);
    void addViewpager();
    void onDeleteSkyDrive(String filePubId);
    boolean isImSelect();//判断是否是IM选择群文件获取网盘文件
    boolean isRadioSelect();//单选
}
