/*
 * Each constant holds a SimpleDateFormat pattern. DateUtil.getDateStyle tries them in declaration
 * order and takes the first one that reads the whole text.
 */
package com.yuntongxun.plugin.common.common.utils;

/**
 * Date text patterns that DateUtil reads and writes.
 */
public enum DateStyle {

    YYYY_MM_DD_HH_MM_SS("yyyy-MM-dd HH:mm:ss"),
    YYYY_MM_DD_HH_MM("yyyy-MM-dd HH:mm"),
    YYYY_MM_DD("yyyy-MM-dd"),
    YYYY_MM_DD_EN("yyyy/MM/dd"),
    HH_MM("HH:mm");

    private final String value;

    DateStyle(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
