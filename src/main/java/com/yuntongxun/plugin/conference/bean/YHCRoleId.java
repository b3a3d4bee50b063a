/*
 * Int role codes running from 1 to 9, plus 11, with no constant for 10.
 */
package com.yuntongxun.plugin.conference.bean;

public class YHCRoleId {

    // 1 创建者
    public static final int CREATOR = 1;


    // 2.主持人
    public static final int HOST = 2;


    public static final int NO_LIMIT = 3;



    /**
     * 设备创建者
     */
    public static final int DeviceCreator = 4;


    public static final int DeviceModerator = 5;


    /**
     * 设备参会者
     */
    public static final int DeviceAttendee = 6;

    /**
     * 远程创建者
     */

    public static final int REMOTE_CREATOR = 7;


    public static final int REMOTE_HOST = 8;


    public static final int REMOTE_MEMBER = 9;

    /**
     * The only code above 9, so a range check over 1 to 9 alone would not cover it.
     */
    public static final int LIMIT_VOICE = 11;




}
