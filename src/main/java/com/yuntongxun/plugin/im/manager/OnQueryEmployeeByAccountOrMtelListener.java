package com.yuntongxun.plugin.im.manager;

import com.yuntongxun.plugin.greendao3.helper.RXEmployee;

/**
 * 根据帐号来进行查询获取
 *
 */
public interface OnQueryEmployeeByAccountOrMtelListener {

    RXEmployee queryEmployee(String account);
}
