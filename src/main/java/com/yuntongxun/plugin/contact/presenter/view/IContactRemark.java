/*
 * Single callback reporting whether a remark operation succeeded.
 */
package com.yuntongxun.plugin.contact.presenter.view;

public interface IContactRemark {
    void onOperateRemarkResult(boolean success);
}
