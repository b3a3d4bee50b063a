/*
 * Callbacks for loading local contacts and for the outcome of adding one.
 */
package com.yuntongxun.plugin.contact.presenter.view;

public interface IContactRecommend {
    void onLoadLocalContactComplete(boolean hasBack);
    void onAddContactResult(boolean hasAddSuccessed);
}
