/*
 * Shows a clear icon at the right edge of this EditText while it holds text and has focus, and
 * empties the text when a touch is released over that icon. Text changes and focus changes both go
 * through updateClearIcon, which replaces only the right compound drawable and keeps the left, top
 * and bottom ones.
 */
package com.yuntongxun.plugin.common.common.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.yuntongxun.plugin.common.R;

public class CCPClearEditText extends EditText implements View.OnFocusChangeListener, View.OnTouchListener {
	/**
	 * The field initializer runs right after the super constructor, so the drawable already exists
	 * when any constructor calls initView.
	 */
	final Drawable clearDrawable = getResources().getDrawable(R.drawable.search_clear);

	public CCPClearEditText(Context context) {
		super(context);
		initView();
	}

	public CCPClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public CCPClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		// setCompoundDrawables draws a drawable within the bounds it already has, so bounds must
		// be set first; both sides use the intrinsic height, which makes the icon square.
		clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicHeight(), clearDrawable.getIntrinsicHeight());
		updateClearIcon();
		// The height is the icon height plus five times the OneDPPadding dimension, so the icon
		// fits with room above and below.
		setHeight(clearDrawable.getIntrinsicHeight() + getResources().getDimensionPixelSize(R.dimen.OneDPPadding) * 5);
		setOnTouchListener(this);
		addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				updateClearIcon();
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			public void afterTextChanged(Editable s) {

			}
		});
		setOnFocusChangeListener(this);
	}

	private void updateClearIcon() {
		if (!"".equals(getText().toString()) && isFocused()) {
			this.setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], clearDrawable, getCompoundDrawables()[3]);
		} else {
			hideClearIcon();
		}
	}

	private void hideClearIcon() {
		this.setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], null, getCompoundDrawables()[3]);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (getCompoundDrawables()[2] != null) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// Only the horizontal position is checked. For example, with width 400, right
				// padding 10 and icon width 40, any release at x > 350 clears the text.
				boolean isInnerWidth = (event.getX() > (getWidth() - getPaddingRight() - clearDrawable.getIntrinsicWidth()));
				if (isInnerWidth) {
					getText().clear();
				}
			}
		}
		// Returning false lets the EditText go on with its own touch handling, such as cursor
		// placement and the keyboard.
		return false;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
			updateClearIcon();
	}

}
