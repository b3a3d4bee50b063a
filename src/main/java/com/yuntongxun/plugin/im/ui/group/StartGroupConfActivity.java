/*
 * Builds and launches a conference for a stored group. onCreate reads the group id and the type
 * from the intent, loads the group's stored members except the local account, shows them in a
 * five-column grid and wires the start button. The members field is the state both steps share.
 * startConference turns each remaining entry into a conference member, fills the conference info
 * with the group's name and type, hands it to the conference manager and closes the screen. A type
 * of 1 gives voice; any other value gives video.
 */
package com.yuntongxun.plugin.im.ui.group;

import android.os.Bundle;
import android.view.View;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.recycler.ConfBaseQuickAdapter;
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
 * each of which can be left out first, as the chat's "more" panel asks (StartGroupConfActivity_group_id, _group_conf_type).
 */
public class StartGroupConfActivity extends ECSuperActivity {

    /**
     * Filled once in onCreate and read by startConference; it never holds the local account.
     */
    private final List<RXGroupMember> members = new ArrayList<>();
    /**
     * The group's stored name, or the raw group id when the group is not in the local table.
     */
    private String groupName;
    /**
     * Taken from the intent, default 0. Only the value 1 is tested, so 0, 2 or any other number
     * all give a video conference.
     */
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
        // A missing or unknown id leaves group null, which the next line handles by falling back
        // to the id itself.
        ECGroup group = DBECGroupTools.getInstance().getGroup(groupId);
        groupName = group != null ? group.getName() : groupId;
        setActionBarTitle(confType == 1 ? R.string.app_panel_voice_conf : R.string.app_panel_video_conf);
        // The local account is skipped, so the grid and the conference hold only other people. For
        // example, a group of five stored members that includes the user yields four entries.
        for (RXGroupMember member : DBRXGroupMemberTools.getInstance().getGroupMembers(groupId, 0)) {
            if (!AppMgr.getAccount().equals(member.getAccount())) {
                members.add(member);
            }
        }
        // the members to call, each with a badge that leaves it out
        RecyclerView grid = (RecyclerView) findViewById(R.id.group_conf_members_rv);
        grid.setLayoutManager(new GridLayoutManager(this, 5));
        // The adapter gets the same list object that startConference later reads.
        final StartGroupConfMemberAdapter adapter = new StartGroupConfMemberAdapter(members, this);
        adapter.setShowDelete(true);
        adapter.setOnItemChildClickListener(new ConfBaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(ConfBaseQuickAdapter a, View view, int position) {
                // Only a tap on the delete badge acts; other child views of the cell are ignored.
                if (view.getId() == R.id.ytx_del) {
                    adapter.remove(position);
                }
            }
        });
        grid.setAdapter(adapter);
        findViewById(R.id.group_conf_start_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startConference();
            }
        });
    }

    private void startConference() {
        // A group whose only stored member is the user, or a grid emptied from the members list,
        // stops here with a toast, and the screen stays open.
        if (members.isEmpty()) {
            ConfToasty.info("群组没有其他成员");
            return;
        }
        List<YHCConfMember> confMembers = new ArrayList<>();
        for (RXGroupMember member : members) {
            YHCConfMember confMember = new YHCConfMember();
            confMember.setAccount(member.getAccount());
            confMember.setName(member.getDisplayName());
            // Every member is marked as not an out-call.
            confMember.setOutCall(false);
            confMembers.add(confMember);
        }
        YHCConfInfo info = new YHCConfInfo();
        info.setConfName(groupName);
        info.setConfType(confType == 1 ? CONF_TYPE.CONF_VOICE : CONF_TYPE.CONF_VIDEO);
        // A voice conference also turns video off explicitly; a video one leaves the info's
        // default.
        if (confType == 1) {
            info.setOpenVideo(false);
        }
        info.setMemberList(confMembers);
        YHCConferenceMgr.getInstance().createConference(this, info);
        // The screen closes right after the hand-off and does not wait for the conference to be
        // created.
        finish();
    }
}
