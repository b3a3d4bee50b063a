/*
 * Marker interface with no methods; implementers need define nothing at all.
 */
package com.yuntongxun.plugin.conference.manager.inter;

public interface OnConfSettingListener {
}
