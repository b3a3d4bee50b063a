/*
 * Empties the parameter registry and cancels the SDK notification. Clearing removes every stored
 * value, so those settings must be given again before the engine next needs them.
 */
package com.yuntongxun.ecsdk.core.resources.cleanup;

import com.yuntongxun.ecsdk.core.notify.NotifyManager;
import com.yuntongxun.ecsdk.core.params.ParamRegistry;

/**
 * Releases what the client service keeps between logins when it is destroyed: the settings
 * waiting for the engine and the SDK's notifications.
 */
public final class ResourceReleaser {

    private ResourceReleaser() {
    }

    public static void release() {
        ParamRegistry.getInstance().clear();
        NotifyManager.getInstance().clear();
    }
}
