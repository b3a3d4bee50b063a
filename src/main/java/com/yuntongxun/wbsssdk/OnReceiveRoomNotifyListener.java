/*
 * Callbacks through which room events reach the caller: local data sync finished, members joining,
 * leaving or being kicked out, a member's role changing, and the room being cleared or deleted by
 * the server; most of them pass an integer code and a string payload.
 */
package com.yuntongxun.wbsssdk;

public interface OnReceiveRoomNotifyListener {
    /**
     * 会议室数据同步完成通知(第一次登陆连接上服务器通知，服务器数据同步到本地数据储存完成之后，通知调用者来查询本地数据库)
     * 不通过回掉函数获取信息
     */
    public void onReceiveSycnRoomDataNotify(int errorCode, String strData);

    /**
     * 有人(成员)加入房间(会上其他人员进入房间群信息通知)
     */
    public void onReceiveMemberJoinNotify(int errorCode, String strData);

    /**
     * 有人(成员)离开房间(会上其他人员离开房间群信息通知)
     */
    public void onReceiveMemberLeaveNotify(int errorCode, String strData);

    /**
     * 有人被踢出房间(被其他与会人员踢出，其他与会人员暂时不会收到此通知)
     */
    public void onReceiveKickOutNotify(String errorCode, int strData);

    /**
     * 会议者身份变化通知
     */
    public void onReceiveChangeMemberNotify(String roomId, int type, int oldType);

    /**
     * 所有会议者退出会议，且会议室座位数为空(第一个人加入时)，新建空的会议室通知
     */
    public void onReceiveClearRoomNotify(int errorCode, String strData);

    /**
     * 服务器主动删除会议室通知(当天会议室结束服务器定时删除所有会议室数据时会将数据通过此函数通知到调用者，请及时删除相应会议数据)
     */
    public void onReceiveDeleteRoomNotify(int errorCode, String strData);

}
