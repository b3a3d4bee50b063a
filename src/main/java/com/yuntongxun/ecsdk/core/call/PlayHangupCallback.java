/*
 * When audio playback completes, releases the call resources for the stored entry's call id
 * through the controller, and does nothing if no entry was given.
 */
package com.yuntongxun.ecsdk.core.call;

import com.yuntongxun.ecsdk.core.audio.player.AudioPlayer;

/**
 * 播放完成回调
 */
final class PlayHangupCallback implements AudioPlayer.PlayCompleteListener {
	
	final VoipCallController owner;
	final VoipCallController.CallEntry state;

	PlayHangupCallback(VoipCallController owner, VoipCallController.CallEntry state) {
		this.owner = owner;
		this.state = state;
	}

	@Override
	public void onPlayComplete() {
		if (null == state) {
			return;
		}
		owner.releaseCallResources(state.callId);
	}
}
