/*
 * Shows the device's address-book contacts in a list grouped under letter headers, with a side
 * letter bar for jumping and, outside select mode, a search menu that filters as the user types.
 * initViews wires the list, loads contacts through fetchContacts from ContactsCache, and builds
 * the scroll bar and title. Every adapter data change goes through updateData, which rebuilds the
 * sectionTitles and letterPositions index that getView and onLetter read. Search text flows
 * through filterContacts to MobileContactSearchHelper, whose highlight records are kept in the
 * static highlights list and read by row position while the static searching flag is set.
 * Subclasses turn on multi-select by overriding the selection hooks.
 */
package com.yuntongxun.plugin.rxcontacts.localcontacts;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yuntongxun.plugin.common.common.BackwardSupportUtil;
import com.yuntongxun.plugin.common.common.utils.GlideHelper;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.ResourceHelper;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.ui.RongXinCompatActivity;
import com.yuntongxun.plugin.common.ui.base.AlphabetScrollBar;
import com.yuntongxun.plugin.common.ui.base.VerticalScrollBar;
import com.yuntongxun.plugin.common.ui.tools.SearchViewHelper;
import com.yuntongxun.plugin.rxcontacts.R;
import com.yuntongxun.plugin.rxcontacts.common.EnterpriseManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 本地手机通讯录用户列表
 */
public class MobileContactListActivity extends RongXinCompatActivity implements AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, VerticalScrollBar.OnLettersTouchListener{


    /**
     * Highlight records from the last search, one per row of the filtered list and in the same
     * order; static, so every instance of this activity shares it, and each filterContacts call
     * replaces it.
     */
    private static ArrayList<SimpleContactHighLight> highlights;

    /**
     * Gates highlight drawing in getView; static like highlights, and reset to false when views
     * are built and when the activity is destroyed.
     */
    private static boolean searching = false;

    private ListView listView;



    private SearchViewHelper searchHelper;

    private AlphabetScrollBar scrollBar;

    /**
     * Replaced by a new adapter each time loadContacts runs, and created by filterContacts only if
     * still null; subclasses read it through getAdapter.
     */
    protected MobileContactAdapter adapter;

    /**
     * Full unfiltered list, fetched once; later loadContacts calls reuse it, and an empty search
     * restores the adapter to it.
     */
    private List<MobileUser> contacts;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();

        // Select mode gets no search menu, so searchHelper stays null and onPause skips collapsing
        // it.
        if (!isSelectMode()) {
            searchHelper = new SearchViewHelper();
            searchHelper.onSearchViewListener = new SearchViewHelper.OnSearchViewListener() {
                @Override
                public void startCollapseView() {
                    // Collapsing the search passes null, which filterContacts treats as no query
                    // and so shows the full list again.
                    filterContacts(null);
                }

                @Override
                public void startExpandSearchView() {

                }

                @Override
                public void onSearchTextChange(String text) {
                    // Each text change refilters from the full contact list, not from the previous
                    // result.
                    filterContacts(text);
                }

                @Override
                public void onSearchClear() {

                }

                @Override
                public boolean startSearch(String text) {
                    // Nothing is done on submit because filtering already runs on every text
                    // change.
                    return false;
                }
            };

            addSearchMenu(searchHelper);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.ytx_mobile_contact_list_layout;
    }

    private void initViews() {

        // Reset here because the flag is static and may still hold a value left by an earlier
        // instance.
        searching = false;
        onListViewReady(listView);

        listView = (ListView) findViewById(R.id.ytx_list);
        if(listView != null) {
            listView.setOnItemClickListener(this);
            listView.setOnScrollListener(this);
        }

        // Subclass hook called once the list has its click and scroll listeners, before any
        // adapter is set.
        onListViewBound(listView);

        // Contacts must be loaded before getInviteTitle runs, because the title reads their count.
        loadContacts();

        initScrollBar();

        setActionBarTitle(getInviteTitle());

    }

    protected void filterContacts(String filterStr) {

        // A fresh list is handed to each search so its entries line up with the new result rows.
        highlights = new ArrayList<SimpleContactHighLight>();

        // search returns null for a null list or an empty query; otherwise it orders phone matches
        // first, then name, full-pinyin and syllable-prefix matches.
        List<MobileUser> filter = MobileContactSearchHelper.search(contacts, filterStr, highlights);
        // An empty or null query shows every contact instead of the null search result.
        if (TextUtil.isEmpty(filterStr)) {
            filter = contacts;
        }
        if (adapter == null) {
            adapter = new MobileContactAdapter(getActivity());
            listView.setAdapter(adapter);
        }
        // updateData also rebuilds the letter index, so the section headers follow the filtered
        // order.
        adapter.updateData(filter);
    }

