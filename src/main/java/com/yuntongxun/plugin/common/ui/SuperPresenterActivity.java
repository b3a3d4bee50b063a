/*
 * Gives a toolbar screen a presenter for its whole life, attached as the screen's first step and
 * detached before its own teardown. getPresenter may return null, and then both steps are skipped
 * and mPresenter stays null.
 */
package com.yuntongxun.plugin.common.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.yuntongxun.plugin.common.presentercore.presenter.BasePresenter;

/**
 * A toolbar screen with a presenter: getPresenter() is asked once in onCreate, before the
 * content is built, and the screen is attached to it as its view until onDestroy.
 */
public abstract class SuperPresenterActivity<V, T extends BasePresenter<V>> extends ECSuperActivity {

    protected T mPresenter;

    public abstract T getPresenter();

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        mPresenter = getPresenter();
        if (mPresenter != null) {
            mPresenter.attachView((V) this);
        }
        // Runs after attachView, so code run from the base onCreate already finds mPresenter
        // attached.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }
}
