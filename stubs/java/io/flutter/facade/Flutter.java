/*
 * Leaves lifecycle unused; Flutter's createView starts the engine and ties the view's pause,
 * resume and destroy to it.
 */
package io.flutter.facade;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;

import io.flutter.view.FlutterView;

/**
 * Stand-in for the Flutter embedding's facade (old embedding, io.flutter.facade.Flutter): the
 * Flutter module itself is not part of this project, so createView gives a plain view that keeps
 * its initial route and the channels bound to it (see FlutterView).
 */
public final class Flutter {

    private Flutter() {
    }

    public static FlutterView createView(Activity activity, Lifecycle lifecycle, String initialRoute) {
        return new FlutterView(activity, initialRoute);
    }
}
