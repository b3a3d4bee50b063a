/*
 * Receives the members chosen after an OnGetMemberListener request is made.
 */
package com.yuntongxun.plugin.conference.manager.inter;

import com.yuntongxun.plugin.conference.bean.YHCConfMember;

import java.util.List;

public interface OnReturnMemberCallback {

    void returnMembers(List<YHCConfMember> member);
}
