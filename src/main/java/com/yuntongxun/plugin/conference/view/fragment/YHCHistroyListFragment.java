/*
 * Shows the user's past conferences as a paged list grouped into four time buckets, with
 * swipe-to-refresh and load-more. queryConfList is the single query path, used by refresh,
 * load-more, the refresh broadcast, lazy loading and onActivityCreated. It guards against
 * overlapping queries, handles a missing network, sets pageOffset, and runs
 * ConferenceService.queryHistoryConferenceList on a ThreadManager executor through Rx. groupByTime
 * turns each page into header items on the worker side, and the results are applied on the main
 * thread. The four group headers are fields that are recreated on a fresh query and reused while
 * paging, so each new page adds to the same groups. Creator names reported through
 * YHCConferenceMgr's name listener are written into matching rows.
 */
package com.yuntongxun.plugin.conference.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.yuntongxun.ecsdk.ECConferenceInfo;
import com.yuntongxun.ecsdk.ECConferenceManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.SdkErrorCode;
import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.NetWorkUtils;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.presentercore.presenter.BasePresenter;
import com.yuntongxun.plugin.common.recycler.ConfBaseQuickAdapter;
import com.yuntongxun.plugin.common.recycler.entity.MultiItemEntity;
import com.yuntongxun.plugin.common.ui.CCPFragment;
import com.yuntongxun.plugin.common.utils.MTAReportUtils;
import com.yuntongxun.plugin.common.utils.ThreadManager;
import com.yuntongxun.plugin.conference.bean.ConferenceSort;
import com.yuntongxun.plugin.conference.bean.NetConference;
import com.yuntongxun.plugin.conference.conf.ConferenceService;
import com.yuntongxun.plugin.conference.helper.ConfDataUtils;
import com.yuntongxun.plugin.conference.helper.YHCConferenceHelper;
import com.yuntongxun.plugin.conference.manager.YHCConferenceMgr;
import com.yuntongxun.plugin.conference.manager.inter.OnGetNameOnlineListener;
import com.yuntongxun.plugin.conference.view.activity.YHCStartConfActivity;
import com.yuntongxun.plugin.conference.view.adapter.ConfHistoryListAdapter;
import com.yuntongxun.plugin.conference.view.adapter.MyContentLinearLayoutManager;
import com.yuntongxun.plugin.skydrive.weight.CustomLoadMoreView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class YHCHistroyListFragment extends CCPFragment implements SwipeRefreshLayout.OnRefreshListener, ConfBaseQuickAdapter.RequestLoadMoreListener {

    private RecyclerView listView;
    private ConfHistoryListAdapter historyAdapter;
    /**
     * Holds the result of the latest groupByTime; each call replaces it with a new list.
     */
    private List<MultiItemEntity> sortedList;

    /**
     * Starts as the adapter's backing list; the item click handler reassigns it from the adapter,
     * because setNewData swaps the adapter's data.
     */
    private List<MultiItemEntity> dataList;


    private View emptyView;
    private View noNetView;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Group headers shared by groupByTime and sortIntoGroup; they keep children across pages until
     * a fresh query recreates them.
     */
    private ConferenceSort todaySort;
    private ConferenceSort yesterdaySort;
    private ConferenceSort weekSort;
    private ConferenceSort earlierSort;
    private View loadingView;
    /**
     * Set when the background work starts and cleared by the SDK error path, onCompleted, onError,
     * or the queryCount rule.
     */
    private boolean queryInProgress;

    private String logTag = "ConfReserListFragment";

    /**
     * Order matches the groups: today, yesterday, within a week, earlier.
     */
    String[] timeLabels = new String[]{"今天", "昨天", "一周内", "更早"};
    /**
     * 0 for a fresh query; each paged query that goes ahead adds one before the request.
     */
    private int pageOffset = 0;
    /**
     * Counts entries to the query, checked before the in-progress check; on the second one without
     * a callback the busy flag is cleared, so a stuck query cannot block refreshes forever.
     */
    private int queryCount;

    /**
     * Kept so onDestroy can unregister the same instance.
     */
    private OnGetNameOnlineListener nameOnlineListener;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        registerReceiver(new String[]{"com.yuntongxun.action.intent.refresh_conf_histroy_list"});
        // A page that is already visible ran its lazy load in onCreateView, before these views
        // existed, so its first query starts here.
        if (getUserVisibleHint()) {
            refreshIfInitialized();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters the name listener so the manager stops calling into a destroyed fragment.
        YHCConferenceMgr.getInstance().nameOnlineListeners.remove(nameOnlineListener);
        super.onDestroy();
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // isLoad comes from the base class; the body runs only while it is false.
        if (!isLoad) {
            if (loadingView != null) {
                // The query returns asynchronously, so the loading view is shown only while this
                // method runs.
                loadingView.setVisibility(View.VISIBLE);
            }
            refreshIfInitialized();
            // Without a network, the rows are cleared and the no-network view is shown.
            if (!NetWorkUtils.IsNetWorkEnable(getContext()) && historyAdapter != null) {
                historyAdapter.setNewData(null);
                historyAdapter.setEmptyView(noNetView);
                if (historyAdapter.getEmptyView() != null) {
                    historyAdapter.getEmptyView().setVisibility(View.VISIBLE);
                }

            }
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void handleReceiver(Context mContext, Intent intent) {
        // Broadcasts without an action are ignored before the action is compared.
        if (intent == null || intent.getAction() == null) {
            return;
        }
        if (intent.getAction().equals("com.yuntongxun.action.intent.refresh_conf_histroy_list")) {
            // The refresh broadcast starts a fresh query from offset 0.
            queryConfList(false);
        }
    }

    private void initViews() {

        listView = (RecyclerView) findViewById(R.id.ytx_conference_list);
        this.refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        this.refreshLayout.setOnRefreshListener(this);
        this.refreshLayout.setColorSchemeColors(Color.rgb(33, 37, 64));

        RecyclerView.LayoutManager layoutManager
                = new MyContentLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        listView.setLayoutManager(layoutManager);
        // An existing list is kept, so the adapter is built over the same instance.
        if (dataList == null) {
            dataList = new ArrayList<>();

        }
        historyAdapter = new ConfHistoryListAdapter(dataList);
        historyAdapter.setOnLoadMoreListener(this, listView);
        historyAdapter.setLoadMoreView(new CustomLoadMoreView());
        listView.setAdapter(historyAdapter);
        historyAdapter.disableLoadMoreIfNotFullPage();
        historyAdapter.expandAll();
        initListeners();
        loadingView = findViewById(R.id.loading_tips_area);
        // Both views are inflated against the list's parent without attaching them, so they can be
        // swapped in as the adapter's empty view.
        emptyView = getActivity().getLayoutInflater()
                .inflate(R.layout.plugin_ytx_history_conf_list_empty_view, (ViewGroup) listView.getParent(), false);
        noNetView = getActivity().getLayoutInflater()
                .inflate(R.layout.plugin_ytx_conf_list_no_net_view, (ViewGroup) listView.getParent(), false);


        // The empty view's create button opens the start-conference screen.
        emptyView.findViewById(R.id.conf_create).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), YHCStartConfActivity.class));
            }
        });
    }

    private void initListeners() {
        historyAdapter.setOnItemClickListener(new ConfBaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ConfBaseQuickAdapter adapter, View view, int position) {
                LogUtil.e("testOnClick", "start time is " + System.currentTimeMillis());
                dataList = historyAdapter.getData();
                // The bounds check skips a position that is past the adapter's current data.
                if (position <= (dataList.size() - 1)) {
                    MultiItemEntity entity = dataList.get(position);
                    if (entity instanceof NetConference) {
                        NetConference conference = (NetConference) entity;
                        // Room conferences that have room info open the entity detail route; all
                        // other conferences open the standard detail route.
                        if (conference.getRoomInfo() != null
                                && YHCConferenceHelper.isRoomConference(conference)) {
                            openEntityDetail(conference);
                        } else {
                            openConfDetail(conference);
                        }
                    }
                }
            }
        });
        YHCConferenceMgr.getInstance().addNameOnlineListener(nameOnlineListener = new OnGetNameOnlineListener() {
            @Override
            public void onNameOnline(String name, String account) {
                // Name events are keyed as "CONFLIST" plus the creator id; other accounts are
                // ignored.
                if (historyAdapter == null || TextUtil.isEmpty(account) || !account.startsWith("CONFLIST")) {
                    return;
                }
                int state = 0;
                // Every row by the same creator is updated, and the list is redrawn once, only if
                // at least one row changed.
                for (int i = 0; i < historyAdapter.getData().size(); i++) {
                    MultiItemEntity entity = (MultiItemEntity) historyAdapter.getData().get(i);
                    if (entity instanceof NetConference) {
                        NetConference conference = (NetConference) entity;
                        if (conference == null
                                || conference.getCreatorId() == null
                                || !("CONFLIST" + conference.getCreatorId()).equals(account)) {
                            continue;
                        }
                        conference.setCreatorName(name);
                        state++;
                    }
                }
                if (state > 0) {
                    historyAdapter.notifyDataSetChanged();
                }
            }
        });
    }


    private void openConfDetail(NetConference conference) {
        // Both routes pass the same hide-create flag and the conference as a parcelable; only the
        // route path differs.
        ARouter.getInstance()
                .build("/conference/YHCConfDetailActivity")
                .withBoolean("newConfDetailActivity_conference_ishidecreate", true)
                .withParcelable("newConfDetailActivity_conference_instance",
                        conference)
                .navigation();
    }

    private void openEntityDetail(NetConference conference) {
        ARouter.getInstance()
                .build("/conference/YHCConfEntityDeatailActivity")
                .withBoolean("newConfDetailActivity_conference_ishidecreate", true)
                .withParcelable("newConfDetailActivity_conference_instance",
                        conference)
                .navigation();
    }


    public synchronized void queryConfList(final boolean isPagination) {
        // Before initViews runs there is no layout, so the call does nothing.
        if (refreshLayout == null) {
            return;
        }
        refreshLayout.setRefreshing(true);
        queryCount = queryCount + 1;
        // Example: call A sets the count to 1 and starts. If call B comes before A's callback, the
        // count reaches 2, so B clears the flag and runs its own query.
        if (queryCount >= 2) {
            queryInProgress = false;
            queryCount = 0;
        }
        if (historyAdapter == null || queryInProgress) {
            // A paged request that is turned away marks load-more as failed, so its footer leaves
            // the loading state.
            if (isPagination && historyAdapter != null) {
                historyAdapter.loadMoreFail();
            }
            return;
        }
        if (historyAdapter.getEmptyView() != null) {
            historyAdapter.getEmptyView().setVisibility(View.GONE);
        }
        // The no-network path returns before pageOffset changes, so the next paged request asks
        // for the same offset.
        if (!NetWorkUtils.IsNetWorkEnable(getContext())) {
            refreshLayout.setRefreshing(false);
            historyAdapter.setNewData(null);
            historyAdapter.setEmptyView(noNetView);
            historyAdapter.getEmptyView().setVisibility(View.VISIBLE);
            return;
        }

        if (!isPagination) {
            // Example: a fresh query sets offset 0, the first load-more requests 1, and the next
            // requests 2.
            pageOffset = 0;
        } else {
            pageOffset++;
        }

        LogUtil.e(logTag, "queryConfListDate is beginning");

        Observable.create(new Observable.OnSubscribe<List<MultiItemEntity>>() {
            @Override
            public void call(final Subscriber<? super List<MultiItemEntity>> subscriber) {
                // The busy flag is set when the work starts on the executor thread, not when it is
                // subscribed.
                queryInProgress = true;
                ConferenceService.queryHistoryConferenceList(pageOffset, 20, "",
                        new ECConferenceManager.OnGetConferenceListWithCondition() {
                            @Override
                            public void OnGetConferenceListWithCondition(ECError error, List<ECConferenceInfo> list) {
                                // Any SDK answer, success or failure, resets the count of waiting
                                // entries.
                                queryCount = 0;
                                MTAReportUtils.getInstance().reportError(error);
                                // On success the page is grouped and delivered. On failure nothing
                                // is emitted and neither onCompleted nor onError runs, so this
                                // branch clears the spinner and the flag itself.
                                if (error.errorCode == SdkErrorCode.REQUEST_SUCCESS) {
                                    List<MultiItemEntity> list1 = groupByTime(list, isPagination);
                                    subscriber.onNext(list1);
                                    subscriber.onCompleted();
                                    return;
                                }
                                if (refreshLayout != null) {
                                    refreshLayout.setRefreshing(false);
                                    queryInProgress = false;
                                    if (isPagination) {
                                        historyAdapter.loadMoreFail();
                                    }
                                    LogUtil.e(logTag, "getconflist error is " + error.errorCode);
                                }
                            }
                        }
                );
            }
        }).compose(bindToLifecycle())
                .subscribeOn(Schedulers.from(ThreadManager.getExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<MultiItemEntity>>() {
                    @Override
                    public void onNext(List<MultiItemEntity> list) {
                        applyList(list);
                    }

                    void applyList(List<MultiItemEntity> list) {

                        LogUtil.e(logTag, "onnext list.getData" + historyAdapter.getData().size());
                        // A non-empty result replaces the shown rows only if the list is idle or
                        // not laying out. An empty result never replaces them, so a fresh query
                        // that returns nothing keeps the old rows.
                        if ((listView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE
                                || !listView.isComputingLayout())
                                && list.size() > 0) {
                            historyAdapter.setNewData(list);
                        }

                        // An empty page comes back from groupByTime as an empty list, which ends
                        // load-more. Any non-empty page completes this load and allows another.
                        if (isPagination && list.size() > 0) {
                            historyAdapter.loadMoreComplete();
                        } else if (isPagination) {
                            historyAdapter.loadMoreEnd(false);
                        }
                        LogUtil.e(logTag, "queryConfListDate onNext");
                    }


                    @Override
                    public void onCompleted() {
                        refreshLayout.setRefreshing(false);
                        // The empty view appears only when the adapter has no data once the query
                        // finishes.
                        if (historyAdapter.getData().size() < 1) {
                            historyAdapter.setEmptyView(emptyView);
                            historyAdapter.getEmptyView().setVisibility(View.VISIBLE);
                        }
                        // groupByTime leaves every header collapsed, so this expands them to show
                        // their conferences.
                        historyAdapter.expandAll();
                        LogUtil.e(logTag, "queryConfListDate onCompleted");
                        queryInProgress = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        refreshLayout.setRefreshing(false);
                        LogUtil.e(logTag, "queryConfListDate " + e.getMessage());
                        // Marks load-more as failed even when the query was not paged.
                        historyAdapter.loadMoreFail();
                        queryInProgress = false;
                    }
                });
    }

    /**
     * Returns a new list each time. Empty input returns it empty without touching the headers, so
     * reused groups keep their children.
     */
    private List<MultiItemEntity> groupByTime(List<ECConferenceInfo> list, boolean isPagition) {
        sortedList = new ArrayList<>();
        if (list == null || list.size() == 0) {
            return sortedList;
        }

        // Headers are recreated on a fresh query, or when none exist yet. While paging they are
        // reused, so each page's conferences join the earlier ones.
        if (todaySort == null || !isPagition) {
            todaySort = new ConferenceSort(timeLabels[0], NetConference.TODAY);
            yesterdaySort = new ConferenceSort(timeLabels[1], NetConference.YESDAY);
            weekSort = new ConferenceSort(timeLabels[2], NetConference.WEEK);
            earlierSort = new ConferenceSort(timeLabels[3], NetConference.OTHER);
        }
        for (ECConferenceInfo conferenceInfo : list) {
            NetConference conference = YHCConferenceHelper.convertToNetConference(conferenceInfo, true);
            sortIntoGroup(conference);
        }
        // Only groups with children are added, always in the order today, yesterday, week,
        // earlier.
        if (todaySort.getSubItems() != null && todaySort.getSubItems().size() > 0) {
            sortedList.add(todaySort);
        }
        if (yesterdaySort.getSubItems() != null && yesterdaySort.getSubItems().size() > 0) {
            sortedList.add(yesterdaySort);
        }

        if (weekSort.getSubItems() != null && weekSort.getSubItems().size() > 0) {
            sortedList.add(weekSort);
        }
        if (earlierSort.getSubItems() != null && earlierSort.getSubItems().size() > 0) {
            sortedList.add(earlierSort);
        }
        // All four headers are reset to collapsed before they are returned, so onCompleted's
        // expandAll opens them from a known state.
        todaySort.setExpanded(false);
        yesterdaySort.setExpanded(false);
        weekSort.setExpanded(false);
        earlierSort.setExpanded(false);
        return sortedList;
    }

    public void sortIntoGroup(NetConference conference) {
        String dateStr = null;
        // Conferences with reserveEnable 1 are dated by update time; all others by creation time.
        if (conference.getReserveEnable() == 1) {
            dateStr = conference.getUpdateTime();
        } else {
            dateStr = conference.getCreateTime();
        }
        // The first matching bucket wins, so a conference from today never lands in the week
        // bucket.
        if (ConfDataUtils.isSameDay(dateStr)) {
            conference.setTimeType(NetConference.TODAY);
            todaySort.addSubItem(conference);
        } else if (ConfDataUtils.isYesterday(dateStr)) {
            conference.setTimeType(NetConference.YESDAY);
            yesterdaySort.addSubItem(conference);
        } else if (ConfDataUtils.isWithinWeek(dateStr)) {
            conference.setTimeType(NetConference.WEEK);
            weekSort.addSubItem(conference);
        } else {
            conference.setTimeType(NetConference.OTHER);
            earlierSort.addSubItem(conference);
        }
        // Every grouped conference gets item type 5.
        conference.setItemType(5);
    }

    public void refreshIfInitialized() {
        // No query is made until the SDK device is initialized.
        if (!ECDevice.isInitialized()) {
            return;
        }
        this.queryConfList(false);
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.yh_fragment_conf_histroy_list;
    }

    @Override
    protected boolean isEnableSwipe() {
        return false;
    }

    @Override
    public boolean hasActionBar() {
        return false;
    }

    @Override
    public void onRefresh() {
        // A swipe always starts a fresh query from offset 0.
        queryConfList(false);
    }

    @Override
    public void onLoadMoreRequested() {
        // queryConfList raises the offset once the query goes ahead, so the next page is requested;
        // a failed page does not roll it back.
        queryConfList(true);

    }
}
