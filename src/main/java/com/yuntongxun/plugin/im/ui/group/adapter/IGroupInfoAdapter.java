/*
 * Callbacks from the group info list to the screen that hosts it, one for each row, button or
 * switch. The three boolean methods receive the switch's new checked state; the member methods
 * receive the tapped entry.
 */
package com.yuntongxun.plugin.im.ui.group.adapter;

import com.yuntongxun.plugin.im.dao.bean.RXGroupMember;

/**
 * What the group info list asks its screen to do when a member, a button or a switch is tapped.
 */
public interface IGroupInfoAdapter {
    void onMemberClick(RXGroupMember member);

    void inviteMembers();

    void removeMember(RXGroupMember member);

    void openMemberList();

    void openGroupManager();

    void editGroupDeclare();

    void setGroupSilence(boolean isChecked);

    void setMessageNotDisturb(boolean isChecked);

    void openChattingFiles();

    void setChatToTop(boolean isChecked);

    void editNickname();

    void toggleShowNickName();

    void openMessageHistory();

    void clearChatHistory();

    void quitOrDismissGroup();
}
