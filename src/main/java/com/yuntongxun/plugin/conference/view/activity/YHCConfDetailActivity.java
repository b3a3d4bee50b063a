package com.yuntongxun.plugin.conference.view.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.yuntongxun.ecsdk.ECConferenceInfo;
import com.yuntongxun.ecsdk.ECConferenceManager;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.ui.AbsRongXinActivity;
import com.yuntongxun.plugin.conference.conf.ConferenceService;
import com.yuntongxun.plugin.conference.helper.YHCConferenceHelper;

/**
 * A conference's detail page: its name and times as the SDK reports them, and a way to join it.
 * (First written by conf-core so that YHCConferenceMgr.openConfDetail has its target; the detail
 * jobs belong to conf-more.)
 */
public class YHCConfDetailActivity extends AbsRongXinActivity {

    private String conferenceId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yhc_conf_detail);
        conferenceId = getIntent().getStringExtra("newConfDetailActivity_conference_id");
        final TextView nameView = (TextView) findViewById(R.id.conf_detail_name);
        final TextView timeView = (TextView) findViewById(R.id.conf_detail_time);
        findViewById(R.id.conf_detail_join).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConferenceService.openConference(conferenceId, true, YHCConferenceHelper.getMediaFlags(
                        !YHCConferenceHelper.isSelfVoiceEnabled(), !YHCConferenceHelper.isSelfVideoEnabled()), "", false);
            }
        });
        ConferenceService.queryConference(conferenceId, new ECConferenceManager.OnGetConferenceListener() {
            @Override
            public void onGetConference(ECError error, ECConferenceInfo info) {
                if (error.errorCode != 200 || info == null) {
                    ConfToasty.error("获取会议详情失败" + error.errorCode);
                    return;
                }
                nameView.setText(info.getConfName());
                timeView.setText(info.getReserveEnable() == 1 ? info.getReserveStartTime() : info.getCreateTime());
            }
        });
    }
}
