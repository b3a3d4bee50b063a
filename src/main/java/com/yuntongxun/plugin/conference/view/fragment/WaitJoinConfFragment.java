/*
 * Lists the conference members who are not yet active as an expandable list with a speaker group
 * and an attendee group. The speaker group exists only when the service's roleState is 5 at the
 * first build. buildMemberItems fills both groups from ConferenceService.getMembers through
 * addMember, and onMemberEvent keeps them current as SDK events arrive. The header objects and the
 * item list are reused on every rebuild, so refreshExpandState collapses and re-expands each open
 * header to make the flattened rows show its current children. Clicks on member rows are passed on
 * to mMembersActivity.
 */
package com.yuntongxun.plugin.conference.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.yuntongxun.ecsdk.ECAccountInfo;
import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.presentercore.presenter.BasePresenter;
import com.yuntongxun.plugin.common.recycler.ConfBaseQuickAdapter;
import com.yuntongxun.plugin.common.recycler.entity.MultiItemEntity;
import com.yuntongxun.plugin.conference.bean.ConfMemberSort;
import com.yuntongxun.plugin.conference.bean.ConferenceEvent;
import com.yuntongxun.plugin.conference.bean.NetMeetingMember;
import com.yuntongxun.plugin.conference.bean.YHCMemberType;
import com.yuntongxun.plugin.conference.conf.ConferenceService;
import com.yuntongxun.plugin.conference.view.adapter.ConfWaitMembersAdapter;
import com.yuntongxun.plugin.conference.view.adapter.MyContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class WaitJoinConfFragment extends BaseMembersListFragment {

    /**
     * Created in setupList; onMemberEvent uses it without a null check, so events must arrive
     * after onActivityCreated.
     */
    private ConfWaitMembersAdapter waitMembersAdapter;

    /**
     * Created only on the first build, and only when roleState is 5; otherwise it stays null and
     * is skipped wherever it is null-checked.
     */
    private ConfMemberSort speakerSort;
    private ConfMemberSort attendeeSort;

    private String logTag = LogUtil.getLogUtilsTag(WaitJoinConfFragment.class);

    @Override
    public BasePresenter getPresenter() {
        return null;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_wait_join_conf;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list views come from the inflated layout, so setup waits until the activity is
        // created.
        setupList();
    }

    private void setupList() {
        RecyclerView listView = (RecyclerView) findViewById(R.id.conf_members_wait_recycler);
        listView.setLayoutManager(
                new MyContentLinearLayoutManager(getContext(),
                        LinearLayoutManager.VERTICAL, false));
        waitMembersAdapter = new ConfWaitMembersAdapter(getContext(), buildMemberItems());
        waitMembersAdapter.bindToRecyclerView(listView);
        // Groups start expanded so their members are visible as rows without a tap.
        waitMembersAdapter.expandAll();
        waitMembersAdapter.setOnItemChildClickListener(new ConfBaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(ConfBaseQuickAdapter adapter, View view, int position) {
                // Position indexes the flattened data, which holds headers as well as expanded
                // members, so only NetMeetingMember rows are forwarded.
                MultiItemEntity entity = (MultiItemEntity) waitMembersAdapter.getData().get(position);
                if (entity instanceof NetMeetingMember
                        && mMembersActivity != null) {
                    mMembersActivity.onMemberClick((NetMeetingMember) entity);
                }
            }
        });
    }


    /**
     * One list is kept and refilled, so the adapter and later rebuilds share the same reference.
     */
    private List<MultiItemEntity> memberItems;

    private List<MultiItemEntity> buildMemberItems() {
        if (memberItems == null) {
            memberItems = new ArrayList<>();
        } else {
            memberItems.clear();
        }

        // attendeeSort is null only before the first build, so the headers are created once and
        // later builds just empty them, which keeps header identity and expanded state stable.
        if (attendeeSort == null) {
            if (ConferenceService.getInstance().roleState == 5) {
                speakerSort = new ConfMemberSort("发言人", YHCMemberType.SPOKES_MEMBERS);
            }
            attendeeSort = new ConfMemberSort("普通参会者", YHCMemberType.NORMAL_MEMBERS);

        } else {
            if (speakerSort != null) {
                speakerSort.getSubItems().clear();
            }
        }
        // Runs on every build, including the first, so attendee children never pile up across
        // rebuilds.
        if (attendeeSort != null) {
            attendeeSort.getSubItems().clear();
        }
        List<NetMeetingMember> members = ConferenceService.getMembers();
        // When getMembers returns null, no header is added and the list stays empty.
        if (members != null) {
            for (NetMeetingMember member : members) {
                // the desktop-share pseudo member is not listed
                if (member == null || "&*PC桌面共享*&".equals(member.getNickName())) {
                    continue;
                }
                addMember(member);
            }
            if (speakerSort != null) {
                memberItems.add(speakerSort);
            }
            if (attendeeSort != null) {
                memberItems.add(attendeeSort);
            }
        }
        return memberItems;
    }


    @Override
    public void onMemberEvent(int type, List<ECAccountInfo> accountInfos) {
        // Joined accounts are looked up and passed to addMember, which drops nulls and already
        // active members, then all rows are redrawn.
        if (type == ConferenceEvent.VAR_JOIN) {
            for (ECAccountInfo user : accountInfos) {
                addMember(ConferenceService.findMemberByInfo(user));
            }
            refreshAdapter();
        } else if (type == ConferenceEvent.VAR_EXIT
                || type == ConferenceEvent.VAR_REMOVE_MEMBER) {
            // Each account is matched with equals against members inside headers and against
            // top-level rows, so matching depends on the member's equals accepting an
            // ECAccountInfo.
            List<MultiItemEntity> items = waitMembersAdapter.getData();
            for (ECAccountInfo user : accountInfos) {
                for (int i = 0; i < items.size(); i++) {
                    MultiItemEntity data = items.get(i);
                    if (data instanceof ConfMemberSort) {
                        for (Object object : ((ConfMemberSort) data).getSubItems()) {
                            if (!object.equals(user)) {
                                continue;
                            }
                            ((ConfMemberSort) data).getSubItems().remove(object);
                            notifySortChanged((ConfMemberSort) data);
                            // Leaving the for-each right after remove avoids iterating a list that
                            // was just changed; only the inner loop ends, so later headers are
                            // still scanned.
                            break;
                        }
                    } else if (data.equals(user)) {
                        waitMembersAdapter.remove(i);
                        break;
                    }
                }
            }
        } else if (type == ConferenceEvent.VAR_REJECT_INVITE
                || type == ConferenceEvent.VAR_MEDIA_JOIN) {
            for (ECAccountInfo user : accountInfos) {
                updateMember(user);
            }
        } else if (type == ConferenceEvent.VAR_UPDATE_USER_INFO) {
            for (ECAccountInfo user : accountInfos) {
                updateMember(user);
            }
        } else if (type == 80) {
            resetItems();
        }
    }


    private void refreshAdapter() {
        waitMembersAdapter.notifyDataSetChanged();
        refreshExpandState();
    }

    /**
     * Hands the adapter the rebuilt list, then reopens the headers so their new children appear.
     */
    private synchronized void resetItems() {
        waitMembersAdapter.setNewData(buildMemberItems());
        refreshExpandState();
    }

    /**
     * Collapsing then expanding at the header's position makes the adapter drop the old child rows
     * and insert the current ones; collapsed headers are left alone.
     */
    private void refreshExpandState() {
        if (speakerSort != null && speakerSort.isExpanded()) {
            waitMembersAdapter.collapse(waitMembersAdapter.getParentPosition(speakerSort));
            waitMembersAdapter.expand(waitMembersAdapter.getParentPosition(speakerSort));
        }
        if (attendeeSort != null && attendeeSort.isExpanded()) {
            waitMembersAdapter.collapse(waitMembersAdapter.getParentPosition(attendeeSort));
            waitMembersAdapter.expand(waitMembersAdapter.getParentPosition(attendeeSort));
        }
    }

    /**
     * Only inactive members are listed. With roleState 5 and roleId 3 a member goes to the speaker
     * group; every other member goes to the attendee group.
     */
    private void addMember(NetMeetingMember member) {
        if (member == null || member.active()) {
            return;
        }
        if (ConferenceService.getInstance().roleState == 5
                && member.getRoleId() == 3) {
            member.setItemType(YHCMemberType.SPOKES_MEMBERS);
            speakerSort.addSubItem(member);
        } else {
            member.setItemType(YHCMemberType.NORMAL_MEMBERS);
            attendeeSort.addSubItem(member);
        }
    }

    private void updateMember(ECAccountInfo accountInfo) {
        if (waitMembersAdapter == null || accountInfo == null) {
            LogUtil.e(logTag, "membersAdapter  or  account is null");
            return;
        }

        // Counts matching rows; if none match, the account is treated as new and added below.
        int state = 0;
        for (int i = 0; i < waitMembersAdapter.getData().size(); i++) {
            NetMeetingMember member = null;
            MultiItemEntity data = (MultiItemEntity) waitMembersAdapter.getData().get(i);
            if (data instanceof ConfMemberSort) {
                for (Object object : ((ConfMemberSort) data).getSubItems()) {
                    if (!(object instanceof NetMeetingMember)) {
                        continue;
                    }
                    member = (NetMeetingMember) object;

                    if (member == null
                            || !member.equals(accountInfo)) {
                        continue;
                    }
                    state++;
                    // A member inside a group that has become active leaves the list; an inactive
                    // match only counts, and its row is not redrawn here.
                    if (member.active()) {
                        ((ConfMemberSort) data).removeSubItem((MultiItemEntity) object);
                        notifySortChanged((ConfMemberSort) data);
                        break;
                    }
                }

            } else {
                if (data instanceof NetMeetingMember) {
                    member = (NetMeetingMember) data;
                }
                if (member != null && member.equals(accountInfo)) {
                    state++;
                    if (member.active()) {
                        waitMembersAdapter.remove(i);
                        break;
                    }
                    // The status view exists only while the row is bound, so a row that is off
                    // screen is logged and skipped.
                    TextView textView = (TextView) waitMembersAdapter.getViewByPosition(i, R.id.conf_memeber_status);
                    if (textView == null) {
                        LogUtil.e(logTag, "OnSpeakCloudMemberListener textView  is null  or  netmeetingmember not  active");
                        break;
                    }
                    waitMembersAdapter.setStatusText(textView, member);
                    break;
                }
            }
        }
        if (state == 0) {
            // addMember still ignores the lookup result if it is null or already active, so a
            // status event for an active unknown member adds nothing.
            addMember(ConferenceService.findMemberByInfo(accountInfo));
            refreshAdapter();
        }
    }

    /**
     * lastIndexOf finds the header in the flattened data; a header that is not listed gives -1 and
     * is skipped. Only the header row is redrawn, not its children.
     */
    private void notifySortChanged(ConfMemberSort... sort) {
        for (ConfMemberSort sort1 : sort) {
            if (sort1 != null) {
                int index = waitMembersAdapter.getData().lastIndexOf(sort1);
                if (index >= 0) {
                    waitMembersAdapter.notifyItemChanged(index);
                }
            }
        }

    }


}
