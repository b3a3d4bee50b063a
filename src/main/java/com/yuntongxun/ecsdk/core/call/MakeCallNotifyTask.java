/*
 * Reports the result of a make-callback request to its listener on the UI thread, converting the
 * integer result with StringUtils.toError. It is posted by CallEventCallback.onRangeUpdated, whose
 * instanceof check keeps listener non-null. caller and called are null when the request stored no
 * data.
 */
package com.yuntongxun.ecsdk.core.call;

import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.core.util.StringUtils;
import com.yuntongxun.ecsdk.core.log.Logger2;

final class MakeCallNotifyTask implements Runnable {
	final CallEventCallback callEventCallback;

	final ECVoIPCallManager.OnMakeCallBackListener listener;

	final int result;

	final String caller;

	final String called;

	final int serialNum;

	MakeCallNotifyTask(
			CallEventCallback callback, ECVoIPCallManager.OnMakeCallBackListener listener, int result, String caller, String called, int serialNum) {
		this.callEventCallback = callback;
		this.listener = listener;
		this.result = result;
		this.caller = caller;
		this.called = called;
		this.serialNum = serialNum;
	}

	@Override
	public final void run() {
		listener.onMakeCallback(StringUtils.toError(this.result), caller, called);
		Logger2.d(VoIPCallImpl.TAG, "notify UI success serialNum %d", serialNum);
	}
}
