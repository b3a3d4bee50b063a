/*
 * Bridges a binder video service to capture code. Static methods send capture control through
 * serviceStub to the callback registered with registerVideoCaptureCallback. Frames come back
 * through onVideoFrame, which hands them to the VideoCaptureAndroid set by setVideoCapture.
 * Chunked frames are first reassembled in frameBuffer. An instance must be constructed and a
 * callback registered before any static call.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.voip.AndroidVideoCaptureDevice;
import com.yuntongxun.ecsdk.core.voip.ScreenCaptureAndroid;
import com.yuntongxun.ecsdk.core.voip.VideoCaptureAndroid;

import java.util.List;

public class VoipVideoService
		extends IVideoService.Stub {
	private static final String TAG = Logger2.getTag(VoipVideoService.class);

	/**
	 * Forwards to stopCapture on the registered callback and returns its result.
	 */
	public static int getCaptureState()
			throws RemoteException {
		return serviceStub.stopCapture();
	}

	public static int configureCapture(int width, int height, int fps) throws RemoteException {
		return serviceStub.startCapture(width, height, fps);
	}

	public static void setCaptureMode(int rotation) throws RemoteException {
		serviceStub.setPreviewRotation(rotation);
	}

	public static boolean addCaptureDevices(int id, long handle,
			String type,
			List<AndroidVideoCaptureDevice> capDevs)
			throws RemoteException {
		return serviceStub.allocateCamera(id, handle, type, capDevs);
	}

	public static void release()
			throws RemoteException {
		serviceStub.release();
	}

	private static final IVideoCaptureCallback serviceStub = new VoipVideoServiceStub();
	/**
	 * Holds the most recently constructed service. The stub reaches remoteService through it, so
	 * it is null until one is built.
	 */
	protected static VoipVideoService instance;

	public VoipVideoService() {
		instance = this;
	}

	
	public final int getCaptureResult(long handle, int flag,
			int value) {
		return -1;
	}

	
	public final void onCaptureEvent(long handle) {
	}

	@Override
	public final void registerVideoCaptureCallback(IVideoCaptureCallback remote) {
		remoteService = remote;
	}

	public final void setVideoCapture(VideoCaptureAndroid sender) {
		this.videoCapture = sender;
	}

	IVideoCaptureCallback remoteService;

	@Override
	public final void sendScreenCaptureData(byte[] data, int x, int y, int degree) {
		if (this.screenCapture != null) {
			screenCapture.deliverFrame(data, x, y, degree);
		}
	}

	@Override
	public final void onVideoFrame(byte[] data, int limit, long frameTime,
			boolean hasMore) {
		if (this.videoCapture == null) {
			return;
		}
		// Oversized frames arrive in chunks that are collected in frameBuffer
		// and handed on once the last chunk is in.
		if (limit >= 2147483547) {
			synchronized (Object.class) {
				int size = limit / 1073741773;
				// The buffer is reused for frames of the same total length and reallocated when
				// the length changes.
				if ((this.frameBuffer == null) || (this.frameBufferSize != limit)) {
					this.frameBuffer = new byte[limit];
					this.frameBufferSize = limit;
				}
				int startPoint = 0;
				if (hasMore == true) {
					// A non-final chunk is placed by sequence number: chunk n lands at n times the
					// stride. frameIndex then advances by one.
					long offset = (long) this.frameIndex * 1073741773;
					// A null or out-of-range chunk drops the partial frame by resetting
					// frameIndex.
					if (!fitsInFrameBuffer(data, offset)) {
						this.frameIndex = 0;
						return;
					}
					startPoint = (int) offset;
					System.arraycopy(data, 0, this.frameBuffer, startPoint, data.length);
					startPoint = this.frameIndex + 1;
					this.frameIndex = startPoint;
				} else {
					// The final chunk goes at limit / stride strides. For example, limit
					// 2147483547 gives size 2 and offset 2147483546. The whole buffer is then
					// delivered and frameIndex is reset.
					long offset = (long) size * 1073741773;
					if (!fitsInFrameBuffer(data, offset)) {
						this.frameIndex = 0;
						return;
					}
					startPoint = (int) offset;
					System.arraycopy(data, 0, this.frameBuffer, startPoint, data.length);
					startPoint = 0;
					this.frameIndex = startPoint;
					this.videoCapture.deliverFrame(this.frameBuffer, limit, frameTime);
				}
			}
		} else {
			// An ordinary frame also resets frameIndex, which discards any half-built chunked
			// frame.
			this.frameIndex = 0;
			this.videoCapture.deliverFrame(data, limit, frameTime);
		}
	}

	/**
	 * Offsets arrive as long, so they cannot wrap, and the check keeps each copy inside
	 * frameBuffer.
	 */
	private boolean fitsInFrameBuffer(byte[] data, long offset) {
		return data != null && this.frameBuffer != null && offset >= 0
				&& offset + data.length <= this.frameBuffer.length;
	}

	private byte[] frameBuffer;
	private int frameBufferSize = 0;
	private int frameIndex = 0;
	private VideoCaptureAndroid videoCapture;
	private ScreenCaptureAndroid screenCapture;
}
