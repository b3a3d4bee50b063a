/*
 * Shows the members of the current conference as a grouped, expandable RecyclerView list and lets
 * the user act on single or selected members. buildMemberList rebuilds the shared items list from
 * ConferenceService. Moderator rows are placed flat at the top, and other members go into speaker,
 * applying-speaker or normal groups through classifyMember. onMemberEvent keeps the list current:
 * it either patches single rows for joins, exits and status changes, or rebuilds everything
 * through resetMemberList. Multi-select depends on the adapter's select type. A group header
 * toggles it, member rows toggle in selectedMembers, and onMemberAction sends one bulk command to
 * the selection and then leaves select mode.
 */
package com.yuntongxun.plugin.conference.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yuntongxun.ecsdk.ECAccountInfo;
import com.yuntongxun.ecsdk.ECConferenceEnums;
import com.yuntongxun.ecsdk.ECDeviceType;
import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.presentercore.presenter.BasePresenter;
import com.yuntongxun.plugin.common.recycler.ConfBaseQuickAdapter;
import com.yuntongxun.plugin.common.recycler.entity.MultiItemEntity;
import com.yuntongxun.plugin.conference.bean.ConfMemberSort;
import com.yuntongxun.plugin.conference.bean.ConferenceEvent;
import com.yuntongxun.plugin.conference.bean.NetMeetingMember;
import com.yuntongxun.plugin.conference.bean.YHCMemberType;
import com.yuntongxun.plugin.conference.conf.ConferenceService;
import com.yuntongxun.plugin.conference.view.adapter.ConfMembersListAdapter;
import com.yuntongxun.plugin.conference.view.adapter.MyContentLinearLayoutManager;
import com.yuntongxun.wbss.beans.ConfWbInfo;
import com.yuntongxun.wbss.custom.CustomWbssManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AlreadyJoinConfFragment extends BaseMembersListFragment {
    private String logTag = LogUtil.getLogUtilsTag(AlreadyJoinConfFragment.class);
    private ConfMembersListAdapter membersAdapter;
    /**
     * Backing list for the adapter; it is cleared and refilled on each rebuild instead of being
     * reallocated.
     */
    private List<MultiItemEntity> items;
    /**
     * The group headers persist across rebuilds so their expanded flags survive. speakerSort and
     * applySpeakerSort stay null unless roleState was 5 during some build, and normalMemberSort
     * exists after the first build.
     */
    private ConfMemberSort speakerSort, applySpeakerSort, normalMemberSort;

    @Nullable
    @Override
    public BasePresenter getPresenter() {
        // No presenter is used; the list reads ConferenceService and drives the adapter itself.
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_already_join_conf;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupList();

    }

    private void setupList() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.conf_members_already_recycler);
        // 1 = vertical orientation
        recyclerView.setLayoutManager(new MyContentLinearLayoutManager(getContext(), 1, false));
        // buildMemberList fills the items field and passes it in as the adapter's initial data.
        membersAdapter = new ConfMembersListAdapter(getContext(), buildMemberList());
        membersAdapter.bindToRecyclerView(recyclerView);
        // When the activity's page type is true, only the applying-speaker and normal groups start
        // expanded, and restoreExpandedSorts applies that to the adapter. Otherwise every group is
        // expanded.
        if (mMembersActivity != null && mMembersActivity.getPageType()) {
            if (applySpeakerSort != null)
                applySpeakerSort.setExpanded(true);
            if (normalMemberSort != null)
                normalMemberSort.setExpanded(true);
            restoreExpandedSorts();
        } else {
            membersAdapter.expandAll();
        }
        membersAdapter.setOnItemChildClickListener(new ConfBaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(ConfBaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                // The group's "more" control toggles multi-select for that group's member type.
                // Tapping the active type again resets the select type to 0, which means no
                // selection mode. A collapsed group ignores the tap.
                if (id == R.id.conf_memeber_select_more) {
                    MultiItemEntity item = (MultiItemEntity) membersAdapter.getData().get(position);
                    if (item instanceof ConfMemberSort) {
                        if (!((ConfMemberSort) item).isExpanded()) {
                            return;
                        }
                        if (membersAdapter.getSelectType() == ((ConfMemberSort) item).getMemberType()) {
                            membersAdapter.changeSelectType(0);
                        } else {
                            membersAdapter.changeSelectType(((ConfMemberSort) item).getMemberType());
                        }
                    }
                    // Redraws every row after the select type may have changed. A non-group row
                    // that reaches this branch also triggers the redraw.
                    membersAdapter.notifyDataSetChanged();

                } else if (id == R.id.yh_members_rootview || id == R.id.conf_item_checkbox) {
                    MultiItemEntity item = (MultiItemEntity) membersAdapter.getData().get(position);
                    if (item == null || !(item instanceof NetMeetingMember) || mMembersActivity == null) {
                        return;
                    }
                    NetMeetingMember member = (NetMeetingMember) item;
                    // With select type 0 the tap opens the per-member menu. Otherwise only a
                    // member whose item type equals the select type is toggled in selectedMembers,
                    // and taps on other members do nothing.
                    if (membersAdapter.getSelectType() == 0) {
                        mMembersActivity.showMemberMenu(member);
                    } else if (membersAdapter.getSelectType() == member.getItemType()) {
                        if (membersAdapter.selectedMembers != null) {
                            if (membersAdapter.selectedMembers.contains(member)) {
                                membersAdapter.selectedMembers.remove(member);
                            } else {
                                membersAdapter.selectedMembers.add(member);
                            }
                            membersAdapter.notifyItemChanged(position);
                        }
                    }
                } else if (id == R.id.conf_memeber_action1) {
                    MultiItemEntity item = (MultiItemEntity) membersAdapter.getData().get(position);
                    if (item == null || !(item instanceof NetMeetingMember)) {
                        return;
                    }
                    NetMeetingMember member = (NetMeetingMember) item;
                    // The first action button sends AcceptPublishVoiceByModerator for applying
                    // speakers and ApplyPublishVoiceByModerator for everyone else. The second
                    // button always sends RejectPublishVoiceByModerator.
                    if (member.getItemType() == YHCMemberType.APPLY_SPOKES_MEMBERS) {
                        ConferenceService.controlMemberMedia(member, ConferenceService.getInstance().conferenceId, ECConferenceEnums.ECControlMediaAction.ECControlAction_AcceptPublishVoiceByModerator, 0);
                    } else {
                        ConferenceService.controlMemberMedia(member, ConferenceService.getInstance().conferenceId, ECConferenceEnums.ECControlMediaAction.ECControlAction_ApplyPublishVoiceByModerator, 0);
                    }
                } else if (id == R.id.conf_memeber_action2) {
                    MultiItemEntity item = (MultiItemEntity) membersAdapter.getData().get(position);
                    if (item == null || !(item instanceof NetMeetingMember)) {
                        return;
                    }
                    NetMeetingMember member = (NetMeetingMember) item;
                    ConferenceService.controlMemberMedia(member, ConferenceService.getInstance().conferenceId, ECConferenceEnums.ECControlMediaAction.ECControlAction_RejectPublishVoiceByModerator, 0);
                }
            }
        });

        membersAdapter.setOnAdapterSelectTypeChangeListener(new ConfMembersListAdapter.OnAdapterSelectTypeChangeListener() {
            @Override
            public void onSelectTypeChanged(int selectType) {
                // Lets the activity switch its control bar to the new select type, which is 0 when
                // selection mode ends.
                if (mMembersActivity != null) {
                    mMembersActivity.showControlBar(selectType);
                }
            }
        });
    }

    private List<MultiItemEntity> buildMemberList() {
        if (items == null) {
            items = new ArrayList<>();
        } else {
            items.clear();
        }
        // Speaker groups are created on the first build in which roleState is 5; once created,
        // they are kept for later builds.
        if (ConferenceService.getInstance().roleState == 5) {
            if (speakerSort == null)
                speakerSort = new ConfMemberSort("发言人", YHCMemberType.SPOKES_MEMBERS);
            if (applySpeakerSort == null)
                applySpeakerSort = new ConfMemberSort("申请发言人", YHCMemberType.APPLY_SPOKES_MEMBERS);
        }
        // normalMemberSort is null only on the first build. On every later build, each existing
        // group's children are cleared so that classifyMember can refill them without duplicates.
        if (normalMemberSort == null) {
            normalMemberSort = new ConfMemberSort("普通参会人", YHCMemberType.NORMAL_MEMBERS);
        } else {
            if (speakerSort != null)
                speakerSort.getSubItems().clear();
            if (applySpeakerSort != null)
                applySpeakerSort.getSubItems().clear();
            if (normalMemberSort != null)
                normalMemberSort.getSubItems().clear();
        }

        // Null entries are skipped here and inactive members are skipped in classifyMember, so
        // items and the groups hold only active members.
        List<NetMeetingMember> members = ConferenceService.getMembers();
        if (members != null) {
            for (NetMeetingMember member : members) {
                if (member != null && !"&*PC桌面共享*&".equals(member.getNickName())) {// PC桌面共享的source不在此展示
                    classifyMember(member);
                }
            }
        }
        // 排序层级
        if (speakerSort != null) {
            // The groups are appended after the loop, so moderator rows inserted at index 0 always
            // come before the headers. The header order is speaker, applying speaker, normal.
            items.add(speakerSort);
        }
        if (applySpeakerSort != null) {
            items.add(applySpeakerSort);
        }
        items.add(normalMemberSort);
        return items;
    }

    /**
     * Redraws the list, then re-expands the open groups so that children added to their subItems
     * since the last expand become visible rows.
     */
    private void refreshAdapter() {
        membersAdapter.notifyDataSetChanged();
        restoreExpandedSorts();
    }

    /**
     * Collapsing and then expanding an open group makes the adapter rebuild its child rows from
     * the current subItems; closed groups are left as they are.
     */
    private void restoreExpandedSorts() {
        if (speakerSort != null && speakerSort.isExpanded()) {
            membersAdapter.collapse(membersAdapter.getParentPosition(speakerSort));
            membersAdapter.expand(membersAdapter.getParentPosition(speakerSort));
        }
        if (applySpeakerSort != null && applySpeakerSort.isExpanded()) {
            membersAdapter.collapse(membersAdapter.getParentPosition(applySpeakerSort));
            membersAdapter.expand(membersAdapter.getParentPosition(applySpeakerSort));
        }
        if (normalMemberSort != null && normalMemberSort.isExpanded()) {
            membersAdapter.collapse(membersAdapter.getParentPosition(normalMemberSort));
            membersAdapter.expand(membersAdapter.getParentPosition(normalMemberSort));
        }
    }

    /**
     * Sets a member's item type and places it. Moderators go straight into items at index 0. With
     * roleState 5, a member with role id 3 goes into speakerSort and an APPLY_SPOKES_SELF member
     * goes into applySpeakerSort, each only if that group exists. Everyone else, including those
     * members when roleState is not 5, lands in normalMemberSort. A null or inactive member is
     * ignored.
     */
    private void classifyMember(NetMeetingMember member) {
        if (member != null && member.active()) {
            if (ConferenceService.isModeratorMember(member)) {// 主持人
                member.setItemType(YHCMemberType.HOST_MEMBERS);
                items.add(0, member);
            } else if (ConferenceService.getInstance().roleState == 5 && (member.getRoleId() == 3)) {// 当前角色是主持人，且成员是发言人
                member.setItemType(YHCMemberType.SPOKES_MEMBERS);
                if (speakerSort != null) {
                    speakerSort.addSubItem(member);
                }
            } else if (ConferenceService.getInstance().roleState == 5 && member.type == NetMeetingMember.Type.APPLY_SPOKES_SELF) {
                member.setItemType(YHCMemberType.APPLY_SPOKES_MEMBERS);
                if (applySpeakerSort != null) {
                    applySpeakerSort.addSubItem(member);
                }
            } else {// 普通参会人
                member.setItemType(YHCMemberType.NORMAL_MEMBERS);
                // normalMemberSort is used without a null check, so buildMemberList must have run
                // before any call here; setupList ensures that.
                normalMemberSort.addSubItem(member);
            }
        }
    }

    @Override
    public void onMemberEvent(int event, List<ECAccountInfo> eoiIds) {
        // Each active joiner is classified one at a time, and the adapter is refreshed once only
        // if any were found. For example, three ids where one is unknown to ConferenceService give
        // a count of 2 and a single refresh.
        if (event == ConferenceEvent.VAR_JOIN) {
            int realChangedMemberCount = 0;
            for (ECAccountInfo accountInfo : eoiIds) {
                NetMeetingMember member = ConferenceService.findMemberByInfo(accountInfo);
                if (member != null && member.active()) {
                    classifyMember(member);
                    realChangedMemberCount++;
                }
            }
            if (realChangedMemberCount > 0) {
                refreshAdapter();
            }
        } else if (event == ConferenceEvent.VAR_EXIT || event == ConferenceEvent.VAR_REMOVE_MEMBER) {
            removeMembers(eoiIds);
        } else if (event == ConferenceEvent.VAR_ABOUT_SPOKES_EVENT || event == ConferenceEvent.VAR_SET_ROLE || event == 80 || event == 82 || event == 78) {
            resetMemberList();
        } else if (event == ConferenceEvent.VAR_UPDATE_USER_INFO || event == ConferenceEvent.VAR_SPEAK_OPT) {
            for (ECAccountInfo accountInfo : eoiIds) {
                updateMemberState(accountInfo.getAccountId(), accountInfo.getDeviceType());
            }
            hideSoftKeyboard();
        } else if (event == ConferenceEvent.VAR_START_SHARE_WBSS) {
            // For whiteboard start, the sharing user is taken from the whiteboard room info rather
            // than from eoiIds.
            ConfWbInfo wbInfo = CustomWbssManager.getInstance().getRoomInfo();
            updateMemberState(wbInfo.getUserId(), wbInfo.getDeviceType());
        } else if (event == ConferenceEvent.VAR_STOP_SHARE_WBSS) {
            hideShareWbIcon();
        } else if (event == ConferenceEvent.VAR_START_SHARE_PC || event == ConferenceEvent.VAR_STOP_SHARE_PC) {
            for (ECAccountInfo accountInfo : eoiIds) {
                updateMemberState(accountInfo.getAccountId(), accountInfo.getDeviceType());
            }
        }
    }

    /**
     * Hides the whiteboard-share icon on the first member row that is still showing it, then
     * stops. Rows with no bound view give null from getViewByPosition and are skipped.
     */
    private synchronized void hideShareWbIcon() {
        if (membersAdapter == null) {
            LogUtil.e(logTag, "membersAdapter is null");
            return;
        }

        for (int index = 0; index < membersAdapter.getData().size(); index++) {
            if (membersAdapter.getData().get(index) instanceof NetMeetingMember) {
                ImageView shareWbView = ((ImageView) membersAdapter.getViewByPosition(index, R.id.conf_member_share_wb));
                if (shareWbView != null && shareWbView.getVisibility() != View.GONE) {
                    shareWbView.setVisibility(View.GONE);
                    break;
                }
            }
        }
    }

    /**
     * Rebuilds from ConferenceService and hands the result to setNewData. The persistent group
     * objects keep their expanded flags, and restoreExpandedSorts reapplies them.
     */
    private synchronized void resetMemberList() {
        membersAdapter.setNewData(buildMemberList());
        restoreExpandedSorts();
    }

    /**
     * Finds rows matching both account and device type. In a group, a matching inactive child is
     * removed and its header is redrawn, while a matching active child is only counted. A matching
     * top-level row is removed if inactive; otherwise its status, state icon, share icon and name
     * views are updated in place. If nothing matches, the member is looked up, classified as new
     * and the list is refreshed.
     */
    private synchronized void updateMemberState(String account, ECDeviceType deviceType) {
        if (membersAdapter == null || TextUtil.isEmpty(account)) {
            LogUtil.e(logTag, "membersAdapter  or  member is null");
            return;
        }
        int countNumber = 0;
        for (int index = 0; index < membersAdapter.getData().size(); index++) {
            MultiItemEntity entity = (MultiItemEntity) membersAdapter.getData().get(index);

            NetMeetingMember memberObject = null;
            if (entity instanceof ConfMemberSort) {
                for (Object obj : ((ConfMemberSort) entity).getSubItems()) {
                    if (obj instanceof NetMeetingMember) {
                        memberObject = (NetMeetingMember) obj;
                        // A match inside a group does not end the outer scan; only a matching
                        // top-level row breaks out of it.
                        if (memberObject != null && memberObject.getAccount().equals(account) && memberObject.getDeviceType() == deviceType) {
                            countNumber++;
                            if (!memberObject.active()) { // 子列表成员退会
                                ((ConfMemberSort) entity).removeSubItem((MultiItemEntity) obj);
                                notifySortChanged((ConfMemberSort) entity);
                                break;
                            }
                        }
                    }
                }

            } else {
                if (entity instanceof NetMeetingMember) {
                    memberObject = (NetMeetingMember) entity;
                }
                if (memberObject != null && memberObject.getAccount().equals(account) && memberObject.getDeviceType() == deviceType) {
                    countNumber++;
                    if (!memberObject.active()) {
                        membersAdapter.remove(index);
                        break;
                    }
                    TextView textView = (TextView) membersAdapter.getViewByPosition(index, R.id.conf_memeber_status);
                    ImageView statesImageView = (ImageView) membersAdapter.getViewByPosition(index, R.id.conf_member_states_sub);
                    ImageView shareWbView = (ImageView) membersAdapter.getViewByPosition(index, R.id.conf_member_share_wb);
                    TextView memberNameView = (TextView) membersAdapter.getViewByPosition(index, R.id.member_name_conf);
                    // Any of the four views being null means the row is not bound on screen, so
                    // the in-place update is skipped.
                    if ((textView == null || statesImageView == null || shareWbView == null || memberNameView == null)) {
                        LogUtil.e(logTag, "getViewByPosition view. is null");
                        break;
                    }
                    membersAdapter.updateMemberStatus(textView, statesImageView, shareWbView, memberNameView, memberObject);
                    break;
                }
            }
        }
        // A count of 0 also covers findMemberByAccount returning null; classifyMember ignores
        // null, so only the refresh happens.
        if (countNumber == 0) {
            // 列表中未找到该成员时加入
            classifyMember(ConferenceService.findMemberByAccount(account, deviceType));
            refreshAdapter();
        }
    }

    /**
     * Matching relies on NetMeetingMember.equals accepting an ECAccountInfo. Within each group the
     * first matching child is removed and the header redrawn, and the scan continues to later
     * entries. A matching top-level row is removed through the adapter, which ends the scan for
     * that id.
     */
    private void removeMembers(List<ECAccountInfo> eoiIds) {
        List<MultiItemEntity> datas = membersAdapter.getData();
        for (ECAccountInfo accountInfo : eoiIds) {// 成员退出
            for (int index = 0; index < datas.size(); index++) {
                MultiItemEntity item = datas.get(index);
                if (item instanceof ConfMemberSort) {
                    for (Object obj : ((ConfMemberSort) item).getSubItems()) {
                        if (obj.equals(accountInfo)) {
                            ((ConfMemberSort) item).getSubItems().remove(obj);
                            notifySortChanged((ConfMemberSort) item);
                            break;
                        }
                    }
                    continue;
                }
                if (item.equals(accountInfo)) {
                    membersAdapter.remove(index);
                    break;
                }
            }
        }
    }

    /**
     * Redraws each given group header at its last index in the adapter data; null groups and
     * headers that are not in the data are skipped.
     */
    private void notifySortChanged(ConfMemberSort... sort) {
        for (ConfMemberSort item : sort) {
            if (item == null) {
                continue;
            }
            int lastIndex = membersAdapter.getData().lastIndexOf(item);
            if (lastIndex >= 0) {
                membersAdapter.notifyItemChanged(lastIndex);
            }
        }
    }

    /**
     * When flag is false the selection is emptied. When it is true, every member child of each
     * group whose member type equals type is added. All rows are then redrawn.
     */
    @Override
    public void onSelectionChanged(boolean flag, int type) {
        if (membersAdapter != null) {
            if (!flag) {
                membersAdapter.selectedMembers.clear();
            } else {
                addSortMembersToSelection(type, speakerSort, applySpeakerSort, normalMemberSort);
            }
            membersAdapter.notifyDataSetChanged();
        }
    }

    private void addSortMembersToSelection(int type, ConfMemberSort... sorts) {
        for (ConfMemberSort sort : sorts) {
            if (sort != null && type == sort.getMemberType() && sort.getSubItems() != null) {
                for (Object obj : sort.getSubItems()) {
                    // The contains check keeps selectedMembers free of duplicates when select-all
                    // runs again.
                    if (obj instanceof NetMeetingMember && !membersAdapter.selectedMembers.contains(obj)) {
                        membersAdapter.selectedMembers.add((NetMeetingMember) obj);
                    }
                }
            }
        }
    }

    /**
     * Before returning, drops selected members whose item type no longer matches the current
     * select type. An example is a member ticked as an applying speaker and later reclassified as
     * a speaker. The adapter's own selectedMembers list is returned, so callers work on the live
     * selection.
     */
    private List<NetMeetingMember> getSelectedMembers() {
        if (membersAdapter == null) {
            return null;
        } else {
            Iterator<NetMeetingMember> iterator = membersAdapter.selectedMembers.iterator();
            while (iterator.hasNext()) {
                NetMeetingMember member = iterator.next();
                if (member != null && member.getItemType() != membersAdapter.getSelectType()) {
                    iterator.remove();
                }
            }
            return membersAdapter.selectedMembers;
        }
    }

    /**
     * Returns true only when at least one member is selected. Action 256 kicks the selected
     * members, each other listed code sends one media-control action to all of them, and an
     * unlisted code sends nothing. In every enabled case, select mode then ends with select type
     * 0.
     */
    @Override
    public boolean onMemberAction(int action) {
        if (membersAdapter != null) {
            List<NetMeetingMember> members = getSelectedMembers();
            boolean enable = members != null && members.size() > 0;
            if (enable) {
                if (action == 256) {
                    ConferenceService.kickMembers(members);
                } else if (action == 79) {
                    ConferenceService.controlMembersMedia(members, ConferenceService.getInstance().conferenceId, ECConferenceEnums.ECControlMediaAction.ECControlAction_RejectPublishVoiceByModerator, 0);
                } else if (action == 80) {
                    ConferenceService.controlMembersMedia(members, ConferenceService.getInstance().conferenceId, ECConferenceEnums.ECControlMediaAction.ECControlAction_StopPublishVoiceByModerator, 0);
                } else if (action == 78) {
                    ConferenceService.controlMembersMedia(members, ConferenceService.getInstance().conferenceId, ECConferenceEnums.ECControlMediaAction.ECControlAction_AcceptPublishVoiceByModerator, 0);
                } else if (action == 77) {
                    ConferenceService.controlMembersMedia(members, ConferenceService.getInstance().conferenceId, ECConferenceEnums.ECControlMediaAction.ECControlAction_ApplyPublishVoiceByModerator, 0);
                } else if (action == 13) {
                    ConferenceService.controlMembersMedia(members, ConferenceService.getInstance().conferenceId, ECConferenceEnums.ECControlMediaAction.ECControlMediaAction_PublishVideo, 0);
                } else if (action == 12) {
                    ConferenceService.controlMembersMedia(members, ConferenceService.getInstance().conferenceId, ECConferenceEnums.ECControlMediaAction.ECControlMediaAction_StopPublish, 0);
                } else if (action == 3) {
                    ConferenceService.controlMembersMedia(members, ConferenceService.getInstance().conferenceId, ECConferenceEnums.ECControlMediaAction.ECControlMediaAction_OpenSpeak, 0);
                } else if (action == 2) {
                    ConferenceService.controlMembersMedia(members, ConferenceService.getInstance().conferenceId, ECConferenceEnums.ECControlMediaAction.ECControlMediaAction_CloseSpeak, 0);
                }
                membersAdapter.changeSelectType(0);
                membersAdapter.notifyDataSetChanged();
            } else {
                // With nothing selected, a toast is shown and false is returned, and select mode
                // is left unchanged.
                ConfToasty.info("未勾选");
            }
            return enable;
        }
        return false;
    }
}
