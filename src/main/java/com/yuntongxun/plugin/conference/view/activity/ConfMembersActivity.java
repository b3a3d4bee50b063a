/*
 * Keeps one list, items, which it shares with ConfMembersAdapter. refreshMembers reads every
 * member from ConferenceService, splits them into joined and not joined, refills items with a
 * title row plus the members of each section, and then notifies the adapter. onCreate builds the
 * adapter and registers this screen as both the member-change and the member-action listener;
 * onResume does the first fill and the callbacks refill later. A tapped row or onMemberSelected
 * opens showMemberMenu, whose choices go straight to ConferenceService. onDestroy unregisters only
 * while this screen is still the registered listener.
 */
package com.yuntongxun.plugin.conference.view.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.yuntongxun.ecsdk.ECAccountInfo;
import com.yuntongxun.ecsdk.ECConferenceEnums;
import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.recycler.ConfBaseQuickAdapter;
import com.yuntongxun.plugin.common.ui.AbsRongXinActivity;
import com.yuntongxun.plugin.common.ui.tools.ActionSheetDialog;
import com.yuntongxun.plugin.conference.bean.ConferenceEvent;
import com.yuntongxun.plugin.conference.bean.NetMeetingMember;
import com.yuntongxun.plugin.conference.bean.YHCConfMember;
import com.yuntongxun.plugin.conference.bean.YHCMemberType;
import com.yuntongxun.plugin.conference.conf.ConferenceService;
import com.yuntongxun.plugin.conference.manager.YHCConferenceMgr;
import com.yuntongxun.plugin.conference.manager.inter.OnConferenceMembersActionListener;
import com.yuntongxun.plugin.conference.manager.inter.OnMembersChangeListener;
import com.yuntongxun.plugin.conference.manager.inter.OnReturnMemberCallback;
import com.yuntongxun.plugin.conference.manager.inter.RETURN_TYPE;
import com.yuntongxun.plugin.conference.view.adapter.ConfMembersAdapter;
import com.yuntongxun.plugin.conference.view.adapter.MyContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Members of the running conference, joined ones under "已进入" and the others under "待进入",
 * with the moderator's member control: a member's menu (mute, video, speaker role, kick,
 * re-invite), inviting more members and muting everyone. ConferenceService reports member
 * changes and the lock state here while the screen is open.
 */
