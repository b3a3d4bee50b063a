/*
 * Receives clicks on the group-name row of the info header.
 */
package com.yuntongxun.plugin.im.ui.group.adapter;

public interface IGroupNameAdapter {
    void onGroupNameClick();
}
