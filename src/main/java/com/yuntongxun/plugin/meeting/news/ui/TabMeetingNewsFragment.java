/*
 * Shows the meeting notification list and handles taps on it. After the activity is created, it
 * builds the list and adapter, loads rows and registers for the update broadcast; each arrival of
 * that broadcast reloads the adapter. A tap dispatches the notification through
 * MeetingNewsManager, reports it read if needed, saves it as read and reloads. A long press offers
 * a delete action that reports to the manager's listener, removes the row and reloads.
 */
package com.yuntongxun.plugin.meeting.news.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.yuntongxun.plugin.common.common.helper.RXContentMenuHelper;
import com.yuntongxun.plugin.common.common.menu.ActionMenu;
import com.yuntongxun.plugin.common.presentercore.presenter.BasePresenter;
import com.yuntongxun.plugin.common.ui.UITabFragment;
import com.yuntongxun.plugin.meeting.news.MeetingNewsManager;
import com.yuntongxun.plugin.meeting.news.OnReadConfListener;
import com.yuntongxun.plugin.meeting.news.OnUpdateMeetingNewsUnReadCountListener;
import com.yuntongxun.plugin.meeting.news.R;
import com.yuntongxun.plugin.meeting.news.dao.DBMeetingNewsTools;
import com.yuntongxun.plugin.meeting.news.dao.bean.MeetingNews;

/**
 * 通知Fragment
 */
public class TabMeetingNewsFragment extends UITabFragment {

    private ListView listView;
    private LinearLayout emptyTips;

    /**
     * Created in initViews; every reload refreshes both the rows and the visibility of the empty
     * tips.
     */
    private MeetingNewsListAdapter adapter;
    /**
     * Set in onAttach only when the host context implements the interface; otherwise it stays
     * null.
     */
    private OnUpdateMeetingNewsUnReadCountListener unReadCountListener;

    private RXContentMenuHelper menuHelper;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initViews must run first because it creates the adapter that reload uses.
        initViews();

        setActionBarTitle("会议助手");

        adapter.reload();

        // handleReceiver reloads the list whenever this action arrives.
        registerReceiver(new String[]{"com.yuntongxun.action.intent.UPDATE_MEETING_NEWS"});
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.ytx_list);
        emptyTips = (LinearLayout)findViewById(R.id.emptyTips);
        adapter = new MeetingNewsListAdapter(getActivity());
        adapter.setEmptyListener(new MeetingNewsListAdapter.OnEmptyMeetingNewsListener() {
            @Override
            public void onEmptyStateChanged(boolean isEmpty) {
                // Toggles the empty tips each time reload finds zero rows or some rows.
                emptyTips.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
            }
        });
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ListView positions count header views, so the header count is subtracted to get
                // the adapter index; taps on headers are ignored.
                int headerCount = listView.getHeaderViewsCount();
                if(position >= headerCount) {
                    final int index = (position - headerCount);
                    // getItem builds a new object on each call, so the item is read again below. A
                    // null result means the cursor could not reach that row.
                    if(adapter == null || adapter.getItem(index) == null) {
                        return;
                    }
                    MeetingNews item = (MeetingNews)adapter.getItem(index);
                    if(item != null) {
                        MeetingNewsManager.getInstance().dispatchNews(getActivity(),item.getConfId(),item.getConfRoomType(), item.getContentType());
                        // onNewsRead fires only while the stored flag is still unread, before it
                        // is set to 1 below, so an already read notification is not reported
                        // again.
                        if(item.getIsRead() != 1 && MeetingNewsManager.getInstance().msgOperateListener != null) {
                            MeetingNewsManager.getInstance().msgOperateListener.onNewsRead(item.getNotifyTime());
                        }
                        item.setIsRead(1);
                        // Writes the updated row back with the flag true; the reload then rebuilds
                        // the cursor so the unread marker disappears.
                        DBMeetingNewsTools.getInstance().insert(item,true);
                        adapter.reload();
                        
                    }
                }
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                int headerCount = listView.getHeaderViewsCount();
                if(position >= headerCount) {
                    final int index = (position - headerCount);
                    if(adapter == null || adapter.getItem(index) == null) {
                        return true;
                    }
                    MeetingNews item = (MeetingNews)adapter.getItem(index);
                    if(item != null) {
                        showContextMenu(item);
                    }
                }
                // Returns true in every case, so the long press is consumed and no click follows
                // it.
                return true;
            }
        });

        MeetingNewsManager.getInstance().setReadConfListener(new OnReadConfListener() {

        });
    }


    private void showContextMenu(final MeetingNews news) {
        // The menu helper is created once and reused. Both listeners are replaced on each call, so
        // the handlers act on the notification just pressed.
        if(menuHelper == null) {
            menuHelper = new RXContentMenuHelper(getActivity());
        }
        menuHelper.setOnCreateActionMenuListener(new ActionMenu.OnCreateActionMenuListener() {
            @Override
            public void OnCreateActionMenu(ActionMenu menu) {
                menu.add(1, "删除");
            }
        });
        menuHelper.setOnActionMenuItemSelectedListener(new ActionMenu.OnActionMenuItemSelectedListener() {
            @Override
            public void OnActionMenuSelected(MenuItem item, int position) {
                switch (item.getItemId()) {
                    case 1:
                        if(news != null && MeetingNewsManager.getInstance().msgOperateListener != null) {
                            //上层回调，用于删除消息
                            if(news.getIsRead() != 1) {
                                MeetingNewsManager.getInstance().msgOperateListener.onNewsRead(news.getNotifyTime());
                            }
                            MeetingNewsManager.getInstance().msgOperateListener.onNewsRemoved(news.getNotifyTime());
                        }
                        // The row is deleted even when no listener is set; the reload then drops
                        // it from the list.
                        DBMeetingNewsTools.getInstance().delete(news);
                        adapter.reload();
                        break;
                }
            }
        });
        menuHelper.showDialog();
    }


    @Override
    public int getLayoutId() {
        return R.layout.tab_meeting_news;
    }


    @Override
    protected void handleReceiver(Context context, Intent intent) {
        super.handleReceiver(context, intent);
        // Only the update action triggers a reload; other actions are left to the superclass.
        if ("com.yuntongxun.action.intent.UPDATE_MEETING_NEWS".equals(intent.getAction())) {
            adapter.reload();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnUpdateMeetingNewsUnReadCountListener) {
            unReadCountListener = (OnUpdateMeetingNewsUnReadCountListener) context;
        }
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void onTabFragmentClick() {

    }

    @Override
    public void onReleaseTabUI() {

    }
}
