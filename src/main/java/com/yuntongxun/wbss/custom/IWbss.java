/*
 * Empty callback type stored through CustomWbssManager.setWbssCallback.
 */
package com.yuntongxun.wbss.custom;

public interface IWbss {
}
