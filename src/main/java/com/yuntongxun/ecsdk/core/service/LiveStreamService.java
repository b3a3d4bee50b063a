package com.yuntongxun.ecsdk.core.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder contract of the live stream service: LiveStreamManagerImpl calls it,
 * LiveStreamServiceImpl implements it over the native live stream engine (channels are the
 * engine's handles).
 */
public interface LiveStreamService extends IInterface {

    void registerCallback(LiveStreamCallBack cb) throws RemoteException;

    void unregisterCallback(LiveStreamCallBack cb) throws RemoteException;

    long getServerTime() throws RemoteException;

    int openChannel(long channel) throws RemoteException;

    int closeChannel(long channel) throws RemoteException;

    int setBitrate(long channel, int bitrate) throws RemoteException;

    int setMode(long channel, int mode) throws RemoteException;

    int configureStream(long channel, int fps, int width, boolean overlay, int mirrortype, int viewType) throws RemoteException;

    int publishStream(long channel, String url) throws RemoteException;

    int pullStream(long channel, String url) throws RemoteException;

    int unpublishStream(long channel, String url) throws RemoteException;

    /**
     * Local binder base of the service; the service and its callers share one process.
     */
    public static abstract class Stub extends Binder implements LiveStreamService {
        static final String DESCRIPTOR = "com.yuntongxun.ecsdk.core.service.LiveStreamService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static LiveStreamService asInterface(IBinder binder) {
            return binder == null ? null : (LiveStreamService) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
