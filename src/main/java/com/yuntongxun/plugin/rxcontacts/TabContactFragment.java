/*
 * Shows the contacts tab: a list whose header is an entrance panel with search and group,
 * enterprise, official-account and phone-contact counts, above a sectioned contact list with an
 * alphabet scroll bar. On activity creation the views are built, broadcast actions are registered,
 * and each count is filled in once. Later broadcasts arrive in handleReceiver, which refreshes one
 * count or reloads the adapter. The nested adapter merges section-title rows with cursor rows, so
 * row positions and cursor indexes differ by the number of titles before them.
 */
package com.yuntongxun.plugin.rxcontacts;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MergeCursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.yuntongxun.plugin.common.CASIntent;
import com.yuntongxun.plugin.common.common.BackwardSupportUtil;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.presentercore.presenter.BasePresenter;
import com.yuntongxun.plugin.common.ui.UITabFragment;
import com.yuntongxun.plugin.common.ui.base.AlphabetScrollBar;
import com.yuntongxun.plugin.common.ui.base.VerticalScrollBar;
import com.yuntongxun.plugin.common.ui.tools.ListViewUtils;
import com.yuntongxun.plugin.greendao3.helper.RXDepartmentDao;
import com.yuntongxun.plugin.greendao3.helper.RXEmployee;
import com.yuntongxun.plugin.rxcontacts.common.EnterpriseManager;
import com.yuntongxun.plugin.rxcontacts.contact.ContactEntranceView;
import com.yuntongxun.plugin.rxcontacts.dao.DBRXEmployeeTools;
import com.yuntongxun.plugin.rxcontacts.localcontacts.ArrayLists;
import com.yuntongxun.plugin.rxcontacts.localcontacts.ContactsCache;
import com.yuntongxun.plugin.rxcontacts.search.SearchActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as its own item-click listener for the list and its own letter-touch listener for the
 * alphabet bar; both are registered in setupViews.
 */
