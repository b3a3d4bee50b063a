/*
 * Reads parameters from a ParamRegistry and forwards the private-cloud pair to NativeInterface.
 * getInstance builds a fresh configurator on every call, so no state carries over between calls to
 * apply.
 */
package com.yuntongxun.ecsdk.core;

import android.content.Context;

import com.yuntongxun.ecsdk.core.jni.NativeInterface;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.params.ParamRegistry;

/**
 * Hands the settings kept in ParamRegistry to the engine once it is initialised: the private
 * cloud (params 23 and 24) when the application set one.
 */
public final class SdkConfigurator {

    private static final String TAG = Logger2.getTag(SdkConfigurator.class);
    private final Context context;

    private SdkConfigurator(Context context) {
        this.context = context;
    }

    public static SdkConfigurator getInstance(Context context) {
        return new SdkConfigurator(context);
    }

    /**
     * When param 23 is null, nothing is sent to the engine and param 24 is ignored. When 23 is set
     * and 24 is missing, the engine receives the domain with an empty version string.
     */
    public void apply(ParamRegistry params) {
        Object domain = params.getParam(23);
        Object softVersion = params.getParam(24);
        if (domain != null) {
            Logger2.d(TAG, "apply private cloud %s , %s", domain, softVersion);
            // Both values go through toString, so the parameters may be of any type.
            NativeInterface.setPrivateCloud(domain.toString(), softVersion == null ? "" : softVersion.toString());
        }
    }
}
