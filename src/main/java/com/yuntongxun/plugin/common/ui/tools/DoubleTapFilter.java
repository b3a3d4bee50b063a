/*
 * Process-wide set of screen class names guarded by the class lock, so lock, unlock and
 * isDoubleTap from any thread see one state. A name is locked before its screen opens, checked
 * with isDoubleTap before another open, and unlocked once the screen is up or gone.
 */
package com.yuntongxun.plugin.common.ui.tools;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the names of screens that are being opened, so that a second tap that would open the same
 * screen again before the first one is up can be ignored.
 */
public class DoubleTapFilter {

    private static final Set<String> opening = new HashSet<>();

    /** Marks the screen class as being opened. */
    public static synchronized void lock(String className) {
        // Locking a name that is already held changes nothing, and a single unlock frees it.
        opening.add(className);
    }

    /** The screen class is up (or gone): it may be opened again. */
    public static synchronized void unlock(String className) {
        opening.remove(className);
    }

    /** Whether the screen class is still being opened, so a start of it now is a double tap. */
    public static synchronized boolean isDoubleTap(String className) {
        return opening.contains(className);
    }

    /**
     * Clears every name at once.
     */
    public static synchronized void reset() {
        opening.clear();
    }
}
