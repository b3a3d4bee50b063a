/*
 * Delivers room list search results: success flag, ConfRoom list, and error message.
 */
package com.yuntongxun.plugin.conference.manager.inter;

import com.yuntongxun.plugin.conference.bean.ConfRoom;

import java.util.List;

/**
 * 查询视频会议室列表
 *
 */

public interface OnSearchRoomListListener {

    void onRoomListResult(boolean isSuccess, List<ConfRoom> rooms, String errorMessage);
}
