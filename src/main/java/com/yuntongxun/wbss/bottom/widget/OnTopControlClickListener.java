/*
 * Receives back, dismiss and switch taps from LandWbssTopControllerView.
 */
package com.yuntongxun.wbss.bottom.widget;

public interface OnTopControlClickListener {
    void onBackClick();

    void onDismissClick();

    void onSwitchClick();
}
