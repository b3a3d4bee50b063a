/*
 * Login screen contract that adds no methods to ILoginBase.
 */
package com.yuntongxun.plugin.login.viewinterface;

public interface ILoginView extends ILoginBase {
}
