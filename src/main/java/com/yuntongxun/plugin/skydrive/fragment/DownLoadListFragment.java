/*
 * Lists download tasks in a ListView whose DownloaderAdapter is built over the shared download
 * manager, switching between an empty view and the list container. The first choice comes from
 * DataKeeper's current user downloads and history. Later tasks arrive through addAdapterItem or a
 * "photo_download" broadcast carrying a TaskInfo, and both of these show the list. The downloading
 * title is visible only while the adapter reports an active download.
 */
package com.yuntongxun.plugin.skydrive.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.yuntongxun.downmanager.bean.TaskInfo;
import com.yuntongxun.downmanager.dbcontrol.DataKeeper;
import com.yuntongxun.downmanager.dbcontrol.DownloadServiceImp;
import com.yuntongxun.plugin.common.presentercore.presenter.BasePresenter;
import com.yuntongxun.plugin.skydrive.R;
import com.yuntongxun.plugin.skydrive.adapter.DownloaderAdapter;

public class DownLoadListFragment extends BaseSkyRxFragment<TaskInfo> {

    private ListView listview;
    public DownloaderAdapter listAdapter;
    private TextView down_title;
    private View down_empty;
    private LinearLayout down_ll;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_downloadlist;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        down_empty = findViewById(R.id.down_empty);
        down_ll = (LinearLayout) findViewById(R.id.down_ll);
        // The list shows when there are user downloads or history entries; otherwise only the
        // empty view is visible.
        if (DataKeeper.getTaskInfo().getUserDownLoadInfo().size() > 0 || DataKeeper.getTaskInfo().getAllHistroyList().size() > 0) {
            down_empty.setVisibility(View.GONE);
            down_ll.setVisibility(View.VISIBLE);
        } else {
            down_empty.setVisibility(View.VISIBLE);
            down_ll.setVisibility(View.GONE);
        }
        // init must run before the next line, because it looks up down_title and creates
        // listAdapter.
        init();
        down_title.setVisibility(listAdapter.isHaveDowning() ? View.VISIBLE : View.GONE);
        registerReceiver("photo_download");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.d("DownLoadListFragment", "hidden:" + hidden);
    }

    private void init() {
        listview = (ListView) findViewById(R.id.listView);
        down_title = (TextView) findViewById(R.id.down_title);

        listAdapter = new DownloaderAdapter(getActivity(), DownloadServiceImp.getInstance().getDownLoadManager());
        listview.setAdapter(listAdapter);

        listAdapter.notifyDataSetChanged();

    }


    @Override
    public void addAdapterItem(TaskInfo taskInfo) {
        // Items added before init has run are ignored because listAdapter is still null; this path
        // leaves the title visibility unchanged.
        if (listAdapter != null) {
            down_empty.setVisibility(View.GONE);
            down_ll.setVisibility(View.VISIBLE);
            listAdapter.addItem(taskInfo);
            listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void handleReceiver(Context context, Intent intent) {
        super.handleReceiver(context, intent);
        if (intent.getAction().equals("photo_download")) {
            // The task comes from the "photo_taskinfo" extra and is added through addDownItem,
            // after which the title visibility is checked again.
            TaskInfo taskInfo = intent.getParcelableExtra("photo_taskinfo");
            listAdapter.addDownItem(taskInfo);
            listAdapter.notifyDataSetChanged();
            down_empty.setVisibility(View.GONE);
            down_ll.setVisibility(View.VISIBLE);
            down_title.setVisibility(listAdapter.isHaveDowning() ? View.VISIBLE : View.GONE);
        }
    }
}
