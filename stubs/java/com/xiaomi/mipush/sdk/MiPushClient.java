package com.xiaomi.mipush.sdk;

import android.content.Context;

/**
 * Stand-in for the Xiaomi push SDK's MiPushClient (not served by any registry): only the member the
 * app calls. There is no push service here, so registration is accepted and no token arrives.
 */
public class MiPushClient {

    public static void registerPush(Context context, String appId, String appKey) {
    }
}
