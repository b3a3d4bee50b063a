package com.huawei.android.pushagent.api;

import android.content.Context;

/**
 * Stand-in for the Huawei push SDK's PushManager (not served by any registry): only the member the
 * app calls. There is no push service here, so a token request is accepted and no token arrives.
 */
public class PushManager {

    public static void requestToken(Context context) {
    }
}
