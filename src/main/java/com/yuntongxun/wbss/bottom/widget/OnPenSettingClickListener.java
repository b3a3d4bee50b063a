/*
 * Callbacks from LandPenSettingView carrying hex color strings, seek bar sizes and the new
 * translucency state.
 */
package com.yuntongxun.wbss.bottom.widget;

public interface OnPenSettingClickListener {

    void onColorChanged(String color);

    void onPenSizeChanged(int size);

    void onTranslucenceChanged(boolean isClose);

}
