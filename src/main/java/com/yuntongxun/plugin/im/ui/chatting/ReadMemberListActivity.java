/*
 * Shows which members have read a chat message and which have not, in two tabs. onCreate first
 * finishes any earlier instance held in the static currentInstance and binds the tab and pager
 * views. If the intent carries a "msg" extra, it then asks the chat helper for read status. The
 * callback stores the read and unread lists, builds both tab titles with their counts, and
 * attaches a pager adapter. That adapter builds one list fragment per tab, with position 0 for
 * unread and 1 for read, and fills each fragment's adapter from the activity's lists when the page
 * is first created.
 */
package com.yuntongxun.plugin.im.ui.chatting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECReadMessageMember;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.ui.ECSuperActivity;
import com.yuntongxun.plugin.common.utils.MTAReportUtils;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.dao.bean.RXMessage;
import com.yuntongxun.plugin.im.manager.IMPluginHelper;
import com.yuntongxun.plugin.im.ui.chatting.helper.IMChattingHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 消息已读详情
 */
public class ReadMemberListActivity extends ECSuperActivity {


    private TabLayout tabLayout;
    private ViewPager viewPager;

    private ReadListPagerAdapter pagerAdapter;

    /**
     * Holds the most recently created screen, so that opening the screen again closes the older
     * one in onCreate.
     */
    public static ReadMemberListActivity currentInstance;

    /**
     * Replaced as a whole by the query callback when it returns a non-null list. Otherwise it
     * stays empty and its tab count reads 0.
     */
    List<ECReadMessageMember> readMembers = new ArrayList<>();

    List<ECReadMessageMember>  unreadMembers = new ArrayList<>();

    /**
     * Stays an empty array until the read-status callback sets both titles, and the pager adapter
     * takes its page count from this array's length.
     */
    private static String [] tabTitles = new String[]{};

    @Override
    protected boolean isEnableSwipe() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The earlier instance is finished before this one is registered, so at most one of these
        // screens stays in the static field.
        if(currentInstance != null) {
            LogUtil.i(LogUtil.getLogUtilsTag(ReadMemberListActivity.class), "finish last ReadMemberListActivity");
            currentInstance.finish();
        }
        currentInstance = this;
        initViews();
        restoreState(savedInstanceState);
        setActionBarTitle(R.string.msg_read_members);

        // Without a "msg" extra no query is made and no adapter is set, so the pager shows
        // nothing.
        RXMessage message = getIntent().getParcelableExtra("msg");
        if(message != null) {
            IMChattingHelper.getInstance().queryReadStatus(message.toECMessage(), new ECChatManager.OnQueryMessageReadStatusListener() {
                @Override
                @SuppressLint("StringFormatMatches")
                public void onQueryMessageReadStatusResult(ECError error, ArrayList<ECReadMessageMember> readList, ArrayList<ECReadMessageMember> unreadList) {
                    // The error is handed to the reporter on every result, before either list is
                    // checked.
                    MTAReportUtils.getInstance().reportError(error);
                    if(readList != null) {
                        readMembers = readList;
                    }

                    if(unreadList != null) {
                        unreadMembers = unreadList;
                    }

                    // Index order must match getOrCreateFragment, where 0 is unread and 1 is read.
                    // For example, 3 unread and 5 read members give the unread-count string filled
                    // with 3 and the read-count string filled with 5.
                    tabTitles = new String[]{
                            getResources().getString(R.string.msg_unread_count, unreadMembers.size()),
                            getResources().getString(R.string.msg_read_count, readMembers.size())};

                    // The constructor already installs the adapter on the pager, and the
                    // setAdapter call that follows installs it again, this time with the titles in
                    // place.
                    pagerAdapter = new ReadListPagerAdapter(ReadMemberListActivity.this,
                            viewPager,tabTitles);
                    viewPager.setAdapter(pagerAdapter);
                    // Tabs take their labels from getPageTitle, and the selection listener set
                    // below moves the pager when a tab is picked.
                    tabLayout.setupWithViewPager(viewPager);
                    tabLayout.setTabsFromPagerAdapter(pagerAdapter);
                    tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
                }
            });
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_read_members;
    }

    private void restoreState(Bundle savedInstanceState) {

    }

