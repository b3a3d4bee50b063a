package com.yuntongxun.plugin.im.manager;

/**
 * 特殊人员判断
 *
 */
public interface OnQueryByDBRXSpecialListener {

    boolean isSpecial(String account);
}
