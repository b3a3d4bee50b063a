/*
 * Maps the @Route paths of the manifest's activities to their classes at init, then serves lookups
 * and postcards from that map.
 */
package com.alibaba.android.arouter.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the ARouter launcher (com.alibaba.android.arouter.launcher.ARouter). Instead of
 * the route tables that ARouter's annotation processor generates, init reads the @Route path of
 * each activity that the manifest declares; build/navigation then open the activity of a path.
 */
public final class ARouter {

    private static final ARouter INSTANCE = new ARouter();
    private final Map<String, Class<? extends Activity>> routes = new HashMap<>();
    private Context context;

    private ARouter() {
    }

    /**
     * Returns the instance even before init, where ARouter throws InitException.
     */
    public static ARouter getInstance() {
        return INSTANCE;
    }

    public static void init(Application application) {
        INSTANCE.context = application;
        INSTANCE.routes.clear();
        try {
            ActivityInfo[] activities = application.getPackageManager()
                    .getPackageInfo(application.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
            for (ActivityInfo info : activities == null ? new ActivityInfo[0] : activities) {
                try {
                    Class<?> type = Class.forName(info.name);
                    Route route = type.getAnnotation(Route.class);
                    if (route != null) {
                        INSTANCE.routes.put(route.path(), type.asSubclass(Activity.class));
                    }
                } catch (ClassNotFoundException | LinkageError e) {
                    // an activity outside the build has no route
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public Postcard build(String path) {
        return new Postcard(path);
    }

    public Context getContext() {
        return context;
    }

    public Class<? extends Activity> find(String path) {
        return routes.get(path);
    }
}
