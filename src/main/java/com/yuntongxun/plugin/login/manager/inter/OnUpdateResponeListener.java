/*
 * Receives a version check outcome: whether the update is forced, and the new version code and
 * text.
 */
package com.yuntongxun.plugin.login.manager.inter;

public interface OnUpdateResponeListener {


    void onUpdateResponse(boolean needForceUpdate, int newVersionCode, String newVersionInfo);



}
