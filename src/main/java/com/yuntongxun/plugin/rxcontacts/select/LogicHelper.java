/*
 * Shows a TextView with the given text when it is non-empty, and otherwise hides it with GONE,
 * leaving its old text in place.
 */
package com.yuntongxun.plugin.rxcontacts.select;

import android.view.View;
import android.widget.TextView;

public class LogicHelper {

    public static void bindText(String text, TextView view) {
        if(text != null && text.length() > 0) {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

}
