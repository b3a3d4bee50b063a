/*
 * Screen for reserving a new conference or, in detail mode, viewing, editing and cancelling an
 * existing reservation. onCreate reads an optional NetConference and the mode from the intent,
 * builds the views with defaults, and then overwrites them with the conference's data. In detail
 * mode the server copy is also fetched and rebound. Start time, duration and the switches are kept
 * in fields that the pickers and toggles write and that the reserve click reads. That click
 * creates a conference, first searching for a matching company room when that switch is on, or
 * updates the existing one when a conference is present. getDurationMinutes compares the duration
 * label with the snapshot taken at bind time, so an unchanged duration is sent as -1.
 */
package com.yuntongxun.plugin.conference.view.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yuntongxun.ecsdk.ECConfRoomInfo;
import com.yuntongxun.ecsdk.ECConferenceInfo;
import com.yuntongxun.ecsdk.ECConferenceManager;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.SdkErrorCode;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.RongXinApplicationContext;
import com.yuntongxun.plugin.common.common.dialog.RXAlertDialog;
import com.yuntongxun.plugin.common.common.utils.CheckUtil;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.DateUtil;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.NetWorkUtils;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.ui.AbsRongXinActivity;
import com.yuntongxun.plugin.common.ui.tools.AlertDialog;
import com.yuntongxun.plugin.common.ui.tools.StatusBarUtil;
import com.yuntongxun.plugin.common.utils.MTAReportUtils;
import com.yuntongxun.plugin.common.view.ConfSettingItem;
import com.yuntongxun.plugin.conference.bean.ConfErrorCode;
import com.yuntongxun.plugin.conference.bean.JoinStateCode;
import com.yuntongxun.plugin.conference.bean.NetConference;
import com.yuntongxun.plugin.conference.bean.YHCConfInfo;
import com.yuntongxun.plugin.conference.conf.ConferenceService;
import com.yuntongxun.plugin.conference.helper.TimePickerUtil;
import com.yuntongxun.plugin.conference.helper.YHCConferenceHelper;
import com.yuntongxun.plugin.conference.manager.YHCConfConstData;
import com.yuntongxun.plugin.conference.manager.YHCConferenceMgr;
import com.yuntongxun.plugin.conference.manager.inter.OnActionResultCallBack;
import com.yuntongxun.plugin.conference.manager.inter.OnReserResultListener;
import com.yuntongxun.plugin.conference.manager.inter.OnSearchRoomListener;
import com.yuntongxun.plugin.conference.view.ui.DurationSelector;
import com.yuntongxun.plugin.conference.view.ui.TimeSelector;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Handles clicks for the toolbar cancel text, the time row, the duration label and the reserve
 * button, all routed through onClick.
 */
public class YHCReserConfActivity extends AbsRongXinActivity implements View.OnClickListener {

    /**
     * buildConfInfo and updateConference read the switch state and negate it into the open-voice
     * setting. bindConferenceData checks it when the joinState lacks the JUST_VOICE flag.
     */
    private ConfSettingItem muteItem;
    private ConfSettingItem videoItem;
    /**
     * When checked, submitReservation searches for a free room before creating. Toggling it also
     * changes which call-related items are visible and recomputes the private-room tips and the
     * duration.
     */
    private ConfSettingItem companyRoomItem;
    /**
     * Its checkbox state is sent to the room search as 1 when checked and as null otherwise.
     */
    private ConfSettingItem outCallItem;
    private ConfSettingItem putUpHandItem;
    private ConfSettingItem freeSpeakingItem;

    private EditText confNameEdit;
    private TextView privateTipsText;
    /**
     * Captured from the edit box on each reserve click. updateConference and its callback read it.
     */
    private String confName;
    private TextView timeText;
    private TextView durationText;
    private Button reserveButton;
    private View durationRoot;

    /**
     * Start time in epoch milliseconds. initViews replaces the -1 with a rounded default.
     * updateConference sets it back to -1 to send "start time unchanged".
     */
    private long reserveTime = -1; //新预定创建会议时间
    /**
     * Hour part of the duration. getDurationMinutes adds it to durationMinutes, so 2 hours and 0
     * minutes gives 120.
     */
    private int durationHours = 2;
    private int durationMinutes = 0;

