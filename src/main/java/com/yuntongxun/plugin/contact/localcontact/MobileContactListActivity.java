/*
 * Shows the phone's contacts in a ListView with letter section headers and a letter scroll bar for
 * jumping between groups. Outside select mode it also adds a search menu that filters the same
 * list. onCreate calls initView, which wires the list listeners, binds the letter bar and loads
 * contacts from ContactsCache into a MobileContactAdapter. Every adapter setData call rebuilds the
 * letter index (mFirstLetters and mLetterPos), which getView and getPosition both read. Search
 * text goes through onSearchQuery to MobileContactSearchHelper.contactsSearch and back into the
 * same adapter. Selection behaviour comes from protected hooks that return false here and can be
 * overridden.
 */
package com.yuntongxun.plugin.contact.localcontact;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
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
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.ui.ECSuperActivity;
import com.yuntongxun.plugin.common.ui.base.AlphabetScrollBar;
import com.yuntongxun.plugin.common.ui.base.VerticalScrollBar;
import com.yuntongxun.plugin.common.ui.tools.SearchViewHelper;
import com.yuntongxun.plugin.contact.R;
import com.yuntongxun.plugin.contact.common.ContactsCache;
import com.yuntongxun.plugin.contact.common.MobileUser;
import com.yuntongxun.plugin.rxcontacts.common.EnterpriseManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 手机通讯录
 */
