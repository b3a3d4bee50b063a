/*
 * Holds one view reference at a time: attachView replaces any earlier view and detachView clears
 * it.
 */
package com.yuntongxun.plugin.common.presentercore.presenter;

/**
 * Base of the screens' presenters: holds the view while the screen lives (attachView in
 * onCreate, detachView in onDestroy), so a late callback finds mView null and does nothing.
 */
public abstract class BasePresenter<V> {

    protected V mView;

    public void attachView(V view) {
        this.mView = view;
    }

    public void detachView() {
        this.mView = null;
    }
}
