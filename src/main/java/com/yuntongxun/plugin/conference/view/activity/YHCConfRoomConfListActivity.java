/*
 * Shows the conferences booked in one meeting room over the 24 hours from a date passed in the
 * launching Intent. onCreate checks the extras, builds the header, list and adapter, and then, if
 * the network is up, runs two SDK queries (the account's conferences and history conferences) in
 * parallel. Their results are zipped into one list and handed to the adapter on the main thread. A
 * name listener added while building the view fills in creator names that arrive later, and
 * onDestroy removes it. Taps on the chat or call icon of a row pass the creator id to the
 * manager's contact listener.
 */
package com.yuntongxun.plugin.conference.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yuntongxun.ecsdk.ECConferenceEnums;
import com.yuntongxun.ecsdk.ECConferenceInfo;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.SdkErrorCode;
import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.DateUtil;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.NetWorkUtils;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.recycler.ConfBaseQuickAdapter;
import com.yuntongxun.plugin.common.recycler.entity.MultiItemEntity;
import com.yuntongxun.plugin.common.ui.ECSuperActivity;
import com.yuntongxun.plugin.common.utils.MTAReportUtils;
import com.yuntongxun.plugin.conference.bean.ConferenceSort;
import com.yuntongxun.plugin.conference.bean.ConferenceState;
import com.yuntongxun.plugin.conference.bean.NetConference;
import com.yuntongxun.plugin.conference.conf.ConferenceService;
import com.yuntongxun.plugin.conference.helper.YHCConferenceHelper;
import com.yuntongxun.plugin.conference.manager.YHCConferenceMgr;
import com.yuntongxun.plugin.conference.manager.inter.OnGetNameOnlineListener;
import com.yuntongxun.plugin.conference.view.adapter.ConfRoomConfListAdapter;
import com.yuntongxun.plugin.conference.view.adapter.MyContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 日期查询的会议列表
 */
public class YHCConfRoomConfListActivity extends ECSuperActivity{

    /**
     * Date string from the Intent, shown in the header and parsed by DateUtil.getActiveTimelong to
     * get the start of the query window.
     */
    private String queryTimeYear;
    private String TAG = LogUtil.getLogUtilsTag(YHCConfRoomConfListActivity.class);
    private RecyclerView recyclerView;
    private ConfRoomConfListAdapter adapter;

    //会议室ID
    private String confRoomId;

    /**
     * Both views are inflated in initQueryTimeView and only attached to the adapter when needed:
     * emptyView for an empty result, noNetView when there is no network at startup.
     */
    private View emptyView;
    private View noNetView;

    /**
     * Kept in a field so onDestroy can remove the same instance from the manager.
     */
    private OnGetNameOnlineListener nameOnlineListener;

    @Override
    public int getLayoutId() {
        return R.layout.activity_yhc_conf_room_conf_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActionBarTitle("预订信息");

        Intent intent = getIntent();
        queryTimeYear = intent.getStringExtra("YHCConfRoomConfListActivity_conf_list_query_time_year");
        confRoomId = intent.getStringExtra("YHCConfRoomConfListActivity_conf_list_query_conf_room_id");
        String timeWeek = intent.getStringExtra("YHCConfRoomConfListActivity_conf_list_query_time_week");

        // All three extras are required; if any is missing the activity shows a toast and closes
        // without building the list.
        if (!TextUtil.isEmpty(queryTimeYear) && !TextUtil.isEmpty(timeWeek) && !TextUtils.isEmpty(confRoomId)) {
            initQueryTimeView(timeWeek);
            // Without a network the no-net view is shown and no query runs; the adapter was just
            // created by initQueryTimeView, so the null check passes here.
            if (!NetWorkUtils.IsNetWorkEnable(this)) {
                if (adapter != null) {
                    adapter.setEmptyView(noNetView);
                    adapter.getEmptyView().setVisibility(View.VISIBLE);
                }
                return;
            }

            loadConferenceList();
        } else {
            ConfToasty.error("查询时间为空");
            finish();
        }
    }


