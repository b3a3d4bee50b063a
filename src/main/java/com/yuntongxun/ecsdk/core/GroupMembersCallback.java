/*
 * Forwards a GroupSyncer member-query result to its GroupGateway together with the serial number
 * fixed at construction.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.core.group.GroupSyncer;
import com.yuntongxun.ecsdk.im.ECGroupMember;

import java.util.ArrayList;
import java.util.List;

final class GroupMembersCallback implements GroupSyncer.MemberResultListener {
	final int serialNumber;
	final GroupGateway owner;

	GroupMembersCallback(GroupGateway service, int serialNumber) {
		this.owner = service;
		this.serialNumber = serialNumber;
	}

	@Override
	public final void onMembersResult(int ret, List<ECGroupMember> members) {
		// Passes on a copy of the member list; a null list throws NullPointerException here.
		this.owner.notifyGroupMembersQueried(ret, this.serialNumber, new ArrayList<ECGroupMember>(members));
	}
}
