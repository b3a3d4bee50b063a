/*
 * Callback for showing the selected size and for limiting how many items can be selected.
 */
package com.yuntongxun.plugin.skydrive.fragment;

public interface OnUpdateSelectStateListener {

	public void setOnShowSelectSize(boolean isMenu, String checkAll, long totalFileLenght);
	public int getMaxCount();
	public boolean isMaxCount();
}