public class TabContactFragment extends UITabFragment implements AdapterView.OnItemClickListener, VerticalScrollBar.OnLettersTouchListener {
    private View searchHolder;
    private ListView listView;
    private ContactAdapter adapter;
    private AlphabetScrollBar alphabetScrollBar;
    private TextView emptyView;
    private View loadingTipsArea;
    private ContactEntranceView entranceView;
    private static final String TAG = "Youhui.TabContactFragment";

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The views must exist before the count updaters run, because each updater writes into
        // entranceView.
        super.onActivityCreated(savedInstanceState);
        setupViews();
        // These actions are the ones dispatched in handleReceiver; an action missing here would
        // never reach it.
        registerReceiver(new String[]{"com.yuntongxun.laidian.intent.ACTION_FRIEND_INIT",
                "com.yuntongxun.rongxin.ACTION_SYNC_GROUP",
                "com.yuntongxun.laidian.intent.ACTION_OFFICIAL_ACCOUNT_INIT",
                "com.yuntongxun.laidian.intent.ACTION_SPECIAL_FOCUS_CONTACT_INIT", CASIntent.ACTION_DOWNLOAD_SUCCESS,
                "com.yuntongxun.rongxin.intent.ACCOUT_INIT_CONTACTS"});
        // updateContactCount and updateMobileFriendCount both set the phone-contact count.
        // updateMobileFriendCount always writes a value, even an empty one, so it runs last and
        // its value is what remains shown.
        updateMyGroupCount();
        updateEnterpriseCount();
        updateOfficialAccountCount();
        updateContactCount();
        updateMobileFriendCount();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Can run again on a fragment that already has a list: the old adapter and header are detached
     * first, and entranceView is created only once and then reused.
     */
    private void setupViews() {
        if (listView != null) {
            listView.setAdapter(null);
            if (entranceView != null) {
                listView.removeHeaderView(entranceView);
            }
        }
        listView = (ListView) findViewById(R.id.ytx_list);

        emptyView = (TextView) findViewById(R.id.ytx_empty_tv);
        alphabetScrollBar = (AlphabetScrollBar) findViewById(R.id.ytx_scroll_bar);
        loadingTipsArea = findViewById(R.id.loading_tips_area);

        // The adapter's constructor already calls reload, so the list has its data when it is
        // attached below.
        adapter = new ContactAdapter(getActivity());
        if (entranceView == null) {
            entranceView = new ContactEntranceView(getActivity());
        }
        searchHolder = entranceView.findViewById(R.id.ytx_search_holder);
        searchHolder.setVisibility(View.VISIBLE);
        searchHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                // The extra "FROM" = 2 tells SearchActivity where it was opened from. No-animation
                // flags and overridePendingTransition(0, 0) make the switch appear instant.
                intent.putExtra("FROM", 2);
                startActivity(intent);
                overridePendingTransition(0, 0);
            }
        });

        // The header is added before setAdapter because older platform versions of ListView reject
        // addHeaderView once an adapter is set.
        listView.addHeaderView(entranceView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        loadingTipsArea.setVisibility(View.GONE);
        alphabetScrollBar.setOnLettersTouchListener(this);
        entranceView.refresh();
    }

    @Override
    protected void handleReceiver(Context context, Intent intent) {
        // Handles each action with one equality test; an unmatched action is left to the
        // superclass only.
        super.handleReceiver(context, intent);
        if ("com.yuntongxun.rongxin.ACTION_SYNC_GROUP".equals(intent.getAction())) {
            LogUtil.d(TAG, "handleReceiver  com.yuntongxun.rongxin.ACTION_SYNC_GROUP");
            updateMyGroupCount();
        } else if ("com.yuntongxun.laidian.intent.ACTION_FRIEND_INIT".equals(intent.getAction())) {
            refreshFriends();
            // adapter is null after onDestroy, so a late broadcast must not reload it.
            if (adapter != null) {
                adapter.reload();
            }
        } else if ("com.yuntongxun.laidian.intent.ACTION_OFFICIAL_ACCOUNT_INIT".equals(intent.getAction())) {
            updateOfficialAccountCount();
        } else if ("com.yuntongxun.laidian.intent.ACTION_SPECIAL_FOCUS_CONTACT_INIT".equals(intent.getAction())) {
            refreshSpecialFocus();
        } else if (CASIntent.ACTION_DOWNLOAD_SUCCESS.equals(intent.getAction())) {
            dismissDialog();
            if (adapter != null) {
                adapter.reload();
            }
        } else if ("com.yuntongxun.rongxin.intent.ACCOUT_INIT_CONTACTS".equals(intent.getAction())) {
            updateMobileFriendCount();
        }
    }

    private void updateContactCount() {
        // A null or empty cache leaves the text already shown unchanged, rather than clearing it.
        ArrayList contacts = ContactsCache.getInstance().getContacts();
        if (getActivity() != null && contacts != null && contacts.size() != 0) {
            entranceView.setMobileFriendCount(getActivity().getString(R.string.enterprise_count, contacts.size()));
        }
    }

    private void updateMyGroupCount() {
        // With no count provider set, the group count is left untouched.
        if (null != EnterpriseManager.getContactCountProvider()) {
            long count = EnterpriseManager.getContactCountProvider().getMyGroupCount();
            // Zero or a negative count clears the label, so no "0" is shown.
            if (count <= 0) {
                entranceView.setMyGroupCount("");
            } else {
                entranceView.setMyGroupCount(getActivity().getString(R.string.enterprise_count, count));
            }
        }
    }

    private void updateEnterpriseCount() {
        long counts = DBRXEmployeeTools.getInstance().getCount();
        // A count of zero leaves the enterprise label as it was.
        if (counts != 0) {
            entranceView.setEnterpriseCount(getActivity().getString(R.string.enterprise_count, counts));
        }
    }

    private void updateOfficialAccountCount() {
        if (null != EnterpriseManager.getContactCountProvider()) {
            long accountCnt = EnterpriseManager.getContactCountProvider().getOfficialAccountCount();
            // Unlike the group count, a zero here is still formatted and shown.
            entranceView.setOfficialAccountCount(getActivity().getString(R.string.enterprise_count, accountCnt));
        }
    }

    public void refreshSpecialFocus() {
    }

    private void refreshFriends() {
    }

    private void updateMobileFriendCount() {
        int counts = ContactsCache.getInstance().getContactCount();
        // A count of 0 clears the label; a count such as 12 is formatted through the
        // enterprise_count string.
        if (counts > 0) {
            entranceView.setMobileFriendCount(getActivity().getString(R.string.enterprise_count, counts));
        } else {
            entranceView.setMobileFriendCount("");
        }
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void onTabFragmentClick() {
        LogUtil.v(TAG, "request to top");
        if (listView != null) {
            ListViewUtils.scrollToTop(listView);
        }
    }

    @Override
    public void onReleaseTabUI() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.ytx_tab_contact;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Click positions include header views. With the single entrance header, position 1 maps
        // to adapter index 0, and a click on the header itself is ignored.
        int headerCount = listView.getHeaderViewsCount();
        if (position >= headerCount) {
            int index = position - headerCount;
            if (adapter != null && null != adapter.getItem(index)) {
                // Section-title rows return a String from getItem and are only logged; only
                // employee rows open a detail screen.
                if (adapter.getItem(index) instanceof RXEmployee) {
                    final RXEmployee contact = (RXEmployee) adapter.getItem(index);
                    if (null == contact) {
                        ConfToasty.info(R.string.contact_none);
                        return;
                    }
                    EnterpriseManager.openContactDetail(getContext(), contact);
                } else {
                    LogUtil.d(TAG, "onItemClick label click. ");
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the adapter's cursor and drops its context, then nulls the field so the receiver
        // and letter handler skip it.
        if (adapter != null) {
            adapter.release();
            adapter = null;
        }
    }

    @Override
    public void onLetter(String letter) {
        if (adapter != null) {
            // The returned position already includes header views. 0 means the top arrow, a
            // positive value is a section start, and -1 means the letter has no section.
            int selection = adapter.getPositionForLetter(letter, listView);
            if (selection == 0) {
                listView.setSelection(0);
            } else if (selection > 0) {
                // Puts the section's first row flush with the top edge of the list.
                listView.setSelectionFromTop(selection, 0);
            } else {
                LogUtil.i(TAG, "Select unkown head selectPosition="
                        + selection + " | header="
                        + letter);
            }
        }
    }


    /**
     * Rows are either section titles, held in headerTitles by row position, or contacts read from
     * a cursor. The cursor row for a position is that position minus the number of titles at or
     * before it.
     */
    private static class ContactAdapter extends BaseAdapter {
        /**
         * Integer.MAX_VALUE marks the absence of a special-focus row, since no real position can
         * reach it.
         */
        private int specialFocusPosition = Integer.MAX_VALUE;
        private Context context;
        private Cursor cursor;
        /**
         * Maps a section letter to the adapter position of its title row; getPositionForLetter
         * reads it.
         */
        private HashMap<String, Integer> headerPositionMap;
        private SparseArray<String> headerTitles;

        ContactAdapter(Context context) {
            this.context = context;
            headerPositionMap = null;
            headerTitles = null;
            reload();
        }

        public void release() {
            // After release, context and maps are null, so the adapter must not be drawn or
            // reloaded again.
            LogUtil.i("Youhui.ContactAdapter", "finish!");
            if (null != cursor) {
                cursor.close();
                cursor = null;
            }
            context = null;
            headerPositionMap = null;
            headerTitles = null;
        }

        /**
         * Resets all row state: clears both maps, closes the old cursor and drops the
         * special-focus row, then builds a new cursor.
         */
        void reload() {

            if (headerPositionMap != null) {
                headerPositionMap.clear();
            } else {
                headerPositionMap = new HashMap<>();
            }

            if (cursor != null) {
                cursor.close();
                cursor = null;
            }

            if (headerTitles != null) {
                headerTitles.clear();
            } else {
                headerTitles = new SparseArray<>();
            }

            specialFocusPosition = Integer.MAX_VALUE;

            LogUtil.d("Youhui.ContactAdapter", "headerPosMap= " + headerPositionMap.toString());

            ArrayLists cursors = new ArrayLists<>();
            // A MergeCursor is built and a refresh announced only when the collection holds
            // cursors; otherwise cursor stays null and getCount reports titles only.
            if (cursors.size() > 0) {
                cursor = new MergeCursor((Cursor[]) cursors.toArray(new Cursor[cursors.size()]));
                notifyDataSetChanged();
            }
        }

        int getPositionForLetter(String header, ListView listView) {
            int selection = -1;
            // The up-arrow entry on the scroll bar always means the very top of the list.
            if (header.equals("\u2191")) {
                selection = 0;
            } else {
                if (headerPositionMap != null && headerPositionMap.size() > 0) {
                    if (headerPositionMap.containsKey(header)) {
                        // The header view count is added because ListView selection positions
                        // include the entrance header.
                        selection = headerPositionMap.get(header) + listView.getHeaderViewsCount();
                    }
                }
            }
            return selection;
        }


        @Override
        public int getCount() {
            // Total rows are cursor rows plus title rows; with no cursor only titles are counted.
            return (cursor != null ? cursor.getCount() : 0) + headerTitles.size();
        }

        @Override
        public Object getItem(int position) {
            Object item = null;
            // The special-focus row is checked first, so it wins over a title or contact at the
            // same position.
            if (position == specialFocusPosition) {
                item = context.getString(R.string.special_focus);
            } else if (headerTitles.indexOfKey(position) >= 0) {
                item = headerTitles.get(position);
            } else {
                // skip the section headers that precede this position to get the cursor row
                int sectionCount = 0;
                // Example: with titles at 0 and 3, position 5 counts both titles, so cursor index
                // is 5 - 2 = 3. The bound on sectionCount ends the walk once more than every title
                // has been counted.
                for (int i = position; i >= 0 && sectionCount <= headerTitles.size(); i--) {
                    if (headerTitles.indexOfKey(i) >= 0) {
                        sectionCount++;
                    }
                }
                int index = position - sectionCount;
                // moveToPosition returns false for an index out of range; then item stays null and
                // getView leaves the row's previous content as it was.
                if (cursor.moveToPosition(index)) {
                    LogUtil.i("Youhui.ContactAdapter", "create contact item position="
                            + position + "| index= " + index);

                    RXEmployee contact = new RXEmployee();
                    // RXEmployee reads its fields from the cursor's current row, so the move above
                    // must happen first.
                    contact.setCursor(cursor, 1);
                    contact.setDepartmentName(cursor.getString(cursor.getColumnIndex(RXDepartmentDao.Properties.departName.columnName)));
                    item = contact;
                } else {
                    LogUtil.i("Youhui.ContactAdapter", "create contact item error: position="
                            + position + "| index= " + index);
                }
            }
            return item;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled view without a holder tag is inflated again instead of being cast.
            if (convertView == null || convertView.getTag() == null) {
                convertView = View.inflate(context, R.layout.ytx_contact_list_item, null);
                holder = new ViewHolder();
                holder.contentView = convertView.findViewById(R.id.ytx_content);
                holder.avatarView = (ImageView) convertView.findViewById(R.id.ytx_avatar_iv);
                holder.nameView = (TextView) convertView.findViewById(R.id.ytx_name_tv);
                holder.tipsView = (TextView) convertView.findViewById(R.id.ytx_tips);
                holder.descView = (TextView) convertView.findViewById(R.id.ytx_desc);
                holder.catalogView = (TextView) convertView.findViewById(R.id.ytx_catalog);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Object item = getItem(position);
            // Title rows hide the contact block and show only the catalog text; contact rows do
            // the reverse, so a recycled view never shows both.
            if (item instanceof String) {
                String header = (String) item;
                holder.catalogView.setText(header);
                holder.contentView.setVisibility(View.GONE);
                holder.catalogView.setVisibility(View.VISIBLE);
                holder.descView.setVisibility(View.GONE);
                holder.tipsView.setVisibility(View.GONE);
            } else if (item instanceof RXEmployee) {
                holder.contentView.setVisibility(View.VISIBLE);
                holder.catalogView.setVisibility(View.GONE);
                RXEmployee contact = (RXEmployee) item;
                RXPhotoGlideHelper.displayImage(context, contact.getPhotoUrl(), "", contact.getUnm(), contact.getAccount(), holder.avatarView);
                holder.nameView.setText(contact.getUnm());//set name
                if (!BackwardSupportUtil.isNullOrEmpty(contact.getPosition())) {
                    holder.tipsView.setText("(" + contact.getPosition() + ")");
                }
                holder.descView.setText(contact.getMobile());
                holder.tipsView.setText(TextUtil.isEmpty(contact.getDepartmentName()) ? "" : " | " + contact.getDepartmentName());
                holder.descView.setVisibility(View.VISIBLE);
                holder.tipsView.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        /**
         * Caches the row's child views on the row's tag so findViewById runs only when a row is
         * first inflated.
         */
        static class ViewHolder {
            View contentView;
            ImageView avatarView;
            public TextView nameView;
            TextView tipsView;
            TextView descView;
            TextView catalogView;
        }
    }
}
