/*
 * Keeps the screen size in static fields and offers date parsing and formatting for the time
 * picker. getInstance lazily builds one instance whose constructor reads the display metrics of
 * the first Context passed in; later calls ignore their Context. parseDate and formatDate build a
 * new SimpleDateFormat per call with the given pattern. parseDate never returns null: empty or
 * unparseable text gives the current time.
 */
package com.yuntongxun.plugin.conference.helper;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.yuntongxun.plugin.common.common.utils.TextUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimePickerUtil {

    public static int screenWidth ; //屏幕宽度
    public static int screenHeight ;//屏幕高度

    public final static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    private Context context;
    private static TimePickerUtil instance = null;

    /**
     * Writes the static screenWidth and screenHeight, so they stay zero until getInstance is first
     * called and are not refreshed afterwards.
     */
    private TimePickerUtil(Context context) {
        this.context = context;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    public static TimePickerUtil getInstance(Context context) {
        if (instance == null) {
            instance = new TimePickerUtil(context);
        }
        return instance;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    //解析TimePicker中的日期时间字符串
    public static Date parseDate(String strDate) {
        // The default pattern expects a date followed by hours and minutes, such as 19:08, with no
        // seconds.
        return parseDate(strDate, "yyyy-MM-dd HH:mm");
    }

    public static Date parseDate(String strDate, String pat) {
        // Empty input returns the current time, the same as a parse failure, so callers cannot
        // tell the two apart.
        if (TextUtil.isEmpty(strDate)) return new Date();

        Date date;
        try {
            SimpleDateFormat format = new SimpleDateFormat(pat);
            date = format.parse(strDate);
        } catch (Exception e) {
            e.printStackTrace();
            date = new Date();
        }
        return date;
    }

    public static String formatDate(Date date, String pat){
        if(date != null){
            SimpleDateFormat sdf = new SimpleDateFormat(pat);
            return sdf.format(date);
        }
       // A null date yields an empty string rather than throwing.
       return   "";
    }

}
