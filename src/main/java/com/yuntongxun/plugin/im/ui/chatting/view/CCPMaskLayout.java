/*
 * Relative layout that overlays a mask image on a content child. The constructor reads the mask
 * drawable from the MaskLayout styled attributes. onFinishInflate then finds the child with id
 * content, or adds a centered full-size placeholder, and appends a full-size ImageView showing the
 * drawable.
 */
package com.yuntongxun.plugin.im.ui.chatting.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.im.R;

/**
 * 带遮罩的布局
 *
 */
public class CCPMaskLayout extends RelativeLayout {

    /**
     * Null until onFinishInflate has run.
     */
    private View contentView; // 孩子数据内容
    private ImageView maskImage; // 蒙版
    private Drawable maskDrawable; // 蒙版图片

    public CCPMaskLayout(Context context) {
        // Both shorter constructors chain down to the three-argument one, so the attribute read
        // always happens.
        this(context, null);
    }

    public CCPMaskLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CCPMaskLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.MaskLayout, defStyle, 0);
        // Index 0 of the MaskLayout styleable; this is null when the attribute is absent, which
        // leaves the mask image empty.
        maskDrawable = arr.getDrawable(0);
        arr.recycle();
    }

    public final View getContentView() {
        return contentView;
    }

    /**
     * Inflated children exist only from this point on, so the content lookup has to happen here
     * rather than in the constructor.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        contentView = findViewById(R.id.content);
        if (contentView == null) {
            LogUtil.e(LogUtil.getLogUtilsTag(CCPMaskLayout.class), "not found view by id, new one");
            contentView = new View(getContext());
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            lp.addRule(CENTER_IN_PARENT);
            contentView.setLayoutParams(lp);
            addView(contentView);
        }

        // 添加蒙版
        maskImage = new ImageView(getContext());
        maskImage.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        maskImage.setImageDrawable(maskDrawable);
        // Added last, so it is drawn above every earlier child, including the content view.
        addView(maskImage);
    }
}
