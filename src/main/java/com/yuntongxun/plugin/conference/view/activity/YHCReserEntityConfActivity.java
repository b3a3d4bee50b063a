/*
 * Lets the user book a time on one physical meeting room's day grid, or change the title and time
 * of an existing conference in that room. onCreate reads a room bean and/or a conference from the
 * intent and fixes the query window in startTime and endTime. loadRoomOccupies then asks
 * ConferenceService for the room's bookings in that window, and buildTimeSlots turns the answer
 * into occupyList, a flat grid of hour header cells and 15-minute cells. bindRoomInfo gives that
 * list to the adapter, and the adapter reports each selection through onReserveTimeChanged. On
 * confirm, getStartMillis turns the selected start position back into a timestamp for
 * createConference or updateConference.
 */
package com.yuntongxun.plugin.conference.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.trello.rxlifecycle.android.ActivityEvent;
import com.yuntongxun.ecsdk.ECConferenceInfo;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.RongXinApplicationContext;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.DateUtil;
import com.yuntongxun.plugin.common.common.utils.GlideHelper;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.ui.ECSuperActivity;
import com.yuntongxun.plugin.conference.bean.ConEntityfRoomBean;
import com.yuntongxun.plugin.conference.bean.ConfErrorCode;
import com.yuntongxun.plugin.conference.bean.ConfOccupiesBean;
import com.yuntongxun.plugin.conference.bean.NetConference;
import com.yuntongxun.plugin.conference.bean.YHCConfInfo;
import com.yuntongxun.plugin.conference.conf.ConferenceService;
import com.yuntongxun.plugin.conference.helper.ConfDataUtils;
import com.yuntongxun.plugin.conference.manager.YHCConferenceMgr;
import com.yuntongxun.plugin.conference.manager.inter.OnReserResultListener;
import com.yuntongxun.plugin.conference.manager.inter.OnSearchEntityRoomListListener;
import com.yuntongxun.plugin.conference.view.adapter.ReserEntityConfAdapter;
import com.yuntongxun.plugin.conference.view.widget.CalendarAlertDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.joda.time.LocalDateTime;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Handles its own clicks and the adapter's selection callback, so the adapter must be bound in
 * initViews before any data arrives.
 */
public class YHCReserEntityConfActivity extends ECSuperActivity implements View.OnClickListener, ReserEntityConfAdapter.OnReserveTimeChangeListener {

    /**
     * Intent extra keys read in onCreate: a parcelable room bean, a parcelable conference and a
     * boolean edit flag.
     */
    public static final String meeting_room_bean_extra_key = "YHCReserEntityConfActivity.meeting_room_bean";
    public static final String conf_is_edit_extra_key = "YHCReserEntityConfActivity_is_edit";
    public static final String conf_extra_key = "YHCReserEntityConfActivity_conference_instance";
    private static final String TAG = "YHCReserEntityConfActivity";

    private RelativeLayout titleLayout;
    private TextView timeText;
    private String roomId;
    private RecyclerView timeRecyclerView;
    /**
     * The single list the adapter holds from initViews onward; loadRoomOccupies clears it and
     * buildTimeSlots refills it in place, so the adapter sees new cells without getting a new
     * list.
     */
    private List<ConfOccupiesBean> occupyList = new ArrayList<>();
    private ReserEntityConfAdapter timeAdapter;
    private ConEntityfRoomBean roomBean;
    /**
     * First hour on the grid, capped at 16 by buildTimeSlots; getStartMillis builds the base
     * timestamp from it, so both must agree on the grid layout.
     */
    private int startHour;
    private ImageView photoImage;
    private TextView roomNameText;
    private TextView locationText;
    private TextView deviceUserText;
    private TextView capacityText;
    private TextView yearText;
    private TextView weekText;
    private EditText themeEditText;
    /**
     * Counts selection callbacks since the page loaded or the date last changed; updateConference
     * treats zero as "time untouched" and then sends -1 for start and duration.
     */
    private int reserveCount;
    /**
     * Query window as formatted strings, sent to searchEntityRoomListByIds and overwritten by
     * setTimeRange when a conference or a new date is given.
     */
    private String startTime;
    private String endTime;
    private boolean isEdit;
    private NetConference conference;
    /**
     * Times of the conference being edited; buildTimeSlots compares bookings against them to mark
     * that conference's own cells as state 2.
     */
    private String reserveStartTime;
    private String reserveEndTime;
    private GridLayoutManager layoutManager;
    /**
     * Set when scrollToTimeSlot starts a two-step scroll toward a target right of the visible
     * range; the scroll listener finishes it and clears it.
     */
    private boolean scrollPending = false;
    private int selectedPosition = 0;

