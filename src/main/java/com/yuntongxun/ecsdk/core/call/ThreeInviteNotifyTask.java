/*
 * Reports an OnThreeInviteListener result, converted with StringUtils.toError, on the UI thread
 * for the listener found in CallEventCallback.onCallStatus. That caller's instanceof check keeps
 * listener non-null. The serial number is used only in the log.
 */
package com.yuntongxun.ecsdk.core.call;

import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.core.util.StringUtils;
import com.yuntongxun.ecsdk.core.log.Logger2;

final class ThreeInviteNotifyTask implements Runnable {
	final CallEventCallback callEventCallback;

	final ECVoIPCallManager.OnThreeInviteListener listener;

	final int result;

	final int serialNum;

	ThreeInviteNotifyTask(CallEventCallback callback, ECVoIPCallManager.OnThreeInviteListener listener, int result, int serialNum) {
		this.callEventCallback = callback;
		this.listener = listener;
		this.result = result;
		this.serialNum = serialNum;
	}

	@Override
	public final void run() {
		listener.onResult(StringUtils.toError(this.result));
		Logger2.d(VoIPCallImpl.TAG, "notify UI success serialNum %d", serialNum);
	}
}
