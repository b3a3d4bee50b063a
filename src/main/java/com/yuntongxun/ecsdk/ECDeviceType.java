/*
 * Lists the device kinds, with UN_KNOW first as ordinal zero.
 */
package com.yuntongxun.ecsdk;

public enum ECDeviceType {
    UN_KNOW,
    ANDROID_PHONE,
    IPHONE,
    IPAD,
    ANDROID_PAD,
    PC,
    WEB,
    ANDROID_LANDLINE,
    MAC,
    WE_CHAT,
    ANDROID_TV,
}
