/*
 * Wraps a WebView in an inflated frame layout so a page can switch to a full-screen custom view,
 * and sends page events back to the hosting Activity. init inflates the layout, installs the inner
 * chrome client, sets up WebSettings and puts this view into mainContent; the host then places
 * getLayout() in its own view tree. The chrome client and the outer view share customView,
 * fullscreenContainer and customViewCallback, so entering and leaving full screen switches the
 * container and the WebView together. Touch handling follows horizontal drags and calls goBack
 * once a rightward drag passes swipeThreshold. The context must be an Activity, and
 * setWebViewProgressBar must be called before pages load.
 */
package com.yuntongxun.plugin.common.view.webview;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.yuntongxun.plugin.common.R;
import com.yuntongxun.plugin.common.common.dialog.RXAlertDialog;
import com.yuntongxun.plugin.common.common.utils.DensityUtil;
import com.yuntongxun.plugin.common.ui.base.RXDialogMgr;

/*** 自定义的WebView, H5标签*/

public class YuntxHTML5WebView extends WebView {

	/**
	 * Chrome client whose callbacks show dialogs, update the progress bar and the title, and swap
	 * full-screen views using the outer view's fields.
	 */
	public class MyWebChromeClient extends WebChromeClient {
        /**
         * Holds the callback from the latest onShowFileChooser; the host answers it when the
         * picker started with request code 2 returns, and reaches this field through
         * getmWebChromeClient.
         */
        public ValueCallback<? extends Object> filePathCallback;
        private View loadingProgressView;

		private Bitmap defaultVideoPoster;

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {

			YuntxHTML5WebView.this.setVisibility(View.GONE);

			// Only one custom view is shown at a time: a second request is answered at once as
			// hidden and is not added.
			if (customView != null) {
				callback.onCustomViewHidden();
				return;
			}

			// The page's view goes into the container that sits beside mainContent in
			// custom_screen; customView and customViewCallback are kept so onHideCustomView,
			// hasCustomView and onKeyDown can see the full-screen state.
			fullscreenContainer.addView(view);
			customView = view;
			customViewCallback = callback;

			fullscreenContainer.setVisibility(View.VISIBLE);
		}

		@Override
		public void onHideCustomView() {
			if (customView == null)// 不是全屏播放状态
				return;
			
			customView.setVisibility(View.GONE);
			// These steps undo onShowCustomView in reverse: detach the view, clear the state, hide
			// the container, tell the page it is hidden, then show the WebView again.
			fullscreenContainer.removeView(customView);
			customView = null;
			fullscreenContainer.setVisibility(View.GONE);
			customViewCallback.onCustomViewHidden();
			// setVisibility here resolves to the outer WebView, because WebChromeClient is not a
			// View.
			setVisibility(View.VISIBLE);
		}

		@Override
		public Bitmap getDefaultVideoPoster() {
			// Decoded once on the first request and reused for later calls.
			if (defaultVideoPoster == null) {
				defaultVideoPoster = BitmapFactory.decodeResource(
						getResources(), R.drawable.default_video_poster);
			}
			return defaultVideoPoster;
		}

		@Override
		public View getVideoLoadingProgressView() {
			if (loadingProgressView == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				// Inflated once with no parent, then the same view is returned on every call.
				loadingProgressView = inflater.inflate(
						R.layout.video_loading_progress, null);
			}
			return loadingProgressView;
		}

		/**
		 * Copies each page title onto the hosting Activity's title, which needs the context to be
		 * an Activity.
		 */
		@Override
		public void onReceivedTitle(WebView view, String title) {
			((Activity) context).setTitle(title);
		}

		/**
		 * The window progress feature runs from 0 to 10000, so page progress is scaled by 100: 45
		 * percent becomes 4500.
		 */
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			((Activity) context).getWindow().setFeatureInt(
					Window.FEATURE_PROGRESS, newProgress * 100);

