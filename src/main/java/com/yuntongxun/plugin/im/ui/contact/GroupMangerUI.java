/*
 * Lists a group's members so the current user can pick a new group owner, with a search box and an
 * alphabet scroll bar. Each adapter load (all members, or a name search) sets a new cursor and
 * then calls resetIndex and loadMembers, which rebuild the activity's letter index: memberNames,
 * letterPositions (the first row of each pinyin initial) and headerLetters (the initial shown
 * above a row). The scroll bar's onLetter uses letterPositions to jump through the list, and
 * getView uses headerLetters to draw section headers. Tapping a member other than oneself asks for
 * confirmation, calls GroupService.transferGroupOwner and, on success, reopens the group chat.
 */
package com.yuntongxun.plugin.im.ui.contact;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.plugin.biaoqingmm.EmojiconTextView;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.common.dialog.RXAlertDialog;
import com.yuntongxun.plugin.common.common.utils.GlideHelper;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.PingYinFormat;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.ui.ECSuperActivity;
import com.yuntongxun.plugin.common.ui.base.AlphabetScrollBar;
import com.yuntongxun.plugin.common.ui.base.RXDialogMgr;
import com.yuntongxun.plugin.common.ui.base.VerticalScrollBar;
import com.yuntongxun.plugin.common.ui.tools.SearchViewHelper;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.dao.bean.RXGroupMember;
import com.yuntongxun.plugin.im.dao.dbtools.DBRXGroupMemberTools;
import com.yuntongxun.plugin.im.ui.CCPListAdapter;
import com.yuntongxun.plugin.im.ui.chatting.ChattingActivity;
import com.yuntongxun.plugin.im.ui.group.model.GroupMemberService;
import com.yuntongxun.plugin.im.ui.group.model.GroupService;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 选择新群主
 */

public class GroupMangerUI extends ECSuperActivity implements VerticalScrollBar.OnLettersTouchListener, GroupMemberService.OnSynsGroupMemberListener {

    private MangerSomerAdapter adapter;
    private ListView memberListView;
    private SearchViewHelper searchHelper;
    /**
     * Has count+1 slots: slot i+1 holds the initial for row i when that row starts a new initial,
     * and stays null otherwise.
     */
    private String[] headerLetters;
    /**
     * Maps each pinyin initial to its first row index; "↑" always maps to 0.
     */
    private HashMap<String, Integer> letterPositions;
    private String groupId;
    private String groupName;
    private AlphabetScrollBar scrollBar;
    /**
     * Names in cursor order, picked by the same rule as buildMember so the index matches what the
     * rows show; buildLetterIndex reads it.
     */
    private ArrayList<String> memberNames;
    /**
     * 是否显示真实名称
     */
    private boolean showRealName = true;
    /**
     * 是否在搜索中，搜索时不因成员同步而刷新列表
     */
    private boolean searching = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_groupmanger_ui;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupId = getIntent().getStringExtra("extra_group_id");
        groupName = getIntent().getStringExtra("extra_group_name");
        // Without a group id there is nothing to load, so the activity finishes before building
        // views.
        if (TextUtil.isEmpty(groupId)) {
            finish();
        } else {
            initView();
            initScrollBar();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        GroupMemberService.removeListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        GroupMemberService.addListener(this);
        // A sync starts on every start; its result arrives in onGroupMembersSynced, which
        // refreshes only when no search is active.
        GroupMemberService.syncGroupMembers(groupId);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Collapsing the search view on pause triggers startCollapseView, which reloads the full
        // list.
        if (searchHelper != null) {
            searchHelper.collapseSearchView();
        }
    }

    private void initView() {

        String title = "选择新群主";
        setActionBarTitle(title);
        memberListView = (ListView) findViewById(R.id.chatroom_member_lv);
        memberListView.setOnItemClickListener(itemClickListener);
        adapter = new MangerSomerAdapter(this, groupId);
        memberListView.setAdapter(adapter);
        searchHelper = new SearchViewHelper();
        searchHelper.onSearchViewListener = new SearchViewHelper.OnSearchViewListener() {
            @Override
            public boolean startSearch(String s) {
                return false;
            }

            @Override
            public void startExpandSearchView() {

            }

            @Override
            public void startCollapseView() {
                if (adapter != null) {
                    adapter.refresh();
                }
            }

            @Override
            public void onSearchTextChange(String text) {
                if (adapter != null) {
                    // Whitespace-only text counts as no search and restores the full list; any
                    // other text filters by name. The flag keeps sync callbacks from replacing the
                    // search results.
                    searching = !TextUtils.isEmpty(text.trim());
                    if (!searching) {
                        adapter.refresh();
                    } else {
                        adapter.filter(text);
                    }
                }
            }

            @Override
            public void onSearchClear() {

            }
        };
        addSearchMenu(searchHelper);
    }

