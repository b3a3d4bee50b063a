/*
 * Runs voice-change jobs on AMR files. start stores the parameters, takes a serial number from
 * NativeInterface and registers this Runnable with a listener built on a private HandlerThread
 * looper. run decodes the AMR input to a temporary WAV, applies tempo and pitch through the native
 * instance, encodes the result back to AMR and passes the serial number and a status to the
 * callback. The constructor creates the native instance, and release frees it and quits the
 * looper.
 */
package com.yuntongxun.ecsdk.core.jni;

import android.os.HandlerThread;
import android.os.Looper;

import com.yuntongxun.ecsdk.Parameters;
import com.yuntongxun.ecsdk.core.util.CodecUtil;
import com.yuntongxun.ecsdk.core.ConnectionMonitor.ConnectStateListener;
import com.yuntongxun.ecsdk.core.log.Logger2;

import java.io.File;

/**
 * <p>Description: This class is used for sound touch native interface</p>
 */

public final class ISoundTouch implements Runnable {

	static {
		// Runs at class initialization, before any native method of this class can be called.
		System.loadLibrary("voicechange");
	}
	
	private static final String TAG = Logger2.tagOf(ISoundTouch.class);
	
	// C++对象地址值
	long nativeHandle = 0;
	
	/**
	 * 该方法会返回一个当前变声器的序列号
	 * @return 返回当前序列号
	 */
	public final int start(Parameters params) {
		// run reads params without a null check, so start must come first.
		this.params = params;
		serialNumber = NativeInterface.getSerialNumber();
        handler.register(this);
		return serialNumber;
	}
	
	/**
	 * 释放资源
	 */
	public final void release() {
		// Zeroing the field after freeing means a second release passes 0 rather than the freed
		// address.
		deleteInstance(nativeHandle);
		nativeHandle = 0;
		if(looper != null) {
			looper.quit();
		}
	}
	
	public static interface Callback2 {
		
		/**
		 * 当变声任务执行结束后，将执行该方法
		 * @param serialNumber 当前变声器序列号
		 * @param statusCode
		 */
		public void onResult(int serialNumber, int statusCode);
		
	}
	
	public final int getSerialNumber() {
		return serialNumber;
	}

	public ISoundTouch(Callback2 callback) {
		this.callback = callback;
		nativeHandle = newInstance();
        HandlerThread thread = new HandlerThread("ISoundTouch");
        thread.start();
        looper = thread.getLooper();
        handler = new ConnectStateListener(looper);
	}

	private ConnectStateListener handler;
    private com.yuntongxun.ecsdk.core.jni.ISoundTouch.Callback2 callback;

	private volatile Looper looper;
	/**
	 * Holds -1 until start assigns a number, and is set back to -1 when run finishes.
	 */
	private int serialNumber = -1;
	private Parameters params;

	/**
	 * AMRNB文件解码为wav，并对wav音频文件进行变声操作。随后使用AMRNB编码为AMR文件
	 */
	@Override
	public final void run() {
		// Stays at this value unless every step succeeds (200) or an exception is caught (170011).
		int status = 170022;
		final String inFileName = params.inFileName;
		File inFile = new File(inFileName);
		File dicFile = inFile.getParentFile();
		// Both names depend only on a digest of the input path, so one input file always maps to
		// the same pair of temp files beside it. A path with no parent gives a null directory, and
		// File then resolves the names against the working directory.
		final File tempInWavFile = new File(dicFile, "temp_in_"
				+ CodecUtil.digest(inFileName.getBytes()) + ".wav");
		final File tempOutWavFile = new File(dicFile, "temp_out_"
				+ CodecUtil.digest(inFileName.getBytes()) + ".wav");
		tempInWavFile.deleteOnExit();
		tempOutWavFile.deleteOnExit();

		try {
			tempInWavFile.delete();
			tempOutWavFile.delete();
			if (IMNativeInterface.DecodeAMRFileToWAVEFile(inFileName, tempInWavFile
					.getAbsolutePath()) > 0) {
				setTempo(nativeHandle, params.tempo);
				setPitchSemiTones(nativeHandle, params.pitch);
				Logger2.debug(TAG, "process file %s", params.inFileName);

				long time = System.currentTimeMillis();
				int result = processFile(nativeHandle, tempInWavFile.getAbsolutePath(), 
						tempOutWavFile.getAbsolutePath());
				// Converts milliseconds to seconds; for example, 1500 ms gives 1.5.
				float duration = (System.currentTimeMillis() - time) * 0.001F;
				Logger2.debug(TAG, "process file done, duration = %f", duration);
				if (0 == result) {
					if (IMNativeInterface.EncodeWAVEFileToAMRFile(tempOutWavFile
							.getAbsolutePath(), params.outFileName) > 0) {
						status = 200;
					} else {
						Logger2.error(TAG, "Failure encode WAV to AMR");
					}
				} else {
					String error = getErrorMsg();
					Logger2.debug(TAG, "Failure: %s", error);
				}
			} else {
				Logger2.error(TAG, "Failure encode AMR to WAV");
			}
		} catch (Exception e) {
			Logger2.error(TAG, "mkdirs fail.");
			status = 170011;
		} finally {
			try {
				tempInWavFile.delete();
				tempOutWavFile.delete();
			} catch (Exception e) {
			}
		}
		// Runs after the temp files are deleted, while serialNumber still holds this job's number;
		// the number is cleared only afterwards.
		if (null != callback) {
			callback.onResult(serialNumber, status);
		}
		serialNumber = -1;
	}

	public static native String getSoundTouchVersion();

	public static native String getErrorMsg();

	private native static long newInstance();

	private native void setTempo(long handle, float tempo);

	private native void setPitchSemiTones(long handle, float pitch);

	private native void setSpeed(long handle, float speed);

	private native int processFile(long handle, String fileReadPath,
			String fileWritePath);

	private native void deleteInstance(long handle);

}
