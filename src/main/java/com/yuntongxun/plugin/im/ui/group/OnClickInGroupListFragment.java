/*
 * Click callbacks from a group list, reporting either a list position or a group.
 */
package com.yuntongxun.plugin.im.ui.group;

import com.yuntongxun.plugin.im.ui.group.model.DemoGroup;

public interface OnClickInGroupListFragment {

    public void onPositionClick(int posititon);

    public void onGroupClick(DemoGroup group);

}
