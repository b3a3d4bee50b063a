/*
 * Sets up voice and video calling on one static instance. init takes the context from SdkContext,
 * checks media support, then builds a VoipService, a CallServiceBinder, a VoipCallController and a
 * VoIPCallApi, gives the controller and receiver to both service and binder, and publishes them
 * through SdkContext with a new VoipVideoService. getCallController hands out the shared
 * controller. release resets its session and drops the instance, so a later init builds a fresh
 * one.
 */
package com.yuntongxun.ecsdk.core;

import android.content.Context;

import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.call.VoIPCallApi;
import com.yuntongxun.ecsdk.core.call.VoipCallController;
import com.yuntongxun.ecsdk.core.connect.SdkContext;
import com.yuntongxun.ecsdk.core.service.CallServiceBinder;
import com.yuntongxun.ecsdk.core.service.VoipService;
import com.yuntongxun.ecsdk.core.service.VoipVideoService;
import com.yuntongxun.ecsdk.core.setup.MediaConfig;

/**
 * Creates and holds the call controller and registers the call services.
 */
public class CallSdkManager {

    private static final String TAG = Logger2.getTag(CallSdkManager.class);

    static CallSdkManager instance = new CallSdkManager();

    protected Context context;

    private VoipCallController callController;

    private VoIPCallApi callReceiver;

    public static boolean init() {
        // After release the field is null, so init recreates the instance here before setting its
        // context.
        if (instance == null) {
            instance = new CallSdkManager();
        }

        instance.context = SdkContext.getContext();
        // The && short-circuits: when MediaConfig reports no media support, initServices never
        // runs and no services are registered.
        return MediaConfig.isMediaSupported() && instance.initServices();
    }

    public static VoipCallController getCallController() {
        // Returns null after release or when setup failed.
        return instance == null ? null : instance.callController;
    }

    public static void release() {
        if(instance != null) {
            if(instance.callController != null) {
                // The session is reset before the reference is dropped, so the controller can wind
                // down its call state first.
                instance.callController.resetSession();
                instance.callController = null;
            }
            instance.callReceiver = null;
            instance = null;
        }
    }

    private boolean initServices() {
        try {
            VoipService voipSetUpService = new VoipService();
            CallServiceBinder callConnector = new CallServiceBinder();
            // The controller is created with the service before either one is bound, because
            // bindControllers and setControllers both need the controller and receiver.
            callController = VoipCallController.create(context, voipSetUpService);
            callReceiver = new VoIPCallApi();
            voipSetUpService.bindControllers(callController, callReceiver);
            callConnector.setControllers(callController, callReceiver);
            SdkContext.setVoipService(voipSetUpService);
            SdkContext.setCallServiceBinder(callConnector);

            Logger2.debug("jdoe", "setCallSetupServiceStub on init");
            SdkContext.setVideoService(new VoipVideoService());
        } catch (UnsatisfiedLinkError e) {
            Logger2.logException(TAG, e, "get UnsatisfiedLinkError");
            MediaConfig.setMediaType(MediaConfig.MediaType.IM);
        }
        // Success depends only on whether callController was assigned before any link error.
        return callController != null;
    }
}