    private void initViews() {
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.contact_detail_pager);
        // A limit of 1 keeps the neighbouring page alive, so with two tabs both list fragments
        // stay created.
        viewPager.setOffscreenPageLimit(1);
    }

    /**
     * Shows one member list, whose adapter is set by the pager adapter; its arguments carry the
     * drawable id for the empty state under "emptyIcon".
     */
    public static class ReadListFragment extends ListFragment {

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // The arguments are set by getOrCreateFragment before the fragment is attached. getInt
            // returns 0 when the key is absent, and in that case no image is set.
            int iconResId = getArguments().getInt("emptyIcon");
            ListView listView = getListView();
            ImageView iconImg = new ImageView(getActivity());
            iconImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            if(iconResId > 0) {
                iconImg.setImageResource(iconResId);
            }
            // The icon is added to the list's own parent so that setEmptyView can show it in the
            // list's place while the adapter has no rows.
            ViewGroup vp = (ViewGroup) listView.getParent();
            vp.addView(iconImg);
            listView.setEmptyView(iconImg);
        }

        @Override
        public void onListItemClick(ListView l, View v, int position, long id) {
            try {
                // Any exception here, such as a failed cast or a null member, is printed instead
                // of reaching the click handler's caller.
                ECReadMessageMember member = ((ECReadMessageMember)l.getAdapter().getItem(position));
                IMPluginHelper.openContact(getActivity(), member.getAccount());
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * One row per read-status member, showing the avatar and translated name loaded by the plugin
     * helper for the member's account.
     */
    public class EnterpriseContactApapter extends ArrayAdapter<ECReadMessageMember> {
        private final LayoutInflater inflater;
        private Context context;

        public EnterpriseContactApapter(Context context) {
            super(context, 0);
            this.context = context;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Clearing with notification off avoids a change event for the clear alone. Notification
         * is switched back on so that every following add refreshes the list. A null list leaves
         * the adapter empty.
         */
        public void replaceMembers(List<ECReadMessageMember> members) {
            setNotifyOnChange(false);
            clear();
            setNotifyOnChange(true);
            if (members != null) {
                for(ECReadMessageMember member : members) {
                    add(member);
                }
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A ViewHolder keeps references to children views to avoid unneces=sary calls
            // to findViewById() on each row.
            ViewHolder holder;
            // When convertView is not null, we can reuse it directly, there is no need
            // to re-inflate it. We only inflate a new View when the convertView supplied
            // by ListView is null.
            if (convertView == null || convertView.getTag() == null) {
                convertView = inflater.inflate(R.layout.yhc_search_contact_list_item, parent, false);
                // Creates a ViewHolder and store references to the children views.
                holder = new ViewHolder();
                holder.avatar = (ImageView) convertView.findViewById(R.id.avatar_iv);
                holder.name = (TextView) convertView.findViewById(R.id.name_tv);
                holder.permission = (TextView) convertView.findViewById(R.id.pemission);
                holder.account = (TextView) convertView.findViewById(R.id.account);
                holder.selectBox = (CheckBox) convertView.findViewById(R.id.contactitem_select_cb);
                holder.catalog = (TextView) convertView.findViewById(R.id.contactitem_catalog);
                convertView.setTag(holder);
            } else {
                // Get the ViewHolder back to get fast access to the TextViews.
                holder = (ViewHolder) convertView .getTag();
            }

            ECReadMessageMember item = getItem(position);
            if(item != null) {
                IMPluginHelper.loadImage(context, holder.avatar, item.getAccount());
                holder.name.setText(IMPluginHelper.translate(context, item.getAccount()));
                // The row layout is shared with other lists, so here the permission label and
                // selection checkbox are hidden for each member shown.
                holder.permission.setVisibility(View.GONE);
                holder.selectBox.setVisibility(View.GONE);
            }

            return convertView;
        }
        class ViewHolder { ImageView avatar; TextView name; TextView permission; TextView account;
            CheckBox selectBox; TextView catalog; }
    }

    /**
     * Serves the two tab pages, building each page's fragment and adapter once and keeping them by
     * position.
     */
    private class ReadListPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Fragments keyed by page position. getItem returns the cached entry, so each position's
         * member adapter is built only once per pager adapter.
         */
        private final HashMap<Integer, ListFragment> fragments = new HashMap<>();
        private String[] titles = new String[]{};
        private final ViewPager viewPager;
        private FragmentActivity activity;

        public ReadListPagerAdapter(FragmentActivity activity,
                                    ViewPager pager, String[] titles) {
            super(activity.getSupportFragmentManager());
            this.activity = activity;
            this.viewPager = pager;
            // At this point titles still holds the empty default, so the pager first sees a count
            // of 0. The caller's later setAdapter call sees the real count.
            this.viewPager.setAdapter(this);

            this.titles = titles;
        }

        @Override
        public int getCount() {
            // Returns 2 once the read-status callback has supplied both titles.
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            return getOrCreateFragment(position);
        }

        private Fragment getOrCreateFragment(int position) {
            Fragment fragment;
            if (fragments.containsKey(position)) {
                fragment = fragments.get(position);
            } else {
                ListFragment readListFragment = new ReadListFragment();
                fragment = readListFragment;
                EnterpriseContactApapter adapter = new EnterpriseContactApapter(activity);
                Bundle data = new Bundle();
                // Position 0 gets the unread list and its empty icon, and any other position gets
                // the read list.
                if(position == 0) {
                    data.putInt("emptyIcon", R.drawable.icon_unreadlist_emptyview);
                    // The members are added into the adapter's own list at this moment, so later
                    // reassignment of the activity's lists does not reach an existing page.
                    adapter.replaceMembers(unreadMembers);
                }else {
                    data.putInt("emptyIcon", R.drawable.icon_readlist_emptyview);
                    adapter.replaceMembers(readMembers);
                }
                readListFragment.setArguments(data);
                readListFragment.setListAdapter(adapter);

                fragments.put(position, readListFragment);
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The fragment manager returns a fragment it already holds for this position if there
            // is one; otherwise the call falls through to getItem.
            Object item = super.instantiateItem(container, position);
            // Pages restored by the fragment manager come back without a list adapter.
            if (item instanceof ListFragment && ((ListFragment) item).getListAdapter() == null) {
                ListFragment restored = (ListFragment) item;
                // The adapter comes from the cached or newly built fragment for this position. The
                // restored fragment then replaces that entry in the cache, so later getItem calls
                // return the fragment on screen.
                restored.setListAdapter(((ListFragment) getOrCreateFragment(position)).getListAdapter());
                fragments.put(position, restored);
            }
            return item;
        }
    }
}
