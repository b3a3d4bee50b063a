/*
 * Declares what an implementer supplies: a call after the user changes, taking an RXClientInfo,
 * looking up an RXEmployee by contact id, and registering a callback for clearing chat records.
 */
package com.yuntongxun.plugin.login.common;

import com.yuntongxun.plugin.greendao3.helper.RXEmployee;
import com.yuntongxun.plugin.login.dao.bean.RXClientInfo;

public interface IUserListener {

    /**
     * 用户变更后的回调
     */
    void notifyUserChanged();

    void setClientInfo(RXClientInfo mRXClientInfo);

    /**
     * 获取指定用户
     */
    RXEmployee getEmployee(String contactId);

    /**
     * 清空聊天记录的接口回调
     */
    interface UserClearChatRecordCallBack {
        void onClearChatRecord();
    }

    void setClearChatRecordCallBack(UserClearChatRecordCallBack listener);
}
