/*
 * Static single slot: register replaces any earlier listener and unregister empties it.
 */
package com.yuntongxun.ecsdk.core.voip;

/**
 * Holds the one VoIP listener that the call API registers.
 */
public final class VoIPCallbackRegistry {
    private static VoIPCallback listener;

    public static void register(VoIPCallback callback) {
        listener = callback;
    }

    public static void unregister() {
        listener = null;
    }
}