    private void initScrollBar() {
        if (scrollBar == null) {
            scrollBar = (AlphabetScrollBar) findViewById(R.id.ytx_scroll_bar);
            scrollBar.setOnLettersTouchListener(this);
        }
    }

    /**
     * Compares each name's pinyin initial with the previous name's, where row 0 is compared with "
     * ", and records every change. For example, "Anna", "Alex", "Bob" give A, A, B, so
     * letterPositions gets A→0 and B→2, and headerLetters[1]="A" and headerLetters[3]="B". The
     * loop stops at the first empty name, so later rows get no headers.
     */
    private void buildLetterIndex(ArrayList<String> entrys) {
        if (entrys != null) {
            for (int i = 0; i < entrys.size(); i++) {
                if (TextUtils.isEmpty(entrys.get(i))) {
                    break;
                }
                String currentStr = PingYinFormat.getPinYinFirstLetter(entrys.get(i));
                String previewStr = (i - 1) >= 0 ? PingYinFormat.getPinYinFirstLetter(entrys.get(i - 1)) : " ";
                LogUtil.e("Youhui.AtSomeoneUI", previewStr + "previewStr" + currentStr + "currentStr" + entrys.get(i) + "entrys.get(i)");
                if (!previewStr.equals(currentStr)) {
                    String header = PingYinFormat.getPinYinFirstLetter(entrys.get(i));
                    letterPositions.put(header, i);
                    headerLetters[i + 1] = header;
                }
            }
        }
    }

