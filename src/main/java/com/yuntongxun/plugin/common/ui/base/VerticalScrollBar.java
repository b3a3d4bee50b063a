/*
 * Draws a column of index letters supplied by a subclass and turns vertical touches into a
 * selected letter, which is shown in a centred popup and passed to a listener. Each constructor
 * runs initView, which asks the subclass for the letters and the popup layout before building the
 * popup and paint. onDraw sizes the text from the view height and stores letterSize, which
 * onTouchEvent reuses to map a touch position to a letter. On release the background is cleared
 * and the popup closes after a delay.
 */
package com.yuntongxun.plugin.common.ui.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.yuntongxun.plugin.common.R;
import com.yuntongxun.plugin.common.common.utils.DensityUtil;

/**
 * 自定义按字母排序的竖向索引栏
 */
public abstract class VerticalScrollBar extends View {
	/**
	 * 滑动事件接口
	 */
	public interface OnLettersTouchListener {
		/**
		 * 滑动事件
		 */
		void onLetter(String letter);
	}

	/**
	 * 字母列表
	 */
	protected String[] letters = null;

	private OnLettersTouchListener listener;
	private Paint paint = null;
	private TextView toastText = null;
	private RXPopupWindow popupWindow;
	private int selectedIndex;// selected letter index
	protected int popupSize;// popup window size
	private float letterSize, touchY;// text size, touch position
	protected float lineSpacing;// line spacing size

	private Handler handler = new Handler();

	public VerticalScrollBar(Context context) {
		super(context);
		initView(context);
	}

	public VerticalScrollBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * 初始化字母列表
	 */
	protected abstract void initLetters();

	/**
	 * 初始化PopupWindow 资源文件
	 */
	protected abstract int getFloatLayoutId();

	private void initView(Context context) {
		initLetters();
		setFocusable(true);
		setFocusableInTouchMode(true);
		View view = inflate(context, getFloatLayoutId(), null);
		// The same pixel size is used for the popup's width and height, so the popup is square.
		int size = DensityUtil.getDisplayMetrics(context, popupSize);
		popupWindow = new RXPopupWindow(view, size, size);
		toastText = (TextView) view.findViewById(R.id.show_head_toast_text);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(0xff858c94);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnLettersTouchListener(OnLettersTouchListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getMeasuredHeight();
		// This holds the full width; it is halved in the drawText call to get the centre x.
		int widthCenter = getMeasuredWidth() ;
		// Each row is letterSize * lineSpacing tall, so all rows together fill the height: with a
		// height of 520, 26 letters and lineSpacing 1.0, letterSize is 20 and letter i sits on
		// baseline 20i + 20.
		letterSize = height / (letters.length * lineSpacing);
		paint.setTextSize(letterSize);

		for (int i = 0; i < letters.length; i++) {
			canvas.drawText(letters[i], widthCenter / 2f,
					i * letterSize * lineSpacing + letterSize, paint);// x, y, paint
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN
				|| event.getAction() == MotionEvent.ACTION_MOVE) {
			touchY = event.getY();
			if (touchY < 0) {
				touchY = 0;
			}
			if (touchY > getMeasuredHeight()) {
				touchY = getMeasuredHeight();
			}
			setBackgroundDrawable(getContext().getResources().getDrawable(
					R.drawable.ytx_scrollbar_bg));
			// Dividing by the row height from onDraw gives the row: with 20-pixel rows, y = 65
			// selects index 3.
			selectedIndex = (int) (touchY / (letterSize * lineSpacing));// letterSize是字体大小

			// A touch at exactly the bottom edge gives letters.length, so it is pulled back to the
			// last letter.
			if (selectedIndex >= letters.length) {
				selectedIndex = letters.length - 1;
			}
			if (-1 != selectedIndex) {
				toastText.setText(letters[selectedIndex]);
			} else {
				toastText.setText(R.string.ytx_scroll_bar_search);
			}
			// The popup is shown again on every down and move event, so it follows the current
			// letter.
			popupWindow.showAtLocation(this, Gravity.CENTER, 0, 0);

			if (listener != null) {
				if (-1 != selectedIndex) {
					listener.onLetter(letters[selectedIndex]);
				} else {
					listener.onLetter(getContext().getString(
							R.string.ytx_scroll_bar_search));
				}
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL) {
			setBackgroundResource(0);
			scheduleDismiss();
		}
		invalidate();
		// Consuming every event keeps move and up events coming to this view after the down.
		return true;
	}

	/**
	 * 延时自动关闭弹窗
	 */
	private void scheduleDismiss() {
		// The 600 ms delay leaves the last letter visible briefly after the finger lifts.
		handler.postDelayed(dismissTask, 600);
	}

	Runnable dismissTask = new Runnable() {
		@Override
		public void run() {
			// The check lets a delayed task that runs after the popup has already closed do
			// nothing.
			if (null != popupWindow && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
		}
	};

}
