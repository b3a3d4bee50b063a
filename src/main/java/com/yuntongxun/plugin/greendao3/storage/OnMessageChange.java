package com.yuntongxun.plugin.greendao3.storage;

/**
 * Callback for session list changes; delete tells whether the session was removed.
 */
public interface OnMessageChange {

	/**
	 * 会话列表变化调用
	 * @param userId
	 * @param delete
	 */
	void onChanged(String userId, boolean delete);
}
