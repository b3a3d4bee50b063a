/*
 * Implements the capture-control callback by relaying each call unchanged to the remoteService
 * held by VoipVideoService.instance. It keeps no state of its own. Every method therefore needs
 * that instance constructed and a callback registered first.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.voip.AndroidVideoCaptureDevice;

import java.util.List;

final class VoipVideoServiceStub
		extends IVideoCaptureCallback.Stub {
	@Override
	public final int stopCapture()
			throws RemoteException {
		// Returns the remote's result as is. A RemoteException thrown by the remote propagates to
		// the caller.
		return VoipVideoService.instance.remoteService.stopCapture();
	}

	@Override
	public final void setPreviewRotation(int rotation) throws RemoteException {
		VoipVideoService.instance.remoteService.setPreviewRotation(rotation);
	}

	@Override
	public final int startCapture(int width, int height, int frameRateInFps)
			throws RemoteException {
		return VoipVideoService.instance.remoteService.startCapture(width, height,
				frameRateInFps);
	}

	@Override
	public final boolean allocateCamera(int id, long handle,
			String type,
			List<AndroidVideoCaptureDevice> capDevs)
			throws RemoteException {
		return VoipVideoService.instance.remoteService.allocateCamera(id, handle, type, capDevs);
	}

	@Override
	public final void release() throws RemoteException {
		VoipVideoService.instance.remoteService.release();
	}

	@Override
	public final void beginScreenCapture() throws RemoteException {
		VoipVideoService.instance.remoteService.beginScreenCapture();
	}
}
