/*
 * Converts between epoch milliseconds, Date and text in the DateStyle patterns and the zone
 * pattern, and answers day and hour questions about those times. Parsing goes through the two
 * StringToDate methods. The one-argument form tries the zone pattern first and then each
 * DateStyle, and every parse must consume the whole text and is strict about field ranges.
 * Failures come back as null, -1, "" or the input unchanged, depending on the method. All
 * formatting uses the device's default time zone.
 */
package com.yuntongxun.plugin.common.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers. Local times are "yyyy-MM-dd HH:mm:ss" in the device's time zone; the server's
 * "zone" times carry their offset ("yyyy-MM-dd'T'HH:mm:ssZ", e.g. 2020-01-02T08:00:00+0800).
 */
public class DateUtil {

    public static final String ZONE_PATTERN = "yyyy-MM-dd'T'HH:mm:ssZ";
    public static final String NORMAL_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /** Compact time stamp used to sign requests. */
    public static final SimpleDateFormat sequenceFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);

    /** Hour at which the day's bookable range starts (getThreeDay / getThreeDayDate). */
    private static final int DAY_START_HOUR = 8;

    /** Notifications are held back between these hours (22:00 to 08:00). */
    private static final int NO_DISTURB_FROM = 22;
    private static final int NO_DISTURB_TO = 8;

    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * Builds a new strict formatter on each call. With lenient off, a text like 2020-13-01 is
     * rejected instead of rolling into the next year.
     */
    private static SimpleDateFormat format(String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setLenient(false);
        return f;
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * Now, cut to the whole minute.
     */
    public static long getCurrentTimeNoS() {
        long now = System.currentTimeMillis();
        // Example: 125,000 ms becomes 120,000, dropping the 5 seconds past the minute.
        return now - now % 60000L;
    }

    public static String formatZoneData(long millis) {
        return format(ZONE_PATTERN).format(new Date(millis));
    }

    public static String formatZoneData(Date date) {
        return format(ZONE_PATTERN).format(date);
    }

    /**
     * A local "yyyy-MM-dd HH:mm:ss" time as zone time; text that does not parse is returned
     * unchanged.
     */
    public static String formatZoneData(String time) {
        // Only the local full-seconds pattern is read, so a text without seconds is returned
        // unchanged.
        Date date = parse(time);
        return date == null ? time : formatZoneData(date);
    }

    public static String getNowZoneData() {
        return formatZoneData(System.currentTimeMillis());
    }

    /**
     * A zone time as a Date; null when it does not parse.
     */
    public static Date parseZone(String zoneTime) {
        if (TextUtil.isEmpty(zoneTime)) {
            return null;
        }
        try {
            return format(ZONE_PATTERN).parse(zoneTime);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * A zone time in local "yyyy-MM-dd HH:mm:ss"; text that does not parse is returned unchanged.
     */
    public static String zoneToNormal(String zoneTime) {
        Date date = parseZone(zoneTime);
        // Example: 2020-01-02T08:00:00+0800 on a device at UTC+0 gives 2020-01-02 00:00:00.
        return date == null ? zoneTime : getDataFormat(date.getTime());
    }

    /**
     * A local "yyyy-MM-dd HH:mm:ss" time; null when it does not parse.
     */
    public static Date parse(String time) {
        return StringToDate(time, DateStyle.YYYY_MM_DD_HH_MM_SS);
    }

    public static String getDataFormat(long millis) {
        return format(NORMAL_PATTERN).format(new Date(millis));
    }

    public static String getDateFormat(long millis, SimpleDateFormat dateFormat) {
        // The caller's formatter is used as given, with its own zone and leniency.
        return dateFormat.format(new Date(millis));
    }

    /**
     * Now as "yyyyMMddHHmmssSSS", for file names.
     */
    public static String getDefaultFormat() {
        return format("yyyyMMddHHmmssSSS").format(new Date());
    }

    public static String getNormalTime(long millis) {
        return getDataFormat(millis);
    }

    private static Calendar dayStart(int daysFromToday) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, daysFromToday);
        // The day is moved first and then the clock is set to 08:00:00.000, so the current time of
        // day does not matter; adding past a month end rolls into the next month.
        c.set(Calendar.HOUR_OF_DAY, DAY_START_HOUR);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /**
     * 08:00 of the day that is the given number of days from today.
     */
    public static Date getThreeDay(int daysFromToday) {
        return dayStart(daysFromToday).getTime();
    }

    /**
     * getThreeDay as local "yyyy-MM-dd HH:mm:ss" text.
     */
    public static String getThreeDayDate(int daysFromToday) {
        // Example: getThreeDayDate(1) on 2020-01-31 gives 2020-02-01 08:00:00.
        return getDataFormat(getThreeDay(daysFromToday).getTime());
    }

    public static int getHour(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(Calendar.HOUR_OF_DAY);
    }

    public static int getMinute(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(Calendar.MINUTE);
    }

    /**
     * Hour of a time in any format StringToDate knows; -1 when it does not parse.
     */
    public static int getHour(String time) {
        Date date = StringToDate(time);
        // -1 is used for text that does not parse, since a real hour is 0 to 23.
        return date == null ? -1 : getHour(date);
    }

    public static int getMinute(String time) {
        Date date = StringToDate(time);
        return date == null ? -1 : getMinute(date);
    }

    /**
     * "HH:mm" of the time.
     */
    public static String getHourOfDay(long millis) {
        return DateToString(new Date(millis), DateStyle.HH_MM);
    }

    /**
     * The date part ("yyyy-MM-dd") of a time; "" when it does not parse.
     */
    public static String getYear(String time) {
        return DateToString(StringToDate(time), DateStyle.YYYY_MM_DD);
    }

    public static String getDayOfWeek(String time) {
        Date date = StringToDate(time);
        if (date == null) {
            return "";
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes WEEK_DAYS
        // starting at its Sunday entry.
        return WEEK_DAYS[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * The start (00:00) of the day of a "yyyy-MM-dd" text; the start of today when it does not
     * parse.
     */
    public static long getActiveTimelong(String day) {
        // Only the plain yyyy-MM-dd style is tried, so a text with a time part, such as 2020-01-02
        // 08:00:00, is not read and falls back to today.
        Date date = StringToDate(day, DateStyle.YYYY_MM_DD);
        Calendar c = Calendar.getInstance();
        if (date != null) {
            c.setTime(date);
        }
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    public static boolean isToday(String time) {
        Date date = StringToDate(time);
        if (date == null) {
            return false;
        }
        // The calendar dates are compared as formatted in the device zone, so a zone time from
        // another offset is judged by its local date.
        return DateToString(date, DateStyle.YYYY_MM_DD).equals(DateToString(new Date(), DateStyle.YYYY_MM_DD));
    }

    /**
     * "MM-dd" of a time; "" when it does not parse.
     */
    public static String getDataMonthAndDay(String time) {
        Date date = StringToDate(time);
        return date == null ? "" : format("MM-dd").format(date);
    }

    /**
     * "HH:mm" of a time; "" when it does not parse.
     */
    public static String getDateHour(String time) {
        return DateToString(StringToDate(time), DateStyle.HH_MM);
    }

    /**
     * A conference time from a notification (seconds or milliseconds since the epoch, a zone
     * time or local text) as local "yyyy-MM-dd HH:mm:ss"; unknown text is returned unchanged.
     */
    public static String dealTime(String time) {
        if (TextUtil.isEmpty(time)) {
            return time;
        }
        // Nine to thirteen digits are read as an epoch value. Up to ten digits are seconds
        // (1577923200 becomes milliseconds by multiplying by 1000), and eleven to thirteen digits
        // are milliseconds. Fewer or more digits fall through to the text parsers.
        if (time.matches("\\d{9,13}")) {
            long value = Long.parseLong(time);
            return getDataFormat(time.length() <= 10 ? value * 1000L : value);
        }
        Date date = StringToDate(time);
        return date == null ? time : getDataFormat(date.getTime());
    }

    /**
     * True between 22:00 and 08:00.
     */
    public static boolean checkIsInNoDisturbPeriod() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Example: hours 22 and 23 pass the first test, hours 0 to 7 pass the second, and hours 8
        // to 21 pass neither.
        return hour >= NO_DISTURB_FROM || hour < NO_DISTURB_TO;
    }

    /**
     * The style whose pattern reads the whole text; null when none does.
     */
    public static DateStyle getDateStyle(String time) {
        if (TextUtil.isEmpty(time)) {
            return null;
        }
        // Each try must read the whole text, so 2020-01-02 fails the two longer patterns and is
        // matched by yyyy-MM-dd.
        for (DateStyle style : DateStyle.values()) {
            if (StringToDate(time, style) != null) {
                return style;
            }
        }
        return null;
    }

    /**
     * Reads a zone time or any DateStyle; null when none fits.
     */
    public static Date StringToDate(String time) {
        // The zone pattern is tried first because it is not among the DateStyle constants. The
        // text is then parsed once more with the style that was found.
        Date zone = parseZone(time);
        if (zone != null) {
            return zone;
        }
        return StringToDate(time, getDateStyle(time));
    }

    public static Date StringToDate(String time, DateStyle style) {
        if (TextUtil.isEmpty(time) || style == null) {
            return null;
        }
        try {
            java.text.ParsePosition pos = new java.text.ParsePosition(0);
            // Parsing with a ParsePosition returns null instead of throwing, and the index check
            // rejects trailing text. For example, 2020-01-02 08:00 under yyyy-MM-dd stops at index
            // 10 of 16 and gives null.
            Date date = format(style.getValue()).parse(time, pos);
            return pos.getIndex() == time.length() ? date : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * "" for a null date.
     */
    public static String DateToString(Date date, DateStyle style) {
        if (date == null || style == null) {
            return "";
        }
        return format(style.getValue()).format(date);
    }
}
