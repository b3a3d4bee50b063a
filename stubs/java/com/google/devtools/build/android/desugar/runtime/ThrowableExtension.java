/*
 * Stand-in for the desugar runtime's ThrowableExtension (Android build tooling, not served by a
 * registry). Only the member that the app calls: printStackTrace.
 */
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {

    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
