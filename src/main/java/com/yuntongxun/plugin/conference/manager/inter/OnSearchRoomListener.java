package com.yuntongxun.plugin.conference.manager.inter;

/**
 * 根据会议Id查询会议是否存在
 *
 */

public interface OnSearchRoomListener {


    /**
     *
     * @param isSearchSuccess
     * @param message
     */
    void onRoomSearchResult(boolean isSearchSuccess, String message);
}
