/*
 * Carries the parameters of a history-message query: IMRequestUtils fills it through the setters
 * and passes it as the Retrofit request body, and its toString feeds that method's debug log. It
 * has no getters, and any field left unset stays null or 0, as the one-to-one path does for
 * groupId, startTime and endTime.
 */
package com.yuntongxun.plugin.im.net.model;

public class GetClientHistroyMsgRequest {

    /**
     * appId
     */
    private String appId;
    /**
     * 用户账号
     */
    private String userName;
    /**
     * 消息id
     */
    private String msgId;
    /**
     * 拉取条数
     */
    private int pageSize;


    /**
     * 会话对方的用户账号
     */
    private String talker;

    /**
     * 排序逻辑
     */
    private int order;

    /**
     * 群id
     */
    private String groupId;

    /**
     * 起始时间
     */
    private String startTime;

    /**
     * 终止时间
     */
    private String endTime;

    /**
     * 消息类型
     */
    private String msgType;

    /**
     * 消息体压缩数据选项
     */
    private int msgDecompression;

    /**
     * IMRequestUtils always passes 1 here.
     */
    public void setMsgDecompression(int msgDecompression) {
        this.msgDecompression = msgDecompression;
    }

    /**
     * A null type sends no filter; IMRequestUtils passes "26" for file-only requests.
     */
    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    /**
     * IMRequestUtils fixes this at 15 per request.
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setTalker(String talker) {
        this.talker = talker;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * In group queries IMRequestUtils puts its msgId argument here instead of in msgId.
     */
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    @Override
    public String toString() {
        // Null string fields print as 'null' inside the quotes, so an unset field is visible in
        // the log.
        return "GetClientHistroyMsgRequest{" +
                "appId='" + appId + '\'' +
                ", userName='" + userName + '\'' +
                ", msgId='" + msgId + '\'' +
                ", pageSize=" + pageSize +
                ", talker='" + talker + '\'' +
                ", order=" + order +
                ", groupId='" + groupId + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", msgType='" + msgType + '\'' +
                ", msgDecompression=" + msgDecompression +
                '}';
    }
}
