package com.yuntongxun.wbsssdk.core.jni;

/**
 *  jni 调用回调
 * */
public  class JRoom {

    /**
     * @param context  jni回调的对象
     * @param function  jni回调方法
     * @param method  回调方法内Java方法名
     */
    public static native void setRoomCallBackParams(Object context,
                                                  String function, String method);

    /**
     *  createRoom 创建房间请求
     *  roomType: 房间类型
     *  memberNum：房间成员数
     *  roomName：房间名称
     *  timeLimit：限制时间
     * */
    public static native  String createRoom(int roomType, int memberNum, String roomName, int timeLimit);  /* 0:临时 1:永久 */
    /**
     *  joinRoom 加入房间请求
     *   roomId：房间id
     *  memberId：成员id
     *  role：成员角色
     * */
    public static native  String joinRoom(int roomId,String memberId,int role);

    /**
     * leaveRoom 退出房间
     *
     * **/
    public static native  String leaveRoom(int roomId);

    /**
     * deleteRoom 删除房间
     *roomId:删除房间ID
     * **/
    public static native  String deleteRoom(int roomId);

    /**
     * clearRoom 清除房间
     *roomId:清除房间ID
     * **/
    public static native  String clearRoom(int roomId);

    /**
     * Room calls that return a String give a "retvalue:..., serialNum:..." reply. The serial
     * number matches the later asynchronous callback event.
     */
    public static native int setDeleteModel();

    /**
     * getRoomMember 获取房间成员
     *
     * **/
    public static native String getRoomMember(int roomId);
    /**
     * changeMemberAuth 授权/收回用户权限
     *roomId:目标roomid
     * memberId:成员id
     * authLev:角色权限
     * permission:0：撤销权限 1：获得权限
     *
     * **/
    public static native String changeMemberAuth(int roomId,String memberId, int authLev, int permission);

    /**
     * setLineColor 绘制画笔参数
     *
     *	colorRed:0~255,红色,
     *	colorGreen:00~255,绿色,
     *	colorBlue:00~255,蓝色,
     *	colorAlpha:00~255,透明度
     * **/
    public static native int setLineColor(int hardness, int colorRed, int colorGreen, int colorBlue, int colorAlpha);

    /**
     * setLineShape 线条形状
     *枚举：-1  选取  0 自由   1直线线段  2直角线段   3三角形线段    4正圆形   5椭圆形   6虚线线段   7箭头线段   8选择字体类型
     * */
    public static native int setLineShape(int shareType, int colorAlpha);

    /**
     * setLineSize 线条粗细
     *	硬度影响绘制的线条的宽度:1-30
     * */
    public static native int setLineSize(int size, int r);

    /**
     * The parameter names here look copied from other methods. Use them by position only.
     */
    public static native int getPen(int colorRed, int colorGreen);

    public static native int getEraser(int colorBlue);

    public static native void setRoomStrictMode(int speed);


    public static native int setWhiteBoardIfScale(int lockCanvas);


    /**
     * Takes a float scale factor. setWhiteBoardIfScale controls whether scaling is locked.
     */
    public static native int setWhiteBoardScale(float scale);

}
