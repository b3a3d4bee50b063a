/*
 * Shows a guide screen that must be passed before a gesture password is set. Its button clears any
 * stored lock pattern through LockPatternUtils, opens CreateGesturePasswordActivity with the same
 * "back" extra it was started with, and then closes itself. That extra also decides what the back
 * key does on this screen.
 */
package com.yuntongxun.plugin.login.passwordlock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;

import com.yuntongxun.plugin.common.ui.tools.StatusBarUtil;
import com.yuntongxun.plugin.login.R;
import com.yuntongxun.plugin.login.passwordlock.view.LockPatternUtils;

/**
		 * 设置手势才进入，必须设置
		 */
public class GuideGesturePasswordActivity extends Activity {
	/**
	 * Read from the "back" intent extra, which gives 0 when the extra is absent, and forwarded
	 * unchanged to the create screen.
	 */
	private int backMode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gesturepassword_guide);
		StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.gesture_background));
		backMode=getIntent().getIntExtra("back", 0);
		findViewById(R.id.gesturepwd_guide_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Clearing first means the create screen starts with no old pattern left over.
				LockPatternUtils.getInstance(GuideGesturePasswordActivity.this.getApplicationContext()).clearLock();
				Intent intent = new Intent(GuideGesturePasswordActivity.this, CreateGesturePasswordActivity.class);
				intent.putExtra("back", backMode);
				startActivity(intent);
				GuideGesturePasswordActivity.this.finish();
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isBack = false;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				isBack = true;
				// back mode 2 just closes this screen, otherwise go to the home screen
				if (backMode==2){
					finish();
				}else {
					Intent home = new Intent(Intent.ACTION_MAIN);
					home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					home.addCategory(Intent.CATEGORY_HOME);
					startActivity(home);
				}
		}
		// The back key is always reported as handled, so the default back behaviour never runs,
		// while other keys fall through to the superclass.
		return isBack || super.onKeyDown(keyCode, event);
	}
}
