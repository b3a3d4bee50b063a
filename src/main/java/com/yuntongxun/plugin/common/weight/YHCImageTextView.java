/*
 * Text view that shows one drawable at a fixed pixel size on a side chosen by the position
 * attribute. loadAttributes reads the drawable, size and side from XML; onMeasure sets the
 * drawable's bounds, and onDraw attaches it with setCompoundDrawables, which uses the bounds
 * already set. The one-argument constructor reads no attributes, leaving no drawable, zero sizes
 * and position 0, which matches no side.
 */
package com.yuntongxun.plugin.common.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.yuntongxun.plugin.common.common.utils.DensityUtil;
import com.yuntongxun.yhccommon.R;

public class YHCImageTextView extends TextView {

    private Drawable compoundDrawable;
    private int position;
    /** 设置成多少宽度*/
    private int drawableWidth;
    /** 设置成多少高度*/
    private int drawableHeight;

    /**
     * Passes the value through DensityUtil.dip2px like the XML defaults; it takes effect the next
     * time onMeasure sets the bounds.
     */
    public void setScaleWidth(int scaleWidth){
        drawableWidth = DensityUtil.dip2px(scaleWidth);
    }

    public void setScaleHeight(int scaleHeight){
        drawableHeight = DensityUtil.dip2px(scaleHeight);
    }


    public YHCImageTextView(Context context) {
        super(context);
    }

    public YHCImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public YHCImageTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
    }

    public void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.YHCImageTextView);
        compoundDrawable = typedArray.getDrawable(R.styleable.YHCImageTextView_drawable);
        // When the attributes are absent, both sizes fall back to the value DensityUtil.dip2px
        // returns for 8.
        drawableWidth = typedArray.getDimensionPixelOffset(R.styleable.YHCImageTextView_drawableWidth, DensityUtil.dip2px(8f));
        drawableHeight = typedArray.getDimensionPixelOffset(R.styleable.YHCImageTextView_drawableHeight, DensityUtil.dip2px(8f));
        // Values 1 to 4 map to left, top, right and bottom, the argument order of
        // setCompoundDrawables; the default 3 puts the drawable on the right.
        position = typedArray.getInt(R.styleable.YHCImageTextView_position, 3);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (null != compoundDrawable) {
            // The stored sizes are already in pixels, so they are used as the bounds directly.
            compoundDrawable.setBounds(0, 0, drawableWidth, drawableHeight);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Any position outside 1 to 4 attaches nothing.
        switch (position) {
            case 1:
                setCompoundDrawables(compoundDrawable, null, null, null);
                break;
            case 2:
                setCompoundDrawables(null, compoundDrawable, null, null);
                break;
            case 3:
                setCompoundDrawables(null, null, compoundDrawable, null);
                break;
            case 4:
                setCompoundDrawables(null, null, null, compoundDrawable);
                break;
        }
    }

    public void setDrawable(Drawable drawable) {
        this.compoundDrawable = drawable;
        // invalidate leads to onDraw, which attaches the new drawable on the chosen side.
        invalidate();
    }

    public void setDrawableById(int resId, Context context) {
        this.compoundDrawable = context.getResources().getDrawable(resId);
        invalidate();
    }
}
