package com.yuntongxun.plugin.conference.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.yuntongxun.ecsdk.ECConferenceInfo;
import com.yuntongxun.ecsdk.ECConferenceManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.DateUtil;
import com.yuntongxun.plugin.common.ui.ECSuperActivity;
import com.yuntongxun.plugin.conference.conf.ConferenceService;
import com.yuntongxun.plugin.conference.helper.YHCConferenceHelper;
import com.yuntongxun.plugin.conference.manager.YHCConferenceMgr;
import com.yuntongxun.plugin.conference.view.ui.YHCIssuesEditorView;

import java.util.Collections;

/**
 * 会议详情：由会议列表（带会议对象）、会议通知或预约完成（带会议ID）打开，
 * 并向会议服务查询最新详情；议题可在此编辑保存，“进入会议”加入该会议。
 */
@Route(path = "/conference/YHCConfDetailActivity")
public class YHCConfDetailActivity extends ECSuperActivity {

    protected TextView nameView, timeView, creatorView, stateView;
    protected ECConferenceInfo conference;
    private YHCIssuesEditorView issuesView;
    private boolean issuesShown;

    @Override
    public int getLayoutId() {
        return R.layout.yhc_conf_detail_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle("会议详情");
        nameView = (TextView) findViewById(R.id.conf_detail_name);
        timeView = (TextView) findViewById(R.id.conf_detail_time);
        creatorView = (TextView) findViewById(R.id.conf_detail_creator);
        issuesView = (YHCIssuesEditorView) findViewById(R.id.conf_detail_issues);
        stateView = (TextView) findViewById(R.id.conf_detail_state);
        findViewById(R.id.conf_detail_join).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (conference != null) {
                    ConferenceService.openConference(conference.getConferenceId(), true, YHCConferenceHelper.getMediaFlags(
                            !YHCConferenceHelper.isSelfVoiceEnabled(), !YHCConferenceHelper.isSelfVideoEnabled()), "", false);
                }
            }
        });

        // Opened from a meeting notice: that notice is now read.
        String sendTime = getIntent().getStringExtra("conference_sendtime");
        if (!TextUtils.isEmpty(sendTime) && YHCConferenceMgr.getInstance().readConfListener != null) {
            YHCConferenceMgr.getInstance().readConfListener.onConfRead(sendTime);
        }
        ECConferenceInfo instance = getIntent().getParcelableExtra("newConfDetailActivity_conference_instance");
        String confId = instance != null ? instance.getConferenceId()
                : getIntent().getStringExtra("newConfDetailActivity_conference_id");
        if (instance != null) {
            showConference(instance);
        }
        ECConferenceManager manager = ECDevice.getECConferenceManager();
        if (TextUtils.isEmpty(confId) || manager == null) {
            showIssues();
        } else {
            manager.getConference(confId, new ECConferenceManager.OnGetConferenceListener() {
                @Override
                public void onGetConference(ECError error, ECConferenceInfo confInfo) {
                    if (isFinishing()) {
                        return;
                    }
                    if (error != null && error.errorCode == 200 && confInfo != null) {
                        showConference(confInfo);
                    } else if (conference == null) {
                        ConfToasty.error("获取会议详情失败");
                    }
                    showIssues();
                }
            });
        }
    }

    protected void showConference(ECConferenceInfo info) {
        conference = info;
        nameView.setText(info.getConfName());
        String start = TextUtils.isEmpty(info.getReserveStartTime()) ? info.getStartTime() : info.getReserveStartTime();
        timeView.setText(TextUtils.isEmpty(start) ? "" : DateUtil.dealTime(start)
                + (info.getDuration() > 0 ? "  " + info.getDuration() / 60 + "分钟" : ""));
        creatorView.setText(info.getCreator() == null ? "" : "创建者 " + nameOf(info));
        stateView.setText(info.getReserveEnable() == 1 ? "预约会议" : "");
    }

    /** The topics of the conference shown, once, in the topic editor. */
    private void showIssues() {
        if (issuesShown || conference == null) {
            return;
        }
        issuesShown = true;
        issuesView.setConference(YHCConferenceHelper.convertToNetConference(conference, true));
        issuesView.showIssues(TextUtils.isEmpty(conference.getConfTopic()) ? null
                : Collections.singletonList(conference.getConfTopic()), true);
    }

    private static String nameOf(ECConferenceInfo info) {
        String name = info.getCreator().getUserName();
        return TextUtils.isEmpty(name) ? info.getCreator().getAccountId() : name;
    }
}
