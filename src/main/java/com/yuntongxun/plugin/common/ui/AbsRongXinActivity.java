/*
 * Base activity that adds swipe-to-go-back, a shared progress dialog, a broadcast receiver and a
 * guard against opening the same activity twice in quick succession. onCreate locks the class name
 * in DoubleTapFilter for 800 ms, registers the receiver for two fixed actions plus any from
 * getReceiverAction, and calls initSwipeLayout, which wraps the window content in a
 * SwipeBackLayout when swipe is enabled. The SwipeListener callbacks onScrollParent and
 * notifySettle shift the window's top content view by up to a quarter of its width, and
 * onSwipeBack finishes the activity. onPause and onResume hand the activity to
 * SwipeActivityManager and switch the gesture off and on, while finish and onDestroy release the
 * DoubleTapFilter lock.
 */
package com.yuntongxun.plugin.common.ui;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.yuntongxun.plugin.common.R;
import com.yuntongxun.plugin.common.common.AnimatorUtils;
import com.yuntongxun.plugin.common.common.SDKVersionUtils;
import com.yuntongxun.plugin.common.common.SwipTranslucentMethodUtils;
import com.yuntongxun.plugin.common.common.SwipeActivityManager;
import com.yuntongxun.plugin.common.common.dialog.RXProgressDialog;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.SupportSwipeModeUtils;
import com.yuntongxun.plugin.common.common.view.SwipeBackLayout;
import com.yuntongxun.plugin.common.ui.base.RXDialogMgr;
import com.yuntongxun.plugin.common.ui.tools.DoubleTapFilter;

