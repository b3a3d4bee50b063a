/*
 * Shows the physical meeting rooms free for one chosen day, each with a quarter-hour occupancy
 * timeline, and lets the user open a room to reserve it. initViews builds a horizontal day strip
 * with month paging and the room list. Every day or month change goes through updateTimeRange,
 * which rewrites the shared startTime/endTime window, and then through loadRooms. loadRooms
 * queries ConferenceService on an io thread, builds timeline cells into roomList with
 * bindOccupancy, and hands roomList to the adapter on the main thread. A successful reservation
 * closes this screen; any other return reloads the list in onResume.
 */
package com.yuntongxun.plugin.conference.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.trello.rxlifecycle.android.ActivityEvent;
import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.DateUtil;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.recycler.ConfBaseQuickAdapter;
import com.yuntongxun.plugin.common.ui.ECSuperActivity;
import com.yuntongxun.plugin.conference.bean.ConEntityfRoomBean;
import com.yuntongxun.plugin.conference.bean.ConfOccupiesBean;
import com.yuntongxun.plugin.conference.bean.MonthBean;
import com.yuntongxun.plugin.conference.conf.ConferenceService;
import com.yuntongxun.plugin.conference.helper.ConfDataUtils;
import com.yuntongxun.plugin.conference.manager.inter.OnSearchEntityRoomListListener;
import com.yuntongxun.plugin.conference.view.adapter.EntityRoomListAdapter;
import com.yuntongxun.plugin.conference.view.adapter.WeekViewAdapter;
import com.yuntongxun.plugin.conference.view.adapter.MyContentLinearLayoutManager;
import com.yuntongxun.plugin.conference.view.widget.MeetingRoomUtils;
import com.yuntongxun.plugin.common.common.utils.NetWorkUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.LocalDateTime;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class YHCEntityRoomListActivity extends ECSuperActivity {
    /**
     * Months the strip is ahead of the current month, kept in 0..2: the next button hides at 2 and
     * the last button hides on returning to 0.
     */
    private int monthOffset = 0;
    /**
     * Date whose month the day strip shows; after paging it is the first of that month, except
     * that paging back to offset 0 resets it to now.
     */
    private LocalDateTime currentDate;
    /**
     * Shared result list: cleared when each load starts, filled by bindOccupancy in the service
     * callback, then passed to the adapter in onCompleted.
     */
    private List<ConEntityfRoomBean> roomList = new ArrayList<>();
    private EntityRoomListAdapter roomAdapter;
    private RecyclerView weekViewRecycler;
    private TextView thisMonthText;
    private ImageView nextMonthButton;
    private ImageView lastMonthButton;
    /**
     * Initial window starts at the current time; both bounds are replaced by updateTimeRange as
     * soon as a day or month is picked.
     */
    private String startTime = DateUtil.formatZoneData(DateUtil.getCurrentTimeNoS());
    private String endTime = DateUtil.formatZoneData(DateUtil.parse(DateUtil.getThreeDayDate(1)).getTime());

    private View emptyView;
    private View noNetView;
    /**
     * Set when a room is opened so onResume reloads once after returning without a successful
     * reservation.
     */
    private boolean needRefresh = false;
    private LinearLayout emptyLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle("会议室预订");
        // Without a token initViews never runs, so roomAdapter stays null and later loadRooms
        // calls return at once; only the static empty layout is shown.
        if (TextUtils.isEmpty(AppMgr.getAuthToken())) {
            showEmptyState();
        } else {
            //查询实体会议
            initViews();
            loadRooms(startTime, endTime);
        }
    }

    /**
     * Looks the layout up lazily and caches it, so repeated calls do a single findViewById.
     */
    private void showEmptyState() {
        if (emptyLayout == null) {
            emptyLayout = findViewById(R.id.yhc_entity_empty);
        }
        emptyLayout.setVisibility(View.VISIBLE);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_selete_conf_entity_list_room;
    }

    @Override
    protected String[] getReceiverAction() {
        return new String[]{"com.yuntongxun.action.intent.conf_person_info_change"};
    }

    /**
     * The action check repeats the filter from getReceiverAction, so only that broadcast triggers
     * a reload of the current window.
     */
    @Override
    protected void onHandleReceiver(Context context, Intent intent) {
        if (intent != null && !TextUtil.isEmpty(intent.getAction())
                && "com.yuntongxun.action.intent.conf_person_info_change".equals(intent.getAction())) {
            reloadRooms();
        }
    }

    /**
     * With a token it re-queries the stored startTime/endTime; without one it empties the adapter
     * and shows its empty view instead of querying.
     */
    private void reloadRooms() {
        if (!TextUtil.isEmpty(AppMgr.getAuthToken())) {
            loadRooms(startTime, endTime);
        } else {
            if (roomAdapter != null) {
                roomAdapter.getData().clear();
                roomAdapter.notifyDataSetChanged();
                if (roomAdapter.getEmptyView() != null) {
                    roomAdapter.getEmptyView().setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void initViews() {
        if (TextUtil.isEmpty(AppMgr.getAuthToken())) {
            findViewById(R.id.conf_entity_room_tip_root).setVisibility(View.GONE);
        }
        // Starting point for the day strip and month header; the month buttons move it from here.
        currentDate = new LocalDateTime();

        weekViewRecycler = findViewById(R.id.week_view_recyclerView);
        lastMonthButton = findViewById(R.id.lastMonth);
        thisMonthText = findViewById(R.id.thisMonth);
        nextMonthButton = findViewById(R.id.nextMonth);


        final RecyclerView recyclerView = findViewById(R.id.meeting_room_recyclerView);
        // Both empty views are inflated against the list's parent but not attached, so either can
        // be swapped into the adapter as its empty view later.
        emptyView = getLayoutInflater().inflate(R.layout.plugin_ytx_entity_conf_room_list_empty_view, (ViewGroup) recyclerView.getParent(), false);
        noNetView = getLayoutInflater().inflate(R.layout.plugin_ytx_conf_list_no_net_view, (ViewGroup) recyclerView.getParent(), false);

        recyclerView.setLayoutManager(new MyContentLinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        roomAdapter = new EntityRoomListAdapter(this, roomList);
        roomAdapter.bindToRecyclerView(recyclerView);

        // The empty view is registered but hidden so it does not show before the first load has a
        // result.
        roomAdapter.setEmptyView(emptyView);
        if (roomAdapter.getEmptyView() != null) {
            roomAdapter.getEmptyView().setVisibility(View.GONE);
        }
        roomAdapter.setRoomItemClickListener(new ConfBaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ConfBaseQuickAdapter adapter, View view, int position) {
                if (adapter instanceof EntityRoomListAdapter) {
                    // Guards against taps on positions that are no longer in the data, for example
                    // during a data swap.
                    if (position < 0 || position >= adapter.getData().size()) {
                        return;
                    }
                    ConEntityfRoomBean info = (ConEntityfRoomBean) ((EntityRoomListAdapter) adapter).getData().get(position);
                    Intent intent = new Intent(YHCEntityRoomListActivity.this, YHCReserEntityConfActivity.class);
                    intent.putExtra("YHCReserEntityConfActivity.meeting_room_bean", info);
                    // Request code 48 is matched in onActivityResult; needRefresh makes onResume
                    // reload if the user comes back without reserving.
                    startActivityForResult(intent, 48);
                    needRefresh = true;
                }
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        weekViewRecycler.setLayoutManager(layoutManager);
        WeekViewAdapter adapter = new WeekViewAdapter(this,MeetingRoomUtils.getDaysOfMonth(currentDate));
        adapter.bindToRecyclerView(weekViewRecycler);
        adapter.setOnItemClickListener(new ConfBaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ConfBaseQuickAdapter adapter, View view, int position) {
                // Taps on the day strip are ignored while the room list is still scrolling.
                if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    if (adapter instanceof WeekViewAdapter) {
                        // Walks every day: the tapped one gets the check flag and circle
                        // background, every other one is reset. getViewByPosition can return null
                        // for days not laid out, in which case only the flag changes.
                        for (int i = 0; i < adapter.getData().size(); i++) {
                            TextView day = ((TextView) adapter.getViewByPosition(i, R.id.day));
                            if (i < adapter.getData().size()) {
                                MonthBean weekViewEvent = (MonthBean) adapter.getData().get(i);
                                //点击的条目选中
                                if (i == position) {
                                    weekViewEvent.setCheck(true);
                                    // The header shows year and month with no zero padding, so
                                    // month 3 prints as "-3".
                                    thisMonthText.setText(weekViewEvent.getLocalDate().getYear() + "-" + weekViewEvent.getLocalDate().getMonthOfYear());
                                    if (day != null) {
                                        day.setBackgroundResource(R.drawable.yhc_circle);
                                        // The room reload for the tapped day happens only when its
                                        // day view was found.
                                        onDateChanged(weekViewEvent.getLocalDate());
                                    }

                                }
                                //其他条目取消选中,状态还原
                                else {
                                    weekViewEvent.setCheck(false);
                                    if (day != null) {
                                        day.setBackgroundResource(R.color.yh_main_color);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });

        thisMonthText.setText(currentDate.getYear() + "-" + currentDate.getMonthOfYear());
        lastMonthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back from offset 1 returns to the current month and uses now rather than
                // the first of the month, so updateTimeRange treats it as today and starts the
                // window at the current time.
                if (monthOffset == 1) {
                    currentDate = LocalDateTime.now();
                } else {
                    currentDate = currentDate.minusMonths(1).withDayOfMonth(1);
                }
                // The strip is scrolled to its start so the first day, which is marked checked
                // below, is visible.
                weekViewRecycler.scrollToPosition(0);

                adapter.setNewData(MeetingRoomUtils.getDaysOfMonth(currentDate));
                thisMonthText.setText(currentDate.getYear() + "-" + currentDate.getMonthOfYear());
                monthOffset--;
                if (monthOffset == 0) {
                    lastMonthButton.setVisibility(View.GONE);
                }
                if (adapter.getData().size() > 0) {
                    ((MonthBean) adapter.getData().get(0)).setCheck(true);
                }
                // Reloads rooms for currentDate, which is the first of the month or now.
                onDateChanged(currentDate);
                nextMonthButton.setVisibility(View.VISIBLE);
            }
        });
        nextMonthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counted before the date moves; combined with the check at the end, the user can
                // page at most two months ahead.
                monthOffset++;
                lastMonthButton.setVisibility(View.VISIBLE);
                // Always lands on the first of the next month, so that day is the one queried.
                currentDate = currentDate.plusMonths(1).withDayOfMonth(1);
                adapter.setNewData(MeetingRoomUtils.getDaysOfMonth(currentDate));
                weekViewRecycler.scrollToPosition(0);
                thisMonthText.setText(currentDate.getYear() + "-" + currentDate.getMonthOfYear());


                if (adapter.getData().size() > 0) {
                    ((MonthBean) adapter.getData().get(0)).setCheck(true);
                }
                onDateChanged(currentDate);

                if (monthOffset >= 2) {
                    nextMonthButton.setVisibility(View.GONE);
                }

            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful reservation closes this list; any other result leaves it, and onResume
        // reloads because needRefresh is set.
        if (requestCode == 48 && resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * Single path for every date change: the window must be updated first because loadRooms and
     * bindOccupancy read startTime/endTime.
     */
    private void onDateChanged(LocalDateTime selectedDate) {
        updateTimeRange(selectedDate);

        loadRooms(startTime, endTime);
    }

    /**
     * For today the window starts at the current hour and minute, for any other day at midnight;
     * it always ends at midnight of the next day. Example: today at 14:37 gives 14:37:00 to
     * next-day 00:00:00.
     */
    private void updateTimeRange(LocalDateTime selectedDate) {
        int hour = 0;
        int minute = 0;
        if (ConfDataUtils.isToday(selectedDate.toDate())) {
            hour = DateUtil.getHour(new Date());
            minute = DateUtil.getMinute(new Date());
        }
        startTime = DateUtil.formatZoneData(selectedDate.withHourOfDay(hour).withMinuteOfHour(minute).withSecondOfMinute(0).toDate());
        endTime = DateUtil.formatZoneData(selectedDate.plusDays(1).withHourOfDay(0).withMinuteOfHour(0).withSecondOfMinute(0).toDate());
    }

    /**
     * Does nothing without a token or before initViews has created the adapter; offline it clears
     * the data and swaps in the no-network empty view instead of querying.
     */
    private void loadRooms(final String start, final String end) {
        if (TextUtil.isEmpty(AppMgr.getAuthToken())) {
            return;
        }
        if (roomAdapter == null) {
            return;
        }
        if (!NetWorkUtils.IsNetWorkEnable(this)) {
            roomAdapter.setNewData(null);
            roomAdapter.setEmptyView(noNetView);
            if (roomAdapter.getEmptyView() != null) {
                roomAdapter.getEmptyView().setVisibility(View.VISIBLE);
            }
            return;
        }
        // The dialog is dismissed in either onCompleted or onError.
        showPostingDialog("加载中...");

        // Cleared before the request because bindOccupancy appends to roomList rather than
        // replacing it.
        if (roomList.size() > 0)
            roomList.clear();
        // The emitter sends exactly one code and then completes: 1 when rooms were returned and
        // bound, 4 when the call succeeded with no rooms, 2 when it failed.
        Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                subscribeRooms((Subscriber<? super Integer>) o);
            }

            public void subscribeRooms(final Subscriber<? super Integer> subscriber) {
                //查询实体会议
                ConferenceService.searchEntityRoomList(3, null, null, start, end, new OnSearchEntityRoomListListener() {
                    @Override
                    public void onEntityRoomListResult(boolean isSuccess, List<ConEntityfRoomBean> meetingFRoomInfos, String msg) {
                        if (isSuccess) {
                            if (meetingFRoomInfos != null && meetingFRoomInfos.size() != 0) {
                                // bindOccupancy runs in the service callback before onNext, so
                                // roomList is filled by the time onCompleted reads it.
                                bindOccupancy(meetingFRoomInfos);
                                subscriber.onNext(1);
                            } else {
                                subscriber.onNext(4);
                            }
                        } else {
                            subscriber.onNext(2);
                        }
                        subscriber.onCompleted();

                    }
                });
            }
        }).compose(bindUntilEvent(ActivityEvent.DESTROY)) //关联生命周期
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber() {
            @Override
            public void onNext(Object o) {
                // Empty or failed results are handled here; successful data is applied in
                // onCompleted.
                handleResult((Integer) o);

            }


            @Override
            public void onCompleted() {
                // Only a non-empty roomList replaces the adapter data; for code 4 or 2
                // handleResult has already shown the empty view.
                dismissDialog();

                if (roomAdapter != null && roomList != null
                        && roomList.size() > 0) {
                    if (roomAdapter.getEmptyView() != null) {
                        roomAdapter.getEmptyView().setVisibility(View.GONE);
                    }
                    roomAdapter.setNewData(roomList);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors show the no-network view and a failure toast in place of any list.
                dismissDialog();
                if (roomAdapter != null) {
                    roomAdapter.setEmptyView(noNetView);
                    roomAdapter.getEmptyView().setVisibility(View.VISIBLE);
                }
                ConfToasty.error("获取失败");
                LogUtil.e("YHCEntityRoomListActivity", "query data is error " + (e == null ? "" : e.getMessage()));

            }

            // Codes 4, 3 and 2 all show the normal empty view; only 2 also shows the failure
            // toast.
            public void handleResult(Integer resultCode) {
                if (resultCode == 4
                        || resultCode == 3
                        || resultCode == 2) {
                    if (roomAdapter != null) {
                        roomAdapter.setEmptyView(emptyView);
                        roomAdapter.getEmptyView().setVisibility(View.VISIBLE);
                    }
                    if (resultCode == 2) {
                        ConfToasty.error("获取失败");
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Pending queries need no cleanup here because their subscriptions are bound to the
        // DESTROY event.
        super.onDestroy();
    }

    /**
     * 绑定占用状态
     */
    private void bindOccupancy(List<ConEntityfRoomBean> rooms) {
        // For each room it builds a flat list of cells, six per hour: a header with the hour
        // label, a blank spacer, then four content cells for the quarters of that hour, each
        // marked 0 (unavailable) or 1 (free). The timeline starts at startHour when that is before
        // noon, otherwise at 12. Example: startHour 14 gives start_time 12 and (24-12)*6 = 72
        // cells; startHour 9 gives 90 cells.
        if (rooms == null)
            return;
        // Past hours and the current hour are blocked only when the window's day is today.
        boolean isSelectDayToday = ConfDataUtils.isToday(startTime);
        int currentHour = DateUtil.getHour(new Date());
        int startHour = DateUtil.getHour(startTime);
        int startMinute = DateUtil.getMinute(startTime);


        int partOfTheDay = 6;
        int item_size = rooms.size();

        for (int i = 0; i < item_size; i++) {
            if (i < rooms.size()) {
                ConEntityfRoomBean bean = rooms.get(i);
                bean.setStartTime(startTime);
                bean.setEndTime(endTime);
                List<ConfOccupiesBean> list = new ArrayList<>();
                // Same for every room, since it depends only on startTime.
                int start_time = (startHour < 12) ? startHour : 12;

                //24-start_time 是从哪一个时间点开始画 然后 *partOfTheDay 是要画多少段  就是 每小时划分为partOfTheDay作小段
                int totalSize = (24 - start_time) * partOfTheDay;
                for (int j = 0; j < totalSize; j++) {
                    // Example with start_time 12: j = 15 gives curHour 14 and subPosition 3, which
                    // becomes the second quarter, 14:15 to 14:30.
                    int curHour = (j / partOfTheDay) + start_time;
                    int subPosition = j % partOfTheDay;
                    ConfOccupiesBean timeOccu = null;
                    if (subPosition == 0) {
                        timeOccu = new ConfOccupiesBean();
                        timeOccu.setItemType(ConfOccupiesBean.HEADER);
                        timeOccu.setTime(curHour + "  ");// add two space
                        list.add(timeOccu);
                    } else if (subPosition == 1) {
                        timeOccu = new ConfOccupiesBean();
                        timeOccu.setItemType(ConfOccupiesBean.BLANK);
                        list.add(timeOccu);
                    } else {
                        // Maps content positions 2..5 to quarters 1..4, the scale every occupancy
                        // comparison below uses.
                        subPosition--;
                        ConfOccupiesBean occupiesDTO = null;
                        List<ConfOccupiesBean> occupies = rooms.get(i).getOccupies();
                        occupiesDTO = new ConfOccupiesBean();
                        occupiesDTO.setItemType(ConfOccupiesBean.CONTENT);
                        // Hours already over today are unavailable regardless of bookings.
                        if (isSelectDayToday && curHour < currentHour) {
                            occupiesDTO.setItemState(0);
                            list.add(occupiesDTO);
                            continue;
                        }
                        if (isSelectDayToday && curHour == currentHour) {
                            // In the current hour, quarters up to startMinute/15+1 are blocked.
                            // Example: minute 37 gives 37/15+1 = 3, so quarters 1 to 3 (up to
                            // 14:45) are blocked and quarter 4 is checked against bookings.
                            if (subPosition <= (startMinute / 15 + 1)) {
                                occupiesDTO.setItemState(0);
                                list.add(occupiesDTO);
                                continue;
                            }
                        }
                        // A room with no bookings is free in every remaining cell.
                        if (occupies == null || occupies.size() <= 0) {
                            occupiesDTO.setItemState(1);
                            list.add(occupiesDTO);
                            continue;
                        }
                        boolean isOccupy = false;
                        for (int index = 0; index < occupies.size(); index++) {
                            ConfOccupiesBean occupyBean = occupies.get(index);
                            int occupyStartHour = occupyBean.getStartHour();

                            int occupyEndHour = occupyBean.getEndHour();

                            // Quarter containing the start minute: 0 gives 1, 15 gives 2, 45 gives
                            // 4.
                            int occupyStartSub = occupyBean.getStartMinute() / 15 + 1;

                            int occupyEndSub = occupyBean.getEndMinute();
                            // An end on the hour is treated as minute 60 of the hour before.
                            // Example: 10:00 to 11:00 becomes end hour 10, end quarter (60-1)/15+1
                            // = 4, covering quarters 1 to 4 of hour 10. An end hour of 0 becomes
                            // 24 first, so 23:45 to 00:00 ends in quarter 4 of hour 23.
                            if (occupyEndSub == 0) {
                                occupyEndSub = 60;//00:00
                                if (occupyEndHour == 0) {
                                    occupyEndHour = 24;
                                }
                                if (occupyStartHour < occupyEndHour)//排除跨天情况
                                {
                                    occupyEndHour--;//跨天：23：45分出会，0点结束情况: 特殊处理
                                }
                            }
                            // Last quarter touched by the end minute: 30 gives (29)/15+1 = 2, so a
                            // booking ending 11:30 covers quarters 1 and 2 of hour 11.
                            occupyEndSub = (occupyEndSub - 1) / 15 + 1;
                            // When the end is earlier than the start in both hour and quarter, the
                            // end quarter is clamped to the start quarter.
                            if (occupyEndSub < occupyStartSub && occupyEndHour < occupyStartHour) {
                                //跨天情况
                                occupyEndSub = occupyStartSub;
                            }


                            // Four cases, each stopping at the first matching booking: start and
                            // end in this hour marks quarters between them inclusive; the start
                            // hour marks quarters from the start on; hours strictly between are
                            // fully occupied; the end hour marks quarters up to the end.
                            if (curHour == occupyStartHour && occupyEndHour == curHour) {
                                if (subPosition >= occupyStartSub && subPosition <= occupyEndSub) {
                                    isOccupy = true;
                                    break;
                                }
                            } else if (curHour == occupyStartHour && curHour < occupyEndHour) {
                                if (subPosition >= occupyStartSub) {
                                    isOccupy = true;
                                    break;
                                }
                            } else if (curHour > occupyStartHour && curHour < occupyEndHour) {
                                isOccupy = true;
                                break;
                            } else if (curHour > occupyStartHour && curHour == occupyEndHour) {
                                if (subPosition <= occupyEndSub) {
                                    isOccupy = true;
                                    break;
                                }
                            }
                        }
                        // 0 means occupied and 1 means free, the same states used for blocked past
                        // time above.
                        occupiesDTO.setItemState(isOccupy ? 0 : 1);
                        list.add(occupiesDTO);
                    }
                }
                // The server's booking list for this room is replaced by the generated cells, and
                // the room is stamped with the queried window.
                bean.setOccupies(list);
                // Appended to the shared list that onCompleted gives to the adapter.
                roomList.add(bean);
            }
        }
    }


    @Override
    protected boolean isEnableSwipe() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads once after returning from the reservation screen, then clears the flag so
        // ordinary resumes do not query again.
        if (needRefresh) {
            loadRooms(startTime, endTime);
            needRefresh = false;
        }
    }
}
