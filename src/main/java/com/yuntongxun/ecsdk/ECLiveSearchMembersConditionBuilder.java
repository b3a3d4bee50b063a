/*
 * Stores the query as given, including a null userId. pageSize has no getter and is reachable only
 * through its public field.
 */
package com.yuntongxun.ecsdk;

/**
 * 查询聊天室成员的条件：房间、从哪个成员之后开始、每页数量。
 */
public class ECLiveSearchMembersConditionBuilder {
    public String roomId;
    public String userId;
    public int pageSize;

    public ECLiveSearchMembersConditionBuilder(String roomId, String userId, int pageSize) {
        this.roomId = roomId;
        this.userId = userId;
        this.pageSize = pageSize;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getUserId() {
        return userId;
    }
}
