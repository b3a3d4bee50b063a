/*
 * Gives fragments two helpers bound to their lifetime: a presenter obtained from the subclass in
 * onCreate and attached with the fragment as its view, and at most one broadcast receiver
 * registered on the host activity for a chosen set of actions. onDestroy undoes both,
 * unregistering the receiver before detaching the presenter and only then calling the superclass.
 * Subclasses implement getPresenter, may call registerReceiver once the fragment has an activity,
 * and override handleReceiver to get the broadcasts.
 */
package com.yuntongxun.plugin.common.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.yuntongxun.plugin.common.common.SDKVersionUtils;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.presentercore.presenter.BasePresenter;

/**
 * Base of the app's fragments: a presenter (getPresenter(), asked once in onCreate and attached
 * with this fragment as its view) and broadcasts registered by action for the fragment's life.
 */
public abstract class CCPFragment<V, T extends BasePresenter<V>> extends RongXinFragment {

    private static final String TAG = "RongXin.CCPFragment";

    protected T mPresenter;

    private BroadcastReceiver mReceiver;

    public CCPFragment() {
    }

    public CCPFragment(boolean swipeBackEnable) {
        super(swipeBackEnable);
    }

    public abstract T getPresenter();

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The presenter is attached before super.onCreate, so it is in place for anything the
        // superclass does during creation; a null presenter just skips attaching, and the
        // unchecked cast relies on the subclass implementing V.
        mPresenter = getPresenter();
        if (mPresenter != null) {
            mPresenter.attachView((V) this);
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Listens for the app's own broadcasts of the actions until the fragment is destroyed; each
     * goes to handleReceiver. A second call replaces the first set of actions.
     */
    protected final void registerReceiver(String... actions) {
        FragmentActivity activity = getFragmentActivity();
        if (activity == null || actions == null) {
            return;
        }
        unregisterReceiver();
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null && intent.getAction() != null) {
                    handleReceiver(context, intent);
                }
            }
        };
        // From API 33 the registration carries RECEIVER_NOT_EXPORTED, which keeps broadcasts from
        // other apps out; older versions use the two-argument call.
        if (SDKVersionUtils.isGreaterOrEqual(Build.VERSION_CODES.TIRAMISU)) {
            activity.registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(mReceiver, filter);
        }
    }

    private void unregisterReceiver() {
        if (mReceiver == null) {
            return;
        }
        try {
            // Any failure here, including a missing activity, is only logged, and mReceiver is
            // cleared either way so a later call does not try to unregister it again.
            getFragmentActivity().unregisterReceiver(mReceiver);
        } catch (Exception e) {
            LogUtil.e(TAG, "unregisterReceiver " + e.getMessage());
        }
        mReceiver = null;
    }

    protected void handleReceiver(Context context, Intent intent) {
    }

    @Override
    public void onDestroy() {
        unregisterReceiver();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }
}
