/*
 * Callbacks for a login view: client info, a login result code and message, and completion.
 */
package com.yuntongxun.plugin.login.viewinterface;

import com.yuntongxun.plugin.login.dao.bean.RXClientInfo;

public interface ILoginBase {

    void onClientInfoReceived(RXClientInfo clientInfo);

    void onLoginResult(String code, String msg);

    void onLoginFinished();

}
