/*
 * Keeps a static stack of weakly held swipe listeners, newest first. pushCallback moves a listener
 * to the top without duplicating it. popCallback removes it and, on the same pass, prunes
 * listeners that have been garbage collected.
 */
package com.yuntongxun.plugin.common.common;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

/**
 * Stack of the screens that lie below the one in front: a screen is pushed when it goes to the
 * background and popped when it comes back, so a swipe-back can move the screen beneath it.
 */
public class SwipeActivityManager {

    public interface SwipeListener {
        void onScrollParent(float scrollPercent);

        void notifySettle(boolean open, int speed);

        /** Whether this screen may itself be swiped away. */
        boolean isEnableGesture();
    }

    /**
     * Weak references let a destroyed screen be collected even if it never popped itself; index 0
     * is the top of the stack.
     */
    private static final LinkedList<WeakReference<SwipeListener>> LISTENERS = new LinkedList<>();

    public static void pushCallback(SwipeListener listener) {
        popCallback(listener);
        LISTENERS.add(0, new WeakReference<>(listener));
    }

    /**
     * Removes the listener (and any that are gone); true when it was on the stack.
     */
    public static boolean popCallback(SwipeListener listener) {
        boolean found = false;
        java.util.Iterator<WeakReference<SwipeListener>> it = LISTENERS.iterator();
        while (it.hasNext()) {
            SwipeListener l = it.next().get();
            if (l == null || l == listener) {
                // found becomes true only for the listener itself, not for collected entries
                // removed alongside it.
                found |= l == listener;
                it.remove();
            }
        }
        return found;
    }
}
