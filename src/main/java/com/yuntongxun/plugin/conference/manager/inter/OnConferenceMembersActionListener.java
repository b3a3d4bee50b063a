/*
 * Callbacks for a member picked by account, a typed member action, and showing a message.
 */
package com.yuntongxun.plugin.conference.manager.inter;

/**
 * 会议成员添加成员
 *
 */

public interface OnConferenceMembersActionListener {

    void onMemberSelected(String account);

    void onMemberAction(int type);

    void showMessage(String msg);
}
