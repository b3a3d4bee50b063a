/*
 * Base support fragment that reads its parameters, finishes and shows the progress dialog through
 * its host activity. The isFinish flag, set by constructor or markFinish, decides two things. When
 * true, parameters come from the activity's intent if the fragment has no arguments, and finish
 * closes the whole activity. When false, parameters come only from the arguments, and finish pops
 * the support back stack. The dialog calls take effect only when the host is an
 * AbsRongXinActivity.
 */
package com.yuntongxun.plugin.common.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.trello.rxlifecycle.components.support.RxFragment;
import com.yuntongxun.plugin.common.R;
import com.yuntongxun.plugin.common.RongXinApplicationContext;
import com.yuntongxun.plugin.common.ui.tools.DoubleTapFilter;

public abstract class AbsRongXinFragment extends RxFragment {

    /**
     * Set in onDestroy; isShowing returns its negation.
     */
    public boolean isDestroy = false;
    public boolean isFinish = false;
    /**
     * Cached in onCreate or on first use of getFragmentActivity, and never cleared, so it still
     * returns the old activity after detach.
     */
    private FragmentActivity mActivity;

    public AbsRongXinFragment() {
        this.isFinish = false ;
    }

    /**
     * 由于 Fragment会缓存的原因，无法判断所
     * 嵌套的Activtiy是否直接销毁，因此
     * 标记是否执行finish()操作的标记。
     * true，表示属于Fragment所在的父Activtiy
     * 进行finish操作，false调用back回退栈
     * 销毁自己。
     *
     * @param isFinish
     */
    public AbsRongXinFragment(boolean isFinish) {
        this.isFinish = isFinish;

    }

    /**
     * 设置是否finish操作
     *
     * @param isFinish
     */
    public void markFinish(boolean isFinish) {
        this.isFinish = isFinish;
    }

    public SharedPreferences getSharedPreferences(String name, int mode) {
        return getFragmentActivity().getSharedPreferences(name, mode);
    }

    /**
     * 判断是否finish
     * 处理传参问题
     * @param key
     * @return
     */
    public long getValue(String key) {
        final long defaultValue = -1;
        if (isFinish && super.getArguments() == null) {
            return getFragmentActivity().getIntent().getLongExtra(key, defaultValue);
        } else if (getArguments() != null) {
            return super.getArguments().getLong(key, defaultValue);
        }
        return defaultValue;
    }

    public Boolean getBooleanValue(String key, boolean defaultValue) {
        if (isFinish && super.getArguments() == null) {
            return getFragmentActivity().getIntent().getBooleanExtra(key, defaultValue);
        } else if (super.getArguments() != null) {
            // If isFinish is false and there are no arguments the default is returned.
            return super.getArguments().getBoolean(key, defaultValue);
        }
        return defaultValue;
    }

    public void setResultCancel() {
        if (isFinish) {
            getFragmentActivity().setResult(Activity.RESULT_CANCELED);
        }
    }

    /**
     * 继承自 Fragment 父类方法
     * 此处当 Fragment 不缓存的时候，使用
     *
     * @param id
     * @return
     */
    public final View findViewById(int id) {
        View v = null;
        if (super.getView() != null) {
            v = super.getView().findViewById(id);
        }
        if (v == null) {
            v = getFragmentActivity().findViewById(id);
        }
        return v;
    }


    public int getIntExtra(String key, int defaultValue) {
        // Unlike getValue, this also checks that an activity exists before reading its intent.
        if (isFinish && super.getArguments() == null && getFragmentActivity() != null) {
            return getFragmentActivity().getIntent().getIntExtra(key, defaultValue);
        } else if (super.getArguments() != null) {
            return super.getArguments().getInt(key, defaultValue);
        }
        return defaultValue;
    }

    /**
     * Differs from the other getters: with isFinish true, the intent wins even when arguments
     * exist, and arguments are read only when the intent has no such string.
     */
    public String getStringExtra(String key) {
        String text = null;
        if (isFinish && getFragmentActivity() != null) {
            text = getFragmentActivity().getIntent().getStringExtra(key);
        }
        if (text == null && super.getArguments() != null) {
                text = super.getArguments().getString(key);
        }
        return text;
    }