    /**
     * 初始化查询时间显示及会议列表
     *
     * @param timeWeek 显示在年份后的星期
     */
    private void initQueryTimeView(String timeWeek) {
        TextView timeView = findViewById(R.id.conf_list_query_time);
        timeView.setText(queryTimeYear + " " + timeWeek);

        recyclerView = (RecyclerView) findViewById(R.id.conf_room_conf_list_rv);
        MyContentLinearLayoutManager wrapContentLinearLayoutManager = new MyContentLinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(wrapContentLinearLayoutManager);

        // The adapter starts with an empty list; showConferences replaces its data once both
        // queries return.
        adapter = new ConfRoomConfListAdapter(this, new ArrayList<MultiItemEntity>());
        adapter.bindToRecyclerView(recyclerView);

        adapter.setOnItemChildClickListener(new ConfBaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(ConfBaseQuickAdapter adapter, View view, int position) {
                // Clicks that arrive while the list is still scrolling are ignored.
                if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }

                MultiItemEntity multiItemEntity = (MultiItemEntity) YHCConfRoomConfListActivity.this.adapter.getData().get(position);
                // Items of type 0 are ignored; any other item is cast to NetConference below.
                if(multiItemEntity == null || multiItemEntity.getItemType() == 0){
                    return;
                }

                if (position < 0 || position > YHCConfRoomConfListActivity.this.adapter.getData().size()) {
                    return;
                }

                NetConference conference = (NetConference) multiItemEntity;
                if (view.getId() == R.id.entity_detail_im) {
                    if (YHCConferenceMgr.getInstance().conferenceContactListener != null) {
                        YHCConferenceMgr.getInstance().conferenceContactListener.onChatClick(YHCConfRoomConfListActivity.this, conference.getCreatorId());
                    }
                }else if(view.getId() == R.id.entity_detail_tel){
                    if (YHCConferenceMgr.getInstance().conferenceContactListener != null) {
                        YHCConferenceMgr.getInstance().conferenceContactListener.onCallClick(YHCConfRoomConfListActivity.this, conference.getCreatorId());
                    }
                }
            }
        });

        // Keys handled here are "CONFLIST" followed by a creator id. For example, key
        // "CONFLIST1001" sets the name on every conference whose creatorId is "1001". The list is
        // redrawn only if at least one row changed.
        YHCConferenceMgr.getInstance().addNameOnlineListener(nameOnlineListener = new OnGetNameOnlineListener() {
            @Override
            public void onNameOnline(String name, String key) {
                if (adapter == null || TextUtil.isEmpty(key) || TextUtil.isEmpty(name)) {
                    return;
                }
                if (!key.startsWith("CONFLIST")) {
                    return;
                }
                int num = 0;
                List<MultiItemEntity> data = adapter.getData();
                for (MultiItemEntity multiItemEntity : data) {
                    if (multiItemEntity instanceof NetConference) {
                        NetConference conference = (NetConference) multiItemEntity;
                        if (conference != null && conference.getCreatorId() != null)
                            if (("CONFLIST" + conference.getCreatorId()).equals(key)) {
                                conference.setCreatorName(name);
                                num++;
                            }
                    }

                }
                if (num > 0) {
                    adapter.notifyDataSetChanged();
                }
            }
        });

        // The views are inflated against the RecyclerView's parent with attachToRoot false, so
        // they get that parent's layout params but are not added to it.
        emptyView = getActivity().getLayoutInflater().inflate(R.layout.yhc_conf_room_list_empty, (ViewGroup) recyclerView.getParent(), false);
        noNetView = getActivity().getLayoutInflater().inflate(R.layout.plugin_ytx_conf_list_no_net_view, (ViewGroup) recyclerView.getParent(), false);
    }


    @Override
    protected void onDestroy() {
        // Removes the listener from the manager's list so the manager stops calling into this
        // finished activity.
        YHCConferenceMgr.getInstance().nameOnlineListeners.remove(nameOnlineListener);
        super.onDestroy();
    }

    /**
     * 获取会议列表
     */
    private void loadConferenceList() {
        if (adapter == null) {
            return;
        }

        // Start of the window in millis; both bounds are formatted with DateUtil.getDataFormat.
        // For example, a start of T ms gives an end of T + 86,400,000 ms, exactly 24 hours later.
        long millisForDayBegin = DateUtil.getActiveTimelong(queryTimeYear);
        String formateDate = DateUtil.getDataFormat(millisForDayBegin);
        // 查询截止到次日同一时刻
        String formateDate2 = DateUtil.getDataFormat(millisForDayBegin + 86400000L);

        // Hides any empty view left from an earlier load while the new query runs.
        View emptyView = adapter.getEmptyView();
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }

        showPostingDialog();
        // zip emits only after each source has emitted once. The account list comes first and
        // history items are appended to it. If either query fails, handleConferenceResult emits
        // nothing, so no result arrives and the dialog is dismissed in that error path.
        Observable.zip(queryAccountObservable(formateDate, formateDate2), queryHistoryObservable(formateDate, formateDate2), (accountTimes, historyTimes) -> {
            // Appending in place is possible because buildConferenceItems returns a new ArrayList
            // for each call.
            accountTimes.addAll(historyTimes);
            return accountTimes;
        })
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<MultiItemEntity>>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.d(TAG,"queryConfList is onCompleted ");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        dismissDialog();
                        LogUtil.e(TAG,"queryConfList is error " + throwable.getMessage());
                        MTAReportUtils.getInstance().trackException(throwable);
                    }

                    @Override
                    public void onNext(List<MultiItemEntity> list) {
                        showConferences(list);
                    }

                    // An empty result attaches and shows emptyView. Otherwise the adapter's data
                    // is replaced with the combined list.
                    public void showConferences(List<MultiItemEntity> conferences) {
                        dismissDialog();
                        if(adapter == null){
                            return;
                        }

                        if (conferences.size() == 0) {
                            adapter.setEmptyView(YHCConfRoomConfListActivity.this.emptyView);
                            adapter.getEmptyView().setVisibility(View.VISIBLE);
                        } else {
                            adapter.setNewData(conferences);
                        }
                    }
                });
    }

    /**
     * 历史记录：rx
     */
    private Observable<List<MultiItemEntity>> queryHistoryObservable(String startTimeDate, String endTimeDate) {
        // Queries history conferences for this room within the window. The callback is routed to
        // handleConferenceResult with isHistory true, so rows are grouped under the "已结束" label.
        return Observable.create((Observable.OnSubscribe<List<MultiItemEntity>>) subscriber -> {
            ConferenceService.queryHistoryConferenceList(0, 2000, "", confRoomId, startTimeDate, endTimeDate, (ecError, list) -> handleConferenceResult(ecError, true, list, subscriber));
        })
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io());
    }

    /**
     * 帐号所在应用的会议：rx
     */
    private Observable<List<MultiItemEntity>> queryAccountObservable(String startTimeDate, String endTimeDate) {
        // Queries conferences for the logged-in account and this room within the window. The
        // callback uses isHistory false, so rows are grouped under the "待开始" label.
        return Observable.create((Observable.OnSubscribe<List<MultiItemEntity>>) subscriber -> {
            ConferenceService.queryConferenceListByAccount(AppMgr.getAccount(), 0, 2000, confRoomId, startTimeDate, endTimeDate, (ecError, list) -> handleConferenceResult(ecError, false, list, subscriber));
        })
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io());
    }

    /**
     * On success the items are built and emitted once through onNext, and onCompleted is never
     * called. On any other error code the dialog is dismissed and the code is logged, but nothing
     * is emitted.
     */
    private void handleConferenceResult(ECError ecError, boolean isHistory, List<ECConferenceInfo> list, Subscriber<? super List<MultiItemEntity>> subscriber) {
        if (ecError.errorCode == SdkErrorCode.REQUEST_SUCCESS) {
            List<MultiItemEntity> conferences = buildConferenceItems(list, isHistory);
            subscriber.onNext(conferences);
        } else {
            dismissDialog();
            LogUtil.e(TAG,"getconflist error is " + ecError.errorCode + " isHistory " + isHistory);
        }
    }


    /**
     * Returns a flat list. Rows with detailType 1 come first with no heading; after them comes a
     * section label (sort 2 for the account, 3 for history) followed by the other rows. Only
     * entity-type conferences are included, and a null input gives an empty list.
     */
    private List<MultiItemEntity> buildConferenceItems(List<ECConferenceInfo> conferenceInfos, boolean isHistory) {

        List<MultiItemEntity> conferences = new ArrayList<>();
        if (conferenceInfos == null)
            return conferences;

        List<MultiItemEntity> transientConf = new ArrayList<>();
        ConferenceSort label = new ConferenceSort(isHistory ? "已结束" : "待开始", isHistory ? 3 : 2);
        transientConf.add(label);

        for (ECConferenceInfo conferenceInfo : conferenceInfos) {
            if (conferenceInfo.getContentType() == ECConferenceEnums.ECConferenceContentType.ECConference_ContentTypeEntity) {
                // For history, conferences with reserveEnable 1 are skipped unless their state
                // carries the under-way flag.
                if (isHistory && conferenceInfo.getReserveEnable() == 1) {
                    if (!ConferenceService.hasFlag(conferenceInfo.getState(), ConferenceState.UNDER_WAY_STATE)) {
                        continue;
                    }
                }
                NetConference conference = YHCConferenceHelper.convertToNetConference(conferenceInfo, isHistory);
                // Every conference row gets item type 6, which the adapter uses to tell it apart
                // from the label.
                conference.setItemType(6);

                // Rows with detailType 1 go straight into the result, ahead of the label, so they
                // are never grouped under it.
                if (conference.getDetailType() == 1) {
                    conferences.add(conference);
                } else {
                    transientConf.add(conference);
                }
            }
        }
        // 仅有分组标签时不显示该分组
        if (transientConf.size() > 1) {
            conferences.addAll(transientConf);
        }
        return conferences;
    }
}
