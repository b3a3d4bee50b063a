/*
 * Lists reserved or held conferences, one NetConference per row in a single layout. bindConference
 * fills in the title, a live badge, the meeting-room location, a creator or reserver line, a
 * horizontal strip of member avatars, and a time range from formatTimeRange. It then hides the
 * divider on the last row. avatarMode comes from the constructor's confViewType and is handed to
 * each row's ConfMemberAvatarAdapter.
 */
package com.yuntongxun.plugin.conference.view.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.yuntongxun.ecsdk.ECConfRoomInfo;
import com.yuntongxun.ecsdk.ECConferenceEnums;
import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.recycler.BaseViewHolder;
import com.yuntongxun.plugin.common.recycler.ConfBaseQuickAdapter;
import com.yuntongxun.plugin.conference.bean.NetConference;
import com.yuntongxun.plugin.conference.bean.YHCConfMember;
import com.yuntongxun.plugin.conference.helper.ConfDataUtils;
import com.yuntongxun.plugin.conference.helper.YHCConferenceHelper;

import java.util.List;

public class ConfReserveListAdapter extends ConfBaseQuickAdapter {

    private Context context;

    private int avatarMode;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindConference(helper, (NetConference) item);
    }

    public ConfReserveListAdapter(Context context, @Nullable List<NetConference> data, int confViewType) {
        super( R.layout.plugin_item_conference_reserve_view, data);
        this.context = context;
        this.avatarMode = confViewType;
    }

    /**
     * conference_time first gets the raw reserve start and is overwritten later with the formatted
     * range. The state badge shows for detail type 1 except on room conferences. The divider is
     * made visible on every bind so a row reused from the last position gets it back.
     */
    protected void bindConference(BaseViewHolder helper, NetConference netConference) {

        // 会议标题
        helper.setText(R.id.conference_title, netConference.getConfName())
        .setText(R.id.conference_time, netConference.getReserveStartTime())
        .setVisible(R.id.conf_state, netConference.getDetailType() == 1 && !YHCConferenceHelper.isRoomConference(netConference))
                .setVisible(R.id.conf_reser_divider, true);

        // Without room info, both the room badge and the location text are hidden.
        ECConfRoomInfo roomInfo = netConference.getRoomInfo();
        if (roomInfo != null) {
            // 会议室位置：城市-位置-会议室名称
            StringBuilder builder = new StringBuilder();
            // City, position and room name A, B and C give "A-B-C", a dash being added only before
            // a following part. A city with no position is joined straight to the room name, with
            // no dash.
            if (!TextUtils.isEmpty(roomInfo.getCity()) && !TextUtils.isEmpty(roomInfo.getPosition())) {
                builder.append(roomInfo.getCity()).append("-");
            } else if (!TextUtils.isEmpty(roomInfo.getCity())) {
                builder.append(roomInfo.getCity());
            }

            if (!TextUtils.isEmpty(roomInfo.getPosition()) && !TextUtils.isEmpty(roomInfo.getConfRoomName())) {
                builder.append(roomInfo.getPosition()).append("-");
            }
            if (!TextUtils.isEmpty(roomInfo.getConfRoomName())) {
                builder.append(roomInfo.getConfRoomName());
            }

            // Location text appears only for room type 3, the same type formatTimeRange needs
            // before it adds an end time.
            helper.setVisible(R.id.meeting_room_location, roomInfo.getConfRoomType() == 3)
                    .setText(R.id.meeting_room_location, builder.toString())
                    .setVisible(R.id.conf_entity, YHCConferenceHelper.isRoomConference(netConference));
        } else {
            helper.setVisible(R.id.conf_entity, false)
            .setVisible(R.id.meeting_room_location, false);
        }
        // 会议创建者or预订者，视会议而定
        helper.setText(R.id.conference_members, (YHCConferenceHelper.isRoomConference(netConference) ? "预订者 ": "创建者 ") + netConference.getCreatorName());

        // 参会者头像，横向排列
        RecyclerView avaterList = (RecyclerView) helper.getView(R.id.conf_members_avatar);
        // A new single-row horizontal layout manager with scrolling turned off, and a new avatar
        // adapter, are built on every bind.
        MyContentGridLayoutManager mgrl = new MyContentGridLayoutManager(this.context, 1);
        mgrl.setHorizontalScrollEnabled(false);
        mgrl.setOrientation(LinearLayoutManager.HORIZONTAL);
        avaterList.setLayoutManager(mgrl);
        List<YHCConfMember> confMembers = netConference.getConfMembers();
        ConfMemberAvatarAdapter adapter = new ConfMemberAvatarAdapter(context, R.layout.item_conf_memebers_avatar, confMembers, this.avatarMode);
        avaterList.setAdapter(adapter);

        // 会议时间
        String startTime = TextUtil.isEmpty(netConference.getReserveStartTime()) ? netConference.getCreateTime() : netConference.getReserveStartTime();
        // Creation time stands in when there is no reserve start; without room info, room type 1
        // is passed, so no end time is added.
        helper.setText(R.id.conference_time, formatTimeRange(startTime, netConference.getEndTime(),
                netConference.getRoomInfo() != null ? netConference.getRoomInfo().getConfRoomType() : 1,
                netConference.getContentType()));

        // 最后一个条目去掉分割线
        if (helper.getAdapterPosition() == getData().size() -1) {
            helper.setVisible(R.id.conf_reser_divider, false);
        }
    }

    /**
     * startTime is expected as "date time" split by a space. For today, tomorrow or yesterday as
     * judged by ConfDataUtils, the date becomes 今天, 明天 or 昨天 and only the time part is kept; other
     * days use the full string. Example: a start today at 09:30 in a type 3 entity room ending at
     * 00:00 gives "今天 09:30-24:00".
     */
    private String formatTimeRange(String startTime, String endTime, int roomType, ECConferenceEnums.ECConferenceContentType contentType) {
        StringBuilder builder = new StringBuilder();
        if (ConfDataUtils.isTomorrow(startTime)) {
            String date = startTime.split(" ")[1];
            builder.append("明天").append(" ").append(date);
        } else if (ConfDataUtils.isSameDay(startTime)) {
            String date = startTime.split(" ")[1];
            builder.append("今天").append(" ").append(date);
        } else if (ConfDataUtils.isYesterday(startTime)) {
            String date = startTime.split(" ")[1];
            builder.append("昨天").append(" ").append(date);
        } else {
            builder.append(startTime);
        }
        if (roomType == 3 &&
                contentType == ECConferenceEnums.ECConferenceContentType.ECConference_ContentTypeEntity && !TextUtil.isEmpty(endTime)) {
            String[] splitEnd = endTime.split(" ");
            if (splitEnd != null && splitEnd.length > 1) {
                String endHS = splitEnd[1];
                // A midnight end is shown as 24:00 so the range reads as closing on the start day.
                if ("00:00".equals(endHS)) {
                    endHS = "24:00";
                }
                builder.append("-").append(endHS);
            }
        }
        return builder.toString();
    }
}
