/*
 * Shows the members of one group from the local member table, either to pick someone to @-mention
 * (purpose 0) or to browse them (any other purpose, with 1 as the default). The group id, purpose
 * and member count come from the intent, and the screen closes at once without a group id. While
 * the screen is visible it listens to GroupMemberService and asks for a sync on every start; each
 * sync callback for this group makes the adapter re-query its cursor. In mention mode the chosen
 * account, or the group id for the "@all" header, is returned in the "select_conv_user" result
 * extra.
 */
package com.yuntongxun.plugin.im.ui.contact;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.yuntongxun.plugin.biaoqingmm.EmojiconTextView;
import com.yuntongxun.plugin.common.common.utils.GlideHelper;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.ui.ECSuperActivity;
import com.yuntongxun.plugin.contact.dao.bean.ProfileDao;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.dao.bean.RXGroupMember;
import com.yuntongxun.plugin.im.dao.dbtools.DBRXGroupMemberTools;
import com.yuntongxun.plugin.im.manager.IMPluginHelper;
import com.yuntongxun.plugin.im.ui.CCPListAdapter;
import com.yuntongxun.plugin.im.ui.group.model.GroupMemberService;
import com.yuntongxun.plugin.im.view.AtAllView;

/**
 * 群成员列表：选择要@的成员，或查看群成员
 */
public class AtSomeoneUI extends ECSuperActivity  implements GroupMemberService.OnSynsGroupMemberListener{

    /**
     * Intent key for the purpose: 0 picks a member to mention, any other value only lists members;
     * if the extra is missing the purpose is 1.
     */
    public static final String EXTRA_PURPOSE_TYPE = "extra_purpose_type";

    private AtSomeAdapter adapter;
    private ListView memberListView;
    /**
     * 这个界面的用途
     */
    private int purposeType;
    /**
     * 群ID
     */
    private String groupId;
    /**
     * 群成员数量
     */
    private int groupMemberCount;

    private AtAllView atAllView;
    private boolean syncing = false;

