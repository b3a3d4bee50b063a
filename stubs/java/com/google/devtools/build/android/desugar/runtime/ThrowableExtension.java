/*
 * Stand-in for the desugar runtime's ThrowableExtension (Android build tooling, not served by a
 * registry). Only the members that the app calls: printStackTrace and its one-letter form.
 */
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {

    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }

    public static void a(Throwable throwable) {
        printStackTrace(throwable);
    }
}