public class MobileContactListActivity extends ECSuperActivity
        implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, VerticalScrollBar.OnLettersTouchListener {

    private static final String TAG = "Youhui.MobileContactListFragment";


    private SearchViewHelper mSearchViewHelper;
    private ListView mListView;
    /**
     * Last value returned by getPosition; it is returned again when a touched letter is not in the
     * index.
     */
    int mLastPosition = 0;

    protected MobileContactAdapter mContactAdapter;
    /**
     * Maps each first letter to the adapter index of the first contact in its group. "↑" always
     * maps to 0. Rebuilt by setAlphaIndex on every setData.
     */
    private HashMap<String, Integer> mFirstLetters;
    /**
     * One slot longer than the data. Slot i + 1 holds the letter whose group starts at contact i
     * and is null otherwise, which is why getView reads position + 1.
     */
    private String[] mLetterPos;
    private static boolean mQueryFilter = false;
    private static ArrayList<SimpleContactHighLight> mSearchHighLight;

    private AlphabetScrollBar mLetterScrollBar;
    private List<MobileUser> mUserMobiles;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        if (!isSelectMode()) {
            mSearchViewHelper = new SearchViewHelper();
            mSearchViewHelper.onSearchViewListener = new SearchViewHelper.OnSearchViewListener() {
                @Override
                public void startExpandSearchView() {

                }

                @Override
                public void startCollapseView() {
                    // Collapsing passes null, which onSearchQuery treats as an empty query, so the
                    // full contact list comes back.
                    onSearchQuery(null);
                }

                @Override
                public void onSearchTextChange(String text) {
                    onSearchQuery(text);
                }

                @Override
                public void onSearchClear() {

                }

                @Override
                public boolean startSearch(String query) {
                    return false;
                }
            };
            addSearchMenu(mSearchViewHelper);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.yhc_mobile_contact_list_layout;
    }

    /**
     * Binds MobileUser rows and draws a letter header above the first row of each group. It also
     * highlights the current search text and shows a check box in select mode.
     */
    public class MobileContactAdapter extends ArrayAdapter<MobileUser> {

        Context mContext;
        SpannableStringBuilder builder;

        private String searchContent;

        public void setSearchContent(String searchContent) {
            this.searchContent = searchContent;
        }

        MobileContactAdapter(Context context) {
            // Resource id 0 is passed because getView inflates its own row layout and never falls
            // back to ArrayAdapter's default view.
            super(context, 0);
            mContext = context;
            builder = new SpannableStringBuilder();
        }

        public void setData(List<MobileUser> data) {
            // The index is rebuilt before the rows change so that getView reads headers matching
            // the new list. On null data setAlphaIndex returns early and the previous index stays.
            setAlphaIndex(data);
            clear();
            // Null or empty data leaves the adapter cleared and shows no rows.
            if (data != null && !data.isEmpty()) {
                addAll(data);
            }
        }

        class ViewHolder {
            RelativeLayout mNameLy;
            /**
             * 头像
             **/
            ImageView mAvatar;
            /**
             * 昵称
             **/
            TextView name_tv;
            /**
             * 账号
             **/
            TextView account;

            TextView tvCatalog;

            CheckBox mCheck;

            RelativeLayout mContent;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A view with no ViewHolder tag was not built here, so it is inflated again rather
            // than reused.
            if (convertView == null || convertView.getTag() == null) {
                convertView = View.inflate(mContext, R.layout.yhc_mobile_contact_list_item, null);
                holder = new ViewHolder();
                holder.mAvatar = (ImageView) convertView.findViewById(R.id.ytx_avatar_iv);
                holder.name_tv = (TextView) convertView.findViewById(R.id.ytx_name_tv);
                holder.account = (TextView) convertView.findViewById(R.id.ytx_desc);
                holder.tvCatalog = (TextView) convertView.findViewById(R.id.ytx_catalog);
                holder.mCheck = (CheckBox) convertView.findViewById(R.id.ytx_select_cb);
                holder.mNameLy = (RelativeLayout) convertView.findViewById(R.id.ytx_name_content);
                holder.mContent = (RelativeLayout) convertView.findViewById(R.id.ytx_content);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final MobileUser user = getItem(position);
            int catalogViewVisibility = View.GONE;
            // Example: if contacts have first letters A, A, B, the index is [null, "A", null,
            // "B"]. Position 0 shows header A, position 1 shows none, and position 2 shows header
            // B.
            if (mLetterPos != null) {
                if (position + 1 < mLetterPos.length) {
                    if (mLetterPos[position + 1] != null) {
                        catalogViewVisibility = View.VISIBLE;
                        holder.tvCatalog.setText(mLetterPos[position + 1]);
                    }
                } else {
                    catalogViewVisibility = View.VISIBLE;
                    holder.tvCatalog.setText(mLetterPos[position + 1]);
                }
            }
            holder.tvCatalog.setVisibility(catalogViewVisibility);

            if (user != null) {
                final String unm = user.getUnm();
                // searchContent is null when not searching. Both name and mobile go through the
                // same highlighter, so a match in either field is marked.
                holder.name_tv.setText(EnterpriseManager.getInstance().highlightText(mContext
                        , searchContent, unm));
                holder.account.setText(EnterpriseManager.getInstance().highlightText(mContext
                        , searchContent, user.getMobile()));
                if (forLayoutView(holder, position)) {
                    holder.mAvatar.setImageResource(R.drawable.phone_call_default_icon);
                }
                // An always-selected contact gets the fixed background. Otherwise the background
                // and checked state follow isAlreadySelect, and the box is re-enabled.
                if (isSelectMode()) {
                    holder.mCheck.setVisibility(View.VISIBLE);
                    if (isAlwaysSelect(user.getMobile())) {
                        holder.mCheck.setBackgroundResource(R.drawable.select_button_non_point);
                    } else {
                        holder.mCheck.setBackgroundResource(isAlreadySelect(user.getMobile())
                                ? R.drawable.choose_icon_on : R.drawable.choose_icon);
                        holder.mCheck.setChecked(isAlreadySelect(user.getMobile()));
                        holder.mCheck.setEnabled(true);
                    }
                    LogUtil.d(TAG, " nickName :" + unm + " , isAlreadySelect :" + isAlreadySelect(user.getMobile())
                            + " , isAlreadySelect :" + isAlreadySelect(user.getMobile())
                    );
                } else {
                    holder.mCheck.setVisibility(View.GONE);
                }
            }

            return convertView;
        }


        private boolean forLayoutView(ViewHolder holder, int position) {
            return true;
        }

    }

    /**
     * Listeners are attached before initContactListView sets the adapter.
     */
    private void initView() {
        mQueryFilter = false;
        onRemoveListViewHeaderView(mListView);
        mListView = (ListView) findViewById(R.id.ytx_list);
        if (mListView != null) {
            mListView.setOnItemClickListener(this);
            mListView.setOnScrollListener(this);
        }
        onBindListViewHeaderView(mListView);
        initLetterUIResourceRefs();
        initContactListView();
        // Runs after initContactListView so that mUserMobiles is loaded and its size can appear in
        // the title.
        setActionBarTitle(initActionBarTitle());
    }

    /**
     * Runs on every text change. contactsSearch returns null for a null or empty query, so the
     * full list is substituted. Ranges collected in mSearchHighLight are not passed on, because
     * the adapter highlights from the query string itself.
     */
    protected void onSearchQuery(String query) {
        mSearchHighLight = new ArrayList<>();
        List<MobileUser> result = MobileContactSearchHelper.contactsSearch(mUserMobiles, query, mSearchHighLight);
        if (TextUtil.isEmpty(query)) {
            result = mUserMobiles;
        }
        // If initContactListView found no contacts, no adapter exists yet, so one is created here
        // on first search.
        if (mContactAdapter == null) {
            mContactAdapter = new MobileContactAdapter(getActivity());
            mListView.setAdapter(mContactAdapter);
        }
        mContactAdapter.setSearchContent(query);
        mContactAdapter.setData(result);
    }

    protected void onRemoveListViewHeaderView(ListView mListView) {

    }

    protected void onBindListViewHeaderView(ListView mListView) {

    }

    /**
     * With a non-empty contact list the title includes the count; otherwise a plain title is used.
     */
    protected String initActionBarTitle() {
        if (mUserMobiles != null && !mUserMobiles.isEmpty()) {
            return getString(R.string.find_friends_by_other_way, mUserMobiles.size());
        }
        return getString(R.string.find_friends_by_other);
    }

    /**
     * 获取通讯录联系人之后  填充到ListView中
     */
    public void initContactListView() {
        // The loading tips stay visible while ContactsCache reports that loading is still running.
        final View mLoadingView = findViewById(R.id.loading_tips_area);
        if (mLoadingView != null) {
            if (!ContactsCache.getInstance().isExecute()) {
                mLoadingView.setVisibility(View.GONE);
            } else {
                mLoadingView.setVisibility(View.VISIBLE);
            }
        }
        // Contacts are fetched once and kept in mUserMobiles; later searches filter this list
        // instead of reloading.
        if (mUserMobiles == null) {
            mUserMobiles = getUserContacts();
        }
        // With null contacts no adapter is attached here; onSearchQuery creates one lazily.
        if (mUserMobiles != null) {
            mContactAdapter = new MobileContactAdapter(getActivity());
            mContactAdapter.setData(mUserMobiles);
            mListView.setAdapter(mContactAdapter);
        }
    }

    protected MobileContactAdapter getAdapter() {
        return mContactAdapter;
    }

    protected List<MobileUser> getUserContacts() {
        return ContactsCache.getInstance().getContacts();
    }

    /**
     * Compares each contact's first letter of getQpNameStr with the previous contact's letter,
     * using " " before the first contact, and records each change as a group start. A letter that
     * appears in two separate runs keeps the index of its later run in mFirstLetters, because put
     * overwrites.
     */
    private void setAlphaIndex(List<MobileUser> friends) {
        if (friends == null) {
            return;
        }
        mFirstLetters = new HashMap<String, Integer>();

        mLetterPos = new String[friends.size() + 1];
        mFirstLetters.put("↑", 0);

        for (int i = 0; i < friends.size(); i++) {
            // 当前汉语拼音首字母
            String currentStr = BackwardSupportUtil.getFirstLetter(friends.get(i).getQpNameStr());
            // 上一个汉语拼音首字母，如果不存在为" "
            String previewStr = (i - 1) >= 0 ? BackwardSupportUtil.getFirstLetter(friends.get(i - 1).getQpNameStr()) : " ";
            if (!previewStr.equals(currentStr)) {
                String name = BackwardSupportUtil.getFirstLetter(friends.get(i).getQpNameStr());
                mFirstLetters.put(name, i);
                mLetterPos[i + 1] = name;
            }
        }
    }


    /**
     * Converts a letter from the scroll bar into a ListView position by adding the header count.
     * Example: with one header view and "B" starting at index 2, the result is 3. "↑" is stored as
     * 0, so it yields the header count.
     */
    public int getPosition(String head) {

        int selectPosition = mLastPosition;
        if (mFirstLetters != null) {
            if (mFirstLetters.get(head) != null) {
                selectPosition = mFirstLetters.get(head);
                selectPosition += mListView.getHeaderViewsCount();
            } else if (head.equals("↑")) {
                selectPosition = 0;
            }
        }
        mLastPosition = selectPosition;
        return selectPosition;

    }

    private void initLetterUIResourceRefs() {
        if (mLetterScrollBar == null) {
            mLetterScrollBar = (AlphabetScrollBar) findViewById(R.id.ytx_scroll_bar);
            mLetterScrollBar.setOnLettersTouchListener(this);
        }
    }

    @Override
    public void onLetter(String head) {
        // Position 0 jumps to the top. Positive positions are offset by the search view height, if
        // any, so the row is not hidden under it. Position 0 also reaches the log branch.
        int selectPosition = getPosition(head);
        if (selectPosition == 0) {
            mListView.setSelection(0);
        }

        if (selectPosition > 0) {
            int height = getSearchViewMeasuredHeight();
            if (height == 0) {
                mListView.setSelection(selectPosition);
            } else {
                mListView.setSelectionFromTop(selectPosition, height); //后者为列表距滚动后的头部距离
            }

        } else {
            LogUtil.i(TAG, "Select unkown head selectPosition=" + selectPosition + " | header=" + head);
        }
    }

    /**
     * Returns 0 here, so onLetter uses plain setSelection.
     */
    public int getSearchViewMeasuredHeight() {
        return 0;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mSearchViewHelper != null) {
            mSearchViewHelper.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mQueryFilter = false;
    }

    /**
     * The item comes from parent.getItemAtPosition, so ListView header offsets are already
     * applied. Taps on always-selected contacts are ignored.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MobileUser user = (MobileUser) parent.getItemAtPosition(position);
        if (user == null) {
            return;
        }

        if (isAlwaysSelect(user.getMobile())) {
            return;
        }

        if (isSelectMode()) {
            // onContactClick returns true when the selection changed, and then the list is redrawn
            // so the check boxes update.
            if (onContactClick(user, position)) {
                // 更新 Adapter
                if (mContactAdapter != null) {
                    mContactAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Returns false here, so taps never change anything unless overridden.
     */
    protected boolean onContactClick(MobileUser user, int position) {
        return false;
    }

    protected boolean isSelectMode() {
        return false;
    }

    /**
     * 是否一直是选中
     */
    protected boolean isAlwaysSelect(String mobile) {
        return false;
    }

    /**
     * 是否已经被选中中
     */
    protected boolean isAlreadySelect(String mobile) {
        return false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The soft keyboard is hidden as soon as the user drags or flings the list.
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                hideSoftKeyboard();
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