    @Override
    public int getLayoutId() {
        return R.layout.at_someone_ui;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        purposeType = getIntent().getIntExtra(EXTRA_PURPOSE_TYPE, 1);
        groupId = getIntent().getStringExtra("extra_group_id");
        groupMemberCount = getIntent().getIntExtra("extra_group_member_count", 0);
        // Without a group id there is nothing to query, so the activity finishes before any view
        // or adapter is built.
        if(TextUtil.isEmpty(groupId)) {
            finish();
        } else {

            initView();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Paired with addListener in onStart, so sync callbacks only reach this screen between
        // onStart and onStop.
        GroupMemberService.removeListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        GroupMemberService.addListener(this);
        // Starts a sync on every onStart; the finished sync comes back through
        // onGroupMembersSynced, which reloads the list.
        GroupMemberService.syncGroupMembers(groupId);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initView() {
        String title;
        // Mention mode uses a fixed title; the browse title is formatted with the member count
        // passed in the intent.
        if(purposeType == 0) {
            title = getString(R.string.room_at_someone);
        } else {
            title = getString(R.string.group_members_list, groupMemberCount);
        }
        setActionBarTitle(title);
        memberListView = (ListView)findViewById(R.id.chatroom_member_lv);
        memberListView.setOnItemClickListener(itemClickListener);
        // The header is added before setAdapter, which older ListView versions require for header
        // views.
        addAtAllHeader();
        adapter = new AtSomeAdapter(this, purposeType, groupId);
        memberListView.setAdapter(adapter);
    }

    /**
     * 添加@所有人 headerview
     */
    private void addAtAllHeader() {
        // Only mention mode gets the "@all" header; an earlier header is removed first, so
        // repeated calls leave exactly one.
        if(purposeType == 0) {
            if(atAllView != null) {
                memberListView.removeHeaderView(atAllView);
            }
            atAllView = new AtAllView(this);
            atAllView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent data = new Intent();
                    // Choosing "@all" returns the group id itself as the selected user.
                    data.putExtra("select_conv_user", groupId);
                    setResult(RESULT_OK, data);
                    AtSomeoneUI.this.finish();
                }
            });
            memberListView.addHeaderView(atAllView);
        }
    }

    @Override
    public void onGroupMembersSynced(String groupId) {
        // While syncing is true, sync callbacks are ignored.
        if(syncing) {
            return;
        }
        // Callbacks for other groups are ignored, so a sync of a different group does not reload
        // this list.
        if(groupId != null && this.groupId.equals(groupId)) {
            if(adapter != null) {
                adapter.refresh();
            }
        }
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            if(purposeType == 0) {
                // ListView positions include header views; with the single "@all" header, clicked
                // position 1 maps to adapter item 0.
                int header = memberListView.getHeaderViewsCount();
                if(position < header) {
                    return;
                }
                position = position -header;
                if(adapter == null || adapter.getItem(position) == null) {
                    return;
                }
                RXGroupMember member = (RXGroupMember) adapter.getItem(position);
                // A member with an empty account closes the screen without setResult, so the
                // caller receives RESULT_CANCELED.
                if(!TextUtils.isEmpty(member.getVoipAccount())) {
                    Intent data = new Intent();
                    data.putExtra("select_conv_user", member.getVoipAccount());
                    setResult(RESULT_OK, data);
                }
                AtSomeoneUI.this.finish();
            } else if(purposeType == 1) {
                // Browse mode adds no header, so position indexes the adapter directly.
                RXGroupMember member = (RXGroupMember) adapter.getItem(position);
                IMPluginHelper.openContact(AtSomeoneUI.this, member.getVoipAccount());
            }
        }
    };

    /**
     * Cursor-backed adapter over the group member table; the query it runs depends on purposeType.
     */
    public static class AtSomeAdapter extends CCPListAdapter {

        private int purposeType;
        private String groupId;

        public AtSomeAdapter(Context context, int purposeType, String groupId) {
            super(context, new RXGroupMember());
            this.groupId = groupId;
            this.purposeType = purposeType;
        }

        /**
         * Re-runs the query through notifyChange; the sender and flag are not used by that
         * override.
         */
        protected void refresh() {
            notifyChange("", false);
        }

        @Override
        protected void notifyChange(String sender, boolean selfChange) {
            Cursor cursor;
            // Mention mode reads the plain member cursor; other modes use queryMembersWithSearch
            // with no search text and 0 as the last argument.
            if(purposeType == 0) {
                cursor = DBRXGroupMemberTools.getInstance().getGroupMembersCursor(groupId);
            } else {
                cursor = DBRXGroupMemberTools.getInstance().queryMembersWithSearch(groupId, null, 0);
            }
            setCursor(cursor);
            super.notifyDataSetChanged();
        }

        @Override
        protected void initCursor() {
            refresh();
        }

        @Override
        protected Object getItem(Object inCase, Cursor cursor) {
            return buildMember((RXGroupMember) inCase, cursor);
        }


        static class ViewHolder {
            EmojiconTextView nickView;
            ImageView avatarView;
        }
        /**
         * Turns the current cursor row into a member. Column 0 is the account, 1 the name, 2 a
         * fallback alias, 3 the avatar and 4 the role, while the profile nickname column is looked
         * up by name. The nickname wins, then column 2; that alias is used only if it is non-empty
         * and differs from the account. For example, an empty nickname and a column 2 value of
         * "1001" for account "1001" fall back to the column 1 name.
         */
        protected RXGroupMember buildMember(RXGroupMember member, Cursor cursor) {
            RXGroupMember m = new RXGroupMember();
            m.setGroupId(this.groupId);
            m.setVoipAccount(cursor.getString(0));
            String alias = cursor.getString(cursor.getColumnIndex(ProfileDao.Properties.NickName.columnName));
            if (TextUtil.isEmpty(alias)) {
                alias = cursor.getString(2);
            }
            if (!TextUtils.isEmpty(alias)
                    && !alias.equals(m.getVoipAccount())) {
                m.setDisplayName(alias);
            } else {
                m.setDisplayName(cursor.getString(1));
            }

            m.setAvatarUrl(cursor.getString(3));
            m.setRoleType(cursor.getInt(4));
            return m;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Views without a ViewHolder tag are inflated again rather than reused.
            if(convertView == null || (convertView != null && convertView.getTag() == null)) {
                convertView = View.inflate(mContext, R.layout.at_someone_item, null);
                viewHolder = new ViewHolder();
                viewHolder.avatarView = (ImageView) convertView.findViewById(R.id.content);
                viewHolder.nickView = (EmojiconTextView) convertView.findViewById(R.id.at_someone_item_nick);
                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            RXGroupMember m = (RXGroupMember) this.getItem(position);
            if(m != null) {
                // An empty display name falls back to the account, and this value is written back
                // into the item before it is shown.
                m.setDisplayName(TextUtils.isEmpty(m.getDisplayName()) ? m.getVoipAccount() : m.getDisplayName());
                viewHolder.nickView.setText(m.getDisplayName());
                GlideHelper.display(mContext, m.getAlias(),
                        m.getAvatarUrl(), m.getDisplayName(), m.getVoipAccount(),viewHolder.avatarView);

            }
            return convertView;
        }

    }
}