			// At 100 the bar is hidden; any lower value shows it again if it was hidden and sets
			// its progress, so progressBar must already be set through setWebViewProgressBar.
			if (newProgress == 100) {
				progressBar.setVisibility(View.GONE);
			} else {
				if (progressBar.getVisibility() == View.GONE)
					progressBar.setVisibility(View.VISIBLE);
				progressBar.setProgress(newProgress);
			}

		}

		
		/**
		 * Asks the user before origin may use location; the third invoke argument false means the
		 * answer is not remembered, so the prompt can appear again.
		 */
		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin,
				final GeolocationPermissions.Callback callback) {
			// Without an Activity there is nowhere to show a dialog, so the request is denied at
			// once.
			if (!(context instanceof Activity)) {
				callback.invoke(origin, false, false);
				return;
			}
			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					RXAlertDialog locationDialog = RXDialogMgr.createAlertDialog(context, context.getString(R.string.app_tip), origin + " 请求获取您的位置信息", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							callback.invoke(origin, true, false);
						}
					}, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							callback.invoke(origin, false, false);
						}
					});
					if (null != locationDialog) {
						locationDialog.show();
					} else {
						// If no dialog could be created the request is denied, so the callback
						// gets an answer on every path.
						callback.invoke(origin, false, false);
					}
				}
			});
		}

		@Override
		public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
			// Returning true tells the WebView that this client will answer the callback, which
			// happens later from the host once the picker result arrives.
			this.filePathCallback = filePathCallback;
			launchPhotoPicker();
			return true;
		}

        private void launchPhotoPicker() {
            Intent intent = new Intent();
			// The picker is started by class name within the context's package, and request code 2
			// lets the host Activity recognise its result.
			intent.setClassName(context, "com.yuntongxun.plugin.photopicker.photopicker.PhotoPickerActivity");
            intent.putExtra("is_show_camera", false);
            intent.putExtra("select_mode", 0);
            ((Activity)context).startActivityForResult(intent, 2);
        }
		
		
		@Override
		public boolean onJsConfirm(WebView view, String url, final String message, final JsResult result) {
			// When showJsDialog cannot take the request because the context is not an Activity,
			// the default handling runs instead.
			return showJsDialog(message, result) || super.onJsConfirm(view, url, message, result);
		}
		
		/**
		 * Returns true as soon as the dialog is posted to the UI thread, before the user answers;
		 * the result is settled later by the confirm or cancel button.
		 */
		private boolean showJsDialog(final String message, final JsResult result){
			boolean bRet = false;
			if(context instanceof Activity){
				bRet = true;
							
				((Activity)context).runOnUiThread(new Runnable() {					
					@Override
					public void run() {
                        RXAlertDialog mMsgDialog = RXDialogMgr.createAlertDialog(context, context.getString(R.string.app_tip), message, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.cancel();
                            }
                        });
						if(null != mMsgDialog){
							mMsgDialog.show();
						}
					}
				});
				
			}
			
			
			return bRet;
		}
		
		

		@Override
		public boolean onJsAlert(WebView view, String url, final String message, final JsResult result) {
			return showJsDialog(message, result) || super.onJsConfirm(view, url, message, result);
		}

	}
	/**
	 * Shared by every instance; makes screenLayout fill rootLayout.
	 */
	static final FrameLayout.LayoutParams fullScreenParams = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT);

	private Context context;
	private View customView;
	private FrameLayout fullscreenContainer;
	private WebChromeClient.CustomViewCallback customViewCallback;
	private FrameLayout mainContent;
	private FrameLayout rootLayout;
	private FrameLayout screenLayout;
	private ProgressBar progressBar;
	private MyWebChromeClient chromeClient;
	
	/**
	 * Lets the host reach filePathCallback after the picker returns.
	 */
	public MyWebChromeClient getmWebChromeClient() {
		return chromeClient;
	}

	private void init(Context context) {
		this.context = context;
		// swipeThreshold is static, so each new instance overwrites it for all instances with the
		// result DensityUtil.dip2px gives for 200.
		swipeThreshold = DensityUtil.dip2px(this.context, 200.0F);

		// This cast throws ClassCastException unless the context is an Activity; the chrome
		// client's casts rely on the same rule.
		Activity app = (Activity) this.context;

		rootLayout = new FrameLayout(context);
		LayoutInflater inflater = LayoutInflater.from(app);

		screenLayout = (FrameLayout) inflater.inflate(
				R.layout.custom_screen, null);
		{

			mainContent = (FrameLayout) screenLayout
					.findViewById(R.id.main_content);
			fullscreenContainer = (FrameLayout) screenLayout
					.findViewById(R.id.fullscreen_custom_content);
			rootLayout.addView(screenLayout, fullScreenParams);
		}
		chromeClient = new MyWebChromeClient();
		setWebChromeClient(chromeClient);
		WebSettings webSettings = getSettings();
		webSettings.setBuiltInZoomControls(true);// 设置使支持缩放非html5webview
		webSettings.setSupportZoom(true);
		webSettings.setDisplayZoomControls(false);

		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSavePassword(true);
		webSettings.setSaveFormData(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setGeolocationEnabled(true);
		webSettings.setGeolocationDatabasePath("/data/data/com.yuntongxun.rongxin/databases/");

		webSettings.setDomStorageEnabled(false);

		// The view now has mainContent as its parent, so callers must add getLayout() to their
		// hierarchy rather than this view.
		mainContent.addView(this);
	}

	public YuntxHTML5WebView(Context context) {
		super(context);
		init(context);
	}

	public YuntxHTML5WebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public YuntxHTML5WebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public void setWebViewProgressBar(ProgressBar progressbar) {
		this.progressBar = progressbar;
	}

	public FrameLayout getLayout() {
		return rootLayout;
	}

	public boolean hasCustomView() {
		return customView != null;
	}

	public void hideCustomView() {
		chromeClient.onHideCustomView();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through page history only outside full screen; while a custom view shows, or
		// with no history, the key goes to the default handling, and the host can check
		// hasCustomView and call hideCustomView.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (customView == null && canGoBack()) {
				goBack();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		super.onScrollChanged(l, t, oldl, oldt);
	}

	private float downX;
	private float moveX;
	private VelocityTracker velocityTrackerForDetail;

	/**
	 * Overwritten in init; 150 only holds until the first instance is built.
	 */
	private static int swipeThreshold = 150;
	IOpenFileChooser fileChooser;

	public void setIOpenFileChooser(IOpenFileChooser fileChooser) {
		this.fileChooser = fileChooser;
	}

	public interface IOpenFileChooser{
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		// Every event is fed to the tracker before the switch, so getScrollVelocity on a move
		// always finds one; after ACTION_UP recycles it, the next event obtains a new tracker.
		trackVelocity(ev);
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getRawX();
				break;
			case MotionEvent.ACTION_UP:
				recycleVelocityTracker();
				break;
			case MotionEvent.ACTION_MOVE:
				moveX = ev.getRawX();
				// Distance is measured from the last reset point: with a threshold of 400, down at
				// 100 and a move to 520 gives 420 and goes back, then downX becomes 520 so another
				// 400 pixels are needed for a second step.
				int moveXTimes = (int) (moveX - downX);
				getScrollVelocity();
				// a swipe to the right past the threshold navigates back
				if (moveXTimes > swipeThreshold) {
					goBack();
					downX = moveX;
					// Returning false skips the WebView's own handling of this move.
					return false;
				}
				break;
		}

		return super.onTouchEvent(ev);
	}

	private void trackVelocity(MotionEvent event) {
		if (velocityTrackerForDetail == null) {
			velocityTrackerForDetail = VelocityTracker.obtain();
		}
		velocityTrackerForDetail.addMovement(event);
	}

	/**
	 * Needs a live tracker; it runs on ACTION_UP, after trackVelocity has already added that
	 * event, so the tracker exists at that point.
	 */
	private void recycleVelocityTracker() {
		velocityTrackerForDetail.recycle();
		velocityTrackerForDetail = null;
	}

	/**
	 * Computes velocity in units per 1000 ms, that is pixels per second along X, and returns its
	 * magnitude.
	 */
	private int getScrollVelocity() {
		velocityTrackerForDetail.computeCurrentVelocity(1000);
		int velocity = (int) velocityTrackerForDetail.getXVelocity();
		return Math.abs(velocity);
	}


}
