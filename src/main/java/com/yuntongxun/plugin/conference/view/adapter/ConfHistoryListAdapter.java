/*
 * Shows past conferences as a list that mixes section headers (type CONF_SORT, showing a sort
 * title) with conference rows (type 5). A conference row fills in the name, member count, a time
 * range from getTimeText, file and abstract counts, the room location, a booker or creator label
 * and a cancelled mark. It also hides its divider depending on the next row's type. getTimeText
 * and formatEndTime turn the stored start, end and update times into short text that depends on
 * whether the meeting was today or yesterday.
 */
package com.yuntongxun.plugin.conference.view.adapter;

import android.text.TextUtils;

import com.yuntongxun.ecsdk.ECConfRoomInfo;
import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.recycler.BaseViewHolder;
import com.yuntongxun.plugin.common.recycler.ConfBaseMultiItemQuickAdapter;
import com.yuntongxun.plugin.common.recycler.entity.MultiItemEntity;
import com.yuntongxun.plugin.conference.bean.ConferenceSort;
import com.yuntongxun.plugin.conference.bean.NetConference;
import com.yuntongxun.plugin.conference.helper.YHCConferenceHelper;

import java.util.List;

public class ConfHistoryListAdapter extends ConfBaseMultiItemQuickAdapter {


    public ConfHistoryListAdapter(List data) {
        super(data);
        this.addItemType(NetConference.CONF_SORT, R.layout.plugin_item_conference_sort);
        // Items with view type 5 must be NetConference objects, because the case 5 branch uses the
        // cast result directly.
        this.addItemType(5, R.layout.plugin_item_conference_normal_view);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        MultiItemEntity entity = (MultiItemEntity) item;
        this.bindItemView(helper, entity);
    }

    protected void bindItemView(BaseViewHolder helper, MultiItemEntity entry) {
        NetConference conference = null;
        if (entry instanceof NetConference) {
            conference = (NetConference) entry;
        }

        switch (helper.getItemViewType()) {
            case 5:

                // The cancelled mark starts hidden and the divider visible, since recycled rows
                // may still carry another conference's state; the checks below change them again.
                helper.setVisible(R.id.conf_state, false)
                        .setVisible(R.id.item_member_normal_divider, true);

                helper.setText(R.id.conference_title, conference.getConfName())
                        .setText(R.id.conference_number, "(" + conference.getMemberCount() + "人)")
                        .setText(R.id.conference_time, getTimeText(conference))
                        .setText(R.id.conference_file_num, "" + conference.getConfFileCount())
                        .setVisible(R.id.conference_file_num, true)
                        .setText(R.id.conference_abstract_num, "" + conference.getConfAbstractCount());


                boolean showRoomLocation = false;
                ECConfRoomInfo roomInfo = conference.getRoomInfo();
                if (roomInfo != null) {
                    StringBuilder sb = new StringBuilder();
                    // Location joins city, position and room name with dashes: all three give
                    // A-B-C, and the city alone gives A.
                    if (!TextUtils.isEmpty(roomInfo.getCity()) && !TextUtils.isEmpty(roomInfo.getPosition())) {
                        sb.append(roomInfo.getCity()).append("-");
                    } else if (!TextUtils.isEmpty(roomInfo.getCity())) {
                        sb.append(roomInfo.getCity());
                    }

                    if (!TextUtils.isEmpty(roomInfo.getPosition()) && !TextUtils.isEmpty(roomInfo.getConfRoomName())) {
                        sb.append(roomInfo.getPosition()).append("-");
                    }

                    if (!TextUtils.isEmpty(roomInfo.getConfRoomName())) {
                        sb.append(roomInfo.getConfRoomName());
                    }
                    showRoomLocation = !TextUtils.isEmpty(sb.toString());
                    // The location view's visibility is set twice and the second call wins, so the
                    // text shows only when the room type is 3, whatever it contains.
                    helper
                            .setVisible(R.id.meeting_room_location, showRoomLocation)
                            .setText(R.id.meeting_room_location, sb.toString())
                            .setVisible(R.id.conf_entity, YHCConferenceHelper.isRoomConference(conference))
                            .setVisible(R.id.meeting_room_location, roomInfo.getConfRoomType() == 3)
                            .setVisible(R.id.conf_summary_doc, !YHCConferenceHelper.isRoomConference(conference));
                } else {
                    helper
                            .setVisible(R.id.conf_entity, false)
                            .setVisible(R.id.conf_summary_doc, true)
                            .setVisible(R.id.meeting_room_location, showRoomLocation);

                }

                // 预订者或创建者
                helper.setText(R.id.conference_members, (YHCConferenceHelper.isRoomConference(conference) ? "预订者 " : "创建者 ") + conference.getCreatorName());
                // Detail type 4 marks a cancelled meeting; getTimeText also switches to the update
                // time for it.
                if (conference.getDetailType() == 4) {
                    helper.setVisible(R.id.conf_state, true);
                    helper.setText(R.id.conf_state, "已取消");
                }

                // hide the divider on the last item and before a section header
                int position = helper.getAdapterPosition();
                // The divider stays when the next row's type is not 0. It is hidden when the next
                // row's type is 0 or when this is the last row.
                if (position != getData().size() - 1) {
                    if (position + 1 < getData().size()) {
                        if (((MultiItemEntity) getData().get((position + 1))).getItemType() != 0) break;
                        helper.setVisible(R.id.item_member_normal_divider, false);
                    }
                    break;
                }
                helper.setVisible(R.id.item_member_normal_divider, false);


                break;
            case NetConference.CONF_SORT:
                ConferenceSort sort = (ConferenceSort) entry;

                helper.setText(R.id.conference_sort_title, sort.title);
                break;
        }
    }

