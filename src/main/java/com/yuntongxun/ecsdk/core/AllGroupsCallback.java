/*
 * Forwards a GroupSyncer all-groups result to its GroupGateway, tagged with the serial number
 * fixed at construction.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.core.group.GroupSyncer;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.im.ECGroup;

import java.util.ArrayList;
import java.util.List;

final class AllGroupsCallback implements GroupSyncer.GroupResultListener {
	final int serialNumber;
	final GroupGateway owner;

	AllGroupsCallback(GroupGateway service, int serialNumber) {
		this.owner = service;
		this.serialNumber = serialNumber;
	}

	@Override
	public final void onGroupsResult(int ret, List<ECGroup> groups) {
		Logger2.d(GroupGateway.TAG, "start Query All groups end , ret %d ", serialNumber);
		// Hands on a copy of the list rather than the caller's list; a null list throws
		// NullPointerException here.
		owner.notifyGroupsQueried(ret, serialNumber, new ArrayList<ECGroup>(groups));
	}
}
