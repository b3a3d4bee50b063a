/*
 * Overrides handle to write the application key it receives to the debug log and do nothing else.
 * handle is final, so subclasses cannot add to it.
 */
package com.yuntongxun.ecsdk.core;

import android.content.Context;

import com.yuntongxun.ecsdk.core.log.Logger2;

/**
 * The BQMM emoji plugin, started with the application key after the SDK is initialised; the
 * emoji library itself is not part of this build, so starting it only logs.
 */
public class BqmmPlugin extends ContextHandler {

    private static final String TAG = Logger2.getTag(BqmmPlugin.class);

    protected BqmmPlugin(Context context) {
        super(context);
    }

    @Override
    protected final void handle(String appKey) {
        Logger2.d(TAG, "bqmm emoji library not in this build, appKey %s", appKey);
    }
}
