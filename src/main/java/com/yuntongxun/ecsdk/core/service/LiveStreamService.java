/*
 * Declares the calls of the live stream service. createLiveStream returns a long channel, and
 * every other stream call takes that channel back as its first argument. Callbacks registered here
 * receive the channel's status changes. Stub binds the implementation to DESCRIPTOR so that
 * asInterface can recover it from a binder.
 */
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

    /**
     * The returned channel is the handle the stop, release, config, camera, degree, set, push and
     * play calls need.
     */
    long createLiveStream() throws RemoteException;

    int stopLiveStream(long channel) throws RemoteException;

    int releaseLiveStream(long channel) throws RemoteException;

    int switchLiveStreamCamera(long channel, int cameraStatus) throws RemoteException;

    int setLiveVideoFrameDegree(long channel, int degree) throws RemoteException;

    int setLiveStreamConfig(long channel, int fps, int width, boolean overlay, int mirrortype, int viewType) throws RemoteException;

    int setLiveStream(long channel, String url) throws RemoteException;

    int pushLiveStream(long channel, String url) throws RemoteException;

    int playLiveStream(long channel, String url) throws RemoteException;

    /**
     * Local binder base of the service; the service and its callers share one process.
     */
    public static abstract class Stub extends Binder implements LiveStreamService {
        static final String DESCRIPTOR = "com.yuntongxun.ecsdk.core.service.LiveStreamService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Resolves only a local object. A null binder gives null, and so does any binder without a
         * local interface under DESCRIPTOR, because no proxy is ever built here.
         */
        public static LiveStreamService asInterface(IBinder binder) {
            return binder == null ? null : (LiveStreamService) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
