package com.yuntongxun.plugin.control_hardware.manager.model;

/**
 *  硬件控制类型(0：加入成员；1：清除所有成员；2：重置所有成员；3：全屏显 4：取消全屏 )
 */
public class HardActionType {
    /**加入成员*/
    public static final int ADD_MEMBER = 0;
    /**清除所有成员*/
    public static final int CLEAR_MEMBER = 1;
    /**重置所有成员*/
    public static final int RESET_MEMBER = 2;
    /**全屏显*/
    public static final int FULL_SCREEN = 3;
    /**取消全屏*/
    public static final int CANCEL_FULL_SCREEN = 4;

}
