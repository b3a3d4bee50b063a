/*
 * Callback contract letting a handler consume touch events along with capture flag and drag
 * offsets.
 */
package com.yuntongxun.plugin.conference.manager.inter;

import android.view.MotionEvent;

public interface ConfOnTouchListener {

    boolean onTouch(MotionEvent event, boolean capture, int distanceX, int distanceY);
}
