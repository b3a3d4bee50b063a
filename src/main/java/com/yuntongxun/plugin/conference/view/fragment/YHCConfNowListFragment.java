/*
 * Hosts the first conference page. Three buttons open the instant, reservation and room-list
 * screens, and a list shows the account's conferences fetched from ConferenceService. The list
 * loads once the activity exists and reloads when any of three registered broadcasts arrives. Each
 * result is converted to NetConference inside the request callback and handed to the adapter on
 * the UI thread. A tap sends a row to a detail screen or to the booking screen, depending on its
 * kind.
 */
package com.yuntongxun.plugin.conference.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.yuntongxun.ecsdk.ECConferenceInfo;
import com.yuntongxun.ecsdk.SdkErrorCode;
import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.presentercore.presenter.BasePresenter;
import com.yuntongxun.plugin.common.recycler.ConfBaseQuickAdapter;
import com.yuntongxun.plugin.common.ui.CCPFragment;
import com.yuntongxun.plugin.conference.bean.NetConference;
import com.yuntongxun.plugin.conference.conf.ConferenceService;
import com.yuntongxun.plugin.conference.helper.YHCConferenceHelper;
import com.yuntongxun.plugin.conference.view.activity.YHCEntityRoomListActivity;
import com.yuntongxun.plugin.conference.view.activity.YHCReserConfActivity;
import com.yuntongxun.plugin.conference.view.activity.YHCStartConfActivity;
import com.yuntongxun.plugin.conference.view.adapter.ConfReserveListAdapter;
import com.yuntongxun.plugin.conference.view.adapter.MyContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 开始会议页（会议页签第一页）：立即开会、预约会议、会议室，以及与我相关的待开始与进行中会议；
 * 收到 refresh_conf_now_list、refresh_conf_list 或 refresh_conf_histroy_list（会议结束、取消）时刷新。
 */
public class YHCConfNowListFragment extends CCPFragment implements View.OnClickListener {

    /**
     * Broadcast action that asks this list to reload; it is registered together with the general
     * list and history list actions.
     */
    private static final String ACTION_REFRESH = "com.yuntongxun.action.intent.refresh_conf_now_list";
    private ConfReserveListAdapter adapter;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViewById(R.id.conf_now_start).setOnClickListener(this);
        findViewById(R.id.conf_now_reserve).setOnClickListener(this);
        findViewById(R.id.conf_now_rooms).setOnClickListener(this);
        RecyclerView list = (RecyclerView) findViewById(R.id.conf_now_list);
        list.setLayoutManager(new MyContentLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The list starts empty; the third argument 0 is passed to ConfReserveListAdapter as
        // given.
        adapter = new ConfReserveListAdapter(getContext(), new ArrayList<NetConference>(), 0);
        adapter.setOnItemClickListener(new ConfBaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ConfBaseQuickAdapter quickAdapter, View view, int position) {
                // Reads the adapter's current data, so position refers to the list last set by
                // queryConfList.
                openConference((NetConference) adapter.getData().get(position));
            }
        });
        list.setAdapter(adapter);
        // Any of these actions reaches handleReceiver, which reloads the whole list without
        // reading the intent.
        registerReceiver(new String[]{ACTION_REFRESH, "com.yuntongxun.action.intent.refresh_conf_list",
                "com.yuntongxun.action.intent.refresh_conf_histroy_list"});
        queryConfList();
    }

    @Override
    protected void handleReceiver(Context context, Intent intent) {
        queryConfList();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.conf_now_start) {
            startActivity(new Intent(getContext(), YHCStartConfActivity.class));
        } else if (id == R.id.conf_now_reserve) {
            startActivity(new Intent(getContext(), YHCReserConfActivity.class));
        } else if (id == R.id.conf_now_rooms) {
            startActivity(new Intent(getContext(), YHCEntityRoomListActivity.class));
        }
    }

    /** A room's booking opens its room detail, a conference held now its detail; any other booking its booking screen in detail mode. */
    private void openConference(NetConference conference) {
        // Room conferences are checked first, so a room conference with detail type 1 still opens
        // the room detail route.
        if (YHCConferenceHelper.isRoomConference(conference) || conference.getDetailType() == 1) {
            // Both routes receive the conference under the same extra key, so either detail screen
            // reads it the same way.
            ARouter.getInstance().build(YHCConferenceHelper.isRoomConference(conference)
                    ? "/conference/YHCConfEntityDeatailActivity" : "/conference/YHCConfDetailActivity")
                    .withParcelable("newConfDetailActivity_conference_instance", conference).navigation();
            return;
        }
        // Any other booking opens YHCReserConfActivity with the conference and with the title
        // extra set to "detail".
        startActivity(new Intent(getContext(), YHCReserConfActivity.class)
                .putExtra("createAppointmentActivity_conference_instance", conference)
                .putExtra("createAppointmentActivity_title", "detail"));
    }

    private void queryConfList() {
        ConferenceService.queryConferenceListByAccount(AppMgr.getAccount(), -1, -1, (error, list) -> {
            // When the fragment has no activity or the query returns any error code, the result is
            // dropped and the list stays as it was.
            if (getActivity() == null || error.errorCode != SdkErrorCode.REQUEST_SUCCESS) {
                return;
            }
            final List<NetConference> conferences = new ArrayList<>();
            // A null result is treated as empty, which clears the adapter.
            for (ECConferenceInfo info : list == null ? new ArrayList<ECConferenceInfo>() : list) {
                conferences.add(YHCConferenceHelper.convertToNetConference(info, false));
            }
            // The whole adapter list is replaced by this result rather than merged with it.
            getActivity().runOnUiThread(() -> adapter.setNewData(conferences));
        });
    }

    /**
     * No presenter; this page calls ConferenceService directly.
     */
    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.yhc_fragment_conf_now_list;
    }

    /**
     * Swipe handling is off, and the page has no action bar of its own.
     */
    @Override
    protected boolean isEnableSwipe() {
        return false;
    }

    @Override
    public boolean hasActionBar() {
        return false;
    }
}
