/*
 * Manages the SDK core lifecycle for one Android context. initialize loads the native libraries
 * and obtains the shared ECCoreControlManager. notifyApnEvents forwards the current network type
 * and local IP to that manager. destroy unloads the native layer, releases plugin and call
 * resources, and clears the shared state. initialize needs a non-null context, and it must run
 * before notifyApnEvents. After destroy, initialize can be called again.
 */
package com.yuntongxun.ecsdk.core;

import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.yuntongxun.ecsdk.core.resources.cleanup.ResourceReleaser;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.connect.SdkContext;
import com.yuntongxun.ecsdk.core.util.NetworkStateUtils;
import com.yuntongxun.ecsdk.core.util.StringUtils;
import com.yuntongxun.ecsdk.core.jni.NativeInterface;
import com.yuntongxun.ecsdk.exception.ECClientException;

/**
 * Owns the core manager for one context; setup errors are kept in the exception field rather than
 * thrown, so callers must check getException() after initialize.
 */
public class ECClientServiceImpl {
    private static final String TAG = Logger2.getTag(ECClientServiceImpl.class);

    /**
     * Non-null from the start of a successful initialize until destroy, and it doubles as the
     * guard that rejects a second initialize.
     */
    private Context context;
    private ECCoreControlManager coreManager;
    /**
     * Holds the setup failure from initialize, including a missing native library wrapped as
     * ECClientException, and is cleared again by destroy.
     */
    private Exception exception;

    /**
     * Tears down in reverse of setup and leaves the object ready for a fresh initialize, since
     * context is cleared last.
     */
    public final void destroy() {
        Logger2.logWarn(TAG, "[ECClientServiceImpl - destroy] ECClientServiceImpl destroy.");
        if(coreManager != null) {
            ECCoreControlManager manager = this.coreManager;
            Logger2.logDebug(ECCoreControlManager.TAG, "[destroy] release .");
            // Native teardown runs whenever this object held a manager, even if the static
            // instance has already been cleared elsewhere.
            NativeInterface.unInitialize();
            // The plugin and call releases below run only while the static instance still exists,
            // and the flags of the manager this object held decide which ones run.
            if(ECCoreControlManager.instance != null) {
                if(manager.ecEnabled) {
                    IMPluginController.destroy();
                }

                if(manager.liveStreamEnabled) {
                    CallSdkManager.release();
                }

                if(manager.chatEnabled) {
                    // If releasing the current call throws, the meeting plugin is released instead
                    // and the exception goes no further.
                    try {
                        CallSdkManager.getCallController().releaseCurrentCall();
                    } catch (Exception e) {
                        MeetingPluginController.release();
                    }
                }

                ECCoreControlManager.instance = null;
            }

            this.coreManager = null;
        }

        // Shared SDK context and released resources are reset even when no manager was ever
        // created, such as after a failed initialize.
        SdkContext.reset();
        ResourceReleaser.release();
        context = null;
        exception = null;
    }

    public final void initialize(Context context) {
        if(this.context != null) {
            throw new RuntimeException("Service initialize() double-called");
        } else if(context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        } else {
            this.context = context;

            // Libraries load before getInstance, so a load failure leaves coreManager null and
            // stores the error message as an ECClientException.
            try {
                NativeInterface.loadLibraries();
                coreManager = ECCoreControlManager.getInstance(context);
            } catch (ECClientException e) {
                Logger2.printErrStackTrace(TAG, e, "get ECClientException");
                this.exception = e;
            } catch (UnsatisfiedLinkError e) {
                this.exception = new ECClientException(e.getMessage());
            }

        }
    }

    public final void notifyApnEvents() {
        try {
            boolean haveConnection = NetworkStateUtils.isNetworkConnected(this.context);
            int gsmLevel = NetworkStateUtils.getNetworkType(this.context);
            Logger2.logDebug(TAG, "[notifyApnEvents] tell so the network changed.");
            Logger2.logDebug(TAG, "[notifyApnEvents] netType %d , haveConnection %b , reconnect true ", new Object[]{Integer.valueOf(gsmLevel), Boolean.valueOf(haveConnection)});
            // With no manager, as after a failed initialize, the network state is only logged.
            boolean status = this.coreManager != null;
            if(status) {
                ECCoreControlManager.setNetworkType(NetworkStateUtils.getNetworkType(this.context), StringUtils.getLocalIpAddress());
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public final ECCoreControlManager getCoreManager() {
        return coreManager;
    }

    public final Exception getException() {
        return this.exception;
    }
}
