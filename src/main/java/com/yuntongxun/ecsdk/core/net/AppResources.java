/*
 * A static holder for the package name and Resources. Both stay null until the client service
 * assigns them, so readers must run after that.
 */
package com.yuntongxun.ecsdk.core.net;

import android.content.res.Resources;

/**
 * The application's package name and resources, recorded by the client service when it starts,
 * for the lookups that run without a Context (the server address files in res/raw).
 */
public final class AppResources {

    public static String packageName;
    public static Resources resources;

    private AppResources() {
    }
}
