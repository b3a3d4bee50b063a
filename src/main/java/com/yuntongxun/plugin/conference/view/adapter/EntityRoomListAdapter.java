/*
 * Lists meeting rooms, each with its name, a reserved badge, a capacity, a location and a nested
 * horizontal grid of time slots drawn by EntityConfItemTimeAdapter. convert casts each item and
 * calls bindRoom, which builds a new layout manager and time adapter on every bind. A tap on any
 * time slot is forwarded to the listener given to setRoomItemClickListener, with the room's row
 * position rather than the slot's. That same listener is also installed as the row click listener.
 */
package com.yuntongxun.plugin.conference.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.common.common.utils.DateUtil;
import com.yuntongxun.plugin.common.recycler.BaseViewHolder;
import com.yuntongxun.plugin.common.recycler.ConfBaseQuickAdapter;
import com.yuntongxun.plugin.conference.bean.ConEntityfRoomBean;

import java.util.List;

public class EntityRoomListAdapter extends ConfBaseQuickAdapter {

    /**
     * Needed to build the nested grid layout manager for each room.
     */
    private Context context;

    @Override
        @SuppressLint("ClickableViewAccessibility")
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        bindRoom(baseViewHolder, (ConEntityfRoomBean) o);
    }

    /**
     * Kept so that time-slot taps inside every row can reach the same handler as row taps.
     */
    private  ConfBaseQuickAdapter.OnItemClickListener itemClickListener;

    public EntityRoomListAdapter(Context context,
                                 @Nullable List<ConEntityfRoomBean> data) {
        super(R.layout.layout_meeting_room, data);
        this.context = context;
    }

    /**
     * A null listener is ignored, so any earlier listener stays in place.
     */
    public void setRoomItemClickListener(OnItemClickListener listener){
        if(listener !=  null){
            setOnItemClickListener(listener);
            this.itemClickListener  = listener;
        }

    }
    /**
     * The info row is shown when the room has a capacity above zero or a device user id, and each
     * of its two parts follows its own condition.
     */
    @SuppressLint("ClickableViewAccessibility")
    protected void bindRoom(final BaseViewHolder holder, final ConEntityfRoomBean bean) {

        //会议室名称
        holder.setText(R.id.meeting_room_name, bean.getConfRoomName())
                // 是否为预定会议室
                .setVisible(R.id.meeting_room_type, !TextUtils.isEmpty(bean.getDeviceUserId()))
                // 显示是否可容纳人员
                .setVisible(R.id.meeting_room_members, bean.getCapacity() > 0)
                .setText(R.id.meeting_room_members, bean.getCapacity() + "人")
                .setVisible(R.id.conf_room_info_root, bean.getCapacity() > 0 ||!TextUtils.isEmpty(bean.getDeviceUserId()));

        // The location joins city and position with a dash only when both are present: city "A"
        // with position "B" gives "A-B", city only gives "A", position only gives "B", and neither
        // gives an empty string.
        StringBuilder addressBuilder = new StringBuilder();
        if(!TextUtils.isEmpty(bean.getCity()) && !TextUtils.isEmpty(bean.getPosition())){
            addressBuilder.append(bean.getCity()).append("-");
        }else if(!TextUtils.isEmpty(bean.getCity())){
            addressBuilder.append(bean.getCity());
        }
        if(!TextUtils.isEmpty(bean.getPosition())){
            addressBuilder.append(bean.getPosition());
        }
        holder.setText(R.id.meeting_room_location, addressBuilder.toString());

        RecyclerView recyclerView = holder.getView(R.id.meeting_room_time_recycleview);
        //设置会议时间段  6个数据一行 不够横向滚动
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 6);
        // In horizontal orientation the 6 spans act as rows, so slots fill columns of six and any
        // extra columns scroll sideways.
        gridLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(gridLayoutManager);

        boolean today  = DateUtil.isToday(bean.getStartTime());
        // 滚动到指定位置
        if(!today){
            // When the start time is not today, the row is asked to start at slot position 50; for
            // today it keeps the default start.
            recyclerView.scrollToPosition(50);
        }

        // A fresh adapter over this room's occupies list is created on each bind, so a recycled
        // row never shows another room's slots.
        final EntityConfItemTimeAdapter timeAdapter = new EntityConfItemTimeAdapter(bean.getOccupies());
        recyclerView.setAdapter(timeAdapter);

        timeAdapter.setOnItemClickListener(new ConfBaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ConfBaseQuickAdapter adapter, View view, int position) {
                if(EntityRoomListAdapter.this.itemClickListener != null){
                    // The outer adapter and holder.getAdapterPosition() are passed, read at tap
                    // time, so the handler receives the room row's current position and not the
                    // slot index.
                    EntityRoomListAdapter.this.itemClickListener.onItemClick(EntityRoomListAdapter.this, view, holder.getAdapterPosition());
                }
            }
        });
    }
}
