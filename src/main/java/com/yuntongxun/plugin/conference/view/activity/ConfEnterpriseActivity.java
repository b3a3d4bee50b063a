/*
 * Lets a user pick a free slot in an enterprise meeting room and either start a meeting at once or
 * reserve one for later. onCreate reads the launch extras and requests the room list. When that
 * request completes, fillRooms turns each room's bookings into a list of free slots, and
 * buildPanelList hands those lists to a scrollable time panel. Tapping a slot fills selectedRoom
 * and selectedStartTime, the time and duration pickers adjust them, and the reserve button sends
 * them through YHCConferenceMgr. currentTime is captured once when the activity is built and also
 * marks "now", so a start time equal to it means an immediate meeting.
 */
package com.yuntongxun.plugin.conference.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yuntongxun.ecsdk.ECConferenceInfo;
import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.RongXinApplicationContext;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.DateUtil;
import com.yuntongxun.plugin.common.common.utils.ECPreferences;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.ui.ECSuperActivity;
import com.yuntongxun.plugin.common.view.ConfSettingItem;
import com.yuntongxun.plugin.conference.bean.ConfRoom;
import com.yuntongxun.plugin.conference.bean.YHCConfInfo;
import com.yuntongxun.plugin.conference.conf.ConferenceService;
import com.yuntongxun.plugin.conference.helper.TimePickerUtil;
import com.yuntongxun.plugin.conference.helper.YHCConferenceHelper;
import com.yuntongxun.plugin.conference.manager.YHCConferenceMgr;
import com.yuntongxun.plugin.conference.manager.inter.OnActionResultCallBack;
import com.yuntongxun.plugin.conference.manager.inter.OnReserResultListener;
import com.yuntongxun.plugin.conference.manager.inter.OnSearchRoomListListener;
import com.yuntongxun.plugin.conference.view.fragment.DialogFragmentWindow;
import com.yuntongxun.plugin.conference.view.panelList.AbstractPanelListAdapter;
import com.yuntongxun.plugin.conference.view.panelList.ConfTypeBean;
import com.yuntongxun.plugin.conference.view.panelList.MyHorizontalScrollView;
import com.yuntongxun.plugin.conference.view.panelList.MyPanelListAdapter;
import com.yuntongxun.plugin.conference.view.panelList.PanelListLayout;
import com.yuntongxun.plugin.conference.view.panelList.RoomContent;
import com.yuntongxun.plugin.conference.view.panelList.TimeUtils;
import com.yuntongxun.plugin.conference.view.ui.DurationSelector;
import com.yuntongxun.plugin.conference.view.ui.TimeSelector;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ConfEnterpriseActivity extends ECSuperActivity implements View.OnClickListener {

	private ConfSettingItem freeSpeakingItem, handUpSpeakingItem, muteItem, videoItem;
	/**
	 * Conference settings passed in by the caller, or null; submitReservation and createConference
	 * create one when absent, and its open-voice and open-video flags preset the switches in
	 * initSettings.
	 */
	private YHCConfInfo confInfo;
	private LinearLayout confInfoView;
	private TextView confInfoName;
	private TextView confInfoCanOutcall;
	private TextView durationText;
	private TextView timeText;
	private ImageView upLoadTipsView;
	private ImageView downLoadTipsView;
	private TextView todayText, tomorrowText, acquiredText;
	private ImageView todayBottom, tomorrowBottom, acquiredBottom;
	private LinearLayout todayLayout, tomorrowLayout, acquiredLayout;
	private RelativeLayout topLayout;
	private Button reserveButton;
	//滚动图标部分
	private List<List<RoomContent>> roomGroups = new ArrayList<List<RoomContent>>();
	/**
	 * Bound lazily by showNoRoomView or initViews; showing it also hides the top bar.
	 */
	private RelativeLayout noRoomView;
	//预约时长
	private int hours = 2;
	/**
	 * Together with hours (default 2), the meeting length chosen in the duration picker; several
	 * methods combine them as hours * 60 + minutes.
	 */
	private int minutes = 0;
	private List<ConfTypeBean> roomTypes = new ArrayList<ConfTypeBean>();
	private MyPanelListAdapter panelAdapter;
	/**
	 * Pixel offsets along the time panel where the next day and the day after begin, set in
	 * buildPanelList and compared with the scroll position to highlight the matching day tab.
	 */
	private int tomorrowScrollOffset;
	private int acquiredScrollOffset;
	private ListView contentListView;
	private PanelListLayout panelListLayout;
	private SimpleDateFormat dateTimeFormat;
	private Calendar calendar;
	private String tag = "YH" + ConfEnterpriseActivity.class.getSimpleName();
	/**
	 * Starts at 1, but loadIntentExtras replaces it with the launch extra or 0; it picks the
	 * teaching images, how the room list is copied in loadRooms and how a past slot start is
	 * handled on click.
	 */
	private int enterType = 1;
	/**
	 * Set by every confirm in the duration picker, even a rejected one, and cleared in
	 * createConference; while false, an immediate meeting keeps confInfo's duration unless the
	 * room slot is shorter.
	 */
	private boolean durationChanged = false;
	//当前系统时间
	private long currentTime = DateUtil.getCurrentTimeNoS();
	//获取会议室的截止时间
	private long rangeEndTime = DateUtil.parse(DateUtil.getThreeDayDate(3)).getTime();
	//当前纵向滚动线位置，选择的时间
	private long scrollStartTime = currentTime;
	/**
	 * Start time the meeting will use; it equals currentTime exactly only while the user has "now"
	 * selected, which onClick treats as an immediate meeting.
	 */
	private long selectedStartTime;
	/**
	 * Scratch list that fillRooms reuses for one room at a time, cleared before each room.
	 */
	List<RoomContent> roomOccupies = new ArrayList<RoomContent>();
	/**
	 * Slot the user last tapped, with the room id, name and call-out flag copied in; several
	 * handlers create an empty one when nothing has been tapped yet.
	 */
	private RoomContent selectedRoom;
	private LinearLayout emptyView;

	@Override
	protected boolean isEnableSwipe() {
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarTitle("选择企业会议室");
		// Without an auth token only the empty view is shown, no rooms are requested and the other
		// views are never bound.
		if (TextUtil.isEmpty(AppMgr.getAuthToken())) {
			showEmptyView();
		} else {
			loadIntentExtras();
			// The teaching dialog appears while the preference keyed by account, "confType" and
			// the entry type is false; the key is only read here.
			if (!ECPreferences.getSharedPreferences().getBoolean(AppMgr.getAccount() + "confType" + enterType, false)){
				showTeachingDialog();
			}
			// loadRooms is started before initViews, and buildPanelList binds the views itself
			// when topLayout is still null.
			loadRooms();
			initViews();
		}
	}

	private void loadIntentExtras() {
		Intent intent = getIntent();
		confInfo = intent.getParcelableExtra("conf_info_data");
		// A missing extra yields 0, not the field's starting value of 1.
		enterType = intent.getIntExtra("ConfEnterpriseActivity.conf+enter_type", 0);
	}

	private void showTeachingDialog() {
		DialogFragmentWindow window =new DialogFragmentWindow();


		Bundle bundle = new Bundle();
		bundle.putInt("confType", enterType);
		// Type 1 gets two teaching images and types 2 and 0 get three; any other type gets only
		// the confType argument.
		if (enterType == 1) {
			bundle.putInt("first", R.drawable.teaching_1);
			bundle.putInt("second", R.drawable.teaching_4);
		} else if (enterType == 2 || enterType ==0){
			bundle.putInt("first", R.drawable.teaching_1);
			bundle.putInt("second", R.drawable.teaching_2);
			bundle.putInt("three", R.drawable.teaching_3);
		}

		window.setArguments(bundle);
		window.show(getSupportFragmentManager(),"");
	}

	private void showEmptyView() {
		// The view is looked up on first use and reused afterwards.
		if (null == emptyView) {
			emptyView = findViewById(R.id.empty_conf_enterprise);
		}
		emptyView.setVisibility(View.VISIBLE);
	}

	private void showNoRoomView() {
		if (null == noRoomView) {
			noRoomView = (RelativeLayout) findViewById(R.id.no_conf_room);
		}
		noRoomView.setVisibility(View.VISIBLE);
		// Needs topLayout to be bound already.
		topLayout.setVisibility(View.GONE);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_conf_enterprise;
	}

	/**
	 * Binds and wires every view the screen uses, sets up the speaking and media switches, and
	 * labels the three day tabs.
	 */
	private void initViews() {
		panelListLayout = findViewById(R.id.id_pl_root);
		contentListView = findViewById(R.id.id_lv_content);
		upLoadTipsView = findViewById(R.id.up_load_tips);
		downLoadTipsView = findViewById(R.id.down_load_tips);
		upLoadTipsView.setOnClickListener(this);
		downLoadTipsView.setOnClickListener(this);
		confInfoView = findViewById(R.id.conf_info_view);
		confInfoView.setOnClickListener(this);
		confInfoName = findViewById(R.id.conf_info_name);
		confInfoName.setOnClickListener(this);
		confInfoCanOutcall = findViewById(R.id.conf_info_can_outcall);
		confInfoCanOutcall.setOnClickListener(this);
		reserveButton = (Button) findViewById(R.id.conf_reser);
		reserveButton.setOnClickListener(this);
		initSettings();
		todayText = (TextView) findViewById(R.id.today);
		tomorrowText = (TextView) findViewById(R.id.tomorrow);
		acquiredText = (TextView) findViewById(R.id.acquired);
		todayBottom = (ImageView) findViewById(R.id.today_bottom);
		tomorrowBottom = (ImageView) findViewById(R.id.tomorrow_bottom);
		acquiredBottom = (ImageView) findViewById(R.id.acquired_bottom);
		todayLayout = (LinearLayout) findViewById(R.id.today_ll);
		tomorrowLayout = (LinearLayout) findViewById(R.id.tomorrow_ll);
		acquiredLayout = (LinearLayout) findViewById(R.id.acquired_ll);
		todayLayout.setOnClickListener(this);
		tomorrowLayout.setOnClickListener(this);
		acquiredLayout.setOnClickListener(this);
		topLayout = (RelativeLayout) findViewById(R.id.top_ll);
		// dateTimeFormat is shared with shiftDays and the day-tab clicks, so initViews must run
		// before either of them.
		dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat format = new SimpleDateFormat("M月dd EEE ", Locale.getDefault());
		calendar = Calendar.getInstance();
		// Today's label comes from the clock at this moment, while the next two labels add 24 and
		// 48 hours to currentTime.
		todayText.setText(format.format(calendar.getTime()).toUpperCase());
		calendar.setTimeInMillis(currentTime + 24 * 60 * 60 * 1000);
		tomorrowText.setText(format.format(calendar.getTime()).toUpperCase());
		calendar.setTimeInMillis(currentTime + 48 * 60 * 60 * 1000);
		acquiredText.setText(format.format(calendar.getTime()).toUpperCase());
		if (null == noRoomView) {
			noRoomView = (RelativeLayout) findViewById(R.id.no_conf_room);
		}
	}

	/**
	 * Moves a yyyy-MM-dd HH:mm:ss string by the given number of days and sets the hour to 8, the
	 * minute to 0 and the millisecond to 0; seconds are kept, so 14:30:15 shifted by 1 becomes
	 * 08:00:15 on the next day.
	 */
	public String shiftDays(String dateString, int days) {
		Calendar cal = Calendar.getInstance();
		Date date = null;
		try {
			date = dateTimeFormat.parse(dateString);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		cal.setTime(date);
		// Setting DAY_OF_MONTH past the month's length relies on the lenient Calendar rolling into
		// the next month.
		cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) + days);
		cal.set(Calendar.HOUR_OF_DAY, 8);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.MILLISECOND, 0);
		String dateShifted = dateTimeFormat.format(cal.getTime());
		return dateShifted;
	}

	private void initSettings() {
		findViewById(R.id.time_view).setOnClickListener(this);
		durationText = (TextView) findViewById(R.id.duration_tv);
		durationText.setOnClickListener(this);
		timeText = (TextView) findViewById(R.id.time_tv);
		freeSpeakingItem = (ConfSettingItem) findViewById(R.id.conf_item_free_speaking);
		handUpSpeakingItem = (ConfSettingItem) findViewById(R.id.conf_item_put_up_hand_speaking);
		muteItem = (ConfSettingItem) this.findViewById(R.id.enter_conf_mute);
		videoItem = (ConfSettingItem) this.findViewById(R.id.enter_conf_video);
		freeSpeakingItem.setVisibility(View.GONE);
		handUpSpeakingItem.setVisibility(View.GONE);
		// The switches mean "muted" and "video off", so with confInfo they take the inverse of its
		// open flags; without it they take the helper's defaults.
		if (confInfo == null) {
			muteItem.setCheck(YHCConferenceHelper.isOtherVoiceEnabled());
			videoItem.setCheck(YHCConferenceHelper.isOtherVideoEnabled());
		} else {
			muteItem.setCheck(!confInfo.isOpenVoice());
			videoItem.setCheck(!confInfo.isOpenVideo());

		}
		// Exactly one of the two hidden speaking-mode checkboxes is ticked, and it is hand-raise
		// only when confInfo asks for it.
		if (null != confInfo && confInfo.isPutHandsSpeaking()) {
			handUpSpeakingItem.setCheckBoxCheck(true);
		} else {
			freeSpeakingItem.setCheckBoxCheck(true);
		}
		// Starting from currentTime marks the selection as "now", which matches the label.
		selectedStartTime = currentTime;
		timeText.setText("现在");
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.up_load_tips) {
			updateRoomInfo(true);
		} else if (id == R.id.conf_info_view) {
			// 点击信息栏本身不做处理
		} else if (id == R.id.down_load_tips) {
			updateRoomInfo(false);
		} else if (id == R.id.time_view) {
			showTimePicker();
		} else if (id == R.id.duration_tv) {
			showDurationPicker();
		} else if (id == R.id.conf_reser) {
			// A selection equal to currentTime is an immediate meeting; any other selection must
			// be later than the current time without seconds, otherwise the past-time error resets
			// it. The button stays disabled unless a failed reservation re-enables it.
			if ((selectedStartTime == currentTime) || (selectedStartTime > DateUtil.getCurrentTimeNoS())) {
				reserveButton.setEnabled(false);
				this.showPostingDialog();
				if (selectedStartTime == currentTime) {
					//预约立即会议
					createConference();
				} else {
					submitReservation();
				}
			} else {
				showPastTimeError();
			}
		} else if (id == R.id.today_ll) {
			setDayTabState(true, todayText, todayBottom);
			setDayTabState(false, tomorrowText, tomorrowBottom);
			setDayTabState(false, acquiredText, acquiredBottom);
			String dateString = DateUtil.getThreeDayDate(0);
			// Scrolls by the minutes from currentTime to the time parsed from
			// DateUtil.getThreeDayDate(0), multiplied by the panel's pixels per minute.
			long scrollOffset = TimeUtils.minutesBetweenMillis(currentTime, DateUtil.parse(dateString).getTime());
			if (null != panelAdapter)
				panelAdapter.scrollToOffset((int) (scrollOffset * panelAdapter.minuteWidth));
		} else if (id == R.id.tomorrow_ll) {
			setDayTabState(false, todayText, todayBottom);
			setDayTabState(true, tomorrowText, tomorrowBottom);
			setDayTabState(false, acquiredText, acquiredBottom);
			// Tomorrow's offset counts the minutes from now to 08:00 of the next day through
			// shiftDays, and 2 minutes are subtracted before converting to pixels; the third tab
			// shifts by two days and subtracts 5.
			long scrollOffsetTomorrow = TimeUtils.minutesBetween(dateTimeFormat.format(currentTime), shiftDays(dateTimeFormat.format(currentTime), 1));
			if (null != panelAdapter)
				panelAdapter.scrollToOffset((int) ((scrollOffsetTomorrow-2) * panelAdapter.minuteWidth));
		} else if (id == R.id.acquired_ll) {
			setDayTabState(false, todayText, todayBottom);
			setDayTabState(false, tomorrowText, tomorrowBottom);
			setDayTabState(true, acquiredText, acquiredBottom);
			long scrollOffsetAcquired = TimeUtils.minutesBetween(dateTimeFormat.format(currentTime), shiftDays(dateTimeFormat.format(currentTime), 2));
			if (null != panelAdapter)
				panelAdapter.scrollToOffset((int) ((scrollOffsetAcquired-5) * panelAdapter.minuteWidth));
		}
	}

	/**
	 * A selected tab gets white text and a visible underline; an unselected tab gets gray text and
	 * no underline.
	 */
	private void setDayTabState(boolean isSelected, TextView nameText, ImageView bottomView) {
		if (isSelected) {
			nameText.setTextColor(Color.parseColor("#ffffff"));
			bottomView.setVisibility(View.VISIBLE);
		} else {
			nameText.setTextColor(Color.parseColor("#464c77"));
			bottomView.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns the meeting length in minutes, where hours * 4 * 15 equals hours * 60: 1 hour 30
	 * gives 90, and 0 hours 0 minutes becomes 15. If the selected slot has 120 or fewer remaining
	 * minutes, that value replaces the result whether it is larger or smaller, so a slot with 45
	 * remaining gives 45.
	 */
	public int getDurationMinutes() {
		int duration = minutes + (hours * 4 * 15);
		if (duration == 0) {
			duration = 15;
		}
		//会议时长
		if (null != selectedRoom && selectedRoom.getRemainMinutes() <= 120) {
			duration = selectedRoom.getRemainMinutes();
		}
		return duration;
	}

	/**
	 * A slot must have been tapped first, because the room id comes from selectedRoom.
	 */
	private void submitReservation() {
		if (null == confInfo) {
			confInfo = new YHCConfInfo();
		}
		confInfo.setConfRoomId(selectedRoom.getConfRoomId());
		confInfo.setReserStartTime(selectedStartTime);
		confInfo.setDuration(getDurationMinutes());
		confInfo.setOpenVideo(!videoItem.isSwitchChecked());
		confInfo.setOpenVoice(!muteItem.isSwitchChecked());
		confInfo.setPutHandsSpeaking(handUpSpeakingItem.isCheckBoxChecked());
		YHCConferenceMgr.getInstance().reserveConference(confInfo, new OnReserResultListener() {
			@Override
			public void onReserResult(int reason, final ECConferenceInfo conferenceInfo) {
				// 200 means success. Any attached files are then moved from the old conference to
				// the new one before the details open, and the details open whatever the transfer
				// reports.
				if (reason == 200) {
					if (confInfo.getConfFileIds() != null) {
						ConferenceService.transferConfFile(confInfo.getOldConfId(), confInfo.getConfFileIds(), true, conferenceInfo.getConferenceId(), false, new OnActionResultCallBack() {
							@Override
							public void onResult(int reason) {
								openDetailAndFinish(conferenceInfo);
							}
						});
					} else {
						openDetailAndFinish(conferenceInfo);
					}
				} else {
					// On failure the dialog closes and the button is re-enabled so the user can
					// retry; the reason code appears in the toast.
					dismissDialog();
					reserveButton.setEnabled(true);
					ConfToasty.error("error is " + reason);
				}
			}
		});
	}

	/**
	 * Broadcasts a list refresh, returns RESULT_OK, opens the details for the new conference id
	 * and closes; the finish override then sends a second broadcast.
	 */
	private void openDetailAndFinish(ECConferenceInfo conferenceInfo) {
		RongXinApplicationContext.sendAction("com.yuntongxun.action.intent.refresh_conf_now_list");
		this.setResult(RESULT_OK);
		Intent confDetailIntent = new Intent(ConfEnterpriseActivity.this, YHCConfDetailActivity.class);
		confDetailIntent.putExtra("newConfDetailActivity_conference_id", conferenceInfo.getConferenceId());
		startActivity(confDetailIntent);
		this.finish();
	}

	private void createConference() {
		if (null == confInfo) {
			confInfo = new YHCConfInfo();
		}
		confInfo.setConfRoomId(selectedRoom.getConfRoomId());
		// For an immediate meeting, the duration is sent only when the user changed it or the
		// room's slot is shorter than the chosen length; otherwise confInfo keeps its existing
		// duration.
		if (durationChanged) {
			confInfo.setDuration(getDurationMinutes());
		} else if (selectedRoom.getDuration() < hours * 60 + minutes) {
			confInfo.setDuration(selectedRoom.getDuration());
		}
		confInfo.setOpenVideo(!videoItem.isSwitchChecked());
		confInfo.setOpenVoice(!muteItem.isSwitchChecked());
		confInfo.setPutHandsSpeaking(handUpSpeakingItem.isCheckBoxChecked());
		// The request is handed over and the activity finishes at once, without waiting for a
		// result.
		YHCConferenceMgr.getInstance().createConference(ConfEnterpriseActivity.this, confInfo);
		this.durationChanged = false;
		this.setResult(RESULT_OK);
		this.finish();
	}

	@Override
	public void finish() {
		RongXinApplicationContext.sendAction("com.yuntongxun.action.intent.create_conf_result");
		super.finish();
	}

	/**
	 * Below 60 minutes only minutes are shown; otherwise hours then minutes, with zero parts
	 * dropped, so 90 gives "1小时30分钟" and 120 gives "2小时".
	 */
	public String formatDuration(int totalMinutes) {
		String durationStr;
		if (totalMinutes < 60) {
			//小于1小时
			durationStr = totalMinutes + "分钟";
		} else {
			StringBuilder builder = new StringBuilder();
			int hour = totalMinutes / 60;
			int minute = totalMinutes % 60;
			if (hour > 0) {
				builder.append(hour).append("小时");
			}
			if (minute > 0) {
				builder.append(minute).append("分钟");
			}
			durationStr = builder.toString();
		}
		return durationStr;
	}

	/**
	 * Shows the selection banner when isUp is true and hides it otherwise; when shown, it
	 * refreshes the time, duration, room name and phone-join text from selectedRoom.
	 */
	private void updateRoomInfo(boolean isUp) {
		if (null != confInfoView) {
			if (selectedRoom == null) {
				selectedRoom = new RoomContent();
			}
			confInfoView.setVisibility(isUp ? View.VISIBLE : View.GONE);
			if (!isUp) {
				return;
			}
			long checkStartTime = TimePickerUtil.parseDate(selectedRoom.getCheckStartTime()).getTime();
			// Only exact equality with currentTime shows "现在" instead of the start time.
			if (checkStartTime == currentTime) {
				timeText.setText("现在");
			} else {
				timeText.setText(selectedRoom.getCheckStartTime());
			}
			// Slots with more than 120 remaining minutes show the chosen length, and shorter ones
			// show their remaining minutes, matching getDurationMinutes.
			durationText.setText(formatDuration(selectedRoom.getRemainMinutes() > 120 ? getDurationMinutes() : selectedRoom.getRemainMinutes()));
			// Falls back to the slot's start time when no room name is set.
			confInfoName.setText(TextUtils.isEmpty(selectedRoom.getRoomName()) ? ("已选择" + selectedRoom.getStartTime()) : ("已选择" + selectedRoom.getRoomName()));
			confInfoCanOutcall.setText(selectedRoom.isAllowCallOut() == false ? "该会议室暂不支持电话参会功能" : "该会议室支持电话参会功能");
		}
	}

	//选择时间
	private void showTimePicker() {
		// Needs selectedRoom and panelAdapter to be set; the picker's range runs from the slot's
		// check start to its end.
		TimeSelector timeSelector = new TimeSelector(this, new TimeSelector.ResultHandler() {
			@Override
			public void handle(String time) {
				Date selectTime = TimePickerUtil.parseDate(time, "yyyy-MM-dd HH:mm");
				long millis = selectTime.getTime();
				// Compared with the exact clock; a past time resets the start to one minute ahead
				// instead of using the picked value.
				if (millis < System.currentTimeMillis()) {
					showPastTimeError();
				} else {
					setStartTime(selectTime);
					panelAdapter.refreshViews();
				}
			}
		}, selectedRoom.getCheckStartTime(), selectedRoom.getEndTime());
		timeSelector.setMode(TimeSelector.MODE.YMDHM);
		timeSelector.show();
	}

	/**
	 * Stores the start, writes the formatted time to the label and copies that label text into the
	 * slot's check start, so both share one format. The slot duration becomes the smaller of the
	 * minutes left to the slot end and the chosen length: 2 hours chosen with 50 minutes left
	 * gives 50.
	 */
	private void setStartTime(Date selectTime) {
		selectedStartTime = selectTime.getTime();
		timeText.setText(DateUtil.getDataFormat(selectedStartTime));
		selectedRoom.setCheckStartTime(timeText.getText().toString());
		int streamingTime = TimeUtils.minutesBetween(selectedRoom.getCheckStartTime(), selectedRoom.getEndTime());
		int selectDuretion = hours * 60 + minutes;
		selectedRoom.setDuration(streamingTime > selectDuretion ? selectDuretion : streamingTime);
		// The label shows the slot's remaining minutes, not the duration just set.
		durationText.setText(formatDuration(selectedRoom.getRemainMinutes()));
	}

	private void showPastTimeError() {
		ConfToasty.error("所选时间不能早于当前时间");
		// The new start is one minute after the current time without seconds, which also passes
		// the reserve check.
		setStartTime(new Date(DateUtil.getCurrentTimeNoS() + 60 * 1000));
	}

	//选择时长
	private void showDurationPicker() {
		if (null == selectedRoom) {
			selectedRoom = new RoomContent();
		}
		// Captured before the dialog opens, so this dialog's limit is the slot duration at that
		// moment.
		final int availableMinutes = selectedRoom.getDuration();
		DurationSelector  selector = new DurationSelector(this, "会议时长", hours, minutes ,12, new DurationSelector.OnConfirmResultListener() {

			@Override
			public void onConfirm(int h, int m) {
				// durationChanged is set before the limit check, so a rejected choice still counts
				// as a change.
				durationChanged = true;
				int selectDuration = h * 60 + m;
				if (selectDuration > availableMinutes) {
					ConfToasty.error("会议时长大于可用时长");
					return;
				}
				hours = h;
				// At 5 hours the minutes are forced to 0.
				if (h == 5) {
					m =  0;
				}
				minutes = m;
				StringBuilder builder = new StringBuilder();
				if (hours > 0) {
					builder.append(hours).append("小时");
				}
				if (minutes > 0) {
					builder.append(minutes).append("分钟");
				}
				// 0 hours 0 minutes displays "15分钟", matching getDurationMinutes, even though the
				// slot duration below is set to 0.
				if (h == 0 && m == 0) {
					builder.append(15).append("分钟");
				}
				durationText.setText(builder.toString());
				selectedRoom.setDuration(h * 60 + m);
				panelAdapter.refreshViews();
			}
		});
		selector.show();


	}

	private List<String> createDefaultTypeNames() {
		List<String> typeNames = new ArrayList<String>();
		// A single empty title for the panel header.
		typeNames.add("");
		return typeNames;
	}

	public static int getScreenWidth(Activity activity) {
		// Width of the default display in pixels, which the adapter uses to size the panel.
		return activity.getWindowManager().getDefaultDisplay().getWidth();
	}

	private void loadRooms() {
		// The loading dialog is closed by handleResult, onError or buildPanelList.
		this.showPostingDialog("加载中...");
		Observable.create(new Observable.OnSubscribe<Integer>() {
			@Override
			public void call(final Subscriber<? super Integer> subscriber) {
				// Requests rooms and bookings between currentTime and rangeEndTime. The listener
				// reports a code: 1 when rooms were filled, 2 when the request failed, 3 for an
				// empty list with other entry types, and 4 for an empty or null list with type 1.
				ConferenceService.searchConfRoomList(null,null,DateUtil.formatZoneData(currentTime),DateUtil.formatZoneData(rangeEndTime),
						new OnSearchRoomListListener() {
						@Override
						public void onRoomListResult(boolean isSuccess, List<ConfRoom> list, String msg) {
							if (isSuccess) {
								topLayout.setVisibility(View.VISIBLE);
								// For type 1 each room is copied field by field and keeps at most
								// its first booking, whose end is replaced by the zone-formatted
								// DateUtil.getThreeDay(3); fillRooms then treats the room as busy
								// from that booking's start to that end.
								if (enterType == 1) {
									if (null == list || 0 == list.size()) {
										subscriber.onNext(4);
									} else {
										List<ConfRoom> confRooms = new ArrayList<ConfRoom>();
										for (int i = 0; i < list.size(); i++) {
											ConfRoom confRoom = new ConfRoom();
											confRoom.setAllowCallOut(list.get(i).getAllowCallOut());
											confRoom.setAppData(list.get(i).getAppData());
											confRoom.setConfRoomDesc(list.get(i).getConfRoomDesc());
											confRoom.setConfRoomId(list.get(i).getConfRoomId());
											confRoom.setConfRoomName(list.get(i).getConfRoomName());
											confRoom.setConfRoomType(list.get(i).getConfRoomType());
											confRoom.setJoinState(list.get(i).getJoinState());
											confRoom.setMaxDuration(list.get(i).getMaxDuration());
											confRoom.setMaxMember(list.get(i).getMaxMember());
											confRoom.setTelNum(list.get(i).getTelNum());
											List<ConfRoom.Occupie> occupies = new ArrayList<ConfRoom.Occupie>();
											if (null != list.get(i).getOccupies() && !list.get(i).getOccupies().isEmpty()) {
												ConfRoom.Occupie occupie = new ConfRoom.Occupie();
												occupie.setConfId(list.get(i).getOccupies().get(0).getConfId());
												occupie.setvStartTime(list.get(i).getOccupies().get(0).getvStartTime());
												occupie.setvEndTime(DateUtil.formatZoneData(DateUtil.getThreeDay(3)));
												occupies.add(occupie);
											}
											confRoom.setOccupies(occupies);
											confRooms.add(confRoom);
										}
										fillRooms(confRooms);
										subscriber.onNext(1);
									}
								} else {
									// A null list for other entry types emits no code, so
									// onCompleted builds an empty panel and the no-room view
									// shows.
									if (null != list && list.size() > 0) {
										fillRooms(list);
										subscriber.onNext(1);
									} else if (null != list && list.size() == 0) {
										subscriber.onNext(3);
									}
								}
							} else {
								subscriber.onNext(2);
							}
							// onCompleted follows every result, so buildPanelList runs even after
							// a failure and shows the no-room view when no slots were filled.
							subscriber.onCompleted();
						}

						});
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Integer>() {
			@Override
			public void onNext(Integer result) {

				handleResult(result);
			}


			@Override
			public void onCompleted() {
				buildPanelList();
			}

			@Override
			public void onError(Throwable e) {
				dismissDialog();
				ConfToasty.error("获取失败");
				LogUtil.e(tag, "query data is error " + ((e == null) ? "" : e.getMessage()));
			}

			public void handleResult(Integer result) {
				dismissDialog();
				// Codes 2, 3 and 4 show the no-room view, and only 2 adds a failure toast.
				if (result == 4 || result == 3 || result == 2) {
					showNoRoomView();
					if (result == 2) {
						ConfToasty.error("获取失败");
					}
				}
			}
		});
	}

	/**
	 * Adds one ConfTypeBean to roomTypes and one free-slot list to roomGroups for each room, in
	 * the same order, so a panel position indexes both. Bookings are taken in list order as
	 * ascending by start. With currentTime at 09:00 and bookings 10:00-11:00 and 13:00-14:00, the
	 * slots are 09:00-10:00 (60 free minutes), 11:00-13:00 (120) and 14:00 up to rangeEndTime.
	 */
	private void fillRooms(List<ConfRoom> roomList) {
		for (ConfRoom room : roomList) {
			// Call-out is allowed only when the room's flag equals 1.
			ConfTypeBean roomName = new ConfTypeBean(room.getConfRoomName(), room.getAllowCallOut() == 1, room.getConfRoomId());
			roomName.setConfRoomId(room.getConfRoomId());
			roomTypes.add(roomName);
			if (roomOccupies.size() > 0) {
				roomOccupies.clear();
			}
			List<ConfRoom.Occupie> roomOccupy = null;
			if (null != (roomOccupy = room.getOccupies()) && roomOccupy.size() > 0) {
				for (int i = 0; i < roomOccupy.size(); i++) {
					ConfRoom.Occupie occupy = roomOccupy.get(i);//取会议室的已预约列表
					RoomContent content = new RoomContent();
					content.setStartTime(DateUtil.zoneToNormal(occupy.getvStartTime()));
					content.setEndTime(DateUtil.zoneToNormal(occupy.getvEndTime()));
					roomOccupies.add(content);
				}
			} else {
				// A room without bookings gets a sentinel entry, which becomes a single free slot
				// from currentTime to rangeEndTime below.
				RoomContent content = new RoomContent();
				content.setStartTime("no_startTime");
				content.setEndTime("no_endTime");
				roomOccupies.add(content);
			}


			List<RoomContent> detailList = new ArrayList<RoomContent>();
			for (int i = 0; i < roomOccupies.size(); i++) {
				RoomContent occResult = roomOccupies.get(i);
				/** 判断会议室是否有预约列表，没有会议室预约列表 */
				if ("no_startTime".equals(occResult.getStartTime()) || "no_endTime".equals(occResult.getEndTime())) {
					RoomContent detail2 = new RoomContent();
					detail2.setStartTime(DateUtil.getDataFormat(currentTime));
					detail2.setEndTime(DateUtil.getDataFormat(rangeEndTime));
					detail2.setFreeMinutes(TimeUtils.minutesBetween(detail2.getStartTime(), detail2.getEndTime()));
					detailList.add(detail2);
					continue;
				}

				Long occStartTime = DateUtil.parse(occResult.getStartTime()).getTime();//预约开始时间
				// A booking that began before now adds no slot unless it is the last one; then the
				// free slot runs from its end to rangeEndTime, and the offset records the minutes
				// from now to that end.
				if (occStartTime < currentTime) {
					if (i == roomOccupies.size() - 1) {
						RoomContent detailLast = new RoomContent();
						detailLast.setStartTime(occResult.getEndTime());
						detailLast.setEndTime(DateUtil.getDataFormat(rangeEndTime));
						detailLast.setFreeMinutes(TimeUtils.minutesBetween(detailLast.getStartTime(), detailLast.getEndTime()));
						detailLast.setOffsetMinutes((int) TimeUtils.minutesBetweenMillis(currentTime, DateUtil.parse(occResult.getEndTime()).getTime()));
						detailList.add(detailLast);
					}
					continue;
				}
				// A first booking that starts after now opens the list with a slot from now to its
				// start.
				if (i == 0) {
					String occResultStartTime = occResult.getStartTime();
					String occResultEndTime = occResult.getEndTime();
					Long detailStartTime = DateUtil.parse(occResultStartTime).getTime();
					Long detailEndTime = DateUtil.parse(occResultEndTime).getTime();


					RoomContent detailFirst = new RoomContent();
					detailFirst.setStartTime(DateUtil.getDataFormat(currentTime));
					detailFirst.setEndTime(DateUtil.getDataFormat(detailStartTime));
					detailFirst.setFreeMinutes(TimeUtils.minutesBetween(detailFirst.getStartTime(), detailFirst.getEndTime()));


					if (i == roomOccupies.size() - 1) {
						// When the only booking starts at or after the range end, just the leading
						// slot is kept, with remaining minutes counted from the booking's end to
						// the range end.
						if (detailStartTime >= rangeEndTime) {//只有第一条
							detailFirst.setRemainMinutes((int) TimeUtils.minutesBetweenMillis(detailEndTime, rangeEndTime));
							detailList.add(detailFirst);
						} else {
							RoomContent detailLast = new RoomContent();
							detailLast.setStartTime(occResult.getEndTime());
							detailLast.setEndTime(DateUtil.getDataFormat(rangeEndTime));
							detailLast.setFreeMinutes(TimeUtils.minutesBetween(detailLast.getStartTime(), detailLast.getEndTime()));
							detailList.add(detailFirst);
							// A trailing slot is added only when the booking ends before the range
							// end.
							if (detailEndTime < rangeEndTime) {
								detailList.add(detailLast);
							}
						}
					} else {
						detailList.add(detailFirst);
					}
				} else {
					RoomContent occResult_old = roomOccupies.get(i - 1);
					RoomContent detail = new RoomContent();
					// When no slot exists yet, because earlier bookings began before now, the
					// offset records the minutes from now to the previous booking's end.
					if (detailList.size() < 1) {
						detail.setOffsetMinutes((int) TimeUtils.minutesBetweenMillis(currentTime, DateUtil.parse(occResult_old.getEndTime()).getTime()));
					}
					detail.setStartTime(occResult_old.getEndTime());
					detail.setEndTime(occResult.getStartTime());
					detail.setFreeMinutes(TimeUtils.minutesBetween(detail.getStartTime(), detail.getEndTime()));
					if (i == roomOccupies.size() - 1) {
						Long detailEndTime = DateUtil.parse(occResult.getEndTime()).getTime();
						Long detailStartTime = DateUtil.parse(occResult.getStartTime()).getTime();
						// When the last booking reaches the range end there is no trailing slot,
						// and remaining minutes run from its start to the range end.
						if (detailEndTime >= rangeEndTime) {
							detail.setRemainMinutes((int) TimeUtils.minutesBetweenMillis(detailStartTime, rangeEndTime));
							detailList.add(detail);
						} else {
							RoomContent detailLast = new RoomContent();
							detailLast.setStartTime(occResult.getEndTime());
							detailLast.setEndTime(DateUtil.getDataFormat(rangeEndTime));
							detailLast.setFreeMinutes(TimeUtils.minutesBetween(detailLast.getStartTime(), detailLast.getEndTime()));
							detailList.add(detail);
							detailList.add(detailLast);
						}
					} else {
						detailList.add(detail);
					}
				}
			}
			// Added once per room, which keeps roomGroups aligned with roomTypes.
			roomGroups.add(detailList);
		}
	}

	/**
	 * Shows the no-room view when no room has a usable slot; otherwise it builds the panel adapter
	 * and wires slot taps, scroll tracking and the day tabs.
	 */
	private void buildPanelList() {
		if (null == topLayout) {
			initViews();
		}
		//判断有无可预约会议室
		int availableCount = 0;
		// A room counts when any slot has a non-empty start that differs from its end; one such
		// room is enough to build the panel.
		for (int i = 0; i < roomGroups.size(); i++) {
			List<RoomContent> roomContents = roomGroups.get(i);
			for (RoomContent content : roomContents) {
				if (!TextUtil.isEmpty(content.getStartTime()) &&
						(!content.getStartTime().equals(content.getEndTime()))) {
					availableCount++;
					break;
				}
			}
		}
		if (availableCount == 0) {
			showNoRoomView();
		} else {
			// The panel spans the minutes from currentTime to rangeEndTime across the screen
			// width.
			long rangeMinutes =	TimeUtils.minutesBetweenMillis(currentTime, rangeEndTime);
			panelAdapter = new MyPanelListAdapter(this,
					panelListLayout, contentListView, R.layout.yh_item_panel_rv, roomGroups,
					getScreenWidth(this), rangeMinutes);
			panelAdapter.setScrollAcrossDate(false);
			panelAdapter.setTitleNames(createDefaultTypeNames());
			// Handles a tap on a slot: picks its start from the slot and the scroll line, caps its
			// duration, copies the room details and refreshes the banner.
			panelAdapter.setOnItemChildClickListener(new MyPanelListAdapter.onAdapterItemChildClickListener() {
				@Override
				public void onItemChildClick(RoomContent content, int position) {
					upLoadTipsView.setVisibility(View.VISIBLE);
					if (null == selectedRoom) {
						selectedRoom = new RoomContent();
					}
					selectedRoom = content;
					int duration = hours * 60 + minutes;
					long checkStartTime = DateUtil.parse(content.getStartTime()).getTime();
					// For entry type 2, a slot starting now or earlier is moved to one minute from
					// now.
					if (enterType == 2) {
						long current = DateUtil.getCurrentTimeNoS();
						if (checkStartTime <= current) {
							checkStartTime = current + 60 * 1000;
						}
					}
					// A slot starting after the scroll line uses its own start and scrolls to it.
					// The offset is whole minutes from currentTime times minuteWidth, so 90
					// minutes at 2 pixels per minute gives 180. Otherwise the start is the
					// scroll-line time, and type 1 scrolls back to 0 when the slot began earlier.
					if (checkStartTime > scrollStartTime) {
						content.setCheckStartTime(DateUtil.getDataFormat(checkStartTime));
						selectedStartTime = checkStartTime;
						int offsetX = (int) ((checkStartTime - currentTime) / (60 * 1000) * panelAdapter.minuteWidth);
						panelAdapter.scrollToOffset(offsetX);
					} else {
						if (enterType == 1)
							if (checkStartTime < scrollStartTime) {
								panelAdapter.scrollToOffset(0);
							}
						content.setCheckStartTime(DateUtil.getDataFormat(scrollStartTime));
						selectedStartTime = scrollStartTime;
					}
					LogUtil.e(tag, "checkStartTime is " + content.getCheckStartTime());
					int streamingTime = TimeUtils.minutesBetween(content.getCheckStartTime(), content.getEndTime());
					// The duration is the smaller of the minutes from check start to slot end and
					// the chosen length.
					content.setDuration(streamingTime > duration ? duration : streamingTime);
					// Relies on roomTypes having the same order as roomGroups, as fillRooms builds
					// them.
					ConfTypeBean roomData = roomTypes.get(position);
					selectedRoom.setAllowCallOut(roomData.isAllowCallOut());
					selectedRoom.setConfRoomId(roomData.getConfRoomId());
					selectedRoom.setRoomName(roomData.getName());
					updateRoomInfo(true);
					contentListView.setSelection(position);
					panelAdapter.getTitleListView().setSelection(position);

				}
			});
			panelAdapter.setRoomTypes(roomTypes);
			panelListLayout.setAdapter(panelAdapter);


			// Pixel offsets where the next two days begin, taken from getThreeDayDate(1) and
			// getThreeDayDate(2).
			tomorrowScrollOffset = (int) (TimeUtils.minutesBetween(dateTimeFormat.format(currentTime), DateUtil.getThreeDayDate(1)) * panelAdapter.minuteWidth);
			acquiredScrollOffset = (int) (TimeUtils.minutesBetween(dateTimeFormat.format(currentTime), DateUtil.getThreeDayDate(2)) * panelAdapter.minuteWidth);

			panelAdapter.setOnScrollListener(new AbstractPanelListAdapter.OnScrollListener() {
				@Override
				public void onScroll(int x, int y) {
					// The scroll position converts to whole minutes after currentTime, so x = 300
					// at 2.5 pixels per minute gives 120 minutes. An x exactly equal to either day
					// offset matches no branch below and leaves the tabs unchanged.
					LogUtil.e(tag, "onScrollListener X is " + x + " Y is " + y);
					//当前滚动位置对应的时间
					scrollStartTime = currentTime + ((int) (x / panelAdapter.minuteWidth)) * 60 * 1000;
					//显示标志逻辑
					if (x > tomorrowScrollOffset && x < acquiredScrollOffset) {
						setDayTabState(false, todayText, todayBottom);
						setDayTabState(true, tomorrowText, tomorrowBottom);
						setDayTabState(false, acquiredText, acquiredBottom);
					} else if (x > acquiredScrollOffset) {
						setDayTabState(false, todayText, todayBottom);
						setDayTabState(false, tomorrowText, tomorrowBottom);
						setDayTabState(true, acquiredText, acquiredBottom);
					} else if (x < tomorrowScrollOffset) {
						setDayTabState(true, todayText, todayBottom);
						setDayTabState(false, tomorrowText, tomorrowBottom);
						setDayTabState(false, acquiredText, acquiredBottom);
					}
				}
			});
			panelAdapter.setOnScrollViewListener(new AbstractPanelListAdapter.OnScrollViewListener() {
				@Override
				public void onScrollTypeChanged(MyHorizontalScrollView.ScrollType scrollType) {
					// The top bar accepts input only while the panel is idle.
					if (scrollType == MyHorizontalScrollView.ScrollType.IDLE) {
						topLayout.setEnabled(true);
					} else {
						topLayout.setEnabled(false);
					}
				}
			});
			dismissDialog();
		}

	}
}
