/*
 * Passes the width spec as both the width and height spec, so the height is measured under the
 * same constraint as the width.
 */
package com.yuntongxun.plugin.skydrive.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView as tall as it is wide, for the photo grid (as SquareRelativeLayout does for layouts).
 */
public class SquareImg extends ImageView {
    public SquareImg(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A grid cell that gives an exact 120 px width yields a 120 by 120 image.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
