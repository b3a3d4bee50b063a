package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.voip.AndroidVideoCaptureDevice;

import java.util.List;

/**
 * Forwards every capture call to VoipVideoService.instance.remoteService; a null instance or
 * remote service makes each call throw NullPointerException.
 */
final class VoipVideoServiceStub
		extends VideoCaptureCallback.Stub {
	@Override
	public final int getCaptureState()
			throws RemoteException {
		return VoipVideoService.instance.remoteService.getCaptureState();
	}

	@Override
	public final void setCaptureMode(int captureMode) throws RemoteException {
		VoipVideoService.instance.remoteService.setCaptureMode(captureMode);
	}

	@Override
	public final int configureCapture(int mode, int value1, int value2)
			throws RemoteException {
		return VoipVideoService.instance.remoteService.configureCapture(mode, value1,
				value2);
	}

	@Override
	public final boolean addCaptureDevices(int flag, long mHandle,
			String mDeviceName,
			List<AndroidVideoCaptureDevice> mDevicelist)
			throws RemoteException {
		return VoipVideoService.instance.remoteService.addCaptureDevices(flag, mHandle, mDeviceName, mDevicelist);
	}

	@Override
	public final void release() throws RemoteException {
		VoipVideoService.instance.remoteService.release();
	}

	@Override
	public final void stop() throws RemoteException {
		VoipVideoService.instance.remoteService.stop();
	}
}
