/*
 * A progress dialog that swaps the stock ProgressDialog layout for one of three inflated layouts,
 * chosen by a type code, and shows its message in that layout's own text view. createDialog maps
 * the type to a theme and applies the message and cancel settings; showDialog also shows the
 * result. The view is inflated in the constructor, so setMessage and hideProgressIcon work before
 * show. onCreate, run on first show, attaches the view and sizes and dims the window.
 */
package com.yuntongxun.plugin.login.updateapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yuntongxun.plugin.login.R;

/**
 * 客户端自己的ProgressDialog
 * 
 */
public class UpdaterDialog extends ProgressDialog {

	/**
	 * Null when the inflated layout has no view with the message id; setMessage then does nothing.
	 */
	private TextView messageView;

	private ProgressBar iconView;

	private View contentView;

	private int layoutType;

	public static final int CCPDIALOG_TYPE_WITHOUT_BG = 2;

	public static final int CCPDIALOG_TYPE_WITH_BG = 1;

	public static final int CCPDIALOG_TYPE_BG_NULL = 0;

	public UpdaterDialog(Context context, int theme, int layoutType) {
		super(context, theme);
		this.layoutType = layoutType;
		// Unknown type codes keep this default, the same layout as type 0; type 1 maps to
		// ccp_progress_bar and type 2 to ccp_progress_dialog_with_bg.
		int layoutId = R.layout.ccp_progress_dialog;
		switch (layoutType) {
		case CCPDIALOG_TYPE_BG_NULL:
			layoutId = R.layout.ccp_progress_dialog;
			break;
		case CCPDIALOG_TYPE_WITH_BG:
			layoutId = R.layout.ccp_progress_bar;
			break;
		case CCPDIALOG_TYPE_WITHOUT_BG:
			layoutId = R.layout.ccp_progress_dialog_with_bg;
			break;
		}
		contentView = View.inflate(context, layoutId, null);
		iconView = (ProgressBar) contentView
				.findViewById(R.id.ccp_progress_dialog_icon);
		messageView = (TextView) contentView
				.findViewById(R.id.ccp_progress_dialog_msg);
		setCanceledOnTouchOutside(true);
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		setContentView(contentView, params);
		WindowManager.LayoutParams layout = getWindow().getAttributes();
		layout.width = WindowManager.LayoutParams.MATCH_PARENT;
		layout.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// Types 0, 1 and unknown codes dim the background to 0.65; type 2 leaves it undimmed.
		if (layoutType != CCPDIALOG_TYPE_WITHOUT_BG) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			layout.dimAmount = 0.65f;
		}
		// The size edits above were made on the attributes object, and passing it here applies
		// them to the window.
		onWindowAttributesChanged(layout);
	}

	public static UpdaterDialog createDialog(Context th, CharSequence msg,
			boolean cancelable, int type, DialogInterface.OnCancelListener cancelListener) {
		int styleRes = R.style.ccptipsdialog;
		switch (type) {
		case CCPDIALOG_TYPE_BG_NULL:
			styleRes = R.style.ccptipsdialog;
			break;
		case CCPDIALOG_TYPE_WITH_BG:
		case CCPDIALOG_TYPE_WITHOUT_BG:
			styleRes = R.style.ccpalertdialog;
			break;
		}
		UpdaterDialog dialog = new UpdaterDialog(th, styleRes, type);
		dialog.setMessage(msg);
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(cancelListener);
		// Runs after setCancelable, which tied touch-outside cancelling to the cancelable flag, so
		// these dialogs are never cancelled by an outside touch, even when cancelable is true.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	public static UpdaterDialog showDialog(Context th, CharSequence msg,
			boolean cancelable, int type, DialogInterface.OnCancelListener cancelListener) {
		UpdaterDialog dialog = createDialog(th, msg, cancelable, type,
				cancelListener);
		dialog.show();
		return dialog;
	}

	public final void hideProgressIcon() {
		if (iconView != null) {
			iconView.setVisibility(View.GONE);
		}
	}

	@Override
	public final void setCancelable(boolean flag) {
		super.setCancelable(flag);
		setCanceledOnTouchOutside(flag);
	}

	@Override
	public final void setMessage(CharSequence charsequence) {
		if (messageView != null) {
			messageView.setText(charsequence);
		}
	}
}
