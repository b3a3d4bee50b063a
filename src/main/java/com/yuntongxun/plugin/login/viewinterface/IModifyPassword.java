/*
 * Password-change view contract: the view passes old and new passwords, then receives a success or
 * failure callback, and is paired with its presenter through IBase.
 */
package com.yuntongxun.plugin.login.viewinterface;

import com.yuntongxun.plugin.common.presentercore.IBase;
import com.yuntongxun.plugin.login.presenter.ModifyPasswodPresenter;

public interface IModifyPassword extends IBase<IModifyPassword, ModifyPasswodPresenter> {

    void modifyPassword(String oldPassword,String newPassword);

    void onModifySuccess();

    void onModifyFailed();

}