    /**
     * Second step of scrollToTimeSlot's far-right case: once the first smooth scroll has stopped,
     * the target is on screen, so it is scrolled by its left offset to sit at the left edge.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            if (scrollPending && newState == RecyclerView.SCROLL_STATE_IDLE) {
                scrollPending = false;
                int firstVisible = layoutManager.findFirstVisibleItemPosition();
                // Child views are indexed from the first visible item, e.g. selectedPosition 40
                // with first visible 36 is child 4; the bounds check skips the alignment if the
                // target is still not laid out.
                int index = selectedPosition - firstVisible;
                if (index >= 0 && index < timeRecyclerView.getChildCount()) {
                    View target = timeRecyclerView.getChildAt(index);
                    int offset = target.getLeft();
                    timeRecyclerView.smoothScrollBy(offset, 0);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle("会议室预订");

        // Either extra may be missing; the room bean comes from a room list and the conference
        // from an existing booking.
        roomBean = getIntent().getParcelableExtra(meeting_room_bean_extra_key);
        conference = getIntent().getParcelableExtra(conf_extra_key);
        isEdit = getIntent().getBooleanExtra(conf_is_edit_extra_key, false);

        // With neither source there is no room id to query, so the page closes at once.
        if (roomBean == null && conference == null) {
            showRoomErrorAndFinish();
            return;
        }

        // BLANK entries are dropped before any code reads the occupies list.
        removeUnavailableOccupies();

        roomId = roomBean != null ? roomBean.getConfRoomId() :
                (conference != null ? conference.getConfRoomId() : "");
        startTime = roomBean != null ? roomBean.getStartTime() : "";
        endTime = roomBean != null ? roomBean.getEndTime() : "";

        if (conference != null) {
            // When reserveEnable is 1 the reserved start is used, otherwise the plain start, with
            // createTime as a last fallback.
            reserveStartTime = conference.getReserveEnable() == 1 ? conference.getReserveStartTime() : conference.getStartTime();
            if (TextUtil.isEmpty(reserveStartTime)) {
                reserveStartTime = conference.getCreateTime();
            }

            reserveEndTime = conference.getEndTime();
            if (TextUtil.isEmpty(reserveStartTime)) {
                showRoomErrorAndFinish();
                return;
            }
            // The conference's day sets the query window, replacing any times taken from a room
            // bean.
            Date date = DateUtil.parse(reserveStartTime);
            setTimeRange(date);
        }

        initViews();

        if (roomBean != null) {
            titleLayout.setVisibility(View.VISIBLE);
            bindRoomInfo(roomBean);
        }

        // A placeholder bean keeps onClick and getStartMillis from dereferencing null until
        // buildTimeSlots replaces roomBean with the server's copy.
        if (roomBean == null) {
            roomBean = new ConEntityfRoomBean();
        }

        loadRoomOccupies();
    }

    private void removeUnavailableOccupies() {
        if (roomBean != null && roomBean.getOccupies() != null) {
            Iterator<ConfOccupiesBean> iterator = roomBean.getOccupies().iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getItemType() == ConfOccupiesBean.BLANK) {
                    iterator.remove();
                }
            }
        }
    }

    private void showRoomErrorAndFinish() {
        ConfToasty.error("会议室信息为空");
        finish();
    }

    /**
     * Sets the window from the start of the given day to the next midnight, e.g. today at 10:37
     * gives today 10:37:00 up to tomorrow 00:00:00, while another day starts at 00:00. When the
     * day is today the current time is used, not the time inside date. The local startHour hides
     * the field, which is left alone.
     */
    private void setTimeRange(Date date) {
        LocalDateTime localDateTime = new LocalDateTime(date);
        int startHour = 0;
        int startMinute = 0;

        if (ConfDataUtils.isToday(date)) {
            startHour = DateUtil.getHour(new Date());
            startMinute = DateUtil.getMinute(new Date());
        }

        LocalDateTime startDateTime = localDateTime
                .withHourOfDay(startHour)
                .withMinuteOfHour(startMinute)
                .withSecondOfMinute(0);
        startTime = DateUtil.formatZoneData(startDateTime.toDate());

        LocalDateTime endDateTime = localDateTime
                .plusDays(1)
                .withHourOfDay(0)
                .withMinuteOfHour(0)
                .withSecondOfMinute(0);
        endTime = DateUtil.formatZoneData(endDateTime.toDate());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_meeting_deatil;
    }