public abstract class AbsRongXinActivity extends PermissionActivity implements
		SwipeActivityManager.SwipeListener, SwipeBackLayout.OnSwipeGestureDelegate {

	private final static String TAG = "RongXin.AbsRongXinActivity";
	/**
	 * Set true by onDragging and reset to false by onSwipeBack and onCancel.
	 */
	public boolean mOnDragging;
	/**
	 * Non-null only when onActivityCreate installed the swipe layout, so every use checks for null
	 * first.
	 */
	public SwipeBackLayout mSwipeBackLayout;
	/**
	 * Created lazily by initDialog and set back to null only by dismissDialog when it was showing.
	 */
	private RXProgressDialog mPostingDialog;
	private WindowAnimation mAnimation = new WindowAnimation();

	/**
	 * Holds the open and close animation resources for each instance; the static block picks them
	 * once, when the class is loaded.
	 */
	private static class WindowAnimation {
		static int openEnterAnim;
		static int openExitAnim;
		static int closeEnterAnim;
		static int closeExitAnim;

		static {
			// Pop-in and pop-out suit a swipe-back window on KitKat and later; without swipe mode,
			// horizontal slides are used instead.
			if (SDKVersionUtils.isGreaterOrEqual(Build.VERSION_CODES.KITKAT) && SupportSwipeModeUtils.isEnable()) {
				openEnterAnim = R.anim.pop_in;
				openExitAnim = R.anim.anim_not_change;
				closeEnterAnim = R.anim.anim_not_change;
				closeExitAnim = R.anim.pop_out;
			} else {
				openEnterAnim = R.anim.slide_right_in;
				openExitAnim = R.anim.slide_left_out;
				closeEnterAnim = R.anim.slide_left_in;
				closeExitAnim = R.anim.slide_right_out;
			}
		}

		/**
		 * Each instance copies the static choice at construction time.
		 */
		int enterAnim = openEnterAnim;
		int exitAnim = openExitAnim;
		public int backEnterAnim = closeEnterAnim;
		public int backExitAnim = closeExitAnim;

	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		// The lock is taken before super.onCreate and released 800 ms later on the UI thread, so
		// launches of this class that onPreStartActivityAction checks in that window are skipped.
		if( onDoubleTapEnable() ) {
			final Class<?> self = getClass();
			DoubleTapFilter.lock( self.getName() );
			ECHandlerHelper.postDelayedRunnOnUI( new Runnable() {
				@Override
				public void run() {
					DoubleTapFilter.unlock( self.getName() );
				}
			} , 800 );
		}
		super.onCreate(savedInstanceState);
		// With the default false, the window is converted from translucent; an override that
		// returns true keeps it translucent and also gets a transparent background in
		// onActivityCreate.
		if(!enableConvertFromTranslucent()) {
			SwipTranslucentMethodUtils.convertActivityFromTranslucent(this);
		}
		String[] actions = getReceiverAction();
		// Always holds the two fixed actions; a null result from getReceiverAction adds nothing
		// more.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.yuntongxun.Intent_ACTION_KICK_OFF");
		intentFilter.addAction("com.egfbank.imhengxin_spped_atten_dance");
		if(actions != null) {
			for(String action : actions) {
				intentFilter.addAction(action);
			}
		}
		// The receiver is created lazily and reused; onDestroy unregisters it inside a try so a
		// failed unregister is only logged. It takes only the app's own broadcasts.
		if (internalReceiver == null) {
			internalReceiver = new InternalReceiver();
		}
		// From API 33, a receiver registered at runtime must state whether other apps may send to
		// it.
		if (SDKVersionUtils.isGreaterOrEqual(Build.VERSION_CODES.TIRAMISU)) {
			registerReceiver(internalReceiver, intentFilter, RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(internalReceiver, intentFilter);
		}
		// Runs after super.onCreate, when the window and its decor view exist; the returned swipe
		// flag is not used here.
		initSwipeLayout();
	}

	/**
	 * Subclasses return true to take part in the 800 ms launch lock.
	 */
	protected boolean onDoubleTapEnable() {
		return false;
	}

	/**
	 * Gate used by startActivity(Intent), startActivityForResult(Intent, int) and
	 * startActivityFromFragment; the overloads that take options, and startActivities, bypass it.
	 */
	private boolean onPreStartActivityAction(Intent intent) {
		if(intent != null) {
			ComponentName component = intent.getComponent();
			// Returns false, so the launch is skipped, only when the target class name is flagged
			// by DoubleTapFilter.isDoubleTap; a null intent or implicit intent always proceeds.
			return component == null
					|| !DoubleTapFilter.isDoubleTap(component.getClassName());
		}
		return true ;
	}

	private void onStartActivityAction(Intent intent) {

	}

	/**
	 * Returns true when the SwipeBackLayout was installed.
	 */
	public final boolean initSwipeLayout() {

		if (SDKVersionUtils.isLowerThan(19)) {
		}

		return onActivityCreate();
	}

	public boolean enableConvertFromTranslucent() {
		return false;
	}

	/**
	 * Moves the decor view's first child into a SwipeBackLayout and puts that layout in its place.
	 * Backgrounds are made transparent so that whatever lies below shows through while the content
	 * is dragged aside.
	 */
	private boolean onActivityCreate() {
		ViewGroup decorView;
		ViewGroup rootView;
		boolean isSupportSwipe = false;
		if (isSupperSwipe()) {
			decorView = (ViewGroup) getWindow().getDecorView();
			// The decor view is passed only to supply layout params; attachToRoot is false because
			// the layout is added by hand below.
			mSwipeBackLayout = (SwipeBackLayout) LayoutInflater.from(this).inflate(
					R.layout.swipeback_layout, decorView, false);

			mSwipeBackLayout.init();
			getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
			getWindow().getDecorView().setBackgroundDrawable(null);
			rootView = (ViewGroup) decorView.getChildAt(0);
			rootView.setBackgroundResource(R.color.transparent);

			// A view with a parent can't be added to another ViewGroup, so the root is detached
			// before the swipe layout takes it.
			decorView.removeView(rootView);
			mSwipeBackLayout.addView(rootView);
			mSwipeBackLayout.setContentView(rootView);
			decorView.addView(mSwipeBackLayout);

			mSwipeBackLayout.setSwipeGestureDelegate(this);
			isSupportSwipe = true;
		} else {
			// Without swipe, the window gets an opaque white background, or a transparent one when
			// the subclass keeps translucency.
			if (enableConvertFromTranslucent()) {
				getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
			} else {
				getWindow().setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
			}
		}
		return isSupportSwipe;
	}

	/**
	 * Both the global swipe mode and the activity's own isEnableSwipe must be true.
	 */
	private boolean isSupperSwipe() {
		return SupportSwipeModeUtils.isEnable() && isEnableSwipe();
	}

	@Override
	public void finish() {
		DoubleTapFilter.unlock(getClass().getName());
		hideSoftKeyboard();
		super.finish();
	}

	@Override
	protected void onDestroy() {
		// Unlocks again for activities destroyed without calling finish. Any exception from the
		// steps below is only logged.
		DoubleTapFilter.unlock(getClass().getName());
		try {
			super.onDestroy();
			if (mPostingDialog != null && mPostingDialog.isShowing()) {
				mPostingDialog.dismiss();
			}
			unregisterReceiver(internalReceiver);
		} catch (Exception e) {
			LogUtil.e(TAG, e.getLocalizedMessage());
		}
	}

	/**
	 * Subclasses return false to keep the plain window without a SwipeBackLayout.
	 */
	protected boolean isEnableSwipe() {
		return true;
	}

	/**
	 * 展示一个加载等待的Dialog，一般显示加载回调结果的动作
	 */
	public void showPostingDialog() {
		// The no-argument form shows the default loading text and lets the back key cancel the
		// dialog.
		showPostingDialog(R.string.loading_press, true);
	}

	/**
	 * @param resId 展示一个加载等待的Dialog，一般显示加载回调结果的动作
	 */
	public void showPostingDialog(int resId) {
		showPostingDialog(getString(resId), true);
	}

	/**
	 * @param content 展示一个加载等待的Dialog，一般显示加载回调结果的动作
	 */
	public void showPostingDialog(String content) {
		showPostingDialog(content, true);
	}

	/**
	 * @param resId 展示一个加载等待的Dialog，一般显示加载回调结果的动作
	 */
	public void showPostingDialog(int resId, boolean isNotCancleHandle) {
		// The flag is stored before the call because privateShowPostingDialog reads the field
		// rather than taking a parameter.
		this.isNotCancleHandle = isNotCancleHandle;
		privateShowPostingDialog(getString(resId));
	}

	/**
	 * @param content              展示一个加载等待的Dialog，一般显示加载回调结果的动作
	 * @param isNotCancleHandle true表示点击后退键可以取消该对话框
	 */
	public void showPostingDialog(String content, boolean isNotCancleHandle) {
		this.isNotCancleHandle = isNotCancleHandle;
		privateShowPostingDialog(content);
	}

	/**
	 * Passed to setCancelable; every showPostingDialog overload overwrites it before the dialog is
	 * shown.
	 */
	private boolean isNotCancleHandle = true;

	/**
	 * Does nothing while finishing. If the dialog is already visible, only its text and cancelable
	 * flag change; otherwise they are set and the dialog is shown.
	 */
	private void privateShowPostingDialog(String content) {
		if (isFinishing()) {
			return;
		}
		if (mPostingDialog == null) {
			initDialog(content);
		}
		if (mPostingDialog != null && !mPostingDialog.isShowing()) {
			mPostingDialog.setMessage(content);
			mPostingDialog.setCancelable(isNotCancleHandle);
			mPostingDialog.show();
		} else {
			if (mPostingDialog != null) {
				mPostingDialog.setMessage(content);
			}
			mPostingDialog.setCancelable(isNotCancleHandle);
		}
	}

	public void initDialog(int message) {
		initDialog(getResources().getString(message));
	}

	/**
	 * Creates the dialog without showing it, or only updates the message of the existing one.
	 */
	public void initDialog(String message) {
		if (mPostingDialog == null) {
			mPostingDialog = RXDialogMgr.createProgressDialog(this, message, null);
		} else {
			mPostingDialog.setMessage(message);
		}
	}

	/**
	 * A dialog that exists but is not showing is kept and reused by the next showPostingDialog.
	 */
	public void dismissDialog() {
		if (mPostingDialog != null && mPostingDialog.isShowing()) {
			mPostingDialog.dismiss();
			mPostingDialog = null;
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean consumed = false;
		// While a swipe-back is in progress the back key is swallowed, so it can't start a second
		// close.
		if (isSupperSwipe() && event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& mSwipeBackLayout != null
				&& mSwipeBackLayout.isSwipeBacking()) {
			LogUtil.d(TAG, "IS SwipeBack ING, ignore KeyBack Event");
			consumed = true;
		} else {
			consumed = super.dispatchKeyEvent(event);
		}
		return consumed;
	}

	@Override
	protected void onPause() {
		LogUtil.d(TAG, "onPause--->" + getClass().getName());
		super.onPause();
		if (mSwipeBackLayout != null) {
			// Stops swipe gestures while the activity is in the background; onResume turns them
			// back on.
			mSwipeBackLayout.setEnableGesture(false);
		}
		// Only activities that pause without finishing are handed to SwipeActivityManager.pushCallback.
		if(!isFinishing()) {
			SwipeActivityManager.pushCallback(this);
		}
	}



	@Override
	protected void onResume() {
		super.onResume();
		// Also resets the content offset to 0 through onScrollParent(1) and clears the
		// swipe-in-progress flag left by a swipe.
		SwipeActivityManager.popCallback(this);
		onScrollParent(1);
		if (mSwipeBackLayout != null) {
			mSwipeBackLayout.setEnableGesture(true);
			mSwipeBackLayout.mSwipeBacking = false;
		}
	}


	@Override
	public void onScrollParent(float mScrollPercent) {
		LogUtil.v(TAG, "on swipe " + mScrollPercent + " ,duration 240");
		View parent = getWindow().getDecorView();
		if(parent instanceof ViewGroup) {
			if(((ViewGroup) parent).getChildCount() > 0) {
				parent = ((ViewGroup) parent).getChildAt(0);
			}
		}
		if(Float.compare(1, mScrollPercent) <= 0) {
			AnimatorUtils.updateTranslationX(parent, 0);
		}  else {
			AnimatorUtils.updateTranslationX(parent , (-1 * parent.getWidth()) / 4.0F * (1 - mScrollPercent));
		}
	}

	@Override
	public void notifySettle(boolean state, int speed) {
		LogUtil.v(TAG, "on settle " + state + ", speed " + speed);
		if (state) {
			View parent = getWindow().getDecorView();
			long duration = 240L;
			if(parent instanceof ViewGroup) {
				if(((ViewGroup) parent).getChildCount() > 0) {
					parent = ((ViewGroup) parent).getChildAt(0);
				}
			}

			if(speed > 0) {
				duration = 120L;
			}
			AnimatorUtils.animTranslationX(parent, duration , 0,null);
		} else {
			View parent = getWindow().getDecorView();
			long duration = 240L;
			if(parent instanceof ViewGroup) {
				if(((ViewGroup) parent).getChildCount() > 0) {
					parent = ((ViewGroup) parent).getChildAt(0);
				}
			}

			if(speed > 0) {
				duration = 120L;
			}
			AnimatorUtils.animTranslationX(parent, duration, (-1 * parent.getWidth()) / 4, null);
		}

	}

	@Override
	public boolean isEnableGesture() {
		return false;
	}

	@Override
	public void onSwipeBack() {
		if (!isFinishing()) {
			hideSoftKeyboard();
			finish();
		}
		mOnDragging = false;
	}

	@Override
	public void onDragging() {
		mOnDragging = true;
	}

	@Override
	public void onCancel() {
		mOnDragging = false;
	}

	public void onFinish() {
		
	}
	
	public void onDealDecorView() {
		
	}

	@Override
	public void startActivityFromFragment(@NonNull Fragment fragment, Intent intent,
										  int requestCode) {
		// Skips the launch when the target class is still locked by DoubleTapFilter.
		if (onPreStartActivityAction(intent)) {
			super.startActivityFromFragment(fragment, intent, requestCode);
			onStartActivityAction(intent);
		}
	}

	@Override
	public void startActivities(Intent[] intents) {
		super.startActivities(intents);
		onStartActivityAction(null);
	}

	@Override
	public void startActivities(Intent[] intents, @Nullable Bundle options) {
		super.startActivities(intents, options);
		onStartActivityAction(null);
	}

	@Override
	public void startActivity(Intent intent) {
		if(onPreStartActivityAction(intent)) {
			super.startActivity(intent);
			onStartActivityAction(intent);
		}
	}

	@Override
	public void startActivity(Intent intent, @Nullable Bundle options) {
		super.startActivity(intent, options);
		onStartActivityAction(intent);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		if(onPreStartActivityAction(intent)) {
			// Failures such as a missing target activity are logged instead of crashing the
			// caller.
			try {
				super.startActivityForResult(intent, requestCode);
				onStartActivityAction(intent);
			} catch (Exception e) {
				e.printStackTrace();
				LogUtil.e(TAG, "startActivityForResult fail reason is " + e.getMessage());
			}
		}
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
		super.startActivityForResult(intent, requestCode, options);
		onStartActivityAction(intent);
	}

	/**
	 * Toggles the keyboard with HIDE_NOT_ALWAYS, but only when a focused view with a window token
	 * exists.
	 */
	protected void toggleSoftInput() {
		// keyboard
		InputMethodManager inputManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inputManager != null) {
			View currentFocus = getCurrentFocus();
			if (currentFocus != null && currentFocus.getWindowToken() != null) {
				inputManager.toggleSoftInput(0,
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	/**
	 * 隐藏软件盘
	 */
	public void hideSoftKeyboard() {
		InputMethodManager inputMgr = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inputMgr != null) {
			View currentFocus = getCurrentFocus();
			if (currentFocus != null && currentFocus.getWindowToken() != null) {
				inputMgr.hideSoftInputFromWindow(
						currentFocus.getWindowToken(), 0);
			}
		}
	}

	private InternalReceiver internalReceiver;

	/**
	 * Ignores broadcasts without an action and forwards all others to dispatchBroadcast.
	 */
	private class InternalReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && intent.getAction() != null) {
				dispatchBroadcast(context, intent);
			}
		}
	}

	/**
	 * Subclasses return extra actions to listen for; the result is read once in onCreate.
	 */
	protected String[] getReceiverAction() { return null; }

	/**
	 * 广播事件分发
	 *
	 * @param context
	 * @param intent
	 */
	private void dispatchBroadcast(Context context, Intent intent) {
		if (intent == null) return;
		LogUtil.v(TAG, "dispatchBroadcast action " + intent.getAction());
		if ("com.yuntongxun.Intent_ACTION_KICK_OFF".equals(intent.getAction())) {
				handleKickOffAction(intent);
		} else {
			onHandleReceiver(context, intent);
		}
	}

	protected void onHandleReceiver(Context context, Intent intent) {
	}

	/**
	 * By default a kick-off closes this activity; subclasses may override this.
	 */
	public void handleKickOffAction(Intent intent) {
		this.finish();
	}

	protected void setNavigationbarColor(@ColorRes int colorId) {
		// setNavigationBarColor exists only from API 21, so older versions keep the default color.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.setNavigationBarColor(getResources().getColor(colorId));
		}
	}

}
