/*
 * Shows a Monday-first month grid in a dialog created by builder(), which must run before any
 * setter, setTitle, show or dismiss, since they all use the dialog and views it creates. The inner
 * MonthCalendar shares the outer fields: it rebuilds the grid into days, marks the day held in
 * selected, and on each build reports the month to the month listener; a tap on a day stores it in
 * selected and reports it to the calendar listener. The grid changes month only through
 * toLastPager, toNextPager or show; the arrows run only the listeners the caller sets.
 */
package com.yuntongxun.plugin.conference.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yuntongxun.plugin.R;

import org.joda.time.LocalDate;

/**
 * A month calendar in a dialog, for picking the day of a room booking. Tapping a day hands it to
 * the calendar-changed listener; paging to another month tells the month-changed listener.
 */
public class CalendarAlertDialog {

    /** A day picked on the calendar. */
    public static class CalendarDate {
        public final LocalDate localDate;

        CalendarDate(LocalDate localDate) {
            this.localDate = localDate;
        }
    }

    public interface OnCalendarChangedListener {
        /** exceedTerm: the day lies before today */
        void onCalendarChanged(CalendarDate date, boolean exceedTerm);
    }

    public interface OnMonthChangedListener {
        /** isUltraLimit: the month lies before this month */
        void onMonthChanged(MonthCalendar calendar, int year, int month, boolean isUltraLimit);
    }

    /** The days of one month in rows of seven, Monday first. */
    public class MonthCalendar {
        /**
         * First day of the month on display; show() replaces it, and the pager methods step one
         * month from it.
         */
        private LocalDate month = LocalDate.now().withDayOfMonth(1);

        public void toLastPager() {
            show(month.minusMonths(1));
        }

        public void toNextPager() {
            show(month.plusMonths(1));
        }

        void show(LocalDate firstDay) {
            month = firstDay.withDayOfMonth(1);
            days.removeAllViews();
            LinearLayout row = null;
            // Joda numbers Monday 1 to Sunday 7, so this is the count of blank cells before day 1;
            // a month starting on a Wednesday gets two.
            int lead = month.getDayOfWeek() - 1;
            int count = month.dayOfMonth().getMaximumValue();
            // Cells run over blanks plus days, and a new row starts every seven; a 31-day month
            // starting on a Wednesday fills 33 cells, so four full rows and a last row of five.
            for (int cell = 0; cell < lead + count; cell++) {
                if (cell % 7 == 0) {
                    row = new LinearLayout(context);
                    days.addView(row);
                }
                TextView day = new TextView(context);
                day.setGravity(Gravity.CENTER);
                // Zero width with weight 1 splits each row evenly among its cells.
                day.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                if (cell >= lead) {
                    final LocalDate date = month.withDayOfMonth(cell - lead + 1);
                    day.setText(String.valueOf(date.getDayOfMonth()));
                    // The circle is set only when the grid is built, so a tap does not move it
                    // until the next build.
                    if (date.equals(selected)) {
                        day.setBackgroundResource(R.drawable.yhc_circle);
                    }
                    day.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tap changes selected for later builds, and show() opens on the
                            // month of the last tapped day.
                            selected = date;
                            if (calendarChangedListener != null) {
                                // exceedTerm is true for any day before today; today itself gives
                                // false.
                                calendarChangedListener.onCalendarChanged(new CalendarDate(date), date.isBefore(LocalDate.now()));
                            }
                        }
                    });
                }
                row.addView(day);
            }
            // Fires on every build, the first one from show() included. isUltraLimit is true only
            // for months before the current one; month runs 1 to 12.
            if (monthChangedListener != null) {
                monthChangedListener.onMonthChanged(this, month.getYear(), month.getMonthOfYear(),
                        month.isBefore(LocalDate.now().withDayOfMonth(1)));
            }
        }
    }

    private final Context context;
    private Dialog dialog;
    private TextView title;
    private LinearLayout days;
    private MonthCalendar calendar;
    /**
     * Defaults to today; setDate replaces it, and show() opens on its month.
     */
    private LocalDate selected = LocalDate.now();
    private OnCalendarChangedListener calendarChangedListener;
    private OnMonthChangedListener monthChangedListener;

    public CalendarAlertDialog(Context context) {
        this.context = context;
    }

    public CalendarAlertDialog builder() {
        dialog = new Dialog(context, R.style.time_dialog);
        dialog.setContentView(R.layout.yhc_calendar_dialog);
        title = (TextView) dialog.findViewById(R.id.calendar_title);
        days = (LinearLayout) dialog.findViewById(R.id.calendar_days);
        calendar = new MonthCalendar();
        return this;
    }

    public CalendarAlertDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public CalendarAlertDialog setOnCalendarChangedListener(OnCalendarChangedListener listener) {
        this.calendarChangedListener = listener;
        return this;
    }

    public CalendarAlertDialog setOnMonthChangedListener(OnMonthChangedListener listener) {
        this.monthChangedListener = listener;
        return this;
    }

    public CalendarAlertDialog setLastMonthClickListener(View.OnClickListener listener) {
        dialog.findViewById(R.id.calendar_last).setOnClickListener(listener);
        return this;
    }

    public CalendarAlertDialog setNextMonthClickListener(View.OnClickListener listener) {
        dialog.findViewById(R.id.calendar_next).setOnClickListener(listener);
        return this;
    }

    /** The day shown as picked, "yyyy-MM-dd"; its month is the one shown. */
    public CalendarAlertDialog setDate(String date) {
        try {
            // LocalDate.parse reads ISO dates such as "yyyy-MM-dd"; text it cannot read falls back
            // to today.
            selected = LocalDate.parse(date);
        } catch (IllegalArgumentException e) {
            selected = LocalDate.now();
        }
        return this;
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public MonthCalendar getCalendar() {
        return calendar;
    }

    public void show() {
        calendar.show(selected);
        dialog.show();
    }

    public boolean isShowing() {
        // Returns false before builder() has created the dialog.
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