    private void initViews() {
        photoImage = findViewById(R.id.conf_detail_image);
        roomNameText = findViewById(R.id.meeting_room_name);
        locationText = findViewById(R.id.meeting_room_location);
        deviceUserText = findViewById(R.id.meeting_room_type);
        capacityText = findViewById(R.id.meeting_room_members);
        yearText = findViewById(R.id.meeting_room_year);
        weekText = findViewById(R.id.meeting_room_week);
        LinearLayout parentLayout = findViewById(R.id.meeting_room_data);
        timeText = findViewById(R.id.meeting_room_time);
        themeEditText = findViewById(R.id.meeting_room_theme);
        themeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trims the theme to 20 characters; the setText below fires this watcher again,
                // but the text is then 20 long and the early return stops the loop.
                if (s.length() <= 20) return;
                ConfToasty.error("最大为20个字符");
                themeEditText.setText(s.subSequence(0, 20));
                themeEditText.setSelection(themeEditText.getText().toString().length());
            }
        });
        titleLayout = findViewById(R.id.conf_detail_title);
        Button okButton = findViewById(R.id.conf_ok);
        timeRecyclerView = findViewById(R.id.select_room_time);
        // A horizontal grid with span count 9 puts items in columns of nine cells and scrolls
        // sideways through the day.
        layoutManager = new GridLayoutManager(this, 9);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        timeRecyclerView.setLayoutManager(layoutManager);
        timeAdapter = new ReserEntityConfAdapter(occupyList);
        timeAdapter.bindToRecyclerView(timeRecyclerView);
        timeAdapter.setOnReserveTimeChangeListener(this);
        timeRecyclerView.addOnScrollListener(scrollListener);

        okButton.setOnClickListener(this);

        titleLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.detail_reserve_info).setOnClickListener(this);
        parentLayout.setOnClickListener(this);
        if (isEdit) {
            setActionBarTitle("编辑");
        }
    }

    /**
     * Scrolls so the cell at position n lands at the left edge, in one of three ways depending on
     * where it sits against the visible range.
     */
    private void scrollToTimeSlot(int n) {
        if (n < 0 || n >= timeAdapter.getItemCount()) {
            LogUtil.e(TAG, "超出范围了 n is " + n);
            return;
        }

        selectedPosition = n;

        int firstVisible = layoutManager.findFirstVisibleItemPosition();
        int lastVisible = layoutManager.findLastVisibleItemPosition();

        if (n <= firstVisible) {
            // 情况A：目标在当前可见项左侧或就是第一项
            timeRecyclerView.smoothScrollToPosition(n);

        } else if (n <= lastVisible) {
            // 情况B：目标在当前可见范围中
            int index = n - firstVisible;
            // Child index counts from the first visible item, which works only because n lies
            // inside the visible range here.
            View target = timeRecyclerView.getChildAt(index);

            int offset = target.getLeft();
            timeRecyclerView.smoothScrollBy(offset, 0);

        } else {
            // 情况C：目标在当前可见项右侧，需要先过渡
            timeRecyclerView.smoothScrollToPosition(n);
            // smoothScrollToPosition only brings the target into view, so the scroll listener
            // aligns it once scrolling goes idle.
            scrollPending = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @SuppressLint("SetTextI18n")
    private void bindRoomInfo(ConEntityfRoomBean itemsBean) {
        // Guards calls made before initViews has found the views.
        if (themeEditText == null || roomNameText == null) {
            return;
        }

        if (!TextUtils.isEmpty(itemsBean.getConfRoomName())) {
            roomNameText.setText(itemsBean.getConfRoomName());
        }
        // An edited conference keeps its name; otherwise the theme defaults to the user name plus
        // the same suffix getConferenceName uses.
        if (conference != null && !TextUtil.isEmpty(conference.getConfName())) {
            themeEditText.setText(conference.getConfName());
        } else {
            themeEditText.setText(AppMgr.getUserName() + "的会议");
        }
        if (!TextUtil.isEmpty(itemsBean.getPhotoUrl())) {
            GlideHelper.displayNormalPhoto(this, itemsBean.getPhotoUrl(), photoImage, R.drawable.yhc_entity_conf_default_avatar);
        }

        StringBuilder builder = new StringBuilder();
        // Location reads "city-position" when both are set, or whichever one is present.
        if (!TextUtils.isEmpty(itemsBean.getCity()) && !TextUtils.isEmpty(itemsBean.getPosition())) {
            builder.append(itemsBean.getCity()).append("-");
        } else if (!TextUtils.isEmpty(itemsBean.getCity())) {
            builder.append(itemsBean.getCity());
        }

        if (!TextUtils.isEmpty(itemsBean.getPosition())) {
            builder.append(itemsBean.getPosition());
        }
        locationText.setText(builder.toString());
        deviceUserText.setVisibility(TextUtils.isEmpty(itemsBean.getDeviceUserId()) ? View.GONE : View.VISIBLE);
        if (itemsBean.getCapacity() > 0) {
            capacityText.setVisibility(View.VISIBLE);
            capacityText.setText(itemsBean.getCapacity() + "人");
        }

        if (!TextUtils.isEmpty(itemsBean.getStartTime())) {
            yearText.setText(DateUtil.getYear(itemsBean.getStartTime()));
            weekText.setText(DateUtil.getDayOfWeek(itemsBean.getStartTime()));
        }

        // After buildTimeSlots this is occupyList, so the adapter is shown the freshly built grid.
        timeAdapter.setNewData(itemsBean.getOccupies());

        // For an edit, shows the conference's existing time range until the user picks new cells.
        if (conference != null && !TextUtils.isEmpty(reserveStartTime) && !TextUtils.isEmpty(reserveEndTime)) {
            String startTime = DateUtil.getHourOfDay(DateUtil.parse(reserveStartTime).getTime());
            String entTime = DateUtil.getHourOfDay(DateUtil.parse(reserveEndTime).getTime());
            if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(entTime)) {
                timeText.setText(startTime + "-" + entTime);
            }
        }

        // For a day other than today it scrolls to position 40, which on a grid starting at hour 0
        // is the header cell of hour 8 (40 / 5 = 8); for today it scrolls to position 0.
        scrollToTimeSlot(!ConfDataUtils.isToday(itemsBean.getStartTime()) ? 40 : 0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Confirm needs at least one minute selected, then creates a booking when no conference
        // was passed in, or updates the passed one.
        if (id == R.id.conf_ok) {
            if (timeAdapter == null || timeAdapter.getDuration() < 1) {
                ConfToasty.error("请选择会议时间");
                return;
            }

            if (conference == null) {
                createConference(roomBean.getConfRoomId());
                return;
            }

            updateConference();
        } else if (id == R.id.meeting_room_data) {
            // Picking a date drops the current selection, reloads the grid for the new day and
            // clears the shown time; the isShowing check ignores callbacks after the dialog is
            // gone.
            CalendarAlertDialog calendarAlertDialog = new CalendarAlertDialog(this);
            calendarAlertDialog.builder()
                    .setCancelable(true)
                    .setOnCalendarChangedListener((date, exceedTerm) -> {
                        if (calendarAlertDialog.isShowing()) {
                            Date time = date.localDate.toDate();
                            timeAdapter.clearSelection();
                            resetDate(time);
                            timeText.setText("");
                            calendarAlertDialog.dismiss();
                        }
                    })
                    .setOnMonthChangedListener((calendar, year, month, isUltraLimit) -> calendarAlertDialog.setTitle(year + "/" + month))
                    .setLastMonthClickListener(v1 -> {
                        if (calendarAlertDialog.getCalendar() != null) {
                            calendarAlertDialog.getCalendar().toLastPager();
                        }
                    })
                    .setNextMonthClickListener(v1 -> {
                        if (calendarAlertDialog.getCalendar() != null) {
                            calendarAlertDialog.getCalendar().toNextPager();
                        }
                    }).setDate(DateUtil.getYear(roomBean.getStartTime()))
                    .show();
        } else if (id == R.id.detail_reserve_info) {
            // Opens the room's conference list, passing the shown year and weekday text plus
            // roomId.
            Intent intent = new Intent(this, YHCConfRoomConfListActivity.class);
            intent.putExtra("YHCConfRoomConfListActivity_conf_list_query_time_year", yearText.getText().toString());
            intent.putExtra("YHCConfRoomConfListActivity_conf_list_query_time_week", weekText.getText().toString());
            intent.putExtra("YHCConfRoomConfListActivity_conf_list_query_conf_room_id", roomId);
            startActivity(intent);
        }
    }

    /**
     * An empty theme falls back to the same default name bindRoomInfo shows.
     */
    private String getConferenceName() {
        String confName = themeEditText.getText().toString();
        if (TextUtil.isEmpty(confName)) {
            confName = AppMgr.getUserName() + "的会议";
        }
        return confName;
    }

    private void updateConference() {
        // The -1 values are sent when reserveCount is zero, meaning no cell was picked since the
        // load or the last date change.
        long startTime = -1L;
        int duration = -1;
        if (reserveCount != 0) {
            startTime = getStartMillis();
            duration = timeAdapter.getDuration();
        }

        // The start position can still be set without any callback, because buildTimeSlots marks
        // the edited conference's own cells.
        if (timeAdapter.getStartPosition() < 0) {
            ConfToasty.error("请选择会议时间");
            return;
        }

        // The past-time check applies only when a new time was picked, so an unchanged booking can
        // be renamed after it has begun.
        if (reserveCount != 0 && startTime <= System.currentTimeMillis()) {
            ConfToasty.error("所选时间不能早于当前时间");
            return;
        }

        // On 200 it broadcasts a refresh of the conference list, returns RESULT_OK and finishes;
        // showReserveResult then does nothing for 200 and shows an error toast for other codes.
        ConferenceService.updateConference(conference.getConferenceId(), null, getConferenceName(), null, -1, startTime, duration, (code, conferenceInfo) -> {
            if (code == 200) {
                ConfToasty.success("更新会议成功");
                RongXinApplicationContext.sendAction("com.yuntongxun.action.intent.refresh_conf_now_list");
                setResult(Activity.RESULT_OK);
                finish();
            }
            showReserveResult(code, 2);
        });
    }

    /**
     * loadRoomOccupies runs asynchronously, so reserveCount is zeroed before its result arrives.
     */
    private void resetDate(Date date) {
        setTimeRange(date);
        loadRoomOccupies();
        reserveCount = 0;
    }

    private void createConference(String id) {
        // Confirm has already checked the duration; this also needs a start cell before building
        // the request.
        if (timeAdapter != null && timeAdapter.getStartPosition() < 0) {
            ConfToasty.error("请选择会议时间");
            return;
        }
        YHCConferenceMgr.getInstance().reserveConference(buildConfInfo(id), new OnReserResultListener() {
            @Override
            public void onReserResult(int code, ECConferenceInfo confInfo) {
                if (code == 200) {
                    ConfToasty.success("创建会议成功");
                    RongXinApplicationContext.sendAction("com.yuntongxun.action.intent.refresh_conf_now_list");
                    setResult(Activity.RESULT_OK);
                    YHCConferenceMgr.getInstance().openConfDetail(YHCReserEntityConfActivity.this, confInfo.getConferenceId());
                    // Finishing is delayed by 1000 ms, after the detail screen has been opened for
                    // the new conference.
                    ECHandlerHelper.postDelayedRunnOnUI(() -> finish(), 1000);
                }
                showReserveResult(code, 1);
            }
        });
    }

    /**
     * type 1 is a create and 2 an update, which only changes the text of the generic failure
     * toast.
     */
    private void showReserveResult(int code, int type) {
        if (code == ConfErrorCode.RESER_TIME_ERROR) {
            ConfToasty.error("所选时间不能早于当前时间");
        } else if (code == ConfErrorCode.CONF_ROOM_USED) {
            ConfToasty.error("检测到与已有预约会议时间存在冲突,请修改会议时间");
        } else if (code != 200) {
            ConfToasty.error(type == 1 ? getString(R.string.create_conf_fail) : "更新会议失败 " + code);
        }
    }

    /**
     * Room type 3 is the same value passed to searchEntityRoomListByIds; the duration is in
     * minutes, as onReserveTimeChanged shows.
     */
    private YHCConfInfo buildConfInfo(String confRoomId) {
        YHCConfInfo confInfo = new YHCConfInfo();
        confInfo.setReserStartTime(getStartMillis());
        confInfo.setConfRoomType(3);
        confInfo.setConfName(getConferenceName());
        if (timeAdapter != null) {
            confInfo.setDuration(timeAdapter.getDuration());
        }
        if (!TextUtil.isEmpty(confRoomId)) {
            confInfo.setConfRoomId(confRoomId);
        }
        return confInfo;
    }

    /**
     * Rebuilds the selected start from the room's day at startHour:00 plus 15 minutes per quarter
     * cell before the start position. With startHour 8, position 7 gives 7 - 7/5 - 1 = 5 quarters,
     * i.e. 09:15: position 0 is header 8, 1 to 4 are 08:00 to 08:45, 5 is header 9, 6 is 09:00 and
     * 7 is 09:15.
     */
    private long getStartMillis() {
        String startTime = roomBean.getStartTime();
        LocalDateTime startDateTime = new LocalDateTime(DateUtil.StringToDate(startTime));
        Long startMillis = startDateTime
                .withHourOfDay(startHour)
                .withMinuteOfHour(0)
                .withSecondOfMinute(0)
                .toDate().getTime();
        if (timeAdapter != null) {
            // every fifth cell is an hour label, the others are 15-minute slots
            startMillis += (timeAdapter.getStartPosition() - timeAdapter.getStartPosition() / 5 - 1) * 15 * 60 * 1000;
        } else {
            startMillis = 0L;
        }
        return startMillis;
    }

    /**
     * Shows a loading dialog, clears the grid and queries the room's bookings inside
     * startTime..endTime for room type 3.
     */
    private void loadRoomOccupies() {
        final List<String> roomIds = new ArrayList();
        roomIds.add(roomId);
        showPostingDialog("加载中...");
        if (occupyList.size() > 0) {
            occupyList.clear();
        }
        // The service callback is wrapped in an Observable that emits one code and then completes:
        // 1 on success, 2 on a failed query, 4 on an empty result, which also closes the page.
        Observable<Integer> observable = Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                ConferenceService.searchEntityRoomListByIds(roomIds, 3,
                        null, null, startTime, endTime, new OnSearchEntityRoomListListener() {
                            @Override
                            public void onEntityRoomListResult(boolean istrue, List<ConEntityfRoomBean> roomList, String msg) {
                                if (istrue) {
                                    if (roomList == null || roomList.size() == 0) {
                                        ConfToasty.error("获取会议信息失败");
                                        finish();
                                        subscriber.onNext(4);
                                    } else {
                                        buildTimeSlots(roomList, startTime);
                                        subscriber.onNext(1);
                                    }
                                } else {
                                    subscriber.onNext(2);
                                }
                                subscriber.onCompleted();
                            }
                        });
            }
        });

        // bindUntilEvent(PAUSE) drops the subscription once the activity pauses, so a result
        // arriving later is not bound to the views.
        observable.compose(bindUntilEvent(ActivityEvent.PAUSE))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {

                    @Override
                    public void onNext(Object code) {
                        handleResult((Integer) code);
                    }

                    @Override
                    public void onCompleted() {
                        // Runs after every result, including failures, so the views are bound with
                        // whatever roomBean holds at that point.
                        bindRoomInfo(roomBean);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        dismissDialog();
                        ConfToasty.error("获取失败");
                        LogUtil.e(TAG, "query data is error " + (throwable == null ? "" : throwable.getMessage()));
                    }

                    public void handleResult(Integer code) {
                        dismissDialog();
                        // Of the codes emitted, only 2 shows a toast; 4 has already shown its own
                        // error.
                        if (code == 4 || code == 3 || code == 2) {
                            if (code == 2) {
                                ConfToasty.error("获取失败");
                            }
                        }
                    }
                });
    }

    /**
     * Builds a grid of hours from startHour to midnight, each hour as one header cell and four
     * quarter cells, and marks each quarter cell 0 (past or booked), 1 (free) or 2 (held by the
     * conference being edited). Grid geometry must match getStartMillis.
     */
    private void buildTimeSlots(List<ConEntityfRoomBean> roomList, String start) {
        if (roomList == null) {
            return;
        }
        final boolean isDataTime = ConfDataUtils.isToday(start);
        final int nowHour = DateUtil.getHour(new Date());
        final int startHour = DateUtil.getHour(start);
        final int startMinute = DateUtil.getMinute(start);

        for (int index = 0; index < roomList.size(); index++) {
            // roomBean is replaced by the server's copy and given the window start, which
            // getStartMillis later reads.
            roomBean = roomList.get(index);
            roomBean.setStartTime(start);

            this.startHour = startHour;
            // Capped at 16 so a late start still shows eight hours, e.g. 20:30 gives hours 16 to
            // 23; the uncapped start minute is still used for the current-hour check below.
            this.startHour = this.startHour < 16 ? this.startHour : 16;

            // Five cells per hour, e.g. startHour 10 gives 14 × 5 = 70 cells; quarter 0 is the
            // header and quarters 1 to 4 are :00, :15, :30 and :45.
            int l = (24 - this.startHour) * 5;

            for (int i = 0; i < l; i++) {
                int hour = i / 5 + this.startHour;
                int quarter = i % 5;
                boolean isTrueQuarter = (quarter == 0);
                if (isTrueQuarter) {
                    final ConfOccupiesBean occupiesBean = new ConfOccupiesBean();
                    occupiesBean.setItemType(ConfOccupiesBean.HEADER);
                    occupiesBean.setTime(hour + "  ");
                    occupyList.add(occupiesBean);
                    continue;
                }

                List<ConfOccupiesBean> occupiesBeans = roomList.get(index).getOccupies();
                final ConfOccupiesBean occupiesBean = new ConfOccupiesBean();
                occupiesBean.setItemType(ConfOccupiesBean.CONTENT);

                // 是当前天，且当前时间已经过去
                if (isDataTime && hour < nowHour) {
                    occupiesBean.setItemState(0);
                    occupyList.add(occupiesBean);
                    continue;
                }

                // 是当前天，并且时间在当前时间
                if (isDataTime && hour <= nowHour) {
                    // On the current hour, quarters up to startMinute/15 + 1 are blocked, e.g.
                    // minute 37 gives 3, so only the :45 cell is open.
                    if (quarter <= (startMinute / 15 + 1)) {
                        occupiesBean.setItemState(0);
                        occupyList.add(occupiesBean);
                        continue;
                    }
                }

                // 判断是否有会议占用
                if (occupiesBeans == null || occupiesBeans.size() <= 0) {
                    occupiesBean.setItemState(1);
                    occupyList.add(occupiesBean);
                    continue;
                }

                int endMin;
                int occupyCount = 0;
                int reserveCount = 0;
                for (int k = 0; k < occupiesBeans.size(); k++) {
                    ConfOccupiesBean occ = occupiesBeans.get(k);
                    String startTime = occ.getvStartTime();
                    String endTime = occ.getvEndTime();

                    if (TextUtil.isEmpty(startTime) || TextUtil.isEmpty(endTime)) {
                        continue;
                    }

                    int startH = occ.getStartHour();
                    int endH = occ.getEndHour();
                    // A booking starting at 9:20 begins in quarter 2, the 09:15 cell.
                    int beginQuarter = (occ.getStartMinute() / 15) + 1;
                    endMin = occ.getEndMinute();
                    // Marks a booking as the edited conference when both ends equal its times
                    // after the same formatting.
                    if (startTime.equals(DateUtil.formatZoneData(reserveStartTime))
                            && endTime.equals(DateUtil.formatZoneData(reserveEndTime))) {
                        reserveCount = 1;
                    } else {
                        reserveCount = 0;
                    }

                    // An end on the hour is moved to minute 60 of the hour before, e.g. 10:00
                    // becomes 9:60 and ends on quarter 4; a midnight end becomes 24 and then 23
                    // when the booking starts earlier.
                    if (endMin == 0) {
                        endMin = 60;
                        if (endH == 0) {
                            endH = 24;
                        }
                        if (startH < endH) {
                            endH -= 1;
                        }
                    }
                    // Quarter of the last covered minute, e.g. an end at 10:30 gives (29/15) + 1 =
                    // 2, so 10:00 and 10:15 are covered and 10:30 is free.
                    int endQuarter = ((endMin - 1) / 15) + 1;
                    if (endQuarter < beginQuarter && endH < startH) {
                        endQuarter = beginQuarter;
                    }

                    // The four branches cover a cell in the start hour, the end hour, both, or an
                    // hour strictly between them.
                    if (hour == startH && endH == hour) {
                        if (quarter >= beginQuarter && quarter <= endQuarter) {
                            occupyCount++;
                        }
                    } else if (hour == startH && hour < endH) {
                        if (quarter >= beginQuarter) {
                            occupyCount++;
                        }
                    } else if (hour > startH && hour < endH) {
                        occupyCount++;
                    } else if (hour > startH && hour == endH) {
                        if (quarter <= endQuarter) {
                            occupyCount++;
                        }
                    }

                    // The first booking covering the cell decides it; a non-covering booking
                    // clears its own-conference flag so it cannot mark a later cell.
                    if (occupyCount > 0) {
                        break;
                    } else {
                        reserveCount = 0;
                    }
                }

                int itemState = 1;
                if (reserveCount > 0 && occupyCount > 0) {
                    itemState = 2;
                } else if (occupyCount > 0) {
                    itemState = 0;
                }

                occupiesBean.setItemState(itemState);
                // The start position goes to the first cell of the edited conference's run;
                // occupyList.get(i - 1) is the previous cell for the first room in roomList,
                // because loadRoomOccupies emptied the list, and the adapter's start position is
                // only taken when still unset.
                if (i > 0 && occupiesBean.getItemState() == 2 &&
                        timeAdapter.getStartPosition() < 0) {
                    if (occupyList.get(i - 1).getItemState() != 2) {
                        timeAdapter.setStartPosition(i);
                    }
                } else if (i == 0 && occupiesBean.getItemState() == 2) {
                    timeAdapter.setStartPosition(i);
                }
                occupyList.add(occupiesBean);
            }

            // The room's occupies now point at the same list the adapter holds.
            roomBean.setOccupies(occupyList);
        }
    }

    @SuppressLint({"DefaultLocale", "SetTextI18n"})
    @Override
    public void onReserveTimeChanged(int count, int position) {
        reserveCount++;
        if (count > 0) {
            String startTime = DateUtil.getHourOfDay(getStartMillis());
            // Duration is in minutes; an end that formats as 00:00 is the next midnight and shows
            // as 24:00, e.g. 23:00 plus 60 minutes reads 23:00-24:00.
            String entTime = DateUtil.getHourOfDay(getStartMillis() + timeAdapter.getDuration() * 60 * 1000);
            if ("00:00".equals(entTime)) {
                entTime = "24:00";
            }

            if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(entTime)) {
                timeText.setText(startTime + "-" + entTime);
            }
        } else {
            timeText.setText("");
        }
    }
}
