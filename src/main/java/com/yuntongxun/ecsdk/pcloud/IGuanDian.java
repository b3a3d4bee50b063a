/*
 * Each three-party operation reports through an ECVoIPCallManager listener rather than a return
 * value. Requesting the third member's video takes the SurfaceView to draw into, and cancelling
 * takes the same kind of listener.
 */
package com.yuntongxun.ecsdk.pcloud;

import android.view.SurfaceView;

import com.yuntongxun.ecsdk.ECVoIPCallManager;

/**
 * Three-party calls: inviting two members into one conference and showing the third member's
 * video.
 */
public interface IGuanDian {

	void inviteJoinThreePartConf(String conferenceId, String member, String member2,
			ECVoIPCallManager.OnThreeInviteListener listener);

	void requestCurrentThreePartMemberVideo(SurfaceView surfaceView,
			ECVoIPCallManager.OnThirdMemberVideoListener listener);

	void cancelCurrentThreePartMemberVideo(ECVoIPCallManager.OnThirdMemberVideoListener listener);
}
