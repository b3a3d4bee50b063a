/*
 * Shows the detail of a conference held in a physical room. The parent activity fills the common
 * fields first, then this override writes one room line into conf_detail_room from the room's
 * name, city and position, or blanks it when the conference has no room info.
 */
package com.yuntongxun.plugin.conference.view.activity;

import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.yuntongxun.ecsdk.ECConfRoomInfo;
import com.yuntongxun.ecsdk.ECConferenceInfo;
import com.yuntongxun.plugin.R;

/**
 * 实体会议室会议的详情：在会议详情之外显示会议室名称和位置（城市-位置）。
 */
@Route(path = "/conference/YHCConfEntityDeatailActivity")
public class YHCConfEntityDeatailActivity extends YHCConfDetailActivity {

    @Override
    protected void showConference(ECConferenceInfo info) {
        super.showConference(info);
        ECConfRoomInfo room = info.getRoomInfo();
        TextView roomView = (TextView) findViewById(R.id.conf_detail_room);
        if (room == null) {
            roomView.setText("");
            return;
        }
        StringBuilder place = new StringBuilder(room.getConfRoomName() == null ? "" : room.getConfRoomName());
        if (!TextUtils.isEmpty(room.getCity())) {
            place.append(place.length() > 0 ? "  " : "").append(room.getCity());
        }
        if (!TextUtils.isEmpty(room.getPosition())) {
            // The position follows the city after a dash, and without a city it gets the two-space
            // separator instead. For example, name A, city B and position C give "A  B-C"; with no
            // city they give "A  C".
            place.append(TextUtils.isEmpty(room.getCity()) ? (place.length() > 0 ? "  " : "") : "-").append(room.getPosition());
        }
        roomView.setText(place.toString());
    }
}
