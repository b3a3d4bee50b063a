/*
 * Callback that Updater invokes after it has started the update screen for a new version.
 */
package com.yuntongxun.plugin.login.updateapp;

/**
 * 检查版本升级
 *
 */
public interface CheckVersionUpdate {
    public void onVersionChecked();
}
