/*
 * Callback, held by SkyDriveMgr, for adding a task and reporting size changes.
 */
package com.yuntongxun.plugin.skydrive.manager;

import com.scott.annotionprocessor.ITask;

public interface OnSkyDriveAddClickListener {
    void addSkyDriveList(ITask task);

    void onSkyDriveChangeSize();
}
