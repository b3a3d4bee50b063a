/*
 * The base for cloud-drive list fragments: it holds the host's UI interface and declares empty
 * event hooks that hosts call and subclasses override as needed.
 */
package com.yuntongxun.plugin.skydrive.fragment;

import com.scott.annotionprocessor.ITask;
import com.yuntongxun.plugin.common.ui.CCPFragment;

public abstract class BaseSkyDriveFragment extends CCPFragment {
    /**
     * The host screen's interface; it is set by the host or, in AllFragment, taken from the
     * activity.
     */
    protected ISkyDriveView mUIInterface;

    public void setmUIInterface(ISkyDriveView UIInterface) {
        this.mUIInterface = UIInterface;
    }

    /**
     * Default no-op; overriding subclasses show or hide the row checkboxes.
     */
    public void switchCheckBoxState(boolean isShow) {
    }

    public void handlerItemCheckState(String pubId, boolean isChecked) {
    }

    public void onDeleteSkyDrive(String filePubId) {

    }

    public void onUpdateAdapter() {

    }

    public void addDownLoadItem(Object model) {
    }

    public void onUpdateCapacity(double usedSize, double totalSize) {
    }

    public void addSkyDriveList(ITask downLoadTask) {

    }
}
