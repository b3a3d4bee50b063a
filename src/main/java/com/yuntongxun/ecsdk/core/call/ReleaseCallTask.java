/*
 * Releases a call on the controller in three steps: the call service entity, then the call state,
 * then the resources held for callId.
 */
package com.yuntongxun.ecsdk.core.call;

/**
 * 释放Call 资源
 */
final class ReleaseCallTask implements Runnable {

	final VoipCallController owner;
	final String callId;

	ReleaseCallTask(VoipCallController owner, String callId) {
		this.owner = owner;
		this.callId = callId;
	}

	@Override
	public void run() {
		owner.releaseCallServiceEntity();
		owner.resetCallState();

		owner.releaseCallResources(callId);

	}
}
