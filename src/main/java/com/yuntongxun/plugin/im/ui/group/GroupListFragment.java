/*
 * Lists groups read from the local group table through DBECGroupTools and routes taps on them.
 * loadGroups fills the shared groups list from a cursor and notifies the adapter, which reads that
 * same list. It runs on every resume and on each ACTION_SYNC_GROUP broadcast received while the
 * fragment is resumed. onItemClick either hands the group to a picker host or opens the chat
 * screen for it.
 */
package com.yuntongxun.plugin.im.ui.group;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.dao.dbtools.DBECGroupTools;
import com.yuntongxun.plugin.im.ui.group.model.DemoGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The groups this account is in and keeps in its contacts, newest first. A tap opens the group's
 * chat; with argument "fragmentType" 1 (a picker, such as forwarding) the tap goes to the host's
 * OnClickInGroupListFragment instead. The list reloads when the groups have been synced.
 */
public class GroupListFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * The broadcast action that triggers a reload; the receiver is registered only between
     * onResume and onPause.
     */
    public static final String ACTION_SYNC_GROUP = "com.yuntongxun.rongxin.ACTION_SYNC_GROUP";

    /**
     * Shared by loadGroups, onItemClick and the adapter; each index equals the list position.
     */
    private final List<DemoGroup> groups = new ArrayList<>();
    private BaseAdapter adapter;

    private final BroadcastReceiver syncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadGroups();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ytx_group_list, container, false);
        ListView listView = (ListView) view.findViewById(R.id.ytx_group_lv);
        listView.setEmptyView(view.findViewById(R.id.ytx_group_empty));
        adapter = new GroupAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so the registrations stay paired. Loading
        // right after registering catches syncs that happened while the fragment was paused.
        getActivity().registerReceiver(syncReceiver, new IntentFilter(ACTION_SYNC_GROUP));
        loadGroups();
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(syncReceiver);
    }

    private void loadGroups() {
        // Cleared first so that each reload replaces the list instead of appending to it.
        groups.clear();
        Cursor cursor = DBECGroupTools.getInstance().getGroupCursor();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Columns 0, 1 and 3 of each row go to the DemoGroup constructor in that order;
                // column 2 is not read.
                groups.add(new DemoGroup(cursor.getString(0), cursor.getString(1), cursor.getInt(3)));
            }
            cursor.close();
        }
        // The adapter is made in onCreateView, so this guard covers a load before the view exists.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DemoGroup group = groups.get(position);
        // Picker mode needs both a fragmentType argument of 1 and a host that implements
        // OnClickInGroupListFragment. If the host lacks the interface, the tap opens the chat as
        // in normal mode.
        boolean picker = getArguments() != null && getArguments().getInt("fragmentType") == 1;
        if (picker && getActivity() instanceof OnClickInGroupListFragment) {
            ((OnClickInGroupListFragment) getActivity()).onPositionClick(position);
            ((OnClickInGroupListFragment) getActivity()).onGroupClick(group);
            return;
        }
        Intent intent = new Intent();
        // The chat screen is named by a class string. It receives the group id as recipients and
        // the group's name as contact_user.
        intent.setClassName(getActivity(), "com.yuntongxun.plugin.im.ui.chatting.ChattingActivity");
        intent.putExtra("recipients", group.getGroupId());
        intent.putExtra("contact_user", group.getName());
        startActivity(intent);
    }

    private class GroupAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return groups.size();
        }

        @Override
        public Object getItem(int position) {
            return groups.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ytx_group_list_item, parent, false);
            }
            DemoGroup group = groups.get(position);
            ((TextView) convertView.findViewById(R.id.ytx_group_name)).setText(group.getName());
            ((TextView) convertView.findViewById(R.id.ytx_group_count)).setText("(" + group.getCount() + ")");
            return convertView;
        }
    }
}