    /**
     * Today and yesterday show clock times only, while other days keep the full start text. With
     * start <day> 09:00 and end <day> 00:00, a today row reads 09:00-24:00 and an older row reads
     * <day> 09:00-24:00. A cancelled meeting shows its update time instead: only the part after
     * the first space for today or yesterday, and the whole text otherwise.
     */
    public String getTimeText(NetConference netConference) {
        String start;
        switch (netConference.getTimeType()) {
            case NetConference.TODAY:
            case NetConference.YESDAY:
                if (netConference.getDetailType() == 4) {
                    String updateData = netConference.getUpdateTime();
                    start = TextUtil.isEmpty(updateData) ? "" : updateData.split(" ")[1];

                } else {
                    // An empty start time becomes " ", which splits into two empty parts, so the
                    // clock part below is empty.
                    String startTime = TextUtil.isEmpty(netConference.getStartTime()) ? " " : netConference.getStartTime();
                    String endTime = TextUtil.isEmpty(netConference.getEndTime()) ? " " : netConference.getEndTime();

                    start = startTime.split(" ", -1)[1]
                            + "-" + formatEndTime(endTime);
                }

                break;
            default:
                if (netConference.getDetailType() == 4) {
                    start = netConference.getUpdateTime();
                } else {
                    String startTime = TextUtil.isEmpty(netConference.getStartTime()) ? " " : netConference.getStartTime();
                    String endTime = TextUtil.isEmpty(netConference.getEndTime()) ? " " : netConference.getEndTime();
                    start = startTime
                            + "-" + formatEndTime(endTime);
                }
        }

        return start;
    }

    /**
     * Keeps the part after the first space and maps 00:00 to 24:00, so a meeting ending at
     * midnight reads as ending on its own day. A value with no space comes back unchanged, and an
     * empty value becomes a single space, because splitting a single space yields no parts.
     */
    private String formatEndTime(String endTime) {
        if (TextUtil.isEmpty(endTime)) {
            endTime = " ";
        }
        String[] split = endTime.split(" ");
        if (split.length > 1) {
            endTime = split[1];
            if ("00:00".equals(endTime)) {
                endTime = "24:00";
            }
        }
        return endTime;
    }
}
