/*
 * A dialog that asks for a page number between 1 and a given total and hands a valid number to a
 * PriorityListener. The constructor sizes the window, sets the content and turns off
 * cancel-on-outside-touch before initViews looks up its views. The field gets focus on creation,
 * and the soft keyboard is requested 200 ms later. Either button hides the keyboard and dismisses
 * the dialog. An empty or out-of-range entry shows a toast instead of calling the listener.
 */
package com.yuntongxun.wbss.bottom.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.yuntongxun.wbss.R;

import java.util.Timer;
import java.util.TimerTask;

public class InputPageIndexDialog extends Dialog implements View.OnClickListener{
	Context context;
	private PriorityListener listener;
	private EditText et;
	private TextView tvPageCount;
	private int totalPages;

	public interface PriorityListener {
		public void onPageInput(int pageIndex);
	}

	/**
	 * defStyle is passed to Dialog as its theme. totalPages is the upper bound for accepted input
	 * and is also shown in the count label.
	 */
	public InputPageIndexDialog(Context context, int defStyle,PriorityListener priorityListener,int totalPages) {
		super(context, defStyle);
		final Window dialogWindow = getWindow();
		if(dialogWindow != null){
			dialogWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		setContentView(R.layout.dialog_input_page_index);
		this.context = context;
		this.setCanceledOnTouchOutside(false);
		this.listener = priorityListener;
		this.totalPages = totalPages;
		initViews();
		setupDismissListener();
	}

	protected void initViews(){
		findViewById(R.id.rl_cancle).setOnClickListener(this);
		findViewById(R.id.rl_sure).setOnClickListener(this);
		et = (EditText) findViewById(R.id.et_pageindex);
		et.setFocusable(true);
		et.setFocusableInTouchMode(true);
		et.requestFocus();
		et.setText("");
		tvPageCount = (TextView) findViewById(R.id.tv_page_count);
		tvPageCount.setText("\u603b\u9875\u6570\uff1a" + totalPages);

		// The keyboard request runs on the Timer's own thread 200 ms after creation, not on the
		// main thread.
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(et, 0);
			}
		}, 200);
	}
	
	protected void setupDismissListener(){
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.rl_cancle) {
			hideKeyboard();
			dismiss();
		} else if (v.getId() == R.id.rl_sure) {
			// The checks short-circuit, so empty text never reaches parseInt. With totalPages 10,
			// entering 0 or 11 shows the toast, and entering 5 calls onPageInput(5).
			if((et.getText().toString().length() <= 0)|| (Integer.parseInt(et.getText().toString()) <= 0) || (Integer.parseInt(et.getText().toString()) > totalPages)){
				Toast.makeText(context, context.getResources().getString(R.string.toast_page_right), Toast.LENGTH_SHORT).show();

			} else{
				listener.onPageInput(Integer.parseInt(et.getText().toString()));
			}
			// Runs for valid and invalid input alike, and before dismiss, while the field still
			// has a window token.
			hideKeyboard();
			dismiss();
		}
	}
	
	public void hideKeyboard(){
		InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Skips hiding when the field has no window token, as happens after the dialog is gone.
		if (imm != null && et != null && et.getWindowToken() != null){
		    imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
		}
	}
}
