/*
 * A RadioGroup that wraps its visible children into rows instead of one line. onMeasure and
 * onLayout run the same walk: child widths are added left to right, and when the running width
 * passes the available width, that child starts a new row at x 0. Each row's bottom is computed as
 * (row + 1) times the current child's height, so rows line up only when all children share one
 * height.
 */
package com.yuntongxun.wbss.bottom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

public class FlowRadioGroup extends RadioGroup{

	public FlowRadioGroup(Context context) {
		super(context);
	}
	
	public FlowRadioGroup(Context context,AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		//获取控件可以得到的取值
		int modeSetWidth = MeasureSpec.getSize(widthMeasureSpec);
		int width = 0; //行宽
		int height = 0; //高度
		int row = 0;
		
		int childCount = getChildCount();
		for(int i = 0; i<childCount;i++){
			View child = getChildAt(i);
			// A spec of 0 is UNSPECIFIED with size 0, so each child measures at its own preferred
			// size, unbounded by this group.
			int measureSpec = 0;
			if(child.getVisibility() != GONE){
				//测量子TextView的宽高
				child.measure( measureSpec, measureSpec);
				int childWidth = child.getMeasuredWidth();
				int childHeight = child.getMeasuredHeight();
				
				//当前宽度是否支撑下一个TextView的显示
				width += childWidth;
				//第一行高度
				height = childHeight + row * childHeight;
				// For example, with width 300 and children 120 wide, the running width reaches 120
				// and then 240 on row 0. The third child makes it 360, so that child moves to row
				// 1 with running width 120 and height twice its own.
				if(width > modeSetWidth){
					row++;
					width = childWidth;
					height = childHeight + row * childHeight;
				}
			}
		}
		// The width is the full size given; the height is the row bottom of the last visible
		// child, or 0 if no child is visible.
		setMeasuredDimension(modeSetWidth, height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		
		int width = 0;
		int height = 0;
		int row = 0;
		int childCount = getChildCount();
		// Layout repeats the measure walk against the actual width of this group.
		int parentWidth  = right - left;
		for(int i = 0;i<childCount;i++){
			View child = getChildAt(i);
			if(child.getVisibility()!=View.GONE){
				
				int childWidth = child.getMeasuredWidth();
				int childHeight = child.getMeasuredHeight();
				
				//当前宽度是否支撑下一个TextView的显示
				
				width += childWidth;
				//第一行高度
				height = childHeight + row * childHeight;
				if(width > parentWidth){
					row++;
					width = childWidth;
					height = childHeight + row * childHeight;
				}
				
				//计算左 上 右 下
				int l = width-childWidth;
				// The child's right edge is the running width and its bottom is the row bottom, so
				// in the example above the third child lands at left 0, top one child height.
				int t = height - childHeight;
				int r = width;
				int b = height;
				child.layout(l, t, r, b);
				
			}
		}
	}

}
