/*
 * Groups the camera-side calls the video service makes on the client: allocating a camera with a
 * handle and a device list, starting and stopping capture with int results, preview rotation,
 * screen capture and release. Stub attaches the implementation under DESCRIPTOR.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.voip.AndroidVideoCaptureDevice;

import java.util.List;

/**
 * Binder contract by which the video service drives the client's camera capture.
 */
public interface IVideoCaptureCallback extends IInterface {

    int stopCapture() throws RemoteException;

    /**
     * Size and frame rate are plain ints; the int result is the capture side's code.
     */
    int startCapture(int width, int height, int frameRateInFps) throws RemoteException;

    void setPreviewRotation(int rotation) throws RemoteException;

    /**
     * Returns a boolean rather than an int code; handle is a long passed through from the caller.
     */
    boolean allocateCamera(int id, long handle, String type, List<AndroidVideoCaptureDevice> capDevs) throws RemoteException;

    void release() throws RemoteException;

    void beginScreenCapture() throws RemoteException;

    /**
     * Local binder base; the capture and the service share one process.
     */
    public static abstract class Stub extends Binder implements IVideoCaptureCallback {
        /**
         * Asking queryLocalInterface for this string returns the attached stub, because the
         * constructor registers it under this value.
         */
        static final String DESCRIPTOR = "com.yuntongxun.ecsdk.core.service.IVideoCaptureCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