    private ImageView titleImage;
    private ImageView editIcon;

    /**
     * Copied from the incoming conference. A value of 1 pre-checks the out-call item, but only if
     * that item is visible when initViews runs.
     */
    private int allowCallOut; // 外呼开关

    /**
     * Snapshot of the displayed start text. updateConference compares against it at minute
     * precision.
     */
    private String originalStartTime;
    /**
     * Snapshot of the duration label, set only in bindConferenceData. In create mode it stays
     * null, so getDurationMinutes never returns -1 there.
     */
    private String originalDurationText;

    /**
     * Read from the int extra, and forced to 1 when the same extra key holds the string "detail".
     */
    private int pageMode; // 1:预约会议详情 其他:创建会议
    private NetConference conference; //预约会议详情需要传入参数
    private LinearLayout matchingRoomLayout;
    /**
     * Minutes that the duration picker opens with. loadPrivateRoomDuration and refreshPrivateTips
     * set it.
     */
    private int pendingMinutes = 0;

    /**
     * Room type of the incoming conference. Type 2 hides the company-room and out-call items and
     * skips the private-room tips.
     */
    private int roomType;//会议室类型
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plugin_create_appoint_activity);

        // Null in plain create mode. Any non-null value makes the reserve button update rather
        // than create.
        conference = getIntent().getParcelableExtra("createAppointmentActivity_conference_instance");
        pageMode = getIntent().getIntExtra("createAppointmentActivity_title", 0);
        // roomType and allowCallOut must be set before initViews, which reads both to decide item
        // visibility.
        if(conference != null){
            roomType = conference.getConfRoomType();
            allowCallOut = conference.getAllowCallOut();
        }
        Toolbar toolbar = findViewById(R.id.conf_meeting_reser_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.yh_common_back_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The title is cleared because the toolbar layout supplies its own title image and cancel
        // text.
        getSupportActionBar().setTitle("");
        TextView cancelText = toolbar.findViewById(R.id.cancel_conf);
        cancelText.setOnClickListener(this);
        StatusBarUtil.prepareStatusBar(this);
        StatusBarUtil.applyStatusBarStyle(this);
        String pageTitle = getIntent().getStringExtra("createAppointmentActivity_title");
        if("detail".equals(pageTitle)){
            pageMode = 1;
        }
        // Views and defaults must exist first: both showConference and the fetch callback write
        // into them.
        initViews(pageMode);
        // Detail mode calls conference.getConferenceId(), so it needs a conference extra. The
        // fetch is asynchronous, and the intent's data is shown at once through showConference
        // below.
        if(pageMode == 1){
            // 预约详情
            fetchConferenceInfo();
            titleImage.setImageResource(R.drawable.conf_detail);
            editIcon.setVisibility(View.GONE);
            cancelText.setVisibility(View.VISIBLE);
        }else{
            titleImage.setImageResource(R.drawable.conf_state_4);
        }
        showConference(conference);
    }

    /**
     * Queries the server by id. On REQUEST_SUCCESS the returned fields are merged into conference
     * and the views are rebound. On any other code the intent's data stays on screen. The error is
     * reported and the dialog dismissed whatever the outcome.
     */
    private void fetchConferenceInfo() {
        // 通过接口获取会议详情
        ConferenceService.queryConference(conference.getConferenceId(), new ECConferenceManager.OnGetConferenceListener() {
            @Override
            public void onGetConference(ECError error, ECConferenceInfo conferenceInfo) {
                MTAReportUtils.getInstance().reportError(error);
                dismissDialog();
                if(error.errorCode == SdkErrorCode.REQUEST_SUCCESS){
                    applyConferenceInfo(conferenceInfo, true);
                    showConference(conference);
                }
            }
        });

    }

    /**
     * 用ECConferenceInfo转换成NetConference
     * @param src 需要转换的会议信息
     */
    private void applyConferenceInfo(ECConferenceInfo src, boolean server){
        // Only the fields below are overwritten. Every other field of an existing conference, such
        // as room info and duration, keeps its earlier value.
        if (conference == null) {
            conference = new NetConference();
        }
        conference.setAllowCallOut(src.getAllowCallOut());
        conference.setTelNums(src.getTelNums());
        conference.setConfRoomType(src.getConfRoomType());
        conference.setConferenceId(src.getConferenceId());
        conference.setConfName(src.getConfName());
        conference.setJoinState(src.getJoinState());
        conference.setStartTime(YHCConferenceHelper.stripPort(src.getStartTime()));
    }

    /**
     * Does nothing when there is no conference, leaving the create-mode defaults from initViews in
     * place.
     */
    private void showConference(NetConference conference) {
        if (conference != null) {
            bindConferenceData(conference);
        }
    }
    private void bindConferenceData(NetConference conference) {
        if(conference != null){
            confNameEdit.setText(conference.getConfName());
            timeText.setText(conference.getReserveStartTime());
            originalStartTime = conference.getReserveStartTime();
            // Keeps reserveTime in step with the displayed text, so an untouched time formats back
            // to originalStartTime in updateConference.
            reserveTime = TimePickerUtil.parseDate(conference.getReserveStartTime(), "yyyy-MM-dd HH:mm").getTime();
            // 更新时长
            ECConfRoomInfo roomInfo = conference.getRoomInfo();
            // The duration row is shown only for room types 2 and 3. Otherwise the row and its
            // divider are hidden and the label keeps the text initViews gave it.
            if (roomInfo != null && (roomInfo.getConfRoomType() == 2 || roomInfo.getConfRoomType() == 3)) {
                durationRoot.setVisibility(View.VISIBLE);
                // The stored duration is treated as minutes, so 90 is shown as "1小时30分钟".
                durationText.setText(formatDuration((int) conference.getDuration()));
            } else {
                durationRoot.setVisibility(View.GONE);
                findViewById(R.id.conf_duration_divider).setVisibility(View.GONE);
            }
            // Taken after the label is final, so the picker has to produce different text before
            // getDurationMinutes reports a new duration.
            originalDurationText = durationText.getText().toString();
            // Each switch is on when the matching JoinStateCode flag is absent from joinState.
            videoItem.setCheck(!ConferenceService.hasFlag(conference.getJoinState(), JoinStateCode.JUST_VIDEO));
            muteItem.setCheck(!ConferenceService.hasFlag(conference.getJoinState(), JoinStateCode.JUST_VOICE));
        }
    }
    /**
     * The touch listener below returns false without calling performClick, which is why the lint
     * check is suppressed.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initViews(int pageMode) {

        confNameEdit = findViewById(R.id.theme_tv);
        TextUtil.white2SelectLine(confNameEdit, findViewById(R.id.bottom_line));
        privateTipsText = findViewById(R.id.yhc_private_tips);
        titleImage = findViewById(R.id.conf_reser_title);
        // Default name is the user name plus a fixed suffix, with the cursor moved to the end.
        confNameEdit.setText(AppMgr.getUserName() + "的会议");
        confNameEdit.setSelection(confNameEdit.length());
        editIcon = findViewById(R.id.edit_input);
        confNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Names longer than 20 characters are cut back to 20. The setText call fires this
                // watcher again, but the length is then 20, so it stops.
                int maxLength = 20;
                if (s.length() > maxLength) {
                    ConfToasty.error("最大为" + maxLength + "个字符");
                    confNameEdit.setText(s.subSequence(0, maxLength));
                    confNameEdit.setSelection(confNameEdit.getText().toString().length());
                }
            }
        });
        // setFilters replaces the whole filter array, so the no-emoji filter is the only input
        // filter and length is capped by the watcher instead.
        confNameEdit.setFilters(new InputFilter[]{CheckUtil.getNoEmoFilter()});
        confNameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    hideSoftKeyboard();
                    confNameEdit.clearFocus();
                }
                return false;
            }
        });

        // The first touch hides the pencil icon. Returning false lets the EditText still handle
        // focus and cursor placement.
        confNameEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (editIcon.getVisibility() == View.VISIBLE) {
                    editIcon.setVisibility(View.GONE);
                }
                return false;
            }
        });
        // Returning false leaves the Done action unconsumed after the keyboard is hidden and focus
        // cleared.
        confNameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    hideSoftKeyboard();
                    confNameEdit.clearFocus();
                }
                return false;
            }
        });
        durationRoot = findViewById(R.id.yhc_conf_duration_root);
        durationText = findViewById(R.id.duration_tv);
        durationText.setOnClickListener(this);
        timeText = findViewById(R.id.time_tv);
        // Default start is the next half-hour mark at least 15 minutes away. bindConferenceData
        // overwrites it when a conference is present.
        reserveTime = defaultReserveTime();
        timeText.setText(TimePickerUtil.formatDate(new Date(reserveTime), "yyyy-MM-dd HH:mm"));
        ((RelativeLayout) findViewById(R.id.time_view)).setOnClickListener(this);
        reserveButton = findViewById(R.id.conf_reser);
        reserveButton.setOnClickListener(this);
        muteItem = findViewById(R.id.enter_conf_mute);
        videoItem = findViewById(R.id.enter_conf_video);
        companyRoomItem = findViewById(R.id.use_company_confroom);
        outCallItem = findViewById(R.id.conf_item_out_call);
        freeSpeakingItem = findViewById(R.id.conf_item_free_speaking);
        putUpHandItem = findViewById(R.id.conf_item_put_up_hand_speaking);
        // Out-call follows the company-room switch. Free-speaking and raise-hand stay hidden.
        // refreshPrivateTips also resets the duration, so toggling discards a duration the user
        // picked.
        companyRoomItem.setDoggleChangeListener((buttonView, isChecked) -> {
            outCallItem.setVisibility(companyRoomItem.isSwitchChecked() ? View.VISIBLE : View.GONE);
            freeSpeakingItem.setVisibility(View.GONE);
            putUpHandItem.setVisibility(View.GONE);
            privateTipsText.setVisibility((!companyRoomItem.isSwitchChecked() && YHCConfConstData.enabled
                    && ConferenceService.getConfiguredMaxDuration() != 0) ? View.VISIBLE : View.GONE);
            refreshPrivateTips();
            if (!companyRoomItem.isSwitchChecked()) {
                setItemChecked(outCallItem, false);
                setItemChecked(freeSpeakingItem, false);
                setItemChecked(putUpHandItem, false);
            } else {
                setItemChecked(freeSpeakingItem, true);
                setItemChecked(putUpHandItem, false);
            }
        });
        freeSpeakingItem.setVisibility(View.GONE);
        putUpHandItem.setVisibility(View.GONE);
        // Initial switch states come from the helper's stored preferences. bindConferenceData
        // overwrites them for an existing conference.
        muteItem.setCheck(YHCConferenceHelper.isOtherVoiceEnabled());
        videoItem.setCheck(YHCConferenceHelper.isOtherVideoEnabled());
        matchingRoomLayout = findViewById(R.id.matching_room);
        // 隐藏私有会议室
        if (roomType == 2) {
            companyRoomItem.setVisibility(View.GONE);
            outCallItem.setVisibility(View.GONE);
        } else if (pageMode != 1) {
            // pageMode为1是会议详情
            // 私有会议室相关字段 未登录时不显示
            if (!TextUtil.isEmpty(AppMgr.getAuthToken())) {
                // Only in create mode with a non-empty auth token is the company-room item shown
                // and pre-checked.
                companyRoomItem.setVisibility(View.VISIBLE);
                companyRoomItem.setCheck(true);
            }
        }
        if (allowCallOut == 1) {
            setItemChecked(outCallItem, true);
        }
        if (roomType != 2) {
            refreshPrivateTips();
        }
    }

    /**
     * Silently ignores a null item or one that is not VISIBLE. It sets the checkbox, not the
     * switch.
     */
    private void setItemChecked(ConfSettingItem itemView, boolean checked) {
        if (itemView == null || itemView.getVisibility() != View.VISIBLE) {
            return;
        }
        itemView.setCheckBoxCheck(checked);
    }

    /**
     * Tips show when YHCConfConstData.enabled is true, company room is off and a non-zero maximum
     * is configured. The duration then comes from that maximum. Otherwise it resets to 2 hours.
     * Example: a maximum of 40 gives 0 hours and 40 minutes, labelled "40分钟".
     */
    private void refreshPrivateTips() {
        privateTipsText.setVisibility(YHCConfConstData.enabled && !companyRoomItem.isSwitchChecked()
                && ConferenceService.getConfiguredMaxDuration() != 0 ? View.VISIBLE : View.GONE);
        if (privateTipsText.getVisibility() == View.VISIBLE) {
            loadPrivateRoomDuration();
            privateTipsText.setText(getString(R.string.yhc_private_meeting_room_tips,
                    ConferenceService.getConfiguredMaxDuration()));
        } else {
            durationHours = 2;
            pendingMinutes = 0;
        }
        updateDurationText(durationHours, pendingMinutes);
    }

    /**
     * Rounds up to a half-hour boundary at least 15 minutes ahead. At minute 10, 10+15 ≤ 30, so it
     * adds 20 and lands on :30. At minute 20, it adds 40 and lands on the next :00. At minute 50,
     * it adds 40 and lands on the next hour's :30.
     */
    private long defaultReserveTime() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        int mi = cal.get(Calendar.MINUTE);
        int min;
        if (mi + 15 <= 30) {
            min = 30 - mi;
        } else if (mi + 15 <= 60) {
            min = 60 - mi;
        } else if (mi <= 90) {
            min = 90 - mi;
        } else {
            min = 30;
        }
        // A fresh calendar reads the clock again. The minute offset is added to it and seconds and
        // milliseconds are zeroed, so the result falls exactly on the boundary.
        Calendar calendar = new GregorianCalendar();
        calendar.add(Calendar.DATE, 0);
        calendar.add(Calendar.HOUR_OF_DAY, 0);
        calendar.add(Calendar.MINUTE, min);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime().getTime();
    }

    @Override
    public void onClick(final View v) {
        int id = v.getId();
        if (id == R.id.conf_reser) {
            // Reserving needs network and a non-empty name. Either check failing returns before
            // the button is disabled.
            if (!NetWorkUtils.IsNetWorkEnable(this)) {
                return;
            }
            confName = confNameEdit.getText().toString();
            if (TextUtil.isEmpty(confName)) {
                ConfToasty.error("会议名字不可为空");
                return;
            }
            // Disabled to block repeat submissions while a request is pending. The result
            // callbacks re-enable it.
            reserveButton.setEnabled(false);
            if (conference == null) { // 新建会议
                submitReservation();
            } else {
                updateConference();
            }
        } else if (id == R.id.cancel_conf) {
            showCancelDialog();
        } else if (id == R.id.time_view) {// 会议时间
            showTimeSelector();
        } else if (id == R.id.duration_tv) {// 会议时长
            showDurationSelector();
        }
    }

    /********************************** 创建会议/修改会议 _start *********************************************************/
    @Override
    protected String[] getReceiverAction() {
        // Registers for the create-result broadcast, which closes this screen in onHandleReceiver.
        return new String[]{"com.yuntongxun.action.intent.create_conf_result"};
    }

    @Override
    protected void onHandleReceiver(Context context, Intent intent) {
        super.onHandleReceiver(context, intent);
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if ("com.yuntongxun.action.intent.create_conf_result".equals(action)) {
            finish(); // 退出预约会议
        }
    }

    private void showMatchFailedDialog() {
        // Offered when no room matches. "手动选择" opens the enterprise room picker with enter type 2
        // and info built with duration -1 and no room, so neither is set. Request code 21 is
        // handled in onActivityResult. The negative button runs no action.
        new AlertDialog(this).builder().setTitle("匹配失败")
                .setMsg("系统当前未查询到满足条件的\n会议室，请修改会议时间")
                .setPositiveButton("手动选择", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //手动选择
                        Intent intent = new Intent(YHCReserConfActivity.this, ConfEnterpriseActivity.class);
                        intent.putExtra("ConfEnterpriseActivity.conf+enter_type", 2);
                        intent.putExtra("conf_info_data", buildConfInfo(-1, null));
                        startActivityForResult(intent, 21);
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
    }

    /**
     * 显示匹配会议室动画
     * @param visible 是否匹配
     */
    private void showMatchingRoom(boolean visible) {
        // Shows the matching overlay and dims the whole window to alpha 0.6, restoring 1.0 when
        // hidden.
        if (matchingRoomLayout != null) {
            matchingRoomLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = visible ? 0.6f : 1.0f;
            getWindow().setAttributes(lp);
        }
    }
    /**
     * With company room on, searches for a room over reserveTime to reserveTime plus the duration.
     * Here conference is null, so the duration is never -1. For 2 hours the end is 7,200,000 ms
     * after the start.
     */
    private void submitReservation() {
        if (companyRoomItem.isSwitchChecked()) {
            showMatchingRoom(true);
            // 有私有会议室权限的场景下，需要先查询匹配会议室
            ConferenceService.searchConfRoom(outCallItem.isCheckBoxChecked() ? 1 : null, null,
                    DateUtil.formatZoneData(reserveTime), DateUtil.formatZoneData(reserveTime + getDurationMinutes() * 60 * 1000),
                    new OnSearchRoomListener() {
                        @Override
                        public void onRoomSearchResult(boolean status, String extra) {
                            // A late callback after the screen started closing must not touch its
                            // views.
                            if(isFinishing()){
                                return;
                            }
                            reserveButton.setEnabled(true);
                            showMatchingRoom(false);
                            // Success with a non-empty room id creates the conference in that
                            // room. A failed search or an empty id shows the match-failed dialog.
                            if (status) {
                                LogUtil.e("YHCReserConfActivity", "onSearchRoom roomId is " + extra);
                                if (TextUtil.isEmpty(extra)) {
                                    showMatchFailedDialog();
                                } else {
                                    createConferenceInRoom(extra);
                                }
                            } else {
                                showMatchFailedDialog();
                            }
                        }
                    });
        } else {
            // 没有选择私有会议室的场景下，直接新建会议
            createConferenceInRoom((String) null);
        }
    }
    /**
     * Creates through YHCConferenceMgr. On 200 it toasts, broadcasts a list refresh, opens the new
     * conference's detail and finishes one second later. A start-time error moves the start to one
     * minute from now. A room conflict or any other code only shows an error.
     */
    private void createConferenceInRoom(String roomId) {
        YHCConferenceMgr.getInstance().reserveConference(buildConfInfo(getDurationMinutes(), roomId), new OnReserResultListener() {
            @Override
            public void onReserResult(int result, ECConferenceInfo conference) {
                //复位按钮
                reserveButton.setEnabled(true);
                if (result == 200) {
                    ConfToasty.success("创建会议成功");
                    RongXinApplicationContext.sendAction("com.yuntongxun.action.intent.refresh_conf_now_list");
                    // Uses the callback's conference parameter, which shadows the field.
                    YHCConferenceMgr.getInstance().openConfDetail(YHCReserConfActivity.this, conference.getConferenceId());
                    ECHandlerHelper.postDelayedRunnOnUI(() -> finish(), 1000);
                } else if (result == ConfErrorCode.RESER_TIME_ERROR) {
                    resetStartTimeToNow();
                } else if (result == ConfErrorCode.CONF_ROOM_USED) {
                    ConfToasty.error("检测到与已有预约会议时间存在冲突,请修改会议时间");
                } else {
                    ConfToasty.error(getString(R.string.create_conf_fail) + result);
                }
            }
        });
    }

    /**
     * 通过界面信息构建YHCConfInfo
     * @param duration 会议时长(分钟)
     * @param roomId 会议室id
     * @return YHCConfInfo
     */
    private YHCConfInfo buildConfInfo(int duration, String roomId){
        // Name is trimmed. A duration of -1 or an empty room id leaves that property unset, so the
        // receiver's defaults apply.
        YHCConfInfo info = new YHCConfInfo();
        info.setReserStartTime(reserveTime);
        info.setConfName(confNameEdit.getText().toString().trim());
        boolean voiceMute = muteItem.isSwitchChecked();
        info.setOpenVoice(!voiceMute);
        boolean videoMute = videoItem.isSwitchChecked();
        info.setOpenVideo(!videoMute);
        info.setPutHandsSpeaking(putUpHandItem.isCheckBoxChecked());
        if (duration != -1) {
            info.setDuration(duration);
        }
        if (!TextUtil.isEmpty(roomId)) {
            info.setConfRoomId(roomId);
        }
        return info;
    }
    private void updateConference(){
        //判断reserveTime时间选择时是否设置过
        String localTime = TimePickerUtil.formatDate(new Date(reserveTime), "yyyy-MM-dd HH:mm");
        // Comparing at minute precision means re-picking the same minute counts as unchanged, and
        // -1 is sent for the start time.
        if (localTime.equals(originalStartTime)) {
            reserveTime = -1;
        }

        boolean voiceMute = muteItem.isSwitchChecked();
        boolean videoMute = videoItem.isSwitchChecked();
        // Media flags are built from the negated switch states. The duration is -1 while the label
        // still matches its snapshot.
        ConferenceService.updateConference(conference.getConferenceId(), null, confName,
                null, YHCConferenceHelper.getMediaFlags(!voiceMute, !videoMute), reserveTime, getDurationMinutes(), new OnReserResultListener() {
            @Override
            public void onReserResult(int result, ECConferenceInfo conference) {
                // Results are acted on only while the network is reported available.
                if (NetWorkUtils.IsNetWorkEnable(YHCReserConfActivity.this)) {
                    //复位按钮
                    reserveButton.setEnabled(true);
                    if (result == 200) {
                        ConfToasty.success("更新会议成功");
                        if (confName.length() > 0 || reserveTime != -1) {
                            RongXinApplicationContext.sendAction("com.yuntongxun.action.intent.refresh_conf_now_list");
                        }
                        finish();
                    } else if (result == ConfErrorCode.RESER_TIME_ERROR) {
                        resetStartTimeToNow();
                    } else if (result == ConfErrorCode.CONF_ROOM_USED) {
                        ConfToasty.error("检测到与已有预约会议时间存在冲突,请修改会议时间");
                    } else {
                        ConfToasty.error("更新会议失败 " + result);
                    }
                }
            }
        });
    }

    /**
     * Puts the start one minute after now, without zeroing seconds, and shows the formatted value.
     */
    private void resetStartTimeToNow() {
        ConfToasty.error("所选时间不能早于当前时间");
        Date data = new Date(System.currentTimeMillis() + 1 * 60 * 1000);
        reserveTime = data.getTime();
        timeText.setText(TimePickerUtil.formatDate(data, "yyyy-MM-dd HH:mm"));
    }

    /**
     * After confirmation, dissolves the conference by id. On 200 it returns RESULT_OK with
     * close_page set to true and broadcasts a refresh before finishing. Any other code only shows
     * an error.
     */
    private void showCancelDialog() {
        new RXAlertDialog.Builder(this).setMessage(R.string.phone_conf_cancel_tip)
                .setPositiveButton(R.string.app_ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ConferenceService.dissolveConferenceWithCallback(conference.getConferenceId(), false, new OnActionResultCallBack() {
                            @Override
                            public void onResult(int result) {
                                if (result == 200) {
                                    ConfToasty.success("取消会议成功");
                                    Intent intent = new Intent();
                                    intent.putExtra("close_page", true);
                                    setResult(RESULT_OK, intent);
                                    RongXinApplicationContext.sendAction("com.yuntongxun.action.intent.refresh_conf_list");
                                    finish();
                                } else {
                                    ConfToasty.error("取消会议失败 " + result);
                                }
                            }
                        });
                    }
                }).setNegativeButton(R.string.app_cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }
    /********************************** 创建会议/修改会议 _end *********************************************************/

    // 加载私有会议室预约时长信息
    private void loadPrivateRoomDuration() {
        // A maximum of 0 or above 60 minutes gives 2 hours. Otherwise the whole maximum goes into
        // minutes, so 45 gives 0 hours and 45 minutes.
        int maxDuration = ConferenceService.getConfiguredMaxDuration();
        if (maxDuration == 0 || maxDuration > 60) {
            durationHours = 2;
            pendingMinutes = 0;
        } else {
            durationHours = 0;
            pendingMinutes = maxDuration;
        }
    }

    private void showDurationSelector() {
        // The picker opens at durationHours and pendingMinutes. Its choice is applied through
        // updateDurationText.
        DurationSelector durationSelector = new DurationSelector(this, "会议时长", durationHours, pendingMinutes, 12, (hour, minute) -> updateDurationText(hour, minute));
        durationSelector.show();
    }

    /**
     * 设置会议显示时长
     * @param durationHour 会议时长 小时
     * @param durationMinute 会议时长 分钟
     */
    private void updateDurationText(int durationHour, int durationMinute) {
        // With no hours and minutes not a multiple of 15, such as (0, 40), the raw minutes are
        // shown. Otherwise hours and minutes are combined: (1, 30) shows "1小时30分钟", (5, 45) is cut
        // to "5小时", and (0, 0) is labelled "15分钟".
        if (durationHour <= 0 && (durationMinute % 15) != 0) {
            durationText.setText(durationMinute + "分钟");
            durationMinutes = durationMinute;
        } else {
            durationHours = durationHour;
            if (durationHour == 5) {
                durationMinute = 0;
            }
            durationMinutes = durationMinute;
            StringBuilder sb = new StringBuilder();
            if (durationHours > 0) {
                sb.append(durationHours).append("小时");
            }
            if (durationMinutes > 0) {
                sb.append(durationMinutes).append("分钟");
            }
            if (durationHour == 0 && durationMinute == 0) {
                sb.append(15).append("分钟");
            }
            durationText.setText(sb.toString());
        }
    }
    /**
     * The picker is limited to the range from now to 100 days ahead.
     */
    private void showTimeSelector() {
        //时间选择
        TimeSelector timeSelector = new TimeSelector(this, new TimeSelector.ResultHandler() {
            @Override
            public void handle(String timeMillion) {
                Date d = TimePickerUtil.parseDate(timeMillion, "yyyy-MM-dd HH:mm");
                // The picked value has minute precision, so choosing the current minute falls
                // before now and resets the start to one minute ahead.
                if (d.getTime() < System.currentTimeMillis()) {
                    resetStartTimeToNow();
                } else {
                    reserveTime = d.getTime();
                    timeText.setText(TimePickerUtil.formatDate(d, "yyyy-MM-dd HH:mm"));
                }
            }
        }, TimePickerUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm"),
                TimePickerUtil.formatDate(latestAllowedDate(new Date()), "yyyy-MM-dd HH:mm"));
        timeSelector.setMode(TimeSelector.MODE.YMDHM);
        timeSelector.show();
    }

    /**
     * Adds 100 calendar days to the given date.
     */
    private Date latestAllowedDate(Date now) {
        final Calendar cal = Calendar.getInstance();
        cal.setTime(now);
        cal.add(Calendar.DATE, 100);
        return cal.getTime();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        LogUtil.d("YHCReserConfActivity", "onActivityResult: requestCode=" + requestCode + ", resultCode=" + resultCode
                + ", data=" + intent);
        // Only a RESULT_OK reply with data counts. Code 21 is the manual room selection, and
        // success there closes this screen.
        if (intent == null || resultCode != RESULT_OK) {
            return;
        } else if (requestCode == 21) {
            // 预约成功 finish 预约会议页面
            finish();
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here: the screen finishes and the keyboard is hidden.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            hideSoftKeyboard();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected boolean isEnableSwipe() {
        return true;
    }

    /**
     * 会议时长计算，时长返回分钟，时长未修改时返回-1
     */
    public int getDurationMinutes() {
        // Returns -1 while the label equals its snapshot. Otherwise it returns hours times 60 plus
        // minutes, so 1 hour 30 gives 90, and a total of 0 becomes 30.
        int result;
        if (durationText.getText().toString().equals(originalDurationText)) {
            result = -1;
        } else {
            result = durationHours * 4 * 15;
            result += durationMinutes;
            if (result == 0) {
                result = 30;
            }
        }
        return result;
    }

    /**
     * 格式化duration，设置成会议详情显示的时长
     */
    public String formatDuration(int durationMinutes) {
        // Under an hour shows minutes only, so 45 gives "45分钟". 120 gives "2小时" because zero
        // minutes are omitted.
        String durationString;
        if (durationMinutes < 60) {
            durationString = durationMinutes + "分钟";
        } else {
            StringBuilder sb = new StringBuilder();
            int conferenceHour = durationMinutes / 60;
            int conferenceMinute = durationMinutes % 60;
            if (conferenceHour > 0) {
                sb.append(conferenceHour).append("小时");
            }
            if (conferenceMinute > 0) {
                sb.append(conferenceMinute).append("分钟");
            }
            durationString = sb.toString();
        }
        return durationString;
    }
}
