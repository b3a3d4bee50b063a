/*
 * Static helper that resolves a string resource id through the Context it is given.
 */
package com.yuntongxun.wbss.tools;

import android.content.Context;

public class StringTool {

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }
}
