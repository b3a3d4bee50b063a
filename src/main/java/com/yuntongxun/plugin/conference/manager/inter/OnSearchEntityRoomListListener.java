/*
 * Delivers entity room list search results: a success flag, ConEntityfRoomBean rooms, and an error
 * message.
 */
package com.yuntongxun.plugin.conference.manager.inter;

import com.yuntongxun.plugin.conference.bean.ConEntityfRoomBean;

import java.util.List;

/**
 * 实体展示 查询视频会议室列表
 *
 */

public interface OnSearchEntityRoomListListener {

    void onEntityRoomListResult(boolean isSuccess, List<ConEntityfRoomBean> rooms, String errorMessage);
}
