/*
 * Navigation kinds the scan screen requests; INPUT_HARDWARE comes from its manual-entry view.
 */
package com.yuntongxun.plugin.zxing.manager;

public enum  JumpType{
    INPUT_HARDWARE;

}
