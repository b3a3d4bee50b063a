/*
 * Gson target for the room search reply with rooms parsed as ConfRoom, used by the searchConfRoom
 * helpers. The field names must match the reply keys exactly. getConfRoomList returns the
 * ConfRooms key, and it is null when the reply has none.
 */
package com.yuntongxun.plugin.conference.request;

import com.yuntongxun.plugin.conference.bean.ConfRoom;

import java.util.List;

public class SearchRoomResponse {

    private String StatusCode;
    private String StatusMsg;
    private String RecommendConfRoomId;
    private List<ConfRoom> ConfRooms;

    public String getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(String statusCode) {
        StatusCode = statusCode;
    }

    public String getStatusMsg() {
        return StatusMsg;
    }

    public void setStatusMsg(String statusMsg) {
        StatusMsg = statusMsg;
    }

    public String getRecommendConfRoomId() {
        return RecommendConfRoomId;
    }

    public void setRecommendConfRoomId(String recommendConfRoomId) {
        RecommendConfRoomId = recommendConfRoomId;
    }

    public List<ConfRoom> getConfRoomList() {
        return ConfRooms;
    }

    public void setConfRoomList(List<ConfRoom> confRooms) {
        this.ConfRooms = confRooms;
    }
}
