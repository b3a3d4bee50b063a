/*
 * Keeps one static ConnectStateListener that other classes set and read. The listener is an
 * Android Handler: register posts a task to its looper, and prepare and cancel have empty bodies
 * in this class. The field starts as null, so callers of getConnectStateListener must handle that
 * case until someone sets a listener.
 */
package com.yuntongxun.ecsdk.core;

import android.os.Handler;
import android.os.Looper;

/**
 * Holds the listener that follows the state of the TCP connection to the server (the client
 * service starts and cancels its connect alarm from it), and the handler type that the SDK's
 * controllers schedule their tasks on.
 */
public final class ConnectionMonitor {

    private static ConnectStateListener connectStateListener;

    private ConnectionMonitor() {
    }

    public static void setConnectStateListener(ConnectStateListener listener) {
        connectStateListener = listener;
    }

    public static ConnectStateListener getConnectStateListener() {
        return connectStateListener;
    }

    /**
     * A handler on which connection tasks run; prepare is called when a connection attempt
     * starts and cancel when it has ended, either way.
     */
    public static class ConnectStateListener extends Handler {

        public ConnectStateListener() {
            // The no-argument form binds to the main looper, so registered tasks run on the main
            // thread.
            super(Looper.getMainLooper());
        }

        public ConnectStateListener(Looper looper) {
            // Tasks run on the thread that owns the given looper.
            super(looper);
        }

        /** Runs the task on this handler's thread. */
        public final boolean register(Runnable task) {
            // Handler.post returns false when the looper is quitting and the task was not queued.
            return post(task);
        }

        public void prepare() {
        }

        public void cancel() {
        }
    }
}
