/*
 * Release listener for the audio player whose only action is to log an info line when the player
 * reports release; it changes no controller state.
 */
package com.yuntongxun.ecsdk.core.call;

import com.yuntongxun.ecsdk.core.audio.player.AudioPlayer;
import com.yuntongxun.ecsdk.core.log.Logger2;

/**
 * 通话释放后挂断音播放完成回调
 */
final class ReleasedCallback implements AudioPlayer.ReleaseListener {

	final VoipCallController owner;

	ReleasedCallback(VoipCallController owner) {
		this.owner = owner;
	}

	@Override
	public void release() {
		Logger2.info(VoipCallController.TAG, "onCallReleased play hangup complete");
	}
}
