package com.yuntongxun.plugin.control_hardware.manager.model;

/**
 *  硬件成员号码所属类型 主成员（0）：in主成员，out连接对方会议的硬件 分成员（1）：in配置的硬件成员 out分成员
 */
public class HardNoType {
    /**主成员*/
    public static final int MAIN_MEMBER = 0;
    /**分成员*/
    public static final int SPLIT_MEMBER = 1;
}
