/*
 * Receives bottom toolbar taps from LandWbssBottomControllerView, plus each change in the pen
 * settings panel's visibility.
 */
package com.yuntongxun.wbss.bottom.widget;

public interface OnBottomControlClickListener {
    void onPenClick();

    void onLaserPenClick();

    void onEraserClick();

    void onCancelClick();

    void onClearClick();

    void onPenSettingVisibilityChanged(boolean show);
}