    protected void onListViewReady(ListView listView){

    }

    protected void onListViewBound(ListView listView){

    }

    /**
     * 获取 邀请 title
     */
    protected String getInviteTitle() {
        // Uses the string that takes the contact count only when there are contacts, e.g. 42 is
        // passed as its format argument; a null or empty list falls back to the plain title.
        return contacts != null && !contacts.isEmpty()
                ? getString(R.string.find_friends_by_other_way,contacts.size())
                : getString(R.string.find_friends_by_other);
    }


    public void loadContacts() {

        // The loading tip is visible while ContactsCache reports loading and hidden otherwise; it
        // is only checked when this method runs.
        View loadingTipsView = findViewById(R.id.loading_tips_area);
        if(loadingTipsView != null) {
            if(!ContactsCache.getInstance().isLoading())
                loadingTipsView.setVisibility(View.GONE);
            else
                loadingTipsView.setVisibility(View.VISIBLE);
        }

        // Fetches only on the first call; later calls redisplay the held list even if the cache
        // has changed since.
        if (contacts == null) {
            contacts = fetchContacts();
        }

        if(contacts != null) {
            // A new adapter replaces any existing one, discarding whatever filtered data the old
            // one held.
            adapter = new MobileContactAdapter(getActivity());
            adapter.updateData(contacts);
            listView.setAdapter(adapter);
        }

    }

    protected MobileContactAdapter getAdapter() {

        return adapter;

    }

    /**
     * 每个条目上方的分组字母，下标为条目位置 + 1
     */
    private String[] sectionTitles;

    /**
     * 字母对应的列表位置
     */
    private HashMap<String, Integer> letterPositions;

    /**
     * 获取通讯录
     */
    protected List<MobileUser> fetchContacts() {
        // Subclasses override this to supply another list; a null result leaves the list without
        // an adapter.
        return ContactsCache.getInstance().getContacts();
    }


    private void buildLetterIndex(List<MobileUser> contacts) {
        // A null list keeps the previous index unchanged.
        if(contacts == null)
            return;

        letterPositions = new HashMap<String, Integer>();
        sectionTitles = new String[contacts.size() + 1];
        letterPositions.put("\u2191", 0);

        for (int i = 0; i < contacts.size(); i++) {
            String currentLetter = BackwardSupportUtil.getSectionLetter(contacts.get(i).getPinyin());
            // The first contact is compared with a single space, so it starts a section unless its
            // own letter is a space.
            String previousLetter = i - 1 >= 0 ? BackwardSupportUtil.getSectionLetter(contacts.get(i - 1).getPinyin()) : " ";

            if (!previousLetter.equals(currentLetter)) {
                String l = BackwardSupportUtil.getSectionLetter(contacts.get(i).getPinyin());
                letterPositions.put(l, i);
                sectionTitles[i + 1] = l;
            }
        }
    }

    /**
     * Last position returned, reused when a touched letter has no section so the list does not
     * jump.
     */
    int lastPosition = 0;

    public int getPositionForLetter(String letter) {
        int selectPosition = lastPosition;
        if(letterPositions != null) {
            if(letterPositions.get(letter) != null) {
                // Adds the header view count because letterPositions holds contact indices, not
                // ListView positions; e.g. letter B at index 2 with one header gives position 3.
                selectPosition = letterPositions.get(letter) + listView.getHeaderViewsCount();
            } else if(letter.equals("\u2191"))
                selectPosition = 0;
        }
        lastPosition = selectPosition;
        return selectPosition;
    }

    private void initScrollBar() {
        // The bar is looked up once, so its listener is registered only once.
        if(scrollBar == null) {
            scrollBar = (AlphabetScrollBar)findViewById(R.id.ytx_scroll_bar);
            scrollBar.setOnLettersTouchListener(this);
        }
    }

