/*
 * Lists the seven weekdays from Monday to Sunday. Each one carries a full Chinese name, an English
 * name and its abbreviation, a day number and a short Chinese form, all read through plain
 * getters.
 */
package com.yuntongxun.plugin.common.common.utils;

/**
 * 星期枚举类型
 */
public enum Week {

    MONDAY("星期一", "Monday", "Mon.", 1,"周一"), // 0
    TUESDAY("星期二", "Tuesday", "Tues.", 2,"周二"), // 1
    WEDNESDAY("星期三", "Wednesday", "Wed.", 3,"周三"), // 2
    THURSDAY("星期四", "Thursday", "Thur.", 4,"周四"), // 3
    FRIDAY("星期五", "Friday", "Fri.", 5,"周五"), // 4
    SATURDAY("星期六", "Saturday", "Sat.", 6,"周六"), // 5
    SUNDAY("星期日", "Sunday", "Sun.", 7,"周日"); // 6

    // 星期对应的中文
    String name_cn;
    // 星期对应的英文名称
    String name_en;
    // 星期对应的英文简写
    String name_enShort;
    // 在星期的索引
    int number;
    /**
     * Short Chinese form such as 周一, returned by getWeek.
     */
    String week;

    Week(String name_cn, String name_en, String name_enShort, int number, String week) {
        this.name_cn = name_cn;
        this.name_en = name_en;
        this.name_enShort = name_enShort;
        // number runs from 1 for MONDAY to 7 for SUNDAY, one more than the ordinal noted beside
        // each constant.
        this.number = number;
        this.week = week;
    }

    // 返回在日期中的中文
    public String getChineseName() {
        return name_cn;
    }

    // 返回星期的英文表示
    public String getName() {
        return name_en;
    }

    /**
     * 返回星期的英文表示的简写
     *
     * @return
     */
    public String getShortName() {
        return name_enShort;
    }

    /**
     * 返回星期的数目
     *
     * @return
     */
    public int getNumber() {
        return number;
    }

    public String getWeek() {
        return week;
    }
}
