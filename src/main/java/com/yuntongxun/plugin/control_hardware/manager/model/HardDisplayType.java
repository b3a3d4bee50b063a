package com.yuntongxun.plugin.control_hardware.manager.model;

/**
 *  硬件显示类型 主屏：代表主持人模式 分屏：互动模式
 */
public class HardDisplayType {
    /**主屏*/
    public static final int MAIN_SCREEN = 1;
    /**分屏*/
    public static final int SPLIT_SCREEN = 2;

    /**白板和分屏模式*/
    public static final int WBSS_DISPLAY = 3;
    /**屏幕采集共享*/
    public static final int SCREEN_DISPLAY = 4;

}
