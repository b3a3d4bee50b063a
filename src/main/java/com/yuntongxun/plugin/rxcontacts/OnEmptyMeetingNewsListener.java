/*
 * One-method callback interface; the single boolean argument carries the new state.
 */
package com.yuntongxun.plugin.rxcontacts;

/** Told whether a list has turned empty or has rows again. */
public interface OnEmptyMeetingNewsListener {
    void onEmptyMeetingChanged(boolean isEmpty);
}
