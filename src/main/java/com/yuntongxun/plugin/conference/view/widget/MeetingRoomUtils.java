/*
 * A single static helper that lists the remaining days of a month, starting from a given day.
 */
package com.yuntongxun.plugin.conference.view.widget;

import com.yuntongxun.plugin.conference.bean.MonthBean;

import org.joda.time.LocalDateTime;

import java.util.ArrayList;
import java.util.List;

/**
 * Date helpers of the room booking screen.
 */
public class MeetingRoomUtils {

    /**
     * The days from date to the end of its month, one MonthBean each, the time of day kept; none
     * is checked.
     */
    public static List<MonthBean> getDaysOfMonth(LocalDateTime date) {
        List<MonthBean> days = new ArrayList<>();
        // Example: a date on the 29th of a 30-day month gives two beans, the 29th and the 30th;
        // the given day is always included.
        int last = date.dayOfMonth().getMaximumValue();
        for (int day = date.getDayOfMonth(); day <= last; day++) {
            days.add(new MonthBean(date.withDayOfMonth(day)));
        }
        return days;
    }
}
