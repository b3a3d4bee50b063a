/*
 * Result callbacks for the top-contact action and for a download.
 */
package com.yuntongxun.plugin.contact.presenter.view;

public interface IContact {
    void onTopContactResult(boolean top);
    void onDownloadResult(boolean result);
}
