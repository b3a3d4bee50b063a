/*
 * Callbacks for selecting files: a membership check, a selection limit and per-file checkbox
 * changes.
 */
package com.yuntongxun.plugin.skydrive.port;

import com.yuntongxun.downmanager.bean.SkyDrive;

public interface OnSkyDriveFileClickListener {

    boolean contains(SkyDrive.FileInfos files);

    int getMaxCount();

    boolean isMaxCount();

    void onCheckBoxSelectChanged(SkyDrive.FileInfos files, boolean isChecked);
}
