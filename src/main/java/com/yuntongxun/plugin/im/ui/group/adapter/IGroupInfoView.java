/*
 * Callback through which GroupInfoPresenter delivers the loaded members with the owner and creator
 * flags.
 */
package com.yuntongxun.plugin.im.ui.group.adapter;

import com.yuntongxun.plugin.im.dao.bean.RXGroupMember;

import java.util.List;

public interface IGroupInfoView {

    void showMembers(List<RXGroupMember> members, boolean isOwner, boolean isCreator);
}
