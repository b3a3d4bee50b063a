/*
 * Releases each GroupSyncer that reports it has synced and drops it from the gateway's
 * groupServiceCache.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.core.group.GroupSyncer;
import com.yuntongxun.ecsdk.core.log.Logger2;

final class CacheRemovalCallback implements GroupSyncer.SyncListener {
	final GroupGateway owner;

	CacheRemovalCallback(GroupGateway service) {
		owner = service;
	}

	@Override
	public final void onSynced(GroupSyncer sync) {
		if (sync != null) {
			sync.release();
		}
		// The size is logged only when remove found the syncer; a missing cache skips removal
		// entirely.
		if(owner.groupServiceCache != null && owner.groupServiceCache.remove(sync)) {
			Logger2.d(GroupGateway.TAG, "remove group service cache . size %d ", owner.groupServiceCache.size());
		}
	}
}
