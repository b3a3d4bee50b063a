/*
 * Formats message timestamps as relative labels and tests how a timestamp relates to the current
 * day. formatMessageTime chooses a label by comparing the time with now: today, yesterday, this
 * week, this year or older. It has one path built on Calendar and java.text.DateFormat, and
 * another built on android.text.format.Time with string-resource patterns. The Time path passes
 * those patterns to formatPattern, which expands runs of letters such as kk, mm or E in place and
 * relies on removeQuotes to keep quoted text literal. getDayPeriod and getDayPeriodByHour supply a
 * time-of-day word. isToday, isYesterday and isWithinWeek all rest on getDayDifference, which
 * compares days of the year only within the current calendar year.
 */
package com.yuntongxun.plugin.im.common;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.format.DateUtils;
import android.text.format.Time;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.yuntongxun.plugin.common.RXConfig;
import com.yuntongxun.plugin.im.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class RongXinTimeUtils {


    /**
     * Each thread lazily gets its own SimpleDateFormat from initialValue, because a single
     * SimpleDateFormat must not be shared between threads while formatting.
     */
    private static final ThreadLocal<SimpleDateFormat> dateTimeFormatHolder =
            new ThreadLocal<SimpleDateFormat>() {
                protected SimpleDateFormat initialValue() {
                    return createFormat();
                }

                protected SimpleDateFormat createFormat() {
                    return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                }


            };


    /**
     * Same per-thread arrangement as above, with a date-only pattern.
     */
    private static final ThreadLocal<SimpleDateFormat> dateFormatHolder =
            new ThreadLocal<SimpleDateFormat>() {
                protected SimpleDateFormat initialValue() {
                    return createFormat();
                }

                protected SimpleDateFormat createFormat() {
                    return new SimpleDateFormat("yyyy-MM-dd");
                }


            };

    /**
     * Has no initialValue, so get() returns null on each thread until that thread calls set().
     */
    private static ThreadLocal<SimpleDateFormat> formatHolder = new ThreadLocal<>();

    /**
     * Always takes the Time-based branch (type true), with pattern passed as dateStyle. True drops
     * the clock time from the yesterday and this-week labels and gives date-only output for older
     * times; today's label always includes the time.
     */
    public static CharSequence formatTime(Context context, long millis, boolean pattern) {
        return formatMessageTime(context, millis, true, pattern);
    }

    /**
     * type chooses the path: false uses Calendar and DateFormat with the CHINA and CANADA locales,
     * and true uses Time and string-resource patterns. dateStyle true asks for the shorter form
     * wherever a branch offers one.
     */
    public static CharSequence formatMessageTime(Context context, final long millis, boolean type, boolean dateStyle) {
        CharSequence result = "";
        if (!type) {
            GregorianCalendar today = new GregorianCalendar();
            String dateString;
            long offsetCurrent = 0L;
            // A value below one hour after the epoch skips the day comparisons. It is shown as a
            // weekday name, with a short time appended when dateStyle is false.
            if (millis < DateUtils.HOUR_IN_MILLIS) {
                SimpleDateFormat format = new SimpleDateFormat("E", Locale.CHINA);
                result = dateString = format.format(millis);
                if (!dateStyle) {
                    result = dateString + " " +
                            DateFormat.getTimeInstance(DateFormat.SHORT, Locale.CHINA).format(millis);
                }

            } else {
                // c is today's local midnight, so offsetCurrent is the time elapsed since then.
                // Example: a message at 10:00 today gives 10 h, which is within one day, so only
                // the short time is shown.
                GregorianCalendar c = new GregorianCalendar(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
                offsetCurrent = millis - c.getTimeInMillis();
                if (offsetCurrent > 0L && offsetCurrent <= DateUtils.DAY_IN_MILLIS) {
                    result = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.CHINA).format(millis);
                } else if ((offsetCurrent += DateUtils.DAY_IN_MILLIS) > 0L && offsetCurrent <= DateUtils.DAY_IN_MILLIS) {
                    if (dateStyle) {
                        result = context.getString(R.string.fmt_pre_yesterday);
                    } else {
                        result = context.getString(R.string.fmt_pre_yesterday) + " " +
                                DateFormat.getTimeInstance(DateFormat.SHORT, Locale.CHINA).format(millis);
                    }

                } else {
                    GregorianCalendar current = new GregorianCalendar();
                    current.setTimeInMillis(millis);
                    // GregorianCalendar uses the default locale, so this same-week test depends on
                    // that locale's first day of the week.
                    if (today.get(Calendar.YEAR) == current.get(Calendar.YEAR) &&
                            today.get(Calendar.WEEK_OF_YEAR) == current.get(Calendar.WEEK_OF_YEAR)) {

                        SimpleDateFormat format = new SimpleDateFormat("E", Locale.CHINA);
                        if (!dateStyle) {
							dateString = format.format(millis) + " " + DateFormat.getTimeInstance(
							        DateFormat.SHORT, Locale.CANADA).format(millis);
						} else {
							dateString = format.format(millis);
						}
                        result = dateString;
                    } else if (today.get(Calendar.YEAR) == current.get(Calendar.YEAR)) {
                        if (dateStyle) {
                            result = DateFormat.getDateInstance(DateFormat.SHORT, Locale.CHINA).format(millis);
                        } else {
                            result = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, Locale.CANADA).format(millis);
                        }

                    } else {
                        if (dateStyle) {
                            result = DateFormat.getDateInstance(DateFormat.SHORT, Locale.CHINA).format(millis);
                        } else {
                            result = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, Locale.CANADA).format(millis);
                        }
                    }
                }

            }

        } else {
            String date;
            Time time = new Time();
            time.set(millis);
            Time currentTime = new Time();
            currentTime.setToNow();
            // Today: the day-period word followed by fmt_patime, whatever dateStyle is.
            if (time.year == currentTime.year
                    && time.yearDay == currentTime.yearDay) {
                date = String.format("%s%s",
                        getDayPeriodByHour(context, time.hour),
                        formatPattern(context.getString(R.string.fmt_patime), time));
                result = date;
            } else if (time.year == currentTime.year
                    && (currentTime.yearDay - time.yearDay) == 1) {
                if (dateStyle) {
                    result = context.getString(R.string.fmt_pre_yesterday);
                } else {
                    date = context.getString(R.string.fmt_pre_yesterday);
                    date = String.format("%s %s%s",
                            date, getDayPeriodByHour(context, time.hour),
                            formatPattern(context.getString(R.string.fmt_patime), time));
                    result = date;
                }

            } else if (time.year == currentTime.year
                    && time.getWeekNumber() == currentTime.getWeekNumber()) {
                date = formatPattern("E", time).toString();
                if (dateStyle) {
                    result = date;
                } else {
                    date = String.format("%s %s",
                            date,
                            formatPattern(context.getString(R.string.fmt_patime), time));
                    result = date;
                }

            } else if (time.year == currentTime.year) {
                if (dateStyle) {
                    result = formatPattern(context.getString(R.string.fmt_date), time);
                } else {
                    // time.hour is converted to milliseconds so getDayPeriod's thresholds can be
                    // reused. For example, hour 14 gives 50,400,000 ms, which lies between 13 h
                    // and 18 h and maps to the afternoon label.
                    date = context.getString(R.string.fmt_datetime,
                            getDayPeriod(context, time.hour * 3600 * 1000).toString());
                    result = formatPattern(date, time);
                }
            } else {
                if (dateStyle) {
                    result = formatPattern(context.getString(R.string.fmt_longdate), time);
                } else {
                    date = context.getString(R.string.fmt_longtime,
                            getDayPeriod(context, time.hour * 3600 * 1000).toString());
                    result = formatPattern(date, time);
                }
            }
        }
        return result;
    }

    /**
     * startTime is in milliseconds since midnight. A negative value gives "", and the cut-offs are
     * 6 h, 12 h, 13 h and 18 h, so the noon label covers only 12:00 to 13:00. Unlike
     * getDayPeriodByHour, this method does not check RXConfig, so it returns a period word
     * regardless of that setting.
     */
    public static CharSequence getDayPeriod(Context context, long startTime) {
        if (startTime < 0) {
            return "";
        }
        if (startTime < 6 * 3600 * 1000) {
            return context.getString(R.string.fmt_dawn);
        }
        if (startTime < 12 * 3600 * 1000) {
            return context.getString(R.string.fmt_morning);
        }
        if (startTime < 13 * 3600 * 1000) {
            return context.getString(R.string.fmt_noon);
        }
        if (startTime < 18 * 3600 * 1000) {
            return context.getString(R.string.fmt_afternoon);
        }
        return context.getString(R.string.fmt_evening);
    }

    /**
     * Uses the same cut-offs as getDayPeriod, but in whole hours. It returns "" when day periods
     * are disabled in RXConfig or the hour is negative, and the today label then shows only the
     * time.
     */
    public static CharSequence getDayPeriodByHour(Context context, int hour) {

        if (!RXConfig.isDayPeriodEnabled()) {
            return "";
        }

        if (hour < 0) {
            return "";
        }

        if (hour < 6) {
            return context.getString(R.string.fmt_dawn);
        }

        if (hour < 12) {
            return context.getString(R.string.fmt_morning);
        }

        if (hour < 13) {
            return context.getString(R.string.fmt_noon);
        }

        if (hour < 18) {
            return context.getString(R.string.fmt_afternoon);
        }

        return context.getString(R.string.fmt_evening);
    }

    /**
     * Each run of one letter is measured and then replaced by its value. count is then set to the
     * length of the inserted text, so the scan resumes after it. Letters without a case keep their
     * text. Example: "kk:mm" with hour 9 and minute 5 gives "09:05". A Spanned pattern comes back
     * as a SpannedString so its spans survive; any other pattern comes back as a String.
     */
    public static CharSequence formatPattern(CharSequence inputPattern, Time inputTime) {

        SpannableStringBuilder string = new SpannableStringBuilder(inputPattern);
        int count;
        int maxCount = string.length();
        for (int i = 0; i < maxCount; i += count) {
            count = 1;
            char c = string.charAt(i);
            // A quote starts literal text. removeQuotes strips the quote marks and returns the
            // number of literal characters, which the loop skips. maxCount is refreshed because
            // the string has become shorter.
            if (c == '\'') {
                count = removeQuotes(string, i, maxCount);
                maxCount = string.length();
            } else {
                while (i + count < maxCount && string.charAt(i + count) == c) {
                    ++count;
                }
                String s = null;
                switch (c) {
                    case 'A': {  // AM or PM
                        s = DateUtils.getAMPMString(inputTime.hour < 12 ? Calendar.AM : Calendar.PM);
                        break;
                    }

                    case 'E': {  // day of week
                        // Time.weekDay counts from 0 for Sunday, while getDayOfWeekString takes
                        // Calendar day constants that start at 1 for Sunday, hence the +1.
                        int weekDay = inputTime.weekDay + 1;
                        s = DateUtils.getDayOfWeekString(weekDay,
                                count < 4 ? DateUtils.LENGTH_MEDIUM : DateUtils.LENGTH_LONG);
                        break;
                    }

                    case 'a': {  // am or pm
                        s = DateUtils.getAMPMString(inputTime.hour < 12 ? Calendar.AM : Calendar.PM);
                        break;
                    }

                    case 'd': {  // day of month
                        s = padNumber(inputTime.monthDay, count);
                        break;
                    }

                    case 'h': {  // 1-12
                        // Maps 0..23 to 1..12: hours 0 and 12 both give 12, and hour 15 gives 3.
                        int hour = (inputTime.hour % 12);

                        if (hour == 0) {
                            hour = 12;
                        }

                        if (hour > 12) {
                            hour -= 12;
                        }

                        s = padNumber(hour, count);
                        break;
                    }

                    case 'k': {  // 0-23
                        s = padNumber(inputTime.hour, count);
                        break;
                    }

                    case 'm': {  // minutes
                        s = padNumber(inputTime.minute, count);
                        break;
                    }

                    case 's': {  // seconds
                        s = padNumber(inputTime.second, count);
                        break;
                    }

                    case 'y': { // year
                        int year = inputTime.year;
                        // One or two y give the last two digits, padded, so a year ending in 05
                        // gives "05"; three or more y give the full year.
                        if (count <= 2) {
                            year %= 100;
                            s = padNumber(year, 2);
                        } else {
                            s = String.format(Locale.getDefault(), "%d", year);
                        }
                        break;
                    }

                    case 'L':
                    case 'M': {  // month in year
                        int month = inputTime.month;

                        // Time.month is 0-based. Four or more M give the long month name, three
                        // give the medium name, and fewer give month+1, padded to the length of
                        // the run.
                        if (count >= 4) {
                            s = DateUtils.getMonthString(month, DateUtils.LENGTH_LONG);
                        } else if (count == 3) {
                            s = DateUtils.getMonthString(month, DateUtils.LENGTH_MEDIUM);
                        } else {
                            s = padNumber(month + 1, count);
                        }
                        break;
                    }

                    case 'z': {
                        TimeZone tz = TimeZone.getDefault();

                        tz.inDaylightTime(new Date(inputTime.toMillis(false)));

                        // A single z writes a sign and four digits from an offset in seconds:
                        // 28800 gives 8 hours and 0 minutes, so "+0800". Two or more z give the
                        // short zone name, in its daylight form when isDst is non-zero.
                        if (count < 2) {
                            long offset = tz.getRawOffset() + inputTime.gmtoff;

                            offset /= 1000;
                            StringBuilder sb = new StringBuilder();

                            if (offset < 0) {
                                sb.insert(0, "-");
                                offset = -offset;
                            } else {
                                sb.insert(0, "+");
                            }

                            int hours = (int) (offset / 3600);
                            int minutes = (int) ((offset % 3600) / 60);

                            sb.append(padNumber(hours, 2));
                            sb.append(padNumber(minutes, 2));
                            s = sb.toString();
                        } else {
                            s = tz.getDisplayName(inputTime.isDst != 0, TimeZone.SHORT);
                        }
                    }
                }

                // When no value was produced, count stays at the run length, so the unchanged
                // letters are skipped as a block.
                if (s != null) {
                    string.replace(i, i + count, s);
                    count = s.length();
                    maxCount = string.length();
                }
            }
        }

        if (inputPattern instanceof Spanned) {
            return new SpannedString(string);
        } else {
            return string.toString();
        }
    }

    /**
     * Called with i on a quote and count as the current length. A doubled quote "''" collapses to
     * one literal quote and returns 1. Otherwise the opening quote is deleted, each inner "''"
     * becomes one quote, and the closing quote is deleted. The return value is the number of
     * literal characters left starting at i: "'at' h" becomes "at h" and returns 2. With no
     * closing quote, all text to the end is literal.
     */
    public static int removeQuotes(SpannableStringBuilder s, int i, int count) {
        // Removing escaped quotes
        if ((i + 1 < count) && (s.charAt(i + 1) == '\'')) {
            s.delete(i, i + 1);
            return 1;
        }

        int length = 0;
        // Remove the opening quote
        s.delete(i, i + 1);
        // end is the length after the opening quote was deleted, and it shrinks with each
        // collapsed inner quote.
        int end = count - 1;

        while (i < end) {
            char letter = s.charAt(i);

            if (letter == '\'') {
                // Look for consecutive quotes
                if ((i + 1 < end) && (s.charAt(i + 1) == '\'')) {
                    s.delete(i, i + 1);
                    end--;
                    length++;
                    i++;
                } else {
                    // Remove the closing quote
                    s.delete(i, i + 1);
                    return length;
                }
            } else {
                length++;
                i++;
            }
        }

        return length;
    }

    /**
     * Zero-pads to maxDigits digits, so 5 with 2 gives "05"; a number with more digits is not cut.
     */
    private static String padNumber(int number, int maxDigits) {
        return String.format(Locale.getDefault(), "%0" + maxDigits + "d", number);
    }

    /**
     * 判断是否是今天
     *
     * @return true今天 false不是
     */
    public static boolean isToday(long time) {
        return getDayDifference(time) == 0;
    }


    /**
     * 判断是否在七天内，如果是当天也会返回true
     *
     * @param time 时间戳毫秒
     */
    public static boolean isWithinWeek(final long time) {
        int dayDifference = getDayDifference(time);
        // A difference of 100 (another year) and any future date this year are not within the week.
        return dayDifference > -7 && dayDifference <= 0;
    }

    /**
     * 判断是否是昨天
     *
     * @return true是昨天 false不是
     */
    public static boolean isYesterday(long time) {
        return getDayDifference(time) == -1;
    }

    /**
     * Returns the difference in days of the year from today, negative for past days: today gives 0
     * and yesterday gives -1. A time in any other calendar year gives 100, so isToday, isYesterday
     * and isWithinWeek are all false for it, even for the last day of the previous year.
     */
    private static int getDayDifference(long time) {
        Calendar current = Calendar.getInstance();
        current.setTime(new Date(System.currentTimeMillis()));
        //给定时间转成 Calendar
        Calendar cal = Calendar.getInstance();
        Date lastTime = null;
        try {
            lastTime = new Date(time);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        cal.setTime(lastTime);

        // 只需要比较今年因为如果是去年的 肯定不是今天
        if (cal.get(Calendar.YEAR) == current.get(Calendar.YEAR)) {
            //当前是 今年的第几天
            int currentDay = current.get(Calendar.DAY_OF_YEAR);
            //给定时间是 今年的第几天
            int lastDay = cal.get(Calendar.DAY_OF_YEAR);
            return lastDay - currentDay;
        }

        return 100;
    }

}
