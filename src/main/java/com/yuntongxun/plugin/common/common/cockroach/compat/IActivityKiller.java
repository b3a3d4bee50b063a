package com.yuntongxun.plugin.common.common.cockroach.compat;

import android.os.Message;

/**
 * Easy way to finishActivity by token in different api version.
 */

public interface IActivityKiller {
    /**
     * Each method takes the main-thread message for that lifecycle step and finishes the matching
     * activity.
     */
    void finishActivityFromLaunchMessage(Message msg);

    void finishActivityFromPauseMessage(Message msg);

    void finishActivityFromStopMessage(Message msg);

    void finishActivityFromDestroyMessage(Message msg);
}
