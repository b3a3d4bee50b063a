/*
 * A list view for popup menus that makes its own width match its widest row. onMeasure swaps the
 * parent's width spec for an exact width made of content plus padding, and keeps the height spec
 * unchanged.
 */
package com.yuntongxun.plugin.common.common.overflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.yuntongxun.plugin.common.common.utils.DensityUtil;

public class PopupMenuListView extends SuperListView {
    private Context context;

    public PopupMenuListView(Context context) {
        super(context);
        this.context = context;
    }

    public PopupMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The incoming widthSpec is ignored, so the parent's width limit is never applied.
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(
                        calculateContentWidth() + getPaddingLeft() + getPaddingRight(),
                        MeasureSpec.EXACTLY
                ),
                heightSpec
        );
    }

    private int calculateContentWidth() {
        int maxContentWidth = 0;
        View itemView = null;
        // The adapter must be set before the first measure pass, since its rows are measured here.
        for (int i = 0; i < getAdapter().getCount(); i++) {
            // Passing the previous row back as the convertView lets the adapter reuse one view for
            // every row.
            itemView = getAdapter().getView(i, itemView, this);
            if (itemView != null) {
                // A spec of 0 is UNSPECIFIED on both axes, so each row reports its natural width.
                itemView.measure(0, 0);
                if (itemView.getMeasuredWidth() > maxContentWidth) {
                    maxContentWidth = itemView.getMeasuredWidth();
                }
            }
        }

        // The popup is never narrower than 112dp
        int minWidth = DensityUtil.dip2px(112.0F);
        // For example, if the widest row is 150px and minWidth is 224px, the method returns 224.
        if (maxContentWidth < minWidth) maxContentWidth = minWidth;

        return maxContentWidth;
    }

}
