/*
 * Small helpers that delegate to TextUtils and MD5Util, plus one that ties an input's focus to the
 * colour of a separate underline view.
 */
package com.yuntongxun.plugin.common.common.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.yuntongxun.plugin.common.R;

/**
 * Text helpers shared by the plugins.
 */
public class TextUtil {

    /**
     * True for null and for a zero-length text.
     */
    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    /**
     * Lowercase hex MD5 of the text.
     */
    public static String MD5(String text) {
        return MD5Util.md5(text);
    }

    /**
     * The underline below an input turns to the selected colour while the input has focus and back
     * to white when it loses it.
     */
    public static void white2SelectLine(EditText editText, final View line) {
        if (editText == null || line == null) {
            return;
        }
        // Sets the colour now, so the line matches the current focus before any focus change
        // arrives.
        line.setBackgroundResource(editText.hasFocus() ? R.color.ytx_color_select_line : android.R.color.white);
        // Replaces any focus listener already set on the input, since a View keeps only one.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                line.setBackgroundResource(hasFocus ? R.color.ytx_color_select_line : android.R.color.white);
            }
        });
    }
}
