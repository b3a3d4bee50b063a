package com.yuntongxun.plugin.common.common.utils;

import android.content.Context;
import android.webkit.MimeTypeMap;

import java.util.Locale;

/**
 * MIME type of a file by its extension, for opening it in another app.
 */
public class MimeTypesTools {

    public static String getMimeType(Context context, String fileName) {
        String ext = DemoUtils.getExtensionName(fileName).toLowerCase(Locale.US);
        String type = ext.length() == 0 ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        return type == null ? "*/*" : type;
    }
}