public class ConfMembersActivity extends AbsRongXinActivity implements OnMembersChangeListener,
        OnConferenceMembersActionListener {

    /**
     * Null until setupMembers runs; before then refreshMembers still updates the title and the
     * lock label but skips the rows.
     */
    private ConfMembersAdapter membersAdapter;
    /**
     * The adapter is given this same list, so it is cleared and refilled in place and never
     * replaced; a new list would leave the adapter showing the old one.
     */
    private final List<NetMeetingMember> items = new ArrayList<>();
    private TextView titleView;
    private TextView lockView;

    /**
     * Subclasses may supply another layout, but it must still hold every id looked up in onCreate
     * and setupMembers.
     */
    protected int getLayoutId() {
        return R.layout.yhc_conf_members_activity;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        titleView = (TextView) findViewById(R.id.conf_members_title);
        lockView = (TextView) findViewById(R.id.conf_members_lock_state);
        findViewById(R.id.conf_members_invite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectInvitees();
            }
        });
        findViewById(R.id.conf_members_mute_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // muteAllMembers(false, ...) sends CloseSpeak to everyone
                ConferenceService.muteAllMembers(false, 1);
            }
        });
        findViewById(R.id.conf_members_unmute_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConferenceService.muteAllMembers(true, 1);
            }
        });
        // The moderator check runs once here, so the three buttons keep this visibility even if
        // the role changes while the screen is open.
        boolean moderator = ConferenceService.isCurrentUserModerator();
        findViewById(R.id.conf_members_invite).setVisibility(moderator ? View.VISIBLE : View.GONE);
        findViewById(R.id.conf_members_mute_all).setVisibility(moderator ? View.VISIBLE : View.GONE);
        findViewById(R.id.conf_members_unmute_all).setVisibility(moderator ? View.VISIBLE : View.GONE);
        // The adapter exists before the listeners are registered, so a callback that arrives at
        // once fills the rows instead of returning early in refreshMembers.
        setupMembers();
        ConferenceService.getInstance().setMembersChangeListener(this);
        ConferenceService.getInstance().setMembersActionListener(this);
    }

    /** The running screen may have locked the conference or changed members meanwhile. */
    @Override
    protected void onResume() {
        super.onResume();
        // onCreate does not fill the list, so this call is also the first fill.
        refreshMembers();
    }

    @Override
    protected void onDestroy() {
        // Another members screen may have registered itself since this one did; clearing only
        // while this screen is still the action listener avoids cutting that one off. Both
        // listeners are set and cleared together, so checking one covers both.
        if (ConferenceService.getInstance().membersActionListener == this) {
            ConferenceService.getInstance().setMembersChangeListener(null);
            ConferenceService.getInstance().setMembersActionListener(null);
        }
        super.onDestroy();
    }

    /** Builds the member list of this screen. */
    protected void setupMembers() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.conf_members_recycler);
        recyclerView.setLayoutManager(new MyContentLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        membersAdapter = new ConfMembersAdapter(this, items);
        membersAdapter.bindToRecyclerView(recyclerView);
        membersAdapter.setOnItemChildClickListener(new ConfBaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(ConfBaseQuickAdapter adapter, View view, int position) {
                // position indexes items directly because the adapter shows that same list; title
                // rows carry no member and open nothing.
                NetMeetingMember member = items.get(position);
                if (member.getItemType() != NetMeetingMember.TITLE_SORT) {
                    showMemberMenu(member);
                }
            }
        });
    }

    /** Re-reads the members from ConferenceService; also shows the count and the lock state. */
    protected void refreshMembers() {
        List<NetMeetingMember> joined = new ArrayList<>();
        List<NetMeetingMember> waiting = new ArrayList<>();
        // Null entries and the desktop-share pseudo member are left out of the sections and also
        // out of the counts.
        for (NetMeetingMember member : ConferenceService.getMembers()) {
            // the desktop-share pseudo member is not listed
            if (member == null || "&*PC桌面共享*&".equals(member.getNickName())) {
                continue;
            }
            (member.active() ? joined : waiting).add(member);
        }
        // With 3 joined and 2 waiting, the title string gets 3 and 5.
        titleView.setText(getString(R.string.yhc_conf_members_title, joined.size(), joined.size() + waiting.size()));
        // Lock state 1 shows the lock label; any other value hides it.
        lockView.setVisibility(ConferenceService.getInstance().conferenceLockState == 1 ? View.VISIBLE : View.GONE);
        if (membersAdapter == null) {
            return;
        }
        items.clear();
        // Both sections always get a title row, even when empty: 3 joined and 2 waiting make 7
        // rows, namely title, 3 members, title, 2 members.
        addSection(joined);
        addSection(waiting);
        membersAdapter.notifyDataSetChanged();
    }

    private void addSection(List<NetMeetingMember> section) {
        // The title row is a blank member marked TITLE_SORT, which the click listener skips.
        NetMeetingMember title = new NetMeetingMember();
        title.setItemType(NetMeetingMember.TITLE_SORT);
        items.add(title);
        for (NetMeetingMember member : section) {
            // Every listed member gets the normal row type, whatever type it carried before.
            member.setItemType(YHCMemberType.NORMAL_MEMBERS);
            items.add(member);
        }
    }

    /**
     * The moderator's actions on one member; a joined member can be muted, have the camera
     * switched, be made speaker or kicked, a member who has not joined can be invited again or
     * removed. Others may only switch their own microphone.
     */
    public void showMemberMenu(final NetMeetingMember member) {
        final boolean self = member.equals(ConferenceService.getSelfMember());
        // Non-moderators get a menu only for their own row; for anyone else a toast says the
        // action is for the moderator.
        if (!ConferenceService.isCurrentUserModerator() && !self) {
            ConfToasty.info(getString(R.string.yhc_conf_members_moderator_only));
            return;
        }
        ActionSheetDialog sheet = new ActionSheetDialog(this).builder().setTitle(member.getNickName());
        if (member.active()) {
            // Labels show the state when the sheet opens, but each click reads the member's state
            // again. When canSpeaker is true the item offers mute, and the click then calls
            // setPublishState(false) for oneself or muteMemberSpeak(member, true) for anyone else.
            sheet.addSheetItem(member.canSpeaker() ? "静音" : "解除静音", null, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    if (self) {
                        ConferenceService.setPublishState(!member.canSpeaker(), null);
                    } else {
                        ConferenceService.muteMemberSpeak(member, member.canSpeaker());
                    }
                }
            });
        }
        // Phone members and oneself get no video item.
        if (member.active() && !self && !member.isMobile()) {
            sheet.addSheetItem(member.canRender() ? "关闭视频" : "开启视频", null, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    ConferenceService.toggleMemberVideo(member, member.canRender());
                }
            });
        }
        if (member.active() && !self && !ConferenceService.isModeratorMember(member)) {
            // Role id 3 is treated as speaker. This value is captured when the sheet opens, so the
            // click sends stop or apply according to that earlier state.
            final boolean speaker = member.getRoleId() == 3;
            sheet.addSheetItem(speaker ? "解除发言人" : "设为发言人", null, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    // The conference id is read when the item is clicked, not when the sheet was
                    // built.
                    ConferenceService.controlMemberMedia(member, ConferenceService.getInstance().conferenceId, speaker
                            ? ECConferenceEnums.ECControlMediaAction.ECControlAction_StopPublishVoiceByModerator
                            : ECConferenceEnums.ECControlMediaAction.ECControlAction_ApplyPublishVoiceByModerator, 0);
                }
            });
        }
        if (!member.active()) {
            // Re-invite is offered only to members who have not joined, and the list is refreshed
            // right after the invite is sent.
            sheet.addSheetItem("重新邀请", null, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    ConferenceService.inviteMember(member, false);
                    refreshMembers();
                }
            });
        }
        if (!self) {
            // Removal is offered for every member except oneself, whether joined or not.
            sheet.addSheetItem("移出会议", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    ConferenceService.kickMember(member);
                }
            });
        }
        sheet.show();
    }

    /**
     * The host app's contact picker chooses whom to invite; they are listed as invited at once.
     * A conference that allows calling out also offers the phone book, whose picks are called by
     * their number.
     */
    private void selectInvitees() {
        // Every current member, joined or not, goes to the picker as already present; phone
        // members carry their landline number and all others a null phone.
        List<YHCConfMember> present = new ArrayList<>();
        for (NetMeetingMember member : ConferenceService.getMembers()) {
            YHCConfMember confMember = new YHCConfMember();
            confMember.setAccount(member.getAccount());
            confMember.setName(member.getNickName());
            confMember.setPhoneNum(member.isMobile() ? member.getLandNum() : null);
            present.add(confMember);
        }
        // isFlagSet chooses the out-call return type, which adds the phone book; otherwise the
        // instant-conference type is used. The configured member limit goes to the picker as its
        // last argument.
        YHCConferenceMgr.getInstance().memberListener.onGetMembers(this,
                ConferenceService.isFlagSet() ? RETURN_TYPE.OUTCALL_CONFERENCE : RETURN_TYPE.INSTANT_CONFERENCE,
                new OnReturnMemberCallback() {
                    @Override
                    public void returnMembers(List<YHCConfMember> selected) {
                        List<NetMeetingMember> invitees = new ArrayList<>();
                        for (YHCConfMember confMember : selected) {
                            NetMeetingMember member = new NetMeetingMember();
                            // Picks from the contacts keep their account; out-call picks replace
                            // it with the phone number and are marked as phone members.
                            member.setAccount(confMember.getAccount());
                            if (confMember.isOutCall()) {
                                // called at its number, listed under its name or, without one, its number
                                member.setAccount(confMember.getPhoneNum());
                                member.setMobile(true);
                                member.setLandNum(confMember.getPhoneNum());
                            }
                            if (!TextUtil.isEmpty(confMember.getName())) {
                                member.setNickName(confMember.getName()); // else the account setAccount put in
                            }
                            // Every invitee is marked INVITE before it is passed to inviteMembers.
                            member.type = NetMeetingMember.Type.INVITE;
                            invitees.add(member);
                        }
                        ConferenceService.inviteMembers(invitees);
                        // they are members now, not joined yet
                        List<ECAccountInfo> accounts = new ArrayList<>();
                        for (NetMeetingMember invitee : invitees) {
                            accounts.add(ConferenceService.toAccountInfo(invitee));
                        }
                        // onMembersChanged ignores the type and the accounts and rereads
                        // ConferenceService, so the rows show the invitees only as far as the
                        // service's member list now holds them.
                        onMembersChanged(ConferenceEvent.VAR_JOIN, accounts);
                    }
                }, present, ConferenceService.getConfiguredMaxMember());
    }

    @Override
    public void onMembersChanged(int changeMembersType, List<ECAccountInfo> members) {
        // Every change type leads to the same full rebuild.
        refreshMembers();
    }

    @Override
    public void onMemberSelected(String account) {
        // An account not found among the members opens nothing.
        NetMeetingMember member = ConferenceService.findMemberById(account);
        if (member != null) {
            showMemberMenu(member);
        }
    }

    /** 6: the conference was locked, 7: unlocked. */
    @Override
    public void onMemberAction(int type) {
        // Other action types are ignored here.
        if (type == 6 || type == 7) {
            refreshMembers();
        }
    }

    @Override
    public void showMessage(String msg) {
        // Messages from ConferenceService are shown as info toasts.
        ConfToasty.info(msg);
    }
}
