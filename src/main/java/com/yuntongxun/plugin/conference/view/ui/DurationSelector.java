/*
 * A bottom-anchored, non-cancelable dialog for choosing a duration as an hour and a minute from
 * two PickerView wheels. The constructor builds the dialog and wires the listeners; show() then
 * fills the hour wheel with 0 to maxHour and rebuilds the minute wheel for the current hour.
 * Picking an hour calls refreshMinutes, which swaps the minute choices and resets the minute
 * selection, and the confirm button hands selectedHour and selectedMinute to
 * OnConfirmResultListener. minuteList is handed to the minute wheel, which keeps and may reorder
 * that same list.
 */
package com.yuntongxun.plugin.conference.view.ui;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.conference.helper.TimePickerUtil;

import java.util.ArrayList;
import java.util.List;

public class DurationSelector {
    private Context context;
    private Dialog dialog;

    // 可选的小时和分钟
    private List<String> hourList = new ArrayList<>();
    private List<String> minuteList = new ArrayList<>();

    private String title;

    // 选择的小时数
    private int selectedHour = 0;

    /**
     * Minute reported on confirm; refreshMinutes sets it from the first entry of minuteList, and
     * each minute pick replaces it.
     */
    private int selectedMinute;

    // 初始选择时间
    private int initHour = -1;

    /**
     * Drives the minute choices when hour 0 is selected; -1 means no total was given.
     */
    private int totalMinutes = -1;

    // 最大可选小时数
    private int maxHour;

    private OnConfirmResultListener resultListener;

    public DurationSelector(Context context, String title, int initHour, int totalMinutes, int maxHour,
                            OnConfirmResultListener resultListener) {
        this.context = context;
        this.title = title;
        this.maxHour = maxHour;
        this.initHour = initHour;
        // -1 means no initial hour, so the wheel starts at hour 0.
        this.selectedHour = initHour == -1 ? 0 : initHour;
        this.totalMinutes = totalMinutes;
        this.resultListener = resultListener;
        // The dialog must exist before bindViews looks up its views.
        initDialog();
        bindViews();
    }

    private TextView titleTv, selectTv, cancelTv;

    private PickerView hourPicker,  minutePicker;

    public void show() {
        initPickers();
        // Runs after initPickers and replaces the minute data and selection set there, so the
        // minute wheel matches the selected hour when the dialog opens.
        refreshMinutes();
        dialog.show();
    }

    private void initDialog() {
        if (dialog == null) {
            dialog = new Dialog(context, R.style.time_dialog);
            // Back presses do not dismiss it; only the cancel and confirm buttons close the
            // dialog.
            dialog.setCancelable(false);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.plugin_duration_selector_dialog);
            Window mWindow = dialog.getWindow();
            mWindow.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = mWindow.getAttributes();
            // Full screen width, so the dialog spans the bottom edge.
            lp.width = TimePickerUtil.getInstance(context).getScreenWidth();
            mWindow.setAttributes(lp);
        }
    }

    private void bindViews() {
        cancelTv = (TextView) dialog.findViewById(R.id.tv_cancel);
        selectTv = (TextView) dialog.findViewById(R.id.tv_select);
        titleTv = (TextView) dialog.findViewById(R.id.tv_title);
        hourPicker = (PickerView) dialog.findViewById(R.id.hourPv);
        minutePicker = (PickerView) dialog.findViewById(R.id.minutePv);

        hourPicker.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelected(String text) {
                // Hour items are the decimal strings built in initPickers, so parsing succeeds;
                // the minute choices depend on the hour and are rebuilt at once.
                selectedHour  = Integer.parseInt(text);
                refreshMinutes();
            }
        });

        minutePicker.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelected(String text) {
                selectedMinute = Integer.parseInt(text);
            }
        });

        //取消按钮
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without calling the listener, so the caller keeps its earlier value.
                dialog.dismiss();
            }
        });
        //确定按钮
        selectTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (resultListener != null) {
                    resultListener.onConfirm(selectedHour, selectedMinute);
                }
                dialog.dismiss();
            }
        });
        if (!TextUtil.isEmpty(this.title)) {
            titleTv.setText(title);
        }
    }

    private void refreshMinutes() {
        minuteList.clear();
        // Hour 0 offers minutes derived from totalMinutes: with maxHour above 0 and a multiple of
        // 15 it offers 15, 30 and 45; with maxHour 0, a total of 60 gives 15, 30, 45 and 60; a
        // total not divisible by 15, such as 50, gives the single entry 50.
        if (selectedHour == 0) {
            if (totalMinutes % 15 == 0 && maxHour > 0) {
                minuteList.add("15");
                minuteList.add("30");
                minuteList.add("45");
            } else if (totalMinutes % 15 ==0) {
                int minuteCount = totalMinutes / 15;
                for (int i = 1; i <= minuteCount; i++) {
                    minuteList.add(""+i*15);
                }
            } else {
                minuteList.add(totalMinutes+"");
            }
        } else {
            // At the top hour only 0 minutes is offered, so the duration stops at maxHour hours;
            // every other hour offers the four quarter-hour steps.
            if (selectedHour == maxHour) {
                minuteList.add("0");
            } else {
                minuteList.add("0");
                minuteList.add("15");
                minuteList.add("30");
                minuteList.add("45");
            }
        }

        // Data must be set before the selection, since PickerView.setSelected indexes into the
        // current list.
        minutePicker.setData(minuteList);
        minutePicker.setSelected(0);
        selectedMinute = Integer.parseInt(minuteList.get(0));

        // A brief fade and zoom signals that the minute choices changed.
        animateView(200, minutePicker);
    }

    private void initPickers() {
        hourList = new ArrayList<>();
        // Inclusive bound: maxHour 3 yields the four entries 0 to 3.
        for (int i = 0; i <= maxHour; i++) {
            hourList.add("" + i);
        }
        if (initHour > 0) {
            minuteList.add("0");
        }
        if (totalMinutes % 15 == 0 && maxHour > 0) {
            minuteList.add("15");
            minuteList.add("30");
            minuteList.add("45");
        } else if (totalMinutes % 15 == 0){
            int minuteSize = totalMinutes/15;
            for (int i = 1; i <= minuteSize; i++) {
                minuteList.add("" + i * 15);
            }
        } else {
            minuteList.add("" + totalMinutes);
        }

        hourPicker.setData(hourList);
        minutePicker.setData(minuteList);
        hourPicker.setSelected(initHour == -1 ? 0 : initHour);
        // Selection index from totalMinutes: -1 gives 1, 45 gives 3, and any value from 0 to 14
        // gives 0.
        minutePicker.setSelected(totalMinutes == -1 ? 1 : totalMinutes/15-1 < 0 ? 0 : totalMinutes/15);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void animateView(long duration, View view) {
        // Alpha dips to 0 and scale rises to 1.3 halfway through, then both return to their start
        // values.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("alpha", 1f, 0f, 1f),
                PropertyValuesHolder.ofFloat("scaleX", 1f, 1.3f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 1.3f, 1f));
        animator.setDuration(duration);
        animator.start();
    }

    public interface OnConfirmResultListener {
        void onConfirm(int hour, int minute);
    }

}
