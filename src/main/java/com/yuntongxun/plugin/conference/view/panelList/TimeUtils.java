/*
 * Computes the whole number of minutes between two instants, given either as "yyyy-MM-dd HH:mm:ss"
 * strings or as epoch milliseconds.
 */
package com.yuntongxun.plugin.conference.view.panelList;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 类描述:时间计算类
 */

public class TimeUtils {
    /**
     * 计算两个时间相差分钟数
     */
    public static int minutesBetween(String startTime, String endTime) {
        // Stays -1 when either string fails to parse; the exception is only printed.
        int result = -1;
        // Both strings are read in the default time zone, with a new formatter made on each call.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date d1 = sdf.parse(startTime);
            Date d2 = sdf.parse(endTime);
            long diff = d2.getTime() - d1.getTime();
            long days = diff / (1000 * 60 * 60 * 24);
            long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
            long minutes = (diff-days*(1000* 60 * 60 * 24)-hours*(1000* 60 * 60))/(1000* 60);
            long second = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60) - minutes * (1000 * 60)) / 1000;
            long hourss = diff/(1000* 60 * 60);
            String minutess = hourss+"";
            // The hour terms cancel, so the result is diff / 60000 truncated toward zero: an end 1
            // h 30 min 59 s after the start gives 90, and an end 90 s before it gives -1. The day,
            // hour, minute and second breakdown above does not enter the result.
            long minutesss = diff/(1000*60)-hourss*(60)+hourss*60;
            result = (int) minutesss;
        } catch (ParseException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    /**
     * 计算两个时间相差分钟数
     */
    public static long minutesBetweenMillis(long startTime, long endTime) {
        // Same arithmetic on epoch milliseconds: 5,459,000 ms apart gives 90, and the result is
        // negative when endTime precedes startTime.
        long result = -1;
        try {
            Date d1 = new Date(startTime);
            Date d2 = new Date(endTime);
            long diff = d2.getTime() - d1.getTime();
            long days = diff / (1000 * 60 * 60 * 24);
            long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
            long minutes = (diff-days*(1000* 60 * 60 * 24)-hours*(1000* 60 * 60))/(1000* 60);
            long second = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60) - minutes * (1000 * 60)) / 1000;
            long hourss = diff/(1000* 60 * 60);
            String minutess = hourss+"";
            long minutesss = diff/(1000*60)-hourss*(60)+hourss*60;
            result = minutesss;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }
}