    /**
     * Walks the cursor with moveToNext and collects one display name per row, with column 6 as the
     * alias; a null or empty cursor leaves the list empty but still rebuilds the index.
     */
    public void loadMembers(Cursor cursor) {
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                String alias = cursor.getString(6);
                String voipAccount = cursor.getString(0);
                String memberName;
                if (showRealName) {
                    memberName = cursor.getString(1);
                } else {
                    if (!TextUtils.isEmpty(alias) && !alias.equals(voipAccount)) {
                        memberName = alias;
                    } else {
                        memberName = cursor.getString(1);
                    }
                }
                memberNames.add(memberName);
            }
        }

        buildLetterIndex(memberNames);
    }

    /**
     * Must run before loadMembers, because it replaces the collections that loadMembers appends
     * to; it sizes headerLetters from the new row count and seeds "↑" at row 0.
     */
    private void resetIndex(int count) {
        letterPositions = new HashMap<String, Integer>();
        memberNames = new ArrayList<String>();
        headerLetters = new String[count + 1];
        letterPositions.put("↑", 0);
    }

    @Override
    public void onLetter(String letter) {
        int position = positionOf(letter);
        // Letters that resolve to 0, such as "↑", scroll to the top.
        if (position == 0) {
            memberListView.setSelection(0);
        }
        if (position > 0) {
            memberListView.setSelection(position);
        } else {
            LogUtil.i("Youhui.AtSomeoneUI", "Select unkown head selectPosition=" + position + " | header=" + letter);
        }
    }

    private int lastPosition = 0;

    /**
     * 拿到这个字母开始的位置
     */
    public int positionOf(String head) {
        // A letter that is not indexed returns the previous result, so the list stays where the
        // last jump left it. Indexed letters are offset by the header view count; for example, B→2
        // with no headers gives 2. The result is stored in lastPosition.
        int index = lastPosition;
        if (letterPositions != null) {
            if (letterPositions.get(head) != null) {
                index = letterPositions.get(head);
                index += memberListView.getHeaderViewsCount();
            } else if (head.equals("↑")) {
                index = 0;
            }
        }
        return lastPosition = index;
    }

    @Override
    public void onGroupMembersSynced(String groupId) {
        // During a search, sync callbacks are ignored so the filtered list is not replaced by the
        // full one.
        if (searching) return;
        if (groupId != null && this.groupId.equals(groupId)) {
            if (adapter != null) {
                adapter.refresh();
            }
        }
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // No header views are added here, so position indexes the adapter directly.
            final RXGroupMember member = (RXGroupMember) adapter.getItem(position);
            // 不能选择自己
            if (TextUtils.isEmpty(member.getVoipAccount()) || AppMgr.getAccount().equals(member.getVoipAccount())) {
                return;
            }
            String msg = getString(R.string.ytx_str_group_choose_admin_confirm, member.getDisplayName());
            RXAlertDialog dlg = RXDialogMgr.createAlertDialog(GroupMangerUI.this,
                    GroupMangerUI.this.getString(R.string.app_tip), msg, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The progress dialog stays open until the transfer callback dismisses it on
                    // success or failure.
                    showPostingDialog("正在更改", true);
                    GroupService.transferGroupOwner(groupId, member.getVoipAccount(), new GroupService.GroupOptionCallback() {
                        @Override
                        public void onSucceeded(String groupId) {
                            dismissDialog();
                            Toast.makeText(GroupMangerUI.this, getString(R.string.ytx_str_group_admin_transfer_success), Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(GroupMangerUI.this, ChattingActivity.class);
                            // CLEAR_TOP closes the activities above an existing chat activity in
                            // the task, including this screen, and the chat is reopened for this
                            // group.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("recipients", GroupMangerUI.this.groupId);
                            intent.putExtra("contact_user", GroupMangerUI.this.groupName);
                            startActivity(intent);
                        }

                        @Override
                        public void onFailed(ECError error) {
                            dismissDialog();
                            Toast.makeText(GroupMangerUI.this, getString(R.string.ytx_str_group_admin_transfer_fail), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }, null);
            if (dlg != null) {
                dlg.show();
            }
        }
    };

    /**
     * Inner adapter whose refresh and filter run the same steps: set the cursor, reset the index
     * to the new getCount, load the names, then notify. getCount must read the new cursor, so
     * setCursor has to come first.
     */
    public class MangerSomerAdapter extends CCPListAdapter {

        private String groupId;

        public MangerSomerAdapter(Context context, String groupId) {
            super(context, new RXGroupMember());
            this.groupId = groupId;
        }

        protected void refresh() {
            Cursor cursor = DBRXGroupMemberTools.getInstance().getGroupMembersCursor(groupId);
            this.setCursor(cursor);
            resetIndex(getCount());
            loadMembers(cursor);
            super.notifyDataSetChanged();
        }

        public void filter(String name) {
            Cursor cursor = DBRXGroupMemberTools.getInstance().searchGroupMembersCursor(groupId, name);
            this.setCursor(cursor);
            resetIndex(getCount());
            loadMembers(cursor);
            super.notifyDataSetChanged();
        }

        @Override
        protected void notifyChange(String sender, boolean selfChange) {

        }

        @Override
        protected void initCursor() {
            refresh();
        }

        @Override
        protected Object getItem(Object inCase, Cursor cursor) {
            return buildMember((RXGroupMember) inCase, cursor);
        }


        class ViewHolder {
            EmojiconTextView nickView;
            ImageView avatarView;
            TextView letterView;
        }

        /**
         * Builds a member from the current row: column 0 is the account, 1 the name, 2 the avatar,
         * 3 the remark, 4 the role and 6 the alias. The name rule matches loadMembers, so the
         * headers line up with the displayed names.
         */
        protected RXGroupMember buildMember(RXGroupMember member, Cursor cursor) {
            RXGroupMember m = new RXGroupMember();
            m.setGroupId(this.groupId);
            m.setVoipAccount(cursor.getString(0));
            String alias = cursor.getString(6);
            if (showRealName) {
                m.setDisplayName(cursor.getString(1));
            } else {
                if (!TextUtils.isEmpty(alias) && !alias.equals(m.getVoipAccount())) {
                    m.setDisplayName(alias);
                } else {
                    m.setDisplayName(cursor.getString(1));
                }
            }
            m.setAvatarUrl(cursor.getString(2));
            m.setRemark(cursor.getString(3));
            m.setRoleType(cursor.getInt(4));
            return m;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null || (convertView != null && convertView.getTag() == null)) {
                convertView = View.inflate(mContext, R.layout.groupmanger_item, null);
                viewHolder = new ViewHolder();
                viewHolder.avatarView = (ImageView) convertView.findViewById(R.id.content);
                viewHolder.letterView = (TextView) convertView.findViewById(R.id.ytx_catalog);
                viewHolder.nickView = (EmojiconTextView) convertView.findViewById(R.id.at_someone_item_nick);
                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Row i shows the initial stored in headerLetters[i+1], so only the first row of each
            // initial shows a visible letter header.
            if (headerLetters != null && (position + 1 >= headerLetters.length || headerLetters[position + 1] != null)) {
                viewHolder.letterView.setVisibility(View.VISIBLE);
                viewHolder.letterView.setText(headerLetters[position + 1]);
            } else {
                viewHolder.letterView.setVisibility(View.GONE);
            }

            RXGroupMember m = (RXGroupMember) this.getItem(position);
            if (m != null) {
                viewHolder.nickView.setText(m.getDisplayName());
                GlideHelper.display(mContext, m.getAlias(),
                        m.getAvatarUrl(), m.getDisplayName(), m.getVoipAccount(), viewHolder.avatarView);

            }
            return convertView;
        }

    }
}
