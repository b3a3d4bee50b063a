/*
 * Receives the binder for the client service and finishes or fails the initialization that
 * ECSDKCore.initialize began, writing the results straight into the shared ECSDKCore fields. On
 * connect it clears initializing, starts the service, and wraps the binder in a dispatcher. If
 * that dispatcher is available, it applies any pending environment switch, starts services and
 * plugins, sets initialized and calls onInitialized. An unavailable dispatcher is handled as a
 * disconnect followed by onError. On disconnect all three flags are cleared, the dispatcher is
 * released and the disconnect listener is told.
 */
package com.yuntongxun.ecsdk.core;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;

import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.core.util.AppContext;
import com.yuntongxun.ecsdk.core.connect.IDispatcher;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.exception.ECClientException;

/**
 * Completes the initialization started by ECSDKCore.initialize: it builds the dispatcher from the
 * binder and reports success or failure to the init listener.
 */
final class InitServiceConnection implements ServiceConnection {

    final ECSDKCore sdk;
    final ECDevice.InitListener listener;
    /**
     * The Intent used for binding, reused to start the service so that it stays started after
     * unbinding until stopService is called.
     */
    final Intent intent;

    InitServiceConnection(ECSDKCore sdk, ECDevice.InitListener listener, Intent intent) {
        this.sdk = sdk;
        this.listener = listener;
        this.intent = intent;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        Logger2.debug(ECSDKCore.TAG, "onServiceConnected");
        sdk.serviceConnected = true;
        sdk.initializing = false;
        // The context is read again from AppContext, which initialize set. If it holds none,
        // initialization is reported through onError and initialized stays false.
        sdk.context = AppContext.getContext();
        if(sdk.context == null) {
            Logger2.error(ECSDKCore.TAG, "onServiceConnected error , context null");
            if(listener != null) {
                listener.onError(new ECClientException("context null"));
            }
        } else {
            try {
                if(Build.VERSION.SDK_INT >= 26) {
                    sdk.context.startService(intent);
                } else {
                    sdk.context.startService(intent);
                }
            } catch (Exception e) {

            }

            // The dispatcher wraps the interface built from the binder, and isAvailable then
            // chooses between the success path and the failure path.
            sdk.dispatcher = ECSdkCore.getInstance(sdk.context);
            sdk.dispatcher.setDispatcher(IDispatcher.Stub.asInterface(iBinder));
            if( sdk.dispatcher.isAvailable()) {
                // Apply a server environment switch requested before the service was bound
                if(sdk.dispatcher == null) {
                    Logger2.error(ECSDKCore.TAG, "switchServerEvn error , SDK not init.");
                } else if(sdk.serverEnvChanged) {
                    sdk.serverEnvChanged = false;
                    sdk.dispatcher.setPrivateCloudEnabled(sdk.serverEnv);
                }

                sdk.dispatcher.initServices();

                Logger2.debug(ECSDKCore.TAG, "ECSDK initialize ok.");
                // initialized is set before the plugins start and before onInitialized, so the
                // listener can call login from its callback.
                sdk.initialized = true;

                sdk.dispatcher.initThirdPlugins();
                if (listener != null) {
                    listener.onInitialized();
                }
            } else {
                sdk.initialized = false;
                Logger2.error(ECSDKCore.TAG, "[onServiceDisconnected] mDispatcher: null");
                // The error message is read before onServiceDisconnected releases the dispatcher.
                String msg = sdk.dispatcher.getLastErrorMessage();
                onServiceDisconnected(componentName);
                if(listener != null) {
                    listener.onError(new ECClientException(msg));
                }
            }

        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        sdk.serviceConnected = false;
        sdk.initializing = false;
        // All state flags are reset so that a later initialize call is accepted again.
        sdk.initialized = false;
        if(sdk.dispatcher != null) {
            sdk.dispatcher.release();
        }

        Logger2.debug(ECSDKCore.TAG, "onServiceDisconnected %s", componentName);
        if(sdk.disconnectListener != null) {
            sdk.disconnectListener.onServiceDisConnect();
            Logger2.debug(ECSDKCore.TAG, "post onServiceDisconnected event");
        }
    }

}
