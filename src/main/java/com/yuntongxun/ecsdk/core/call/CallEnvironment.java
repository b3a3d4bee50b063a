/*
 * Caches the engine's audio processing configuration in static arrays indexed by AudioType
 * ordinal, shared by every caller in the process. init fills the arrays from IVoIPNative.
 * setAudioConfig writes through to the engine and updates the cache only when the engine accepts
 * the change. The getters read only the cache.
 */
package com.yuntongxun.ecsdk.core.call;

import com.yuntongxun.ecsdk.ECVoIPSetupManager;
import com.yuntongxun.ecsdk.core.jni.IVoIPNative;

/**
 * The call audio processing settings (gain control, echo cancellation, noise suppression): each
 * type's switch and mode, read from the engine at start and kept as they are set.
 */
final class CallEnvironment {

    private static final int TYPES = ECVoIPSetupManager.AudioType.values().length;
    /**
     * Both arrays have one slot per AudioType and rely on the engine using the same ordinals as
     * the enum.
     */
    private static final boolean[] enabled = new boolean[TYPES];
    private static final ECVoIPSetupManager.AudioMode[] modes = new ECVoIPSetupManager.AudioMode[TYPES];
    /**
     * Stays false until init runs, and no method resets it.
     */
    private static boolean initialized;

    static void init() {
        ECVoIPSetupManager.AudioMode[] all = ECVoIPSetupManager.AudioMode.values();
        for (ECVoIPSetupManager.AudioType type : ECVoIPSetupManager.AudioType.values()) {
            enabled[type.ordinal()] = IVoIPNative.getAudioConfig(type.ordinal());
            int mode = IVoIPNative.getAudioConfigMode(type.ordinal());
            // The engine's mode index is mapped to the AudioMode with that ordinal, and an index
            // outside the enum is cached as null. For example, with three modes, index 3 or -1
            // becomes null.
            modes[type.ordinal()] = mode >= 0 && mode < all.length ? all[mode] : null;
        }
        initialized = true;
    }

    /**
     * Returns -1 without calling the engine when the type or mode is null. Otherwise it returns
     * the engine's code, and only a return of 0 updates the cached switch and mode.
     */
    static int setAudioConfig(ECVoIPSetupManager.AudioType type, boolean enable, ECVoIPSetupManager.AudioMode mode) {
        if (type == null || mode == null) {
            return -1;
        }
        int ret = IVoIPNative.setAudioConfigEnabled(type.ordinal(), enable, mode.ordinal());
        if (ret == 0) {
            enabled[type.ordinal()] = enable;
            modes[type.ordinal()] = mode;
        }
        return ret;
    }

    /**
     * Reports only whether init has run, not the state of any audio switch.
     */
    static boolean isAudioModeEnabled() {
        return initialized;
    }

    /**
     * Returns null for a null type. Before init, it also returns null for a type whose mode the
     * engine reported out of range.
     */
    static ECVoIPSetupManager.AudioMode getAudioMode(ECVoIPSetupManager.AudioType type) {
        return type == null ? null : modes[type.ordinal()];
    }
}
