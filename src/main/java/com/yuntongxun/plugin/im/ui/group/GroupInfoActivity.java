/*
 * Shows and edits one group's details: the member grid, name, announcement, silence,
 * do-not-disturb, pin-to-top, own nickname, chat history and quit or dismiss. The group id comes
 * from the launching intent, and the group and own member record are read from the local database.
 * The presenter loads members into the view through showMembers, and GroupService and
 * GroupMemberService do the remote work. Their listeners, registered in onStart and removed in
 * onStop, push synced data back in. Edits of the name or announcement go through
 * EditConfigureActivity under request code 10, with pendingEditType recording which field the
 * returned text belongs to.
 */
package com.yuntongxun.plugin.im.ui.group;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.SdkErrorCode;
import com.yuntongxun.ecsdk.im.ECGroupOption;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.RXConfig;
import com.yuntongxun.plugin.common.common.dialog.RXAlertDialog;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.presentercore.presenter.BasePresenter;
import com.yuntongxun.plugin.common.ui.SuperPresenterActivity;
import com.yuntongxun.plugin.common.ui.base.RXDialogMgr;
import com.yuntongxun.plugin.common.utils.MTAReportUtils;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.dao.bean.RXGroup;
import com.yuntongxun.plugin.im.dao.bean.RXGroupMember;
import com.yuntongxun.plugin.im.dao.bean.RXUserSetting;
import com.yuntongxun.plugin.im.dao.dbtools.DBECGroupTools;
import com.yuntongxun.plugin.im.dao.dbtools.DBRXConversationTools;
import com.yuntongxun.plugin.im.dao.dbtools.DBRXGroupMemberTools;
import com.yuntongxun.plugin.im.dao.dbtools.DBRXUserSettingTools;
import com.yuntongxun.plugin.im.manager.IMPluginHelper;
import com.yuntongxun.plugin.im.manager.IMPluginManager;
import com.yuntongxun.plugin.im.manager.OnReturnIdsCallback;
import com.yuntongxun.plugin.im.manager.RETURN_TYPE;
import com.yuntongxun.plugin.im.ui.chatting.ChattingActivity;
import com.yuntongxun.plugin.im.ui.contact.AtSomeoneUI;
import com.yuntongxun.plugin.im.ui.chatting.helper.IMChattingHelper;
import com.yuntongxun.plugin.im.ui.contact.GroupMangerUI;
import com.yuntongxun.plugin.im.ui.file.ChattingFileActivity;
import com.yuntongxun.plugin.im.ui.group.adapter.GroupInfoAdapter;
import com.yuntongxun.plugin.im.ui.group.adapter.GroupInfoPresenter;
import com.yuntongxun.plugin.im.ui.group.adapter.IGroupInfoAdapter;
import com.yuntongxun.plugin.im.ui.group.adapter.IGroupInfoView;
import com.yuntongxun.plugin.im.ui.group.adapter.IGroupNameAdapter;
import com.yuntongxun.plugin.im.ui.group.model.GroupMemberService;
import com.yuntongxun.plugin.im.ui.group.model.GroupService;
import com.yuntongxun.plugin.im.ui.history.MessageHistoryActivity;
import com.yuntongxun.plugin.im.ui.settings.EditConfigureActivity;

import java.util.ArrayList;
import java.util.List;

/***
 * 群信息管理
 */
