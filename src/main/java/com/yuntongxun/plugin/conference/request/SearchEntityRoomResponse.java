/*
 * Gson target for the room search reply when rooms are wanted as ConEntityfRoomBean; it reads the
 * same keys as SearchRoomResponse. The accessors are named differently from the field, but Gson
 * binds by field name, so the JSON key is still ConfRooms.
 */
package com.yuntongxun.plugin.conference.request;

import com.yuntongxun.plugin.conference.bean.ConEntityfRoomBean;

import java.util.List;

public class SearchEntityRoomResponse {
    private String StatusCode;
    private String StatusMsg;
    private String RecommendConfRoomId;
    private List<ConEntityfRoomBean> ConfRooms;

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

    public List<ConEntityfRoomBean> getConEntityfRoomBeans() {
        return ConfRooms;
    }

    public void setConEntityfRoomBeans(List<ConEntityfRoomBean> confRooms) {
        ConfRooms = confRooms;
    }


}
