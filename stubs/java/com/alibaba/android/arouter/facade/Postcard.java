/*
 * Builds an intent from a route path and its extras, and starts it from the given activity or from
 * the application.
 */
package com.alibaba.android.arouter.facade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Stand-in for ARouter's postcard (com.alibaba.android.arouter.facade.Postcard): a path and the
 * extras to open it with; navigation starts the activity that the path is routed to.
 */
public final class Postcard {

    private final String path;
    private final Bundle extras = new Bundle();

    public Postcard(String path) {
        this.path = path;
    }

    public Postcard withString(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    public Postcard withInt(String key, int value) {
        extras.putInt(key, value);
        return this;
    }

    public Postcard withBoolean(String key, boolean value) {
        extras.putBoolean(key, value);
        return this;
    }

    public Postcard withParcelable(String key, Parcelable value) {
        extras.putParcelable(key, value);
        return this;
    }

    /** Opens the routed activity from the application; null when the path has no route. */
    public Object navigation() {
        return navigation(null, -1);
    }

    /** Opens the routed activity from activity (for a result when requestCode >= 0), or from the application. */
    public Object navigation(Activity activity, int requestCode) {
        Context context = activity != null ? activity : ARouter.getInstance().getContext();
        Class<? extends Activity> target = ARouter.getInstance().find(path);
        if (target == null) {
            return null;
        }
        Intent intent = new Intent(context, target).putExtras(extras);
        if (activity == null) {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else if (requestCode >= 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
        // Gives back the started Intent, where ARouter returns null after starting an activity.
        return intent;
    }
}
