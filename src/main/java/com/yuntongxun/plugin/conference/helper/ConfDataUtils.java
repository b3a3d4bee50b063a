/*
 * Answers date questions relative to the device's current date: whether a date string or Date
 * falls on today, tomorrow, yesterday or within the past week. The two isToday overloads format
 * both dates as yyyy-MM-dd and compare the strings, so time of day is ignored. The other checks
 * share dayOffset, which parses the leading yyyy-MM-dd of a string and subtracts day-of-year
 * numbers, returning 100 when the year differs or parsing fails. Date formatters are held per
 * thread because SimpleDateFormat keeps mutable state while it parses and formats.
 */
package com.yuntongxun.plugin.conference.helper;

import com.yuntongxun.plugin.common.common.utils.DateUtil;
import com.yuntongxun.plugin.common.common.utils.TextUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ConfDataUtils {
    private static final ThreadLocal<SimpleDateFormat> dateTimeFormat = new ThreadLocal<SimpleDateFormat>() {
        protected SimpleDateFormat initialValue() {
            return createFormat();
        }

        protected SimpleDateFormat createFormat() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
    };
    /**
     * Per-thread yyyy-MM-dd formatter used by both isToday overloads to reduce a date to its
     * calendar day.
     */
    private static final ThreadLocal<SimpleDateFormat> dateFormat = new ThreadLocal<SimpleDateFormat>() {
        protected SimpleDateFormat initialValue() {
            return createFormat();
        }

        protected SimpleDateFormat createFormat() {
            return new SimpleDateFormat("yyyy-MM-dd");
        }
    };

    /**
     * 是否今天
     *
     * @param sdate 	日期字符串
     */
    public static boolean isToday(String sdate){
        boolean b = false;
        // Null or empty input returns false without parsing.
        if(TextUtil.isEmpty(sdate)){
            return b;
        }
        Date time = DateUtil.StringToDate(sdate, DateUtil.getDateStyle(sdate));
        Date today = new Date();

        // A null parse result leaves the answer false.
        if(time != null) {
            String nowDate = dateFormat.get().format(today);
            String timeDate = dateFormat.get().format(time);
            // Equal day strings mean the same calendar day: a time of 19:08:44 and one of 08:00:00
            // on the same day both format to the same yyyy-MM-dd text.
            if(nowDate.equals(timeDate)) {
                b = true;
            }
        }

        return b;
    }


    /**
     * 是否今天
     *
     * @param date   2016-11-23 19:08:44 -> 2016-11-23
     */
    public static boolean isToday(Date date){
        Date today = new Date();

        // Null returns false rather than throwing.
        if(date == null) {
            return false;
        }else{
            String nowDate = dateFormat.get().format(today);
            String timeDate = dateFormat.get().format(date);
            if(nowDate.equals(timeDate)) {
                return true;
            }
        }

        return false;
    }


    /**
     * 是否与今天是同一天
     */
    public static boolean isSameDay(String data){
        // Unlike isToday(String), this goes through dayOffset, so input it cannot parse, or input
        // from another year, yields 100 and returns false.
        int step = dayOffset(data);

        if(step == 0){
            return true;
        }

        return false;
    }

    /**
     * 是否明天
     */
    public static boolean isTomorrow(String data){
        int step = dayOffset(data);

        if(step == 1){
            return true;
        }

        return false;
    }

    /**
     * 是否本周内
     */
    public static boolean isWithinWeek(String data){
        int step = dayOffset(data);

        // Accepts offsets -6 through 0, meaning today and the six days before it, but no future
        // day.
        if(step > -7 && step <= 0){
            return true;
        }

        return false;
    }

    /**
     * 是否昨天
     */
    public static boolean isYesterday(String data){
        int step = dayOffset(data);

        if(step == -1){
            return true;
        }
        return false;
    }

    /**
     * 与今天相差的天数，不在同一年时返回100
     */
    private static int dayOffset(String data){


        // Both calendars and the parser use the default time zone; the input string must be
        // non-null, since only ParseException is caught below.
        Calendar nowCal = Calendar.getInstance();

        nowCal.setTime(new Date(System.currentTimeMillis()));

        Calendar imTime = Calendar.getInstance();

        Date date = null;
        try {
            // Only the yyyy-MM-dd prefix is read, so a trailing time part is ignored; a string
            // that does not parse is treated like a date outside the current year.
            date = getDateFormat().parse(data);
        } catch (ParseException e) {
            e.printStackTrace();
            // 100 lies outside every range the callers test, so a failed parse answers false to
            // all of them.
            return 100;
        }
        imTime.setTime(date);
        int nowYear = nowCal.get(Calendar.YEAR);
        int phoneYear = imTime.get(Calendar.YEAR);

        // Offsets are only computed within one year, so the last day of a year checked on the
        // first day of the next gives 100, not -1, and isYesterday returns false.
        if(nowYear == phoneYear) {
            // Example: today is day 45 of the year and the input is day 44, giving 44 - 45 = -1,
            // which isYesterday and isWithinWeek accept.
            return  imTime.get(Calendar.DAY_OF_YEAR) - nowCal.get(Calendar.DAY_OF_YEAR);
        }

        return 100;
        }

    private static ThreadLocal<SimpleDateFormat> chinaDateFormat = new ThreadLocal<SimpleDateFormat>();
    /**
     * Creates a China-locale yyyy-MM-dd formatter the first time each thread calls, then returns
     * that thread's own copy.
     */
    public static SimpleDateFormat getDateFormat(){
        if (chinaDateFormat.get() == null){
            chinaDateFormat.set(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA));
        }
        return chinaDateFormat.get();
    }

}
