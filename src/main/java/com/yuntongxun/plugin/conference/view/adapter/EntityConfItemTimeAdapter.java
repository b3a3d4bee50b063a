/*
 * Renders the time-slot cells of one meeting room's occupancy row. Each ConfOccupiesBean is drawn
 * as one of three kinds: a header showing a time label, a content slot whose background reflects
 * its state, or a blank slot painted white. The constructor maps each item type to a layout. The
 * base adapter then calls convert for every item, which casts it and lets bindItem dispatch on the
 * item type.
 */
package com.yuntongxun.plugin.conference.view.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.common.recycler.BaseViewHolder;
import com.yuntongxun.plugin.common.recycler.ConfBaseMultiItemQuickAdapter;
import com.yuntongxun.plugin.conference.bean.ConfOccupiesBean;

import java.util.List;

public class EntityConfItemTimeAdapter extends ConfBaseMultiItemQuickAdapter {

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
            bindItem(baseViewHolder, (ConfOccupiesBean)o);
    }

    public EntityConfItemTimeAdapter(@Nullable List data) {
        super(data);
        // HEADER gets its own layout, while CONTENT and BLANK share the slot layout, so both of
        // those kinds have a meeting_room_used_time view to colour.
        addItemType(ConfOccupiesBean.HEADER, R.layout.layout_item_time);
        addItemType(ConfOccupiesBean.CONTENT, R.layout.layout_meeting_room_time);
        addItemType(ConfOccupiesBean.BLANK, R.layout.layout_meeting_room_time);

    }

    protected void bindItem(BaseViewHolder holder, final ConfOccupiesBean bean) {

        switch (bean.getItemType()){
            case ConfOccupiesBean.HEADER:
                // An empty time leaves the date view's text untouched rather than clearing it.
                if(!TextUtils.isEmpty(bean.getTime())){
                    holder.setText(R.id.meeting_room_date, bean.getTime());
                }
                break;
            case ConfOccupiesBean.CONTENT:
                // State 0 uses the used drawable, 1 the available colour and 2 the selected
                // colour; any other state leaves the background as it was.
                if(bean.getItemState() == 0){
                    holder.setBackgroundRes(R.id.meeting_room_used_time, R.drawable.yhc_conf_used);
                }
                if(bean.getItemState() == 1){
                    holder.setBackgroundRes(R.id.meeting_room_used_time, R.color.yhc_available_time_bg);
                }
                if(bean.getItemState() == 2){
                    holder.setBackgroundRes(R.id.meeting_room_used_time, R.color.yhc_select_time_bg);
                }
                break;
            case ConfOccupiesBean.BLANK:

                // Blank slots are always reset to white, whatever their state value.
                holder.setBackgroundRes(R.id.meeting_room_used_time, R.color.white);
                break;
        }
    }
}
