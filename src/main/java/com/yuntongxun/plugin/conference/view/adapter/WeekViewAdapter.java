/*
 * Binds each MonthBean of the date strip to yhc_week_view_item. It shows the day of month and a
 * weekday character taken from the bean's local date, with a circle background when the bean is
 * checked and the main colour otherwise.
 */
package com.yuntongxun.plugin.conference.view.adapter;

import android.content.Context;

import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.common.recycler.BaseViewHolder;
import com.yuntongxun.plugin.common.recycler.ConfBaseQuickAdapter;
import com.yuntongxun.plugin.conference.bean.MonthBean;

import java.util.List;

/**
 * The date strip of the room booking screen: day of month over day of week, the picked day on a
 * circle.
 */
public class WeekViewAdapter extends ConfBaseQuickAdapter {

    /**
     * Indexed by getDayOfWeek() - 1, so a day-of-week value of 1 shows the first entry and 7 the
     * last; a value outside 1..7 would throw an index exception.
     */
    private static final String[] WEEK_DAYS = {"一", "二", "三", "四", "五", "六", "日"};

    public WeekViewAdapter(Context context, List<MonthBean> data) {
        super(R.layout.yhc_week_view_item, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        MonthBean bean = (MonthBean) item;
        holder.setText(R.id.day, String.valueOf(bean.getLocalDate().getDayOfMonth()))
                .setText(R.id.week, WEEK_DAYS[bean.getLocalDate().getDayOfWeek() - 1])
                .setBackgroundRes(R.id.day, bean.isCheck() ? R.drawable.yhc_circle : R.color.yh_main_color);
    }
}