public class GroupInfoActivity extends SuperPresenterActivity implements IGroupInfoAdapter, IGroupInfoView,
        IGroupNameAdapter, GroupMemberService.OnSynsGroupMemberListener, GroupService.Callback {

    private static final String logTag = LogUtil.getLogUtilsTag(GroupInfoActivity.class);
    /**
     * Backing list handed to the adapter; showMembers refills this same instance rather than
     * replacing it, so the adapter keeps its reference.
     */
    private List<RXGroupMember> members = new ArrayList<>();

    private RecyclerView recyclerView;
    private GroupInfoAdapter groupInfoAdapter;
    /**
     * Own member record in this group, looked up by the logged-in account; it can be null, which
     * is why editNickname checks it first.
     */
    private RXGroupMember selfMember;
    private String groupId;
    private RXGroup group;
    /**
     * Becomes true only after the chat history is cleared, and is returned to the caller by
     * finishWithResult.
     */
    private boolean needReload = false;
    /**
     * Both flags come from the presenter through showMembers and start false until the first load
     * arrives.
     */
    private boolean isOwner = false;
    private boolean showMemberNames = false;
    /**
     * Which field the pending request 10 edits: -1 before any edit, 1 for the group name, 2 for
     * the announcement.
     */
    private int pendingEditType = -1;
    /**
     * Number of members the presenter is asked to load each time loadGroupMembers is called.
     */
    private int memberPageSize = 50;

    @Override
    public BasePresenter getPresenter() {
        // Builds a fresh GroupInfoPresenter on each call; the methods here cast mPresenter to
        // GroupInfoPresenter, so that cast relies on the presenter coming from here.
        return createPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        groupId = intent.getStringExtra("group_id");
        // The group and own member are read before the null check, so a group missing locally ends
        // the activity before any view or presenter work.
        group = DBECGroupTools.getInstance().getGroup(groupId);
        selfMember = DBRXGroupMemberTools.getInstance().getMember(groupId, AppMgr.getAccount());
        if (group == null) {
            finish();
            return;
        }

        // The adapter must exist before loading members, because showMembers writes into
        // groupInfoAdapter.
        initViews();

        GroupInfoPresenter presenter = (GroupInfoPresenter) mPresenter;
        presenter.loadGroupMembers(group, memberPageSize);


    }

    @Override
    protected String[] getReceiverAction() {
        return new String[]{"com.yuntongxun.plugin.im.ACTION_GROUP_MEMBER_CHANGE", GroupListFragment.ACTION_SYNC_GROUP};
    }

    @Override
    protected boolean isEnableSwipe() {
        return true;
    }

    @Override
    public void onHandleReceiver(Context context, Intent intent) {
        super.onHandleReceiver(context, intent);
        // Any broadcast without an action is ignored.
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        // Members saved after their profiles were fetched come with the group sync broadcast.
        if ("com.yuntongxun.plugin.im.ACTION_GROUP_MEMBER_CHANGE".equals(intent.getAction())
                || GroupListFragment.ACTION_SYNC_GROUP.equals(intent.getAction())) {
            GroupInfoPresenter presenter = (GroupInfoPresenter) mPresenter;
            presenter.loadGroupMembers(group, memberPageSize);
        }
    }

    private void initViews() {
        // The toolbar back arrow takes the same route as the back key outside delete mode, so the
        // caller always gets the reload flag.
        setNavigationOnClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                finishWithResult();
                return false;
            }
        });

        // Title shows the member count stored on the group record, which can differ from the
        // number of members loaded so far.
        setActionBarTitle(getString(R.string.str_group_info_title, "" + group.getCount()));
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // Five cells per row in the member grid.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 5));

        recyclerView.setBackgroundColor(getResources().getColor(R.color.white));

        groupInfoAdapter = new GroupInfoAdapter(this, this, this);
        groupInfoAdapter.setGroup(group);
        // At this point members is empty and both flags are false; real values arrive later
        // through showMembers.
        groupInfoAdapter.setMembers(members, isOwner, showMemberNames);
        groupInfoAdapter.setSelfMember(selfMember);

        GroupInfoPresenter presenter = (GroupInfoPresenter) mPresenter;
        // The setting is handed to the adapter twice; the value read straight from
        // DBRXUserSettingTools is set last, so the adapter ends up holding that one.
        groupInfoAdapter.setUserSetting(presenter.getUserSetting(groupId));

        RXUserSetting userSetting = DBRXUserSettingTools.getInstance().getSetting(groupId);
        groupInfoAdapter.setUserSetting(userSetting);
        recyclerView.setAdapter(groupInfoAdapter);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Listeners are added before the syncs start, so a sync that finishes quickly still
        // reaches this activity.
        GroupMemberService.addListener(this);
        GroupService.addCallback(this);

        // Starts both a member sync and a group-info sync each time the activity becomes visible;
        // onGroupMembersSynced then asks for one more group sync.
        GroupMemberService.syncGroupMembers(group.getGroupId());
        GroupService.syncGroup(group.getGroupId());
    }

    @Override
    protected void onStop() {
        // Removing the listeners here keeps callbacks from reaching an activity that is no longer
        // visible; they are added again on the next onStart.
        super.onStop();

        GroupService.removeCallback(this);
        GroupMemberService.removeListener(this);
    }

    private void finishWithResult() {
        // Result carries only the reload flag, which is true only after clearChatHistory has
        // succeeded.
        Intent intent = new Intent();
        intent.setClass(this, ChattingActivity.class);
        intent.putExtra("com.yuntongxun.rongxin_reload", needReload);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recycler_view_base;
    }

    @Override
    public void onGroupMembersSynced(String groupId) {
        dismissDialog();
        // group is null after onDestroy, so late callbacks stop here.
        if (group == null) {
            return;
        }
        if (group.getGroupId().equals(groupId)) {
            setActionBarTitle(getString(R.string.str_single_info_title, "" + group.getCount()));
            getToolBar().findViewById(R.id.ytx_action_title).requestLayout();

            GroupService.syncGroup(group.getGroupId());
        }
    }

    @Override
    public void onGroupsSynced() {

    }

    @Override
    public void onGroupInfoSynced(String groupId) {
        dismissDialog();
        if (group == null) {
            return;
        }
        if (group.getGroupId().equals(groupId)) {
            RXGroup syncedGroup = DBECGroupTools.getInstance().getGroup(groupId);
            // If the group is gone from the database, the current group object and views are left
            // as they were.
            if (syncedGroup == null) {
                return;
            }
            group = syncedGroup;
            setActionBarTitle(getString(R.string.str_single_info_title, "" + group.getCount()));
            getToolBar().findViewById(R.id.ytx_action_title).requestLayout();

            GroupInfoPresenter presenter = (GroupInfoPresenter) mPresenter;
            presenter.loadGroupMembers(group, memberPageSize);

            RXUserSetting userSetting = presenter.getUserSetting(groupId);
            groupInfoAdapter.setGroup(group);
            groupInfoAdapter.setUserSetting(userSetting);
            groupInfoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onGroupDeleted(String groupId) {
        if (group == null) {
            return;
        }
        if (group.getGroupId().equals(groupId)) {
            dismissDialog();
            // This local variable hides the field; the field is still used to get the id.
            RXGroup group = DBECGroupTools.getInstance().getGroup(this.group.getGroupId());
            Intent intent = new Intent();
            intent.setClass(this, ChattingActivity.class);
            intent.putExtra("com.yuntongxun.rongxin_quit", true);
            setResult(RESULT_OK, intent);
            if (group == null) {
                finish();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onGroupError(ECError error) {
        dismissDialog();
        groupInfoAdapter.notifyDataSetChanged();
    }

    public GroupInfoPresenter createPresenter() {
        return new GroupInfoPresenter();
    }

    @Override
    public void showMembers(List<RXGroupMember> members, boolean isOwner, boolean showMemberNames) {
        this.isOwner = isOwner;
        this.showMemberNames = showMemberNames;
        this.members.clear();
        this.members.addAll(members);
        groupInfoAdapter.setMembers(this.members, isOwner, showMemberNames);
        groupInfoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onMemberClick(RXGroupMember member) {
        if (member != null) {
            IMPluginHelper.openContact(this, member.getVoipAccount());
        }
    }

    @Override
    public void inviteMembers() {
        if (IMPluginManager.getInstance().returnIdsClickListener != null) {
            GroupInfoPresenter presenter = (GroupInfoPresenter) mPresenter;
            String[] accountArr = presenter.getMemberIds(group);
            IMPluginManager.getInstance().returnIdsClickListener.onReturnIdsWithType(
                    this,
                    accountArr,
                    RETURN_TYPE.ADDMEMBER_USERID,
                    true,
                    new OnReturnIdsCallback() {
                        @Override
                        public void onIdsReturned(String... userIds) {
                            if (userIds == null || userIds.length <= 0) {
                                return;
                            }
                            showPostingDialog(R.string.invite_join_group_posting);

                            String inviteReason = getString(R.string.group_invite_reason,
                                    AppMgr.getPluginUser().getUserName(), GroupInfoActivity.this.group.getName());

                            // Members are added with FORCE_PULL mode, and the invite reason is
                            // built from the current user's name and the group name.
                            GroupMemberService.inviteMembers(
                                    GroupInfoActivity.this.group.getGroupId(),
                                    inviteReason,
                                    ECGroupManager.InvitationMode.FORCE_PULL,
                                    userIds,
                                    null);
                        }
                    });
        }
    }

    @Override
    public void openGroupManager() {
        Intent intent = new Intent();
        intent.setClass(this, GroupMangerUI.class);
        intent.putExtra("extra_group_id", group.getGroupId());
        intent.putExtra("extra_group_name", group.getName());
        startActivity(intent);
    }

    @Override
    public void removeMember(final RXGroupMember member) {
        RXAlertDialog quitDialog = RXDialogMgr.buildConfirmDialog(this, getString(R.string.app_tip),
                getString(R.string.str_group_member_remove_tips, member.getDisplayName()), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        GroupMemberService.removeMember(member.getGroupId(), member.getVoipAccount());
                    }
                }, null);
        if (quitDialog != null) {
            quitDialog.show();
        }
    }

    @Override
    public void openMemberList() {
        Intent intent = new Intent();
        intent.setClass(this, AtSomeoneUI.class);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager != null && layoutManager instanceof GridLayoutManager) {
            GridLayoutManager manager = (GridLayoutManager) layoutManager;
            // Position of the first visible cell; it is logged and put in the intent only when the
            // layout manager is a GridLayoutManager.
            int pos = manager.findFirstVisibleItemPosition();
            LogUtil.i(logTag, "curr pos : " + pos);
            intent.putExtra("", pos);
        }
        View v = recyclerView.getChildAt(0);
        // Pixels the first visible child is scrolled past the top, for example a child top of -30
        // gives an offset of 30; with no child the offset is 0.
        int offset = (v == null) ? 0 : (-v.getTop());
        intent.putExtra("offset", offset);
        intent.putExtra("extra_purpose_type", 1);
        intent.putExtra("extra_group_id", group.getGroupId());
        intent.putExtra("extra_group_member_count", group.getCount());
        intent.putExtra("isOwner", isOwner);
        intent.putExtra("isDiscuss", group.isDiscuss());

        startActivity(intent);
    }

    @Override
    public void onGroupNameClick() {
        pendingEditType = 1;
        Intent intent = new Intent(this, EditConfigureActivity.class);
        intent.putExtra("config_type", 1);
        intent.putExtra("edit_default_data", group.getName());
        // Discussion groups let anyone edit, so is_owner is forced true; for other groups it
        // follows the role from the last member load.
        intent.putExtra("is_owner", group.isDiscuss() ? true : isOwner);
        startActivityForResult(intent, 10);
    }

    @Override
    public void editGroupDeclare() {
        // Same request code 10 as the name edit; pendingEditType tells onActivityResult that the
        // returned text is the announcement.
        pendingEditType = 2;
        Intent intent = new Intent(this, EditConfigureActivity.class);
        intent.putExtra("config_type", 2);
        intent.putExtra("edit_default_data", group.getDeclare());
        intent.putExtra("is_owner", group.isDiscuss() ? true : isOwner);
        startActivityForResult(intent, 10);
    }

    @Override
    public void setGroupSilence(boolean isChecked) {
        if (group == null || group.getGroupId() == null) {
            return;
        }
        ECGroupOption groupOption = new ECGroupOption();
        groupOption.setGroupId(group.getGroupId());
        // A checked switch maps to Rule.NORMAL and an unchecked one to Rule.SILENCE.
        groupOption.setRule(isChecked ? ECGroupOption.Rule.NORMAL : ECGroupOption.Rule.SILENCE);
        GroupService.setGroupMessageOption(groupOption);
    }

    @Override
    public void setMessageNotDisturb(boolean isChecked) {
        if (group == null || group.getGroupId() == null) {
            return;
        }
        GroupInfoPresenter presenter = (GroupInfoPresenter) mPresenter;
        RXUserSetting userSetting = presenter.getUserSetting(groupId);
        if (null == userSetting) {
            userSetting = new RXUserSetting();
        }
        userSetting.setBadgeEnabled(isChecked);
        userSetting.setUpdateTime("" + System.currentTimeMillis());
        DBRXUserSettingTools.getInstance().update(userSetting);

        groupInfoAdapter.setUserSetting(userSetting);
        groupInfoAdapter.notifyDataSetChanged();

    }

    @Override
    public void openChattingFiles() {
        Intent intent = new Intent(this, ChattingFileActivity.class);
        intent.putExtra("ChattingFileActivity.mRecipients", groupId);
        startActivity(intent);
    }

    @Override
    public void setChatToTop(boolean isChecked) {
        if (RXConfig.isSessionTopSyncEnabled()) {
            final ECChatManager chatManager = IMChattingHelper.getChatManager();
            // Without a chat manager nothing is changed and the switch is not redrawn.
            if (chatManager == null) {
                return;
            }
            chatManager.setSessionToTop(groupId, isChecked, new ECChatManager.OnSetContactToTopListener() {

                @Override
                public void onSetContactResult(ECError error, String sessionId) {
                    MTAReportUtils.getInstance().reportError(error);
                    // Error codes other than REQUEST_SUCCESS are only logged, so the stored
                    // setting and the adapter stay as they were.
                    if (error.errorCode == SdkErrorCode.REQUEST_SUCCESS) {
                        GroupInfoPresenter presenter = (GroupInfoPresenter) mPresenter;
                        RXUserSetting userSetting = presenter.getUserSetting(groupId);
                        if (null == userSetting) {
                            userSetting = new RXUserSetting();
                        }
                        userSetting.setTop(isChecked);
                        DBRXUserSettingTools.getInstance().update(userSetting);

                        groupInfoAdapter.setUserSetting(userSetting);
                        groupInfoAdapter.notifyDataSetChanged();

                        LogUtil.i(logTag, "设置成功");

                    } else {
                        LogUtil.i(logTag, "设置失败");

                    }
                }
            });
        } else {
            GroupInfoPresenter presenter = (GroupInfoPresenter) mPresenter;
            RXUserSetting userSetting = presenter.getUserSetting(groupId);
            if(null == userSetting){
                userSetting = new RXUserSetting();
            }
            userSetting.setTop(isChecked);
            // Only this local path stamps the update time on the setting.
            userSetting.setUpdateTime("" + System.currentTimeMillis());
            DBRXUserSettingTools.getInstance().update(userSetting);

            groupInfoAdapter.setUserSetting(userSetting);
            groupInfoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void editNickname() {
        if (selfMember == null) {
            return;
        }
        String title = getString(R.string.ytx_nickname_cur_chatroom);
        RXDialogMgr.showEditDialog(this,
                title,
                selfMember.getDisplayName(),
                getString(R.string.ytx_set_nickname_cur_chatroom),
                true,
                new RXDialogMgr.OnEditDialogClickListener() {
                    @Override
                    public boolean onConfirm(CharSequence inputText) {
                        String newName = inputText.toString().trim();
                        // Input is trimmed first, so input made only of spaces counts as empty and
                        // leads to the toast instead of a change.
                        if (TextUtils.isEmpty(newName) || TextUtils.isEmpty(newName.trim())) {
                            ConfToasty.info("群昵称不能为空！");
                            return true;
                        }

                        // The local record and the adapter change right away, without waiting for
                        // the result of modifyMemberCard.
                        selfMember.setDisplayName(newName);
                        GroupMemberService.modifyMemberCard(groupId, RXGroupMember.toEcMember(selfMember));

                        groupInfoAdapter.setSelfMember(selfMember);
                        groupInfoAdapter.notifyDataSetChanged();
                        return true;
                    }
                });
    }

    @Override
    public void toggleShowNickName() {
        // All three reads of isShowNameInGroup happen before setShowNameInGroup, so each negation
        // is taken from the same old value; if it was true, false is written to the database,
        // logged and set on the adapter.
        DBRXUserSettingTools.getInstance().setEnabled(groupId, !groupInfoAdapter.isShowNameInGroup());
        LogUtil.i(logTag, "[ ISShowNickName ]" + !groupInfoAdapter.isShowNameInGroup());

        groupInfoAdapter.setShowNameInGroup(!groupInfoAdapter.isShowNameInGroup());
        groupInfoAdapter.notifyDataSetChanged();

        ConfToasty.info("操作成功");
    }

    @Override
    public void openMessageHistory() {
        Intent intent = new Intent(this, MessageHistoryActivity.class);
        intent.putExtra("extra_talker", groupId);
        intent.putExtra("extra_is_group", true);
        startActivity(intent);
    }

    @Override
    public void clearChatHistory() {
        RXAlertDialog rxAlertDialog = new RXAlertDialog.Builder(this).setTitle(R.string.app_tip)
                .setMessage(R.string.fmt_delcontactmsg_confirm_group)
                .setPositiveButton(R.string.app_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showPostingDialog(R.string.im_clear_chat);
                        // The finally block closes the posting dialog on success and on error;
                        // needReload becomes true only when the deletion does not throw.
                        try {
                            DBRXConversationTools.getInstance().deleteChatting(group.getGroupId(), true);
                            ConfToasty.info(R.string.im_clear_msg_success);
                            needReload = true;
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                            return;
                        } finally {
                            dismissDialog();
                        }
                    }
                })
                .setPositiveTextColor(0xFFFF0000)
                .setNegativeButton(R.string.app_cancel, null).create();
        if (rxAlertDialog != null) {
            RXDialogMgr.attachDialog(this, rxAlertDialog);
            rxAlertDialog.show();
        }
    }

    @Override
    public void quitOrDismissGroup() {
        // Discussion groups always quit; in other groups the owner dismisses and everyone else
        // quits, e.g. an owner of a normal group sees the dismiss text.
        int resID = group.isDiscuss() ? R.string.fmt_confirm_quit_group :
                ((isOwner) ? R.string.fmt_confirm_dismiss_group : R.string.fmt_confirm_quit_group);
        RXAlertDialog quitDialog = RXDialogMgr.buildConfirmDialog(this, getString(R.string.app_tip),
                getString(resID), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        showPostingDialog(R.string.group_exit_posting);
                        // This test matches the message choice above, so the action taken is the
                        // one the dialog described.
                        if (group.isDiscuss() || !isOwner) {
                            GroupService.quitGroup(group.getGroupId());
                        } else {
                            GroupService.dismissGroup(group.getGroupId());
                        }
                    }
                }, null);

        if (quitDialog != null) {
            quitDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requests 42 and 10 only need data; any other request needs RESULT_OK
        boolean ok = (requestCode != 42 && requestCode != 10) ? resultCode == RESULT_OK : data != null;
        if (!ok) {
            return;
        }

        // Only request 10 carries edits; data is known to be non-null here because of the check
        // above.
        if (requestCode == 10) {
            String result = data.getStringExtra("result_data");
            if (group == null) {
                return;
            }

            if (pendingEditType == 1) {
                // An empty name is refused with a toast and nothing is sent.
                if (TextUtils.isEmpty(result)) {
                    ConfToasty.info("群组名称不可为空！");
                    return;
                }
                group.setName(result);
            } else if (pendingEditType == 2) {
                // A missing announcement is compared as empty text, so confirming an unchanged
                // announcement sends nothing.
                String declare = TextUtil.isEmpty(group.getDeclare()) ? "" : group.getDeclare();
                if (result.equals(declare)) {
                    return;
                }
                group.setDeclare(result);
            }
            // The group object already holds the new value and is sent as a whole; type tells the
            // service which field changed.
            submitGroupEdit(pendingEditType);

        }
    }

    private void submitGroupEdit(final int type) {
        // The posting dialog stays open until a group callback calls dismissDialog.
        showPostingDialog(R.string.im_login_posting_submit);
        GroupService.modifyGroupInfo(group, type);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // In member delete mode the back key leaves that mode first; a second press closes the
        // activity with its result.
        if (groupInfoAdapter.isDeleteMode()) {
            groupInfoAdapter.toggleDeleteMode();
        } else {
            finishWithResult();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (groupInfoAdapter != null) {
            groupInfoAdapter = null;
        }
        // After this, group-service callbacks that are still pending find group null and return
        // early.
        group = null;
        System.gc();
    }
}
