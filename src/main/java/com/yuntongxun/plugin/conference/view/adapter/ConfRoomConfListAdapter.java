/*
 * Lists conferences held in a meeting room, grouped under section titles. View type 0 rows are
 * ConferenceSort titles, and view type 6 rows are NetConference entries showing the time range,
 * reserver, a live badge and the theme. Taps on the IM and phone buttons go to the base adapter's
 * child-click listener. The switch uses the holder's view type, which matches the two types
 * registered in the constructor.
 */
package com.yuntongxun.plugin.conference.view.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.common.common.utils.DensityUtil;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.recycler.BaseViewHolder;
import com.yuntongxun.plugin.common.recycler.ConfBaseMultiItemQuickAdapter;
import com.yuntongxun.plugin.common.recycler.entity.MultiItemEntity;
import com.yuntongxun.plugin.conference.bean.ConferenceSort;
import com.yuntongxun.plugin.conference.bean.NetConference;

import java.util.List;

public class ConfRoomConfListAdapter extends ConfBaseMultiItemQuickAdapter  {


    private Context context;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        convertItem(helper, (MultiItemEntity) item);
    }

    public ConfRoomConfListAdapter(Context context, @Nullable List<MultiItemEntity> data ) {
        super(data);
        this.context = context;
        addItemType(0, R.layout.yhc_conf_tetail_title);
        addItemType(6, R.layout.conf_room_conf_list_item);
    }

    protected void convertItem(BaseViewHolder helper, MultiItemEntity item) {

        NetConference netConference = null;
        if (item instanceof NetConference) {
            netConference = (NetConference) item;
        }

        switch (helper.getItemViewType()) {
            case 0:
                TextView confSortTitle = helper.getView(R.id.conference_sort_title);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) confSortTitle.getLayoutParams();
                // The title at the top of the list gets 9dp above it and later titles none; every
                // title gets 7dp below.
                if (helper.getAdapterPosition() == 0) {
                    params.topMargin = DensityUtil.dip2px(9);
                    params.bottomMargin = DensityUtil.dip2px(7);
                } else {
                    params.topMargin = DensityUtil.dip2px(0);
                    params.bottomMargin = DensityUtil.dip2px(7);
                }
                confSortTitle.setLayoutParams(params);
                ConferenceSort sortItem = (ConferenceSort) item;
                helper.setText(R.id.conference_sort_title, sortItem.title);
                break;
            case 6:
                // Only a conference row at position 0, with no title above it, gets a 10dp top
                // margin.
                if (helper.getAdapterPosition() == 0) {
                    RelativeLayout confDetailLl = helper.getView(R.id.conf_detail);
                    RecyclerView.LayoutParams detailParams = (RecyclerView.LayoutParams) confDetailLl.getLayoutParams();
                    detailParams.topMargin = DensityUtil.dip2px(10);
                    confDetailLl.setLayoutParams(detailParams);
                }
                String startTime = TextUtil.isEmpty(netConference.getReserveStartTime()) ? netConference.getCreateTime() : netConference.getReserveStartTime();
                // Start and end times are expected as "date time" split by a space, and only the
                // time parts are shown. Example: a start ending in 09:00 and an end ending in
                // 00:00 give "09:00 - 24:00".
                String endTime = netConference.getEndTime().split(" ")[1];

                if (!TextUtils.isEmpty(endTime) && "00:00".equals(endTime)) {
                    endTime = "24:00";
                }
                helper.setText(R.id.entity_detail_time, startTime.split(" ")[1] + " - " + endTime)
                .setText(R.id.entity_detail_reserver, "预订者 " + netConference.getCreatorName())
                .setVisible(R.id.entity_detail_meeting_now, netConference.getDetailType() == 1)
                .setText(R.id.entity_detail_theme, netConference.getConfName())
                .addOnClickListener(R.id.entity_detail_im)
                .addOnClickListener(R.id.entity_detail_tel);
                break;
        }
    }
}
