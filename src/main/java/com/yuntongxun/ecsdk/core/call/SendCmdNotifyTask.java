/*
 * Reports an OnSendCmdListener result, converted with StringUtils.toError, on the UI thread and
 * logs the serial number. It is posted by CallEventCallback.onDimensionsChanged, whose instanceof
 * check means listener is never null here.
 */
package com.yuntongxun.ecsdk.core.call;

import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.core.util.StringUtils;
import com.yuntongxun.ecsdk.core.log.Logger2;

final class SendCmdNotifyTask implements Runnable {
	final CallEventCallback callEventCallback;

	final ECVoIPCallManager.OnSendCmdListener listener;

	final int result;

	final int serialNum;

	SendCmdNotifyTask(CallEventCallback callback, ECVoIPCallManager.OnSendCmdListener listener, int result, int serialNum) {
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
