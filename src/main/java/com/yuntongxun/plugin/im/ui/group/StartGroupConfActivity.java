package com.yuntongxun.plugin.im.ui.group;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.ui.ECSuperActivity;
import com.yuntongxun.plugin.conference.bean.YHCConfInfo;
import com.yuntongxun.plugin.conference.bean.YHCConfMember;
import com.yuntongxun.plugin.conference.manager.YHCConferenceMgr;
import com.yuntongxun.plugin.conference.manager.inter.CONF_TYPE;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.dao.bean.RXGroupMember;
import com.yuntongxun.plugin.im.dao.dbtools.DBECGroupTools;
import com.yuntongxun.plugin.im.dao.dbtools.DBRXGroupMemberTools;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts a voice (type 1) or video (type 0) conference of a group chat with the group's members,
 * as the chat's "more" panel asks (StartGroupConfActivity_group_id, _group_conf_type).
 */
public class StartGroupConfActivity extends ECSuperActivity {

    private final List<YHCConfMember> members = new ArrayList<>();
    private String groupName;
    private int confType;

    @Override
    public int getLayoutId() {
        return R.layout.ytx_start_group_conf;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String groupId = getIntent().getStringExtra("StartGroupConfActivity_group_id");
        confType = getIntent().getIntExtra("StartGroupConfActivity_group_conf_type", 0);
        ECGroup group = DBECGroupTools.getInstance().getGroup(groupId);
        groupName = group != null ? group.getName() : groupId;
        setActionBarTitle(confType == 1 ? R.string.app_panel_voice_conf : R.string.app_panel_video_conf);
        StringBuilder names = new StringBuilder();
        for (RXGroupMember member : DBRXGroupMemberTools.getInstance().getGroupMembers(groupId, 0)) {
            if (AppMgr.getAccount().equals(member.getAccount())) {
                continue;
            }
            YHCConfMember confMember = new YHCConfMember();
            confMember.setAccount(member.getAccount());
            confMember.setName(member.getDisplayName());
            confMember.setOutCall(false);
            members.add(confMember);
            names.append(names.length() == 0 ? "" : "、").append(member.getDisplayName());
        }
        ((TextView) findViewById(R.id.group_conf_members_tv)).setText(names);
        findViewById(R.id.group_conf_start_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startConference();
            }
        });
    }

    private void startConference() {
        if (members.isEmpty()) {
            ConfToasty.info("群组没有其他成员");
            return;
        }
        YHCConfInfo info = new YHCConfInfo();
        info.setConfName(groupName);
        info.setConfType(confType == 1 ? CONF_TYPE.CONF_VOICE : CONF_TYPE.CONF_VIDEO);
        if (confType == 1) {
            info.setOpenVideo(false);
        }
        info.setMemberList(members);
        YHCConferenceMgr.getInstance().createConference(this, info);
        finish();
    }
}