    @Override
    public void onLetter(String header) {
        int selectPosition = getPositionForLetter(header);
        // Position 0 scrolls to the very top.
        if (selectPosition == 0) {
            listView.setSelection(0);
        }
        if (selectPosition > 0) {
            // A nonzero offset from getHeaderOffset keeps the target row that many pixels below
            // the top of the list.
            int offset = getHeaderOffset();
            if (offset == 0) {
                listView.setSelection(selectPosition);
            } else {
                listView.setSelectionFromTop(selectPosition, offset);
            }
        } else {
            LogUtil.i("Youhui.MobileContactListFragment", "Select unkown head selectPosition=" + selectPosition + " | header=" + header);
        }
    }

    /**
     * The default of 0 makes onLetter use plain setSelection; subclasses return a pixel gap.
     */
    public int getHeaderOffset(){
        return 0;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Null in select mode, where no search menu was added.
        if (searchHelper != null) {
            searchHelper.collapseSearchView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static flag is reset so a later instance does not start in search state.
        searching = false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
        MobileUser contact = (MobileUser) parent.getItemAtPosition(position);
        // Rows that carry no contact are ignored.
        if (contact == null ){
            return;
        }
        if (isSelectMode()) {
            // The list is redrawn only when the subclass reports that the selection changed, so
            // checkbox states refresh.
            if(toggleSelection(contact) && adapter != null){
                adapter.notifyDataSetChanged();
            }
        } else  {
            EnterpriseManager.handleMobileUser(this, contact, false);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any drag or fling hides the keyboard so it does not cover the list while searching.
        if(scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            hideSoftKeyboard();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }



    /**
     * 是否可多选
     */
    protected boolean isSelectMode() {
        // Hooks for multi-select subclasses; all four default to false, so the base list is
        // view-only and every checkbox stays hidden.
        return false;
    }

    /**
     * Return true when the selection changed so onItemClick refreshes the rows.
     */
    protected boolean toggleSelection(MobileUser contact){
        return false;
    }

    /**
     * 判断是否已经被选择
     */
    protected boolean isAlreadyChecked(String account){
        // True marks a number as fixed: getView shows its row checked and disabled.
        return false;
    }

    protected boolean isChecked(String account){
        // Checked state for selectable rows, keyed by mobile number.
        return false;
    }

    /**
     * Binds contacts to rows, reading the activity's section index for headers and its highlight
     * list for search coloring.
     */
    public class MobileContactAdapter extends ArrayAdapter<MobileUser> {

        Context context;
        /**
         * One builder reused by every row and cleared before each use.
         */
        SpannableStringBuilder highlightText;

        MobileContactAdapter(Context context) {
            super(context, 0);
            this.context = context;
            this.highlightText = new SpannableStringBuilder();
        }

        public void updateData(List<MobileUser> data) {
            // The adapter is emptied and the index rebuilt from the new list before items are
            // added, so rows never draw headers from the old data.
            clear();
            buildLetterIndex(data);
            // addAll is skipped for null or empty data, leaving the adapter empty.
            if(data != null && !data.isEmpty())
                addAll(data);
        }

        class ViewHolder {
            ImageView avatar;
            TextView nameText;
            TextView descText;
            TextView catalogText;
            CheckBox checkBox;
            RelativeLayout nameContainer;
            RelativeLayout contentContainer;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Inflates a row when there is nothing to reuse or the recycled view carries no
            // holder; otherwise it reuses the holder's views.
            if(convertView == null || convertView.getTag() == null) {
                convertView = View.inflate(context, R.layout.ytx_mobile_contact_list_item, null);
                holder = new ViewHolder();
                holder.avatar = (ImageView) convertView.findViewById(R.id.ytx_avatar_iv);
                holder.nameText = (TextView) convertView.findViewById(R.id.ytx_name_tv);
                holder.descText = (TextView) convertView.findViewById(R.id.ytx_desc);
                holder.catalogText = (TextView) convertView.findViewById(R.id.ytx_catalog);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.ytx_select_cb);
                holder.nameContainer = (RelativeLayout) convertView.findViewById(R.id.ytx_name_content);
                holder.contentContainer = (RelativeLayout) convertView.findViewById(R.id.ytx_content);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Object object = getItem(position);
            final MobileUser c = object == null ? null : (MobileUser) object;

            // The header shows when this row starts a letter section, using the offset-by-one
            // index from buildLetterIndex.
            if (sectionTitles != null && (position + 1 >= sectionTitles.length || sectionTitles[position + 1] != null)) {
                holder.catalogText.setVisibility(View.VISIBLE);
                holder.catalogText.setText(sectionTitles[position + 1]);
            } else {
                holder.catalogText.setVisibility(View.GONE);
            }

            if (c != null) {
                String nickName = c.getUnm();
                List<String> phones = c.getPhoneNumbers();
                holder.nameText.setText(nickName);
                holder.descText.setText(c.getMobile());

                // The avatar is set only on the first of consecutive rows with the same user id;
                // later rows keep it invisible.
                if (updateDividers(holder, position)) {
                    holder.avatar.setImageDrawable(
                            GlideHelper.getDefaultDrawable(nickName,
                                    c.getAccount(), ResourceHelper.getDimensionPixelSize(MobileContactListActivity.this,
                                    R.dimen.YuntxLargeTextSize)));
                }

                if (searching) {
                    // Indexing by row position relies on highlights being in the same order as the
                    // adapter rows, as filterContacts builds it.
                    SimpleContactHighLight light = highlights.get(position);
                    highlightText.clear();
                    // Without numbers nothing is colored, and an empty or blank name shows the
                    // "(未知)" placeholder.
                    if (phones == null || phones.size() <= 0) {
                        holder.descText.setText(c.getMobile());
                        if (nickName == null || nickName.trim().length() == 0) {
                            holder.nameText.setText("(未知)");
                        }
                    } else {
                        String phone = "";

                        // phoneIndex picks which of the contact's numbers to show for the match.
                        phone = phones.get(light.phoneIndex);

                        // A negative phoneEnd shows the plain mobile; otherwise the range is
                        // colored red, e.g. start 3 and end 6 color the fourth to sixth
                        // characters.
                        if (light.phoneEnd >= 0) {
                            highlightText.clear();
                            highlightText.append(phone);
                            highlightText.setSpan(new ForegroundColorSpan(Color.RED), light.phoneStart, light.phoneEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            holder.descText.setText(highlightText);
                        } else {
                            holder.descText.setText(c.getMobile());
                        }

                        if (nickName == null || nickName.trim().length() == 0) {
                            // With no name, the row uses the chosen number as its title.
                            holder.nameText.setText(phone);
                        }
                    }
                }

                if (isSelectMode()) {
                    holder.checkBox.setVisibility(isSelectMode() ? View.VISIBLE : View.GONE);

                    // Selection is keyed by the mobile field, not by account.
                    boolean isAlreadySelect = isAlreadyChecked(c.getMobile());

                    if (isAlreadySelect) {
                        holder.checkBox.setChecked(true);
                        holder.checkBox.setEnabled(false);
                    } else {
                        holder.checkBox.setChecked(isChecked(c.getMobile()));
                        holder.checkBox.setEnabled(true);
                    }
                    LogUtil.d("Youhui.MobileContactListFragment", " nickName :" + nickName + " , isAlreadySelect :" + isChecked(c.getMobile()) + " , isAlreadySelect :" + isChecked(c.getMobile()));
                } else {
                    holder.checkBox.setVisibility(View.GONE);
                }
            }
            return convertView;
        }

        /**
         * Joins consecutive rows of the same user id: a row followed by a same-user row loses its
         * bottom divider, and a row preceded by one hides its avatar. Returns true only when the
         * avatar is visible, i.e. for the first row of each user. E.g. user ids 7, 7, 9 give
         * avatars on rows 0 and 2 and no divider below row 0.
         */
        private boolean updateDividers(ViewHolder holder, int position) {
            MobileUser current = getItem(position);
            if (position + 1 < getCount()) {
                MobileUser next = getItem(position + 1);
                if (next != null && next.getUserId() == current.getUserId()) {
                    holder.nameContainer.setBackgroundResource(R.drawable.ytx_list_item_normal);
                    holder.contentContainer.setBackgroundResource(R.drawable.ytx_comm_list_item_selector_no_divider);
                } else {
                    holder.nameContainer.setBackgroundResource(0);
                    holder.contentContainer.setBackgroundResource(R.drawable.ytx_comm_list_item_selector);
                }
            }
            if (position > 0) {
                MobileUser prev = getItem(position - 1);
                if (prev != null && prev.getUserId() == current.getUserId()) {
                    holder.avatar.setVisibility(View.INVISIBLE);
                    return false;
                }
            }
            holder.avatar.setVisibility(View.VISIBLE);
            return true;
        }
    }
}
