/*
 * Shows the text of a chat bubble in a full-screen popup when a type-0 text view is double-tapped,
 * and closes it again on a plain tap. The popup and its views are built once, on the first
 * preview, and reused for later ones. Touches on the scroll container and the polling handler
 * share the scroll and timing fields, which tell a short, still tap (close) apart from a drag or
 * fling (keep open). Links in the preview go through InnerLinkMovementMethod, which finds the
 * ClickableSpan under the finger and reports it to a listener that shades the pressed link.
 */
package com.yuntongxun.plugin.im.common.base;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.yuntongxun.plugin.biaoqingmm.CCPTextView;
import com.yuntongxun.plugin.common.RongXinApplicationContext;
import com.yuntongxun.plugin.common.ui.base.CCPPopupWindow;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.ui.chatting.fragment.ChattingFragment;
import com.yuntongxun.plugin.im.ui.chatting.model.ViewHolderTag;

/**
 * 双击文本消息时全屏预览其内容。
 * 
 */
public class ViewPreviewHelper implements CCPTextView.DoubleClickPreviewListener {

	// 持续检测滚动是否结束
    private Handler scrollCheckHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			View v = (View) msg.obj;
			// While the scroll Y keeps changing, this re-posts itself every 5 ms and keeps
			// isScrolling true; the first poll that sees no change marks the fling as over.
			// Message code 0 is what the touch listener cancels with removeMessages(0).
			if (lastScrollY != v.getScrollY()) {
				isScrolling = true;
				scrollCheckHandler.sendMessageDelayed(
						scrollCheckHandler.obtainMessage(0, v), 5);
				lastScrollY = v.getScrollY();
			} else {
				isScrolling = false;
			}
			super.handleMessage(msg);
		};
	};

    /**
     * Stays null until the first accepted double tap builds it; after that it is only shown and
     * dismissed, never rebuilt.
     */
    private CCPPopupWindow previewPopup;

	private ScrollView previewScrollView;

    private TextView previewText;
    /**
     * Used only to turn a spanned bubble text into the text the preview shows: the plain string
     * goes in and whatever this view's setText yields comes back out.
     */
    private TextView previewSpanText;

	private View.OnTouchListener previewTouchListener;

	private ChattingFragment chattingFragment;

	/**
	 * Every view field starts null and is filled lazily in onDoubleClickPreview; a null fragment
	 * makes every preview request return false.
	 */
	public ViewPreviewHelper(ChattingFragment escSEvaFragment) {
		this.chattingFragment = escSEvaFragment;
		previewPopup = null;
		previewScrollView = null;
		previewScrollView = null;
		previewText = null;
        previewSpanText = null;
		previewTouchListener = null;
	}

	/**
	 * Tapping anywhere on the popup's root content closes the preview if it is showing.
	 */
	private final View.OnClickListener closeOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (previewPopup != null) {
				if (previewPopup.isShowing()) {
					previewPopup.dismiss();
				}
			}

		}
	};

	/**
	 * Same dismissal for taps on the preview text itself; link taps are consumed by the movement
	 * method before they reach this listener.
	 */
	private final View.OnClickListener closeTextClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (previewPopup != null) {
				if (previewPopup.isShowing()) {
					previewPopup.dismiss();
				}
			}
		}
	};

	@Override
	public boolean onDoubleClickPreview(View view, MotionEvent event) {

		// Only bubbles tagged with a ViewHolderTag qualify; returning false lets the caller handle
		// the double tap some other way.
		if (!(view.getTag() instanceof ViewHolderTag)) {
			return false;
		}
		ViewHolderTag tag = (ViewHolderTag) view.getTag();
		// Only type 0 tags on a TextView are previewed, and only while a fragment is attached to
		// this helper.
		if (tag.type == 0 && view instanceof TextView
				&& this.chattingFragment != null) {

			ChattingFragment activity = this.chattingFragment;
			if (previewPopup == null) {
				View conentView = View
						.inflate(activity.getActivity(), R.layout.ytx_chatting_item_full_screen, null);
				previewScrollView = (ScrollView) conentView
						.findViewById(R.id.ytx_full_screen_scroll_container);

				previewText = (TextView) conentView
						.findViewById(R.id.ytx_full_screen_text);
                previewSpanText = (TextView) conentView
                        .findViewById(R.id.ytx_full_screen_text_span);
				previewTouchListener = new InnerTouchListener();
				previewScrollView.setOnTouchListener(previewTouchListener);

				conentView.setOnClickListener(closeOnClickListener);
				int w = WindowManager.LayoutParams.MATCH_PARENT;
				int h = WindowManager.LayoutParams.MATCH_PARENT;

                // A focusable, full-screen popup; the transparent background drawable is what lets
                // outside touches and back presses reach it.
                previewPopup = new CCPPopupWindow(conentView, w, h, true);
                previewPopup.setAnimationStyle(R.style.YuntxChattingItemFullScreenAnimStyle);
				previewPopup.update();
                previewPopup.setBackgroundDrawable(new ColorDrawable(0x00ffffff));
                previewPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

					@Override
					public void onDismiss() {
					}
				});
			}

			// If the preview is already showing, nothing is redrawn, but true is still returned so
			// the double tap counts as handled.
			if (previewPopup != null && !previewPopup.isShowing()) {
				// Resets any scroll left over from the previous preview.
				previewScrollView.scrollTo(0, 0);
				CharSequence content = ((TextView) view).getText();
				// Spans from the bubble are not copied over: the text is reduced to a plain string
				// and run through previewSpanText.
				if(content instanceof SpannableString)
                {
					String charSequence = content.toString();
					previewSpanText.setText(charSequence);
					content = previewSpanText.getText();
				}
                activity.hideSoftKeyboard();
				previewText.setText(content);

				previewText.setTextIsSelectable(true);

				previewPopup.showAtLocation(view.getRootView(),
						Gravity.CENTER, 0, 0);
				// Set after showAtLocation, so the popup's flags are applied again on each show,
				// followed by the update() call further down.
				previewPopup.setFocusable(true);
				previewPopup.setTouchable(true);

                previewPopup.setBackgroundDrawable(new ColorDrawable(0x00ffffff));
                previewPopup.setOutsideTouchable(true);

				// A new movement method and listener are made for each show, so lastPressedSpan
				// never carries over from one preview to the next.
				InnerLinkMovementMethod mymo = new InnerLinkMovementMethod();
                mymo.linkTouchListener = new OnExpandLinkTouchEventListener() {
					private ClickableSpan lastPressedSpan = null;

					@Override
					public void onLinkTouchEvent(MotionEvent event,
							Spannable buffer, ClickableSpan pressedSpan) {
						final int action = event.getAction();
						if (action == MotionEvent.ACTION_DOWN) {
							if (pressedSpan != null) {

								// The pressed-link shade is only applied when the application
								// context and its resources are available; the span is still
								// remembered either way.
								if (RongXinApplicationContext.getContext() != null
										&& RongXinApplicationContext.getContext()
												.getResources() != null) {
									buffer.setSpan(new BackgroundColorSpan(
											RongXinApplicationContext.getContext().getResources()
													.getColor(R.color.ytx_preview)),
											buffer.getSpanStart(pressedSpan),
											buffer.getSpanEnd(pressedSpan),
											Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
								}

								lastPressedSpan = pressedSpan;
							}
						} else if (action == MotionEvent.ACTION_UP) {
							// On release the pressed link is painted over with a white background
							// span rather than having the earlier span removed.
							if (pressedSpan != null) {
								buffer.setSpan(new BackgroundColorSpan(Color.WHITE),
										buffer.getSpanStart(pressedSpan),
										buffer.getSpanEnd(pressedSpan),
										Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							}
						} else if (action == MotionEvent.ACTION_CANCEL) {
							// Cancel events arrive with a null span (the movement method only
							// looks up spans on down and up), so the span remembered on down is
							// the one reset here.
							if (lastPressedSpan != null) {
								buffer.setSpan(
										new BackgroundColorSpan(Color.WHITE),
										buffer.getSpanStart(lastPressedSpan),
										buffer.getSpanEnd(lastPressedSpan),
										Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							}
						}
					}

				};

				previewText.setMovementMethod(mymo);

				// Setting a movement method can make the TextView focusable again, so this comes
				// after setMovementMethod.
				previewText.setFocusable(false);
				previewText.setOnClickListener(closeTextClickListener);

				previewPopup.update();

			}

			return true;
		} else {
			return false;
		}

	}

	/**
	 * Shared between InnerTouchListener and scrollCheckHandler, and touched only on the thread
	 * that owns the handler's looper.
	 */
	int lastScrollY = 0;
	int touchStartScrollY;
	long lastTouchTime;
	boolean touchHandled = false;
	boolean isScrolling = false;

	/**
	 * Decides whether a touch on the scroll container was a tap that should close the preview; it
	 * returns false so the ScrollView still scrolls.
	 */
	private class InnerTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				lastTouchTime = SystemClock.elapsedRealtime();
				lastScrollY = v.getScrollY();
				touchStartScrollY = lastScrollY;
				scrollCheckHandler.removeMessages(0);
				// A touch that stops a running fling sets touchHandled, so the matching release
				// only stops the scroll and does not close the preview.
				if (isScrolling) {
					isScrolling = false;
					touchHandled = true;
				}
			}

			else if (event.getAction() == MotionEvent.ACTION_MOVE) {

			} else if (event.getAction() == MotionEvent.ACTION_CANCEL
					|| event.getAction() == MotionEvent.ACTION_UP
					|| event.getAction() == MotionEvent.ACTION_OUTSIDE) {

				// Moving more than 3 px starts the polling that tracks the fling after the finger
				// lifts; for example, going from scroll Y 120 down to 200 gives 80 and starts it.
				if (Math.abs(touchStartScrollY - v.getScrollY()) > 3) {
					scrollCheckHandler.sendMessage(scrollCheckHandler
							.obtainMessage(0, v));
				}

				long clickTime = SystemClock.elapsedRealtime() - lastTouchTime;
				// A tap means under 800 ms and at most 3 px of scroll: going from 120 to 122
				// within 300 ms dismisses, but 120 to 200 does not.
				if (clickTime < 800
						&& Math.abs(touchStartScrollY - v.getScrollY()) <= 3) {
					if (!touchHandled) {
						if (previewPopup != null) {
							if (previewPopup.isShowing()) {
								scrollCheckHandler.removeMessages(0);
								previewPopup.dismiss();
							}
						}
					}
				}
				// Cleared on every release, so a stopped fling blocks only the one release that
				// follows it.
				touchHandled = false;
			}

			return false;
		}
	};

	/**
	 * A LinkMovementMethod that reports each touch to an optional listener and acts on the link
	 * itself on down and up.
	 */
	public static class InnerLinkMovementMethod extends LinkMovementMethod {

		OnExpandLinkTouchEventListener linkTouchListener;

		@Override
		public boolean onTouchEvent(TextView widget, Spannable buffer,
				MotionEvent event) {
			int action = event.getAction();

			// Only down and up look up a span; every other action is passed to the listener with a
			// null span and then to the base class.
			if (action == MotionEvent.ACTION_UP
					|| action == MotionEvent.ACTION_DOWN) {
				int x = (int) event.getX();
				int y = (int) event.getY();

				// Turns view coordinates into layout coordinates by removing the total padding and
				// adding the current scroll, then into a character offset through the layout's
				// line and horizontal lookup.
				x -= widget.getTotalPaddingLeft();
				y -= widget.getTotalPaddingTop();

				x += widget.getScrollX();
				y += widget.getScrollY();

				Layout layout = widget.getLayout();
				int line = layout.getLineForVertical(y);
				int off = layout.getOffsetForHorizontal(line, x);

				ClickableSpan[] link = buffer.getSpans(off, off,
						ClickableSpan.class);

				// When spans overlap the offset, only the first one returned is used.
				if (link.length != 0) {
					if (linkTouchListener != null) {
						linkTouchListener.onLinkTouchEvent(event, buffer,
								link[0]);
					}
					// Up runs the link's click, and down selects the link's range; returning true
					// keeps the base class and the text's click listener out of it.
					if (action == MotionEvent.ACTION_UP) {
						link[0].onClick(widget);
					} else if (action == MotionEvent.ACTION_DOWN) {
						Selection.setSelection(buffer,
								buffer.getSpanStart(link[0]),
								buffer.getSpanEnd(link[0]));
					}
					return true;
				} else {
					// A touch that misses every link clears any selection and falls through to the
					// base class.
					Selection.removeSelection(buffer);
				}
			} else {
				if (linkTouchListener != null) {
					linkTouchListener.onLinkTouchEvent(event, buffer, null);
				}
			}
			return super.onTouchEvent(widget, buffer, event);
		}
	}

	/**
	 * Gets every touch action seen by InnerLinkMovementMethod; link is non-null only for a down or
	 * up that lands on a ClickableSpan.
	 */
	public interface OnExpandLinkTouchEventListener {
		public void onLinkTouchEvent(MotionEvent event, Spannable buffer,
				ClickableSpan link);
	}

}
