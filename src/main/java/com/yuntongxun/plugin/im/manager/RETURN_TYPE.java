package com.yuntongxun.plugin.im.manager;

/**
 * 返回类型 主要用于指定获取IDS是用于那里的判断
 *
 */

public enum RETURN_TYPE {

    // 添加成员
    ADDMEMBER_USERID,

    // 设置通话联系人
    TRANSMIT_CONTACTID
}
