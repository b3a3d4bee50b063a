/*
 * Carries video from the client to the video service: registerVideoCaptureCallback gives the
 * service the capture to drive, and frames and screen captures then arrive as byte arrays. Stub
 * attaches the implementation under DESCRIPTOR for asInterface.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder contract of the video service: the client registers its capture and hands over the
 * camera's frames and screen captures.
 */
public interface IVideoService extends IInterface {

    void registerVideoCaptureCallback(IVideoCaptureCallback callback) throws RemoteException;

    /**
     * length is passed apart from data, together with the frame size as width and height.
     */
    void sendScreenCaptureData(byte[] data, int length, int width, int height) throws RemoteException;

    /**
     * limit travels as its own int next to data, and hasMore is a flag sent with each frame.
     */
    void onVideoFrame(byte[] data, int limit, long frameTime, boolean hasMore) throws RemoteException;

    /**
     * Local binder base of the service; service and client share one process.
     */
    public static abstract class Stub extends Binder implements IVideoService {
        /**
         * The constructor and asInterface both use this constant, so the lookup only succeeds
         * while they agree.
         */
        static final String DESCRIPTOR = "com.yuntongxun.ecsdk.core.service.GroupService2";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IVideoService asInterface(IBinder binder) {
            // Null for a null binder and for any binder not attached locally under DESCRIPTOR.
            return binder == null ? null : (IVideoService) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
