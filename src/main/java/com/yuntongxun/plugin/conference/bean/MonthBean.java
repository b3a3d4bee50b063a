/*
 * Holds a fixed date and a mutable picked flag, which stays false until setCheck; moving the
 * selection changes only the flag.
 */
package com.yuntongxun.plugin.conference.bean;

import org.joda.time.LocalDateTime;

/**
 * One day of the date strip on the room booking screen, and whether it is the day picked.
 */
public class MonthBean {

    private final LocalDateTime localDate;
    private boolean check;

    public MonthBean(LocalDateTime localDate) {
        this.localDate = localDate;
    }

    public LocalDateTime getLocalDate() {
        return localDate;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
