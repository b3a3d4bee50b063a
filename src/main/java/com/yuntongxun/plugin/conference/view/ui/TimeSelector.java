/*
 * Builds a bottom dialog whose three pickers narrow each other: show() lists every calendar day
 * from start to end, a day choice rebuilds the hour list, and an hour choice rebuilds the minute
 * list, so only times inside the start–end window can be picked. All pickers write into one shared
 * Calendar, selected, which confirm formats and hands to the result handler. show() must be called
 * after construction to fill the pickers, and each call starts again at the start time.
 */
package com.yuntongxun.plugin.conference.view.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.conference.helper.TimePickerUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Bottom dialog with a day, an hour and a minute picker between a start and an end time (both
 * "yyyy-MM-dd HH:mm"). Confirm hands the picked time, in the same form, to the result handler;
 * "现在" hands over to the select-now listener instead.
 */
public class TimeSelector {

    public interface ResultHandler {
        void handle(String time);
    }

    public interface OnSelectNowListener {
        void onSelectNow();
    }

    /** The pickers shown: year-month-day, hour and minute. */
    public enum MODE {
        YMDHM
    }

    private static final String FORMAT = "yyyy-MM-dd HH:mm";
    private static final String DAY_FORMAT = "yyyy-MM-dd";

    private final ResultHandler handler;
    /**
     * start and end are parsed once in the constructor and never change; they bound every list the
     * pickers get.
     */
    private final Calendar start = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();
    /**
     * The time being picked; the picker listeners set its fields one at a time, and each refresh
     * resets the smaller fields to their first allowed value.
     */
    private final Calendar selected = Calendar.getInstance();
    private final Dialog dialog;
    private final PickerView dayPicker, hourPicker, minutePicker;
    private final TextView nowTv;
    private OnSelectNowListener selectNowListener;

    public TimeSelector(Context context, ResultHandler resultHandler, String startDate, String endDate) {
        this.handler = resultHandler;
        start.setTime(TimePickerUtil.parseDate(startDate, FORMAT));
        end.setTime(TimePickerUtil.parseDate(endDate, FORMAT));
        selected.setTime(start.getTime());

        dialog = new Dialog(context, R.style.time_dialog);
        // Not cancelable, so the back key and outside taps do not close it; only cancel, confirm
        // and 现在 dismiss it.
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.plugin_time_selector_dialog);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Stretches the window to the full screen width so the bottom dialog spans the screen.
        lp.width = TimePickerUtil.getInstance(context).getScreenWidth();
        window.setAttributes(lp);

        dayPicker = (PickerView) dialog.findViewById(R.id.dayPv);
        hourPicker = (PickerView) dialog.findViewById(R.id.hourPv);
        minutePicker = (PickerView) dialog.findViewById(R.id.minutePv);
        nowTv = (TextView) dialog.findViewById(R.id.tv_now);
        dayPicker.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelected(String text) {
                Calendar day = Calendar.getInstance();
                day.setTime(TimePickerUtil.parseDate(text, DAY_FORMAT));
                // Only year, month and day are copied; hour and minute are then reset by
                // refreshHours, because the old hour may lie outside the new day's range.
                selected.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
                refreshHours();
            }
        });
        hourPicker.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelected(String text) {
                selected.set(Calendar.HOUR_OF_DAY, Integer.parseInt(text));
                // Changing the hour can move into or out of the first or last hour, whose minute
                // range differs, so the minute list is rebuilt.
                refreshMinutes();
            }
        });
        minutePicker.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelected(String text) {
                selected.set(Calendar.MINUTE, Integer.parseInt(text));
            }
        });
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm without a handler just closes the dialog.
                if (handler != null) {
                    handler.handle(TimePickerUtil.formatDate(selected.getTime(), FORMAT));
                }
                dialog.dismiss();
            }
        });
        nowTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectNowListener != null) {
                    selectNowListener.onSelectNow();
                }
                dialog.dismiss();
            }
        });
    }

    public void setMode(MODE mode) {
        // YMDHM is the only mode: the day, hour and minute pickers all show.
    }

    public void setOnSelectNowListener(OnSelectNowListener listener) {
        this.selectNowListener = listener;
        // The 现在 button shows only while a listener is set; passing null hides it again.
        nowTv.setVisibility(listener == null ? View.GONE : View.VISIBLE);
    }

    public void show() {
        List<String> days = new ArrayList<>();
        Calendar day = (Calendar) start.clone();
        // The sameDay test adds the end day even when the walk's time of day is later than end's.
        // Example: start on day D at 22:00, end on D+1 at 01:00: D is kept because it is not after
        // end, D+1 at 22:00 is after end but on end's day so it is kept too, and D+2 stops the
        // loop.
        while (!day.after(end) || sameDay(day, end)) {
            days.add(TimePickerUtil.formatDate(day.getTime(), DAY_FORMAT));
            day.add(Calendar.DATE, 1);
        }
        dayPicker.setData(days);
        dayPicker.setSelected(0);
        // Reset to start because the day picker was just put back on its first entry, start's day.
        selected.setTime(start.getTime());
        refreshHours();
        dialog.show();
    }

    /** Hours of the selected day that lie between start and end. */
    private void refreshHours() {
        // Only start's day begins at start's hour and only end's day stops at end's hour; other
        // days offer 00 to 23. Example: start 09:30 and end 11:15 on one day give 09, 10 and 11.
        int from = sameDay(selected, start) ? start.get(Calendar.HOUR_OF_DAY) : 0;
        int to = sameDay(selected, end) ? end.get(Calendar.HOUR_OF_DAY) : 23;
        List<String> hours = new ArrayList<>();
        for (int h = from; h <= to; h++) {
            hours.add(String.format("%02d", h));
        }
        hourPicker.setData(hours);
        hourPicker.setSelected(0);
        // The hour picker shows its first entry, so selected is moved to that same hour to keep
        // the two in step.
        selected.set(Calendar.HOUR_OF_DAY, from);
        refreshMinutes();
    }

    private void refreshMinutes() {
        // The minute range is cut only in the first hour of start's day and the last hour of end's
        // day. Continuing the example, hour 09 offers 30 to 59, hour 10 offers 00 to 59 and hour
        // 11 offers 00 to 15.
        boolean first = sameDay(selected, start) && selected.get(Calendar.HOUR_OF_DAY) == start.get(Calendar.HOUR_OF_DAY);
        boolean last = sameDay(selected, end) && selected.get(Calendar.HOUR_OF_DAY) == end.get(Calendar.HOUR_OF_DAY);
        int from = first ? start.get(Calendar.MINUTE) : 0;
        int to = last ? end.get(Calendar.MINUTE) : 59;
        List<String> minutes = new ArrayList<>();
        for (int m = from; m <= to; m++) {
            minutes.add(String.format("%02d", m));
        }
        minutePicker.setData(minutes);
        minutePicker.setSelected(0);
        selected.set(Calendar.MINUTE, from);
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        // Compares year and day of year, ignoring time of day.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
