/*
 * Views implement this so a presenter can show and hide the posting dialog around its requests.
 */
package com.yuntongxun.plugin.common.presentercore;

import com.yuntongxun.plugin.common.presentercore.presenter.BasePresenter;

/**
 * What every presenter may ask of its view: the wait dialog around a request.
 */
public interface IBase<V, P extends BasePresenter<V>> {

    void showPostingDialog();

    void dismissDialog();
}