    public final WindowManager getWindowManager() {
        return getFragmentActivity() != null
                ? getFragmentActivity().getWindowManager() : null;
    }

    public final boolean isFinishing() {
        // Counts a fragment with no host activity as finishing.
        return getFragmentActivity() == null
                || getFragmentActivity().isFinishing();
    }

    public final boolean isShowing() {
        return !isDestroy;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        mActivity = getActivity();
    }

    public FragmentActivity getFragmentActivity() {
        if(mActivity == null) {
            mActivity = super.getActivity();
        }
        return mActivity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.isDestroy = true;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 如果点击BACK键，执行finish
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
        } else if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_UP) {
            return onKeyUp(keyCode, event);
        }
        return false;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) { return false; }

    public void openContextMenu(View view) {
        if (getFragmentActivity() != null) {
            getFragmentActivity().openContextMenu(view);
        }
    }

    public void overridePendingTransition(int enterAnim, int exitAnim) {
        if (getFragmentActivity() != null) {
            getFragmentActivity().overridePendingTransition(enterAnim, exitAnim);
        }
    }

    public void sendBroadcast(Intent intent) {
        if (getFragmentActivity() != null)
            getFragmentActivity().sendBroadcast(intent);
    }

    public void setRequestedOrientation(int requestedOrientation) {
        if (getFragmentActivity() != null) {
            getFragmentActivity().setRequestedOrientation(
                    requestedOrientation);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // With a host, the start goes through startActivityFromFragment, so an AbsRongXinActivity
        // host applies its DoubleTapFilter check. Without a host, the application context is used,
        // which on Android needs FLAG_ACTIVITY_NEW_TASK on the intent.
        FragmentActivity a = getFragmentActivity();
        if (a == null) {
            // Still not ready, start from the application context.
            RongXinApplicationContext.getContext().startActivity(intent);
        } else {
            a.startActivityFromFragment(this, intent, -1);
        }

    }

    @SuppressLint("NewApi")
    public void finish() {
        // isFinish decides whether back closes the whole activity or only pops the support
        // fragment back stack.
        if(isFinish) {
            // Releases the launch lock that AbsRongXinActivity.onCreate took for the host class,
            // so it can be opened again at once.
            if( getActivity() != null ) {
                DoubleTapFilter.unlock( getActivity().getClass().getName() );
                getActivity().finish();
            }
        } else {
            if(getFragmentActivity() != null) {
                getFragmentActivity().getSupportFragmentManager().popBackStack();
            }
        }
    }



    /**
     * 展示一个提示用户的进度条
     *
     * @param resId
     */
    public void showPostingDialog(int resId) {
        showPostingDialog(getString(resId));
    }

    public void showPostingDialog() {
        showPostingDialog(R.string.loading_press);
    }

    /**
     * Shows the host's dialog as cancelable; it does nothing when the host is missing, finishing
     * or not an AbsRongXinActivity.
     */
    public void showPostingDialog(String text) {
        FragmentActivity a = getFragmentActivity();
        if (a == null || a.isFinishing()) {
            return;
        }

        if (a instanceof AbsRongXinActivity) {
            ((AbsRongXinActivity) a).showPostingDialog(text);
        }
    }

    /**
     * 如果存在等待提示框，则关闭
     */
    public void dismissDialog() {
        FragmentActivity a = getFragmentActivity();
        if (a == null || a.isFinishing()) {
            return;
        }
        if (a instanceof AbsRongXinActivity) {
            ((AbsRongXinActivity) a).dismissDialog();
        }
    }

    /**
     * Returns null when there is no host, when the host is finishing, or when it is another
     * activity type.
     */
    public AbsRongXinActivity getAbsRongXinActivity() {
        FragmentActivity a = getFragmentActivity();
        if (a == null || a.isFinishing()) {
            return null;
        }
        if (a instanceof AbsRongXinActivity) {
            return (AbsRongXinActivity)a;
        }
        return null;
    }

}
