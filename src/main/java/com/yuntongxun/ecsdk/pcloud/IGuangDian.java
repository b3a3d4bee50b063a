/*
 * Pausing and resuming a call each return an int and also take a listener. Sending a command to
 * REST reports only through its listener, and getUserData returns a string for a type and a call
 * ID.
 */
package com.yuntongxun.ecsdk.pcloud;

import com.yuntongxun.ecsdk.ECVoIPCallManager;

/**
 * Call hold and resume, commands to the REST server and the user data that a call carries.
 */
public interface IGuangDian {

	int pauseCall(String callId, ECVoIPCallManager.OnPauseCallListener listener);

	int resumeCall(String callId, ECVoIPCallManager.OnResumeCallListener listener);

	void sendCmdToRest(int serviceType, String cmd, String param,
			ECVoIPCallManager.OnSendCmdListener listener);

	String getUserData(int type, String userCallId);
}
