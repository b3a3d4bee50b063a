/*
 * Puts plain text with a label on the system clipboard's primary clip; the call does nothing when
 * the clipboard service is not available.
 */
package com.yuntongxun.plugin.common.common.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Copies text to the system clipboard.
 */
public class ClipboardUtils {

    public static void copyFromEdit(Context context, CharSequence label, CharSequence text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText(label, text));
        }
    }
}
