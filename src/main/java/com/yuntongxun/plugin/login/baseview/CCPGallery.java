/*
 * Adds nothing to Gallery; its only constructor is the one used when inflating from a layout file.
 */
package com.yuntongxun.plugin.login.baseview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The horizontally paged gallery of the what's-new screen.
 */
public class CCPGallery extends Gallery {

    public CCPGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
