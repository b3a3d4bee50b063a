/*
 * Lets the user start or book a conference with a preset member list. The user edits the title,
 * picks "now" or a later start time and a duration, can ask for a company meeting room, and
 * manages the attendee grid. allMembers holds every chosen attendee, while the adapter's list
 * shows at most displayLimit of them followed by add and delete placeholder entries. Adding,
 * deleting, the picker callback and the see-more result each update both lists, then refresh the
 * count label and the see-more link. Submitting matches a room when the company-room toggle is on,
 * checks limits in checkConfStatus, then reserves (reserveMode 2) or creates the conference and
 * finishes.
 */
package com.yuntongxun.plugin.conference.view.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yuntongxun.ecsdk.ECConferenceInfo;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.RongXinApplicationContext;
import com.yuntongxun.plugin.common.common.dialog.RXAlertDialog;
import com.yuntongxun.plugin.common.common.utils.CheckUtil;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.DateUtil;
import com.yuntongxun.plugin.common.common.utils.NetWorkUtils;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.recycler.ConfBaseQuickAdapter;
import com.yuntongxun.plugin.common.ui.ECSuperActivity;
import com.yuntongxun.plugin.common.ui.base.RXDialogMgr;
import com.yuntongxun.plugin.common.ui.tools.AlertDialog;
import com.yuntongxun.plugin.common.ui.widget.ConfEditText;
import com.yuntongxun.plugin.common.view.ConfSettingItem;
import com.yuntongxun.plugin.conference.bean.ConfErrorCode;
import com.yuntongxun.plugin.conference.bean.ConfRoom;
import com.yuntongxun.plugin.conference.bean.YHCConfInfo;
import com.yuntongxun.plugin.conference.bean.YHCConfMember;
import com.yuntongxun.plugin.conference.conf.ConferenceService;
import com.yuntongxun.plugin.conference.helper.TimePickerUtil;
import com.yuntongxun.plugin.conference.manager.YHCConfConstData;
import com.yuntongxun.plugin.conference.manager.YHCConferenceMgr;
import com.yuntongxun.plugin.conference.manager.inter.MEMBER_TYPE;
import com.yuntongxun.plugin.conference.manager.inter.OnActionResultCallBack;
import com.yuntongxun.plugin.conference.manager.inter.OnReserResultListener;
import com.yuntongxun.plugin.conference.manager.inter.OnReturnMemberCallback;
import com.yuntongxun.plugin.conference.manager.inter.OnSearchRoomListListener;
import com.yuntongxun.plugin.conference.manager.inter.OnSearchRoomListener;
import com.yuntongxun.plugin.conference.manager.inter.RETURN_TYPE;
import com.yuntongxun.plugin.conference.view.adapter.MyContentGridLayoutManager;
import com.yuntongxun.plugin.conference.view.adapter.ReStartConfMemberAdapter;
import com.yuntongxun.plugin.conference.view.ui.DurationSelector;
import com.yuntongxun.plugin.conference.view.ui.TimeSelector;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Screen that collects title, time, duration, room choice and members, and hands the result to
 * YHCConferenceMgr; also receives picked members through returnMembers.
 */
public class ReStartConfActivity extends ECSuperActivity implements View.OnClickListener, OnReturnMemberCallback {

    private ConfEditText themeInput;
    private ImageView editInputIcon;

    private Button reserveButton;

    private TextView timeText;
    private LinearLayout matchingRoomView;
    private TextView durationText;
    private TextView privateTipsView;
    private LinearLayout hiddenView;
    private ConfSettingItem companyRoomItem;
    private ConfSettingItem outCallItem;
    private ConfSettingItem freeSpeakingItem;
    private ConfSettingItem handUpSpeakingItem;

    //参会人员
    private TextView membersCountText;
    private TextView seeMoreText;
    private RecyclerView membersRecycler;
    private ArrayList<YHCConfMember> displayMembers;
    private ReStartConfMemberAdapter memberAdapter;
    /**
     * 1 means start immediately, 2 means book for reserveStartTime; it stays 0 until a time choice
     * is made, and submitConference treats any value other than 2 like 1.
     */
    private int reserveMode;
    private String confName;
    private int groupConfType;
    /**
     * Captured on submit so the room-search callback and the match-failed dialog build the
     * conference from the same list; getAllMembers returns allMembers itself, so this is the same
     * list object.
     */
    private ArrayList<YHCConfMember> submitMembers;
    /**
     * Start time in epoch milliseconds. It is also set while "now" is shown, so the room search
     * has a concrete time window.
     */
    private long reserveStartTime = -1;

    /**
     * Most real members shown in the grid. With the two placeholder entries, the adapter list
     * holds at most displayLimit + 2 = 15 items.
     */
    private int displayLimit = 13;

    private ArrayList<String> confTopics;
    /**
     * Read from the intent with a default of 1; not used elsewhere in this class.
     */
    private int confRoomType;
    private int roomAllowCall;
    /**
     * Member limit when no company room is used, taken from
     * ConferenceService.getConfiguredMaxMember() in onCreate.
     */
    private int maxMemberCount;
    private ArrayList<String> confFileIds;
    private String lastConfId;
    /**
     * Capacity of the company room. 0 means it has not been fetched yet, and getMaxMemberCount
     * then falls back to maxMemberCount.
     */
    private int roomMaxMember;
    /**
     * Default duration is 2 hours 0 minutes, so getDurationMinutes returns 120 until the selector
     * changes it.
     */
    private int durationHours = 2;
    private int durationMinutes = 0;

    /**
     * Every selected attendee, with the current user first; unlike the grid it is not capped at
     * displayLimit and it is what gets submitted.
     */
    public ArrayList<YHCConfMember> allMembers = new ArrayList<>();

    /**
     * Scratch list used to cut allMembers down to maxMemberCount when the company-room toggle is
     * turned off.
     */
    public ArrayList<YHCConfMember> trimmedMembers = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.yhc_activity_re_start_conf;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle("发起会议");
        readIntent();
        maxMemberCount = ConferenceService.getConfiguredMaxMember();
        initViews();
    }

    /**
     * Reads the launch extras. Missing extras give the defaults shown (room type 1, allowCall 0)
     * or null lists; a null confFileIds later skips the file transfer.
     */
    private void readIntent() {
        Intent intent = getIntent();
        confTopics = intent.getStringArrayListExtra("conf_topic");
        groupConfType = intent.getIntExtra("StartGroupConfActivity_group_conf_type", 0);
        confRoomType = intent.getIntExtra("conf_room_type", 1);
        roomAllowCall = intent.getIntExtra("conf_room_allowCall", 0);
        confFileIds = intent.getStringArrayListExtra("conf_room_fileIds");
        lastConfId = getIntent().getStringExtra("lastConfId");
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        themeInput = (ConfEditText) findViewById(R.id.theme_tv);
        themeInput.setText(AppMgr.getUserName() + "的会议");
        editInputIcon = (ImageView) findViewById(R.id.edit_input);
        themeInput.clearFocus();
        themeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Caps the title at 20 characters. It cuts the text back to the first 20 and moves the
            // cursor to the end. The setText call re-enters this watcher, which then finds length
            // 20 and stops.
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 20) {
                    ConfToasty.error("最大为20个字符");
                    themeInput.setText(s.subSequence(0, 20));
                    themeInput.setSelection(themeInput.getText().toString().length());
                }
            }
        });
        // setFilters replaces any filters already on the field, so only the no-emoji filter
        // applies.
        themeInput.setFilters(new InputFilter[]{CheckUtil.getNoEmoFilter()});

        themeInput.setFocusable(true);
        themeInput.setOnTouchListener(new View.OnTouchListener() {
            // Returns false so the EditText still handles the touch itself (cursor placement,
            // keyboard) after the edit icon is hidden.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (editInputIcon.getVisibility() == View.VISIBLE) {
                    editInputIcon.setVisibility(View.GONE);
                }
                themeInput.requestFocusFromTouch();
                return false;
            }
        });
        themeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    hideSoftKeyboard();
                    themeInput.clearFocus();
                }
                return false;
            }
        });
        themeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // Copies the focus state into ConfEditText's own flag before asking it to refresh its
            // look, then swaps the pencil icon so it shows only while not editing.
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                themeInput.focused = hasFocus;
                themeInput.refreshFocusState();
                if (hasFocus) {
                    //获取焦点时隐藏编辑图标
                    editInputIcon.setVisibility(View.GONE);
                } else {
                    //失去焦点时显示编辑图标
                    editInputIcon.setVisibility(View.VISIBLE);
                }
            }
        });
        themeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    hideSoftKeyboard();
                    themeInput.clearFocus();
                }
                return false;
            }
        });

        final View timeDivider = findViewById(R.id.re_time_divider);
        hiddenView = (LinearLayout) findViewById(R.id.hide_view);
        durationText = (TextView) findViewById(R.id.duration_tv);
        durationText.setOnClickListener(this);
        privateTipsView = (TextView) findViewById(R.id.yhc_private_tips);
        timeText = (TextView) findViewById(R.id.time_tv);
        // Even when "now" is shown, a rounded future start is stored so that searchRoom can ask
        // for a room over a real time window.
        reserveStartTime = getDefaultStartTime();
        timeText.setText("现在");
        matchingRoomView = (LinearLayout) findViewById(R.id.matching_room);
        findViewById(R.id.time_view).setOnClickListener(this);
        reserveButton = (Button) findViewById(R.id.conf_reser);
        reserveButton.setOnClickListener(this);
        companyRoomItem = (ConfSettingItem) findViewById(R.id.use_company_confroom);
        outCallItem = (ConfSettingItem) findViewById(R.id.conf_item_out_call);
        freeSpeakingItem = (ConfSettingItem) findViewById(R.id.conf_item_free_speaking);
        handUpSpeakingItem = (ConfSettingItem) findViewById(R.id.conf_item_put_up_hand_speaking);
        companyRoomItem.setDoggleChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (roomMaxMember == 0) {
                    ConferenceService.searchConfRoomList(null, null, null, null, new OnSearchRoomListListener() {
                        @Override
                        public void onRoomListResult(boolean isSuccess, List<ConfRoom> data, String errMsg) {
                            if (isSuccess && data != null && data.size() > 0) {
                                roomMaxMember = data.get(0).getMaxMember();
                                ConferenceService.setMaxMember(roomMaxMember);
                                updateMembersCount();
                            }
                        }
                    });
                }
                // The private-room tip appears only when the company room is off, the feature flag
                // is on and a nonzero maximum duration is configured.
                privateTipsView.setVisibility(!companyRoomItem.isToggleChecked() && YHCConfConstData.enabled && ConferenceService.getConfiguredMaxDuration() != 0 ? View.VISIBLE : View.GONE);
                hiddenView.setVisibility(companyRoomItem.isToggleChecked() ? View.VISIBLE : View.GONE);
                timeDivider.setVisibility(companyRoomItem.isToggleChecked() ? View.VISIBLE : View.GONE);
                // Turning the room off drops back to the private limit. For example, with
                // maxMemberCount 8 and 11 members, the first 8 are kept in the grid and in
                // allMembers and the rest are discarded. The grid briefly holds no placeholders
                // until the check below restores them.
                if (!companyRoomItem.isToggleChecked()) {
                    if (allMembers.size() > maxMemberCount) {
                        int size = ReStartConfActivity.this.maxMemberCount;
                        trimmedMembers.clear();
                        trimmedMembers.addAll(allMembers.subList(0, size));
                        memberAdapter.setNewData(trimmedMembers);
                        allMembers.clear();
                        allMembers.addAll(trimmedMembers);
                        ConferenceService.setMaxMember(ReStartConfActivity.this.maxMemberCount);
                    }
                    setItemChecked(freeSpeakingItem, false);
                } else {
                    setItemChecked(freeSpeakingItem, true);
                    ConferenceService.setMaxMember(roomMaxMember);
                }
                setItemChecked(handUpSpeakingItem, false);
                // Adds both placeholder entries again only when the adapter's data holds neither,
                // so the trim above does not leave the grid without its buttons.
                if (!memberAdapter.getData().contains(createPlaceholder(1)) && !memberAdapter.getData().contains(createPlaceholder(2))) {
                    memberAdapter.addData(createPlaceholder(1));
                    memberAdapter.addData(createPlaceholder(2));
                    memberAdapter.notifyDataSetChanged();
                }
                updateSeeMoreVisibility();
                updateMembersCount();
            }
        });

        freeSpeakingItem.setVisibility(View.GONE);
        handUpSpeakingItem.setVisibility(View.GONE);

        //参会人员
        membersCountText = (TextView) findViewById(R.id.memebers_count);
        seeMoreText = (TextView) findViewById(R.id.see_more_members);
        seeMoreText.setOnClickListener(this);
        initMembersList();

        //是否使用公司会议室
        if (!TextUtil.isEmpty(AppMgr.getAuthToken())) {
            companyRoomItem.setVisibility(View.VISIBLE);
            if (roomAllowCall == 1) {
                setItemChecked(outCallItem, true);
            }
            companyRoomItem.setCheck(true);

        }
        privateTipsView.setVisibility(YHCConfConstData.enabled && !companyRoomItem.isToggleChecked() && ConferenceService.getConfiguredMaxDuration() != 0 ? View.VISIBLE : View.GONE);
        privateTipsView.setText(getString(R.string.yhc_private_meeting_room_tips, ConferenceService.getConfiguredMaxDuration()));
    }

    /**
     * Changes only visible items, so hidden switches such as free speaking and hand-up speaking
     * keep their state when the room toggle calls this.
     */
    private void setItemChecked(ConfSettingItem item, boolean isChecked) {
        if (item != null && item.getVisibility() == View.VISIBLE) {
            item.setCheckBoxCheck(isChecked);
        }
    }

    /**
     * Shows the "matching room" view while a room search runs, and dims the whole window to 60%
     * alpha until it ends.
     */
    private void setMatchingRoomShown(boolean isShown) {
        if (matchingRoomView != null) {
            matchingRoomView.setVisibility(isShown ? View.VISIBLE : View.GONE);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = isShown ? 0.6f : 1f;
            getWindow().setAttributes(lp);
        }
    }

    /**
     * Derives the mode from the displayed time text: the literal "现在" (now) means start
     * immediately, and any formatted date means a booking.
     */
    private void updateReserveButton(String time) {
        if (reserveButton != null) {
            if ("现在".equals(time)) {
                reserveMode = 1;
                reserveButton.setText("开 始 会 议");
            } else {
                reserveMode = 2;
                reserveButton.setText("预 约 会 议");
            }
        }
    }

    /**
     * Builds the grid as five columns with vertical scrolling off, so the layout shows every item.
     * The current user is inserted first into both lists before the intent members are appended.
     */
    private void initMembersList() {
        membersRecycler = (RecyclerView) findViewById(R.id.choose_members);
        MyContentGridLayoutManager gridLayoutManager = new MyContentGridLayoutManager(this, 5);
        gridLayoutManager.setVerticalScrollEnabled(false);
        gridLayoutManager.setOrientation(MyContentGridLayoutManager.VERTICAL);
        membersRecycler.setLayoutManager(gridLayoutManager);
        if (displayMembers == null) {
            displayMembers = new ArrayList<>();
        }

        YHCConfMember confMember = new YHCConfMember();
        confMember.setName(AppMgr.getUserName());
        confMember.setAccount(AppMgr.getAccount());
        confMember.setPhoneNum(AppMgr.getLoginedAccount());
        displayMembers.add(0, confMember);
        allMembers.add(0, confMember);

        addIntentMembers();
        updateMembersCount();

        //初始化状态，只包含添加按钮
        displayMembers.add(createPlaceholder(1));
        //如果list长度超过2了，需要添加一个删除按钮
        if (displayMembers.size() > 2)
            displayMembers.add(createPlaceholder(2));

        memberAdapter = new ReStartConfMemberAdapter(displayMembers, this);
        memberAdapter.bindToRecyclerView(membersRecycler);
        memberAdapter.setOnItemChildClickListener(new ConfBaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(ConfBaseQuickAdapter adapter, View view, final int position) {
                final YHCConfMember item = (YHCConfMember) adapter.getData().get(position);
                if (view.getId() == R.id.ytx_del) {
                    showDeleteMemberDialog(item, position);
                } else if (item != null) {
                    if (item.getName().equals("@Del_Member&")) {
                        memberAdapter.setDeletable(!memberAdapter.deletable);
                        memberAdapter.notifyDataSetChanged();
                    } else if (item.getName().equals("@Add_Member&")) {
                        if (countMembers() >= getMaxMemberCount()) {
                            ConfToasty.error("人数已达到最大值");
                        } else {
                            if (memberAdapter.deletable) {
                                memberAdapter.setDeletable(false);
                                memberAdapter.notifyDataSetChanged();
                            }
                            // Leaves delete mode first, then passes this activity as the callback,
                            // so the picked members come back through returnMembers.
                            YHCConferenceMgr.getInstance().memberListener.onGetMembers(
                                    ReStartConfActivity.this, RETURN_TYPE.APPOINTMENT_CONFERENCE, ReStartConfActivity.this, getAllMembers(), maxMemberCount);
                        }
                    } else if (YHCConferenceMgr.getInstance().bindViewListener != null) {
                        MEMBER_TYPE type = item.isOutCall() ? MEMBER_TYPE.MEMBER_PHONE_NUM : MEMBER_TYPE.MEMBER_APP_NUM;
                        YHCConferenceMgr.getInstance().bindViewListener.bindName(ReStartConfActivity.this, item.getAccount(), type);
                    }
                }
            }
        });
    }

    /**
     * Appends the intent's members except the current user, who is already first. Every one goes
     * into allMembers, but only while displayMembers has fewer than displayLimit items does one
     * also go into the grid.
     */
    private void addIntentMembers() {
        ArrayList<YHCConfMember> intentMembers = getIntent().getParcelableArrayListExtra("conf_members");
        if (intentMembers == null || intentMembers.size() == 0) {
            return;
        }
        for (YHCConfMember member : intentMembers
                ) {
            if (!AppMgr.getAccount().equals(member.getAccount())) {
                if (displayMembers.size() < displayLimit) {
                    displayMembers.add(member);
                }
                allMembers.add(member);
            }
        }
    }

    /**
     * Counts real attendees. Placeholders have neither account nor phone number, so isEmptyMember
     * skips them.
     */
    private int countMembers() {
        int num = 0;

        if (allMembers != null) {
            for (YHCConfMember member : allMembers) {
                if (isEmptyMember(member)) {
                    continue;
                }
                num++;
            }
        }
        return num;
    }

    /**
     * Updates the label to "参会人员 （n/max）". With 5 real members and a company room of 30 it shows
     * 5/30; the max follows getMaxMemberCount.
     */
    private void updateMembersCount() {
        int num = 0;
        if (allMembers != null) {
            for (YHCConfMember member : allMembers) {
                if (isEmptyMember(member)) {
                    continue;
                }
                num += 1;
            }
            if (membersCountText != null) {
                membersCountText.setText("参会人员 （" + num + "/" + getMaxMemberCount() + "）");
            }
        }
    }

    /**
     * Member is empty when null or when both account and phone number are empty. The && binds
     * tighter than ||, so one identifier is enough to count as real.
     */
    private boolean isEmptyMember(YHCConfMember member) {
        return member == null || TextUtil.isEmpty(member.getAccount()) && TextUtil.isEmpty(member.getPhoneNum());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Guarded because the adapter is created in initViews; the see-more link may need to
        // change after returning from another screen.
        if (memberAdapter != null) {
            updateSeeMoreVisibility();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            switch (requestCode) {
                // Result from SeeMoreConfMemberUI, started with request code 32. Its list replaces
                // allMembers outright, and the grid is rebuilt from its first displayLimit
                // entries.
                case 32:
                    //更多成员页面返回
                    ArrayList<YHCConfMember> lastMembers = data.getParcelableArrayListExtra("last_group_members");
                    if (lastMembers != null) {
                        allMembers.clear();
                        allMembers.addAll(lastMembers);

                        displayMembers.clear();
                        if (lastMembers.size() > displayLimit) {
                            displayMembers.addAll(lastMembers.subList(0, displayLimit));
                        } else {
                            displayMembers.addAll(lastMembers);
                        }
                        // With more than one member the delete entry is added after the add entry;
                        // a single member, the user, gets only the add entry.
                        if (lastMembers.size() > 1) {
                            displayMembers.add(createPlaceholder(1));
                            displayMembers.add(createPlaceholder(2));
                        } else {
                            displayMembers.add(createPlaceholder(1));
                        }
                        memberAdapter.setNewData(displayMembers);
                        updateMembersCount();
                        updateSeeMoreVisibility();
                    }
                    break;
            }
        }
    }

    /**
     * 增加一批成员
     */
    private void addMembers(List<YHCConfMember> members) {
        // insertMembers updates both allMembers and the grid. The count label and see-more link
        // are then refreshed from allMembers.
        insertMembers(members);

        updateMembersCount();

        // Once the grid holds more than two entries and has no delete entry, one is appended after
        // the add entry.
        if (memberAdapter.getData().size() > 2 && !memberAdapter.hasDeleteMember) {
            memberAdapter.hasDeleteMember = true;
            memberAdapter.addData(createPlaceholder(2));
        }

        updateSeeMoreVisibility();
    }

    private void insertMembers(List<YHCConfMember> members) {
        // Members go in just before the add placeholder. If it is not found, addIndex stays 0 and
        // they go at the front.
        int addIndex = 0;
        for (int i = 0; i < memberAdapter.getData().size(); i++) {
            if ("@Add_Member&".equals(memberAdapter.getData().get(i).getName())) {
                addIndex = i;
                break;
            }
        }

        // Duplicate check uses List.contains, so it depends on YHCConfMember's equals; the grid
        // insert below uses the incoming list as given.
        for (YHCConfMember member : members) {
            if (!allMembers.contains(member)) {
                allMembers.add(member);
            }
        }
        //列表长度不到displayLimit+2（2为添加和删除按钮），直接把member数据插入到添加按钮前就可以了
        if (memberAdapter.getData().size() < displayLimit + 2) {
            //如果list长度加上新插入的list长度依旧小于displayLimit+2，直接插入就可以了
            if (memberAdapter.getData().size() + members.size() < displayLimit + 2) {
                memberAdapter.addData(addIndex, members);
            } else {
                //如果list长度大于等于displayLimit+2了
                if (memberAdapter.hasDeleteMember) {
                    //如果有删除的按钮,则把members列表截断，直接插入到添加按钮前就可以了
                    int size = displayLimit + 2 - memberAdapter.getData().size();
                    memberAdapter.addData(addIndex, new ArrayList<>(members.subList(0, size)));
                } else {
                    //如果没有删除按钮，新截断的members插进去后还要另外添加一个删除按钮
                    int size = displayLimit + 2 - memberAdapter.getData().size() - 1;
                    memberAdapter.addData(addIndex, new ArrayList<>(members.subList(0, size)));
                }
            }
        }
    }

    /**
     * Warning shown when checkConfStatus rejects the list. Its OK button switches the grid into
     * delete mode so the user can trim members, and re-enables the submit button disabled in
     * onClick. The negative button is hidden.
     */
    private void showWarningDialog(String tips) {
        RXAlertDialog dialog = RXDialogMgr.createAlertDialog(this,
                getString(R.string.app_tip),
                tips,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (ReStartConfActivity.this.memberAdapter != null) {
                            memberAdapter.setDeletable(true);
                            memberAdapter.notifyDataSetChanged();
                        }
                        reserveButton.setEnabled(true);
                    }
                }, null);
        if (dialog != null) {
            dialog.setButtonVisible(DialogInterface.BUTTON_NEGATIVE, false);
            dialog.show();
        }
    }

    /**
     * 展示删除成员dialog
     */
    private void showDeleteMemberDialog(final YHCConfMember item, final int position) {
        RXAlertDialog dialog = RXDialogMgr.createAlertDialog(this,
                getString(R.string.app_tip),
                getString(R.string.del_group_member_from_group_conf, item.getName()),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Removes by the adapter position captured when the icon was tapped, then
                        // removes the same object from allMembers.
                        memberAdapter.remove(position);
                        //只剩一个成员且有删除按钮时，需要去掉删除按钮
                        if (memberAdapter.getData().size() == 3 && memberAdapter.hasDeleteMember) {
                            memberAdapter.hasDeleteMember = false;
                            memberAdapter.remove(2);
                        }
                        if (allMembers.contains(item)) {
                            allMembers.remove(item);
                        }
                        // If there is room in the grid, one member from allMembers not yet shown
                        // is moved in. It is inserted at size - 2, which places it before the two
                        // trailing buttons.
                        if (memberAdapter.getData().size() < displayLimit + 2) {
                            if (allMembers != null && allMembers.size() > 0) {
                                for (int index = 0; index < allMembers.size(); index++) {
                                    YHCConfMember confMember = allMembers.get(index);
                                    if (!isEmptyMember(confMember) && !memberAdapter.getData().contains(confMember)) {
                                        //在两个按钮前补入一个尚未显示的成员
                                        memberAdapter.addData(memberAdapter.getData().size() - 2, confMember);
                                        break;
                                    }
                                }
                            }
                        }
                        updateMembersCount();
                        updateSeeMoreVisibility();
                    }
                }, null);
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * The "see more" link appears only when real attendees exceed displayLimit; with 14 real
     * members it is shown, with 13 it is hidden.
     */
    private void updateSeeMoreVisibility() {
        int num = 0;
        for (YHCConfMember member : allMembers) {
            if (isEmptyMember(member)) {
                continue;
            }
            num += 1;
        }
        if (num > displayLimit) {
            seeMoreText.setVisibility(View.VISIBLE);
        } else {
            seeMoreText.setVisibility(View.GONE);
        }
    }

    /**
     * 获取添加按钮的member,type1:添加，type2:删除
     */
    private YHCConfMember createPlaceholder(int type) {
        YHCConfMember placeholder = new YHCConfMember();
        if (type == 1) {
            placeholder.setName("@Add_Member&");
        } else {
            placeholder.setName("@Del_Member&");
        }
        return placeholder;
    }

    /**
     * 获取一个默认的会议开始时间：至少15分钟之后的下一个整点或半点，
     * 如13：30 获取14：00，13：46 获取14：30
     */
    private long getDefaultStartTime() {
        // For example, 13:10 gives 10 + 15 = 25, which is at most 30, so 20 minutes are added and
        // the result is 13:30. At 13:20, 35 is over 30 but at most 60, so 40 minutes are added,
        // giving 14:00.
        int minutes = 0;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int nowMinute = calendar.get(Calendar.MINUTE);
        int minutesToLast = 30;
        if (nowMinute + 15 <= 30) {
            minutesToLast = 30 - nowMinute;
        } else if (nowMinute + 15 <= 60) {
            minutesToLast = 60 - nowMinute;
        } else if (nowMinute <= 90) {
            minutesToLast = 90 - nowMinute;
        }

        // The result is built from a fresh calendar at the current time plus minutesToLast, with
        // seconds and milliseconds zeroed, so it lands exactly on :00 or :30.
        GregorianCalendar gc = new GregorianCalendar();
        gc.add(Calendar.DATE, 0);
        gc.add(Calendar.HOUR_OF_DAY, minutes / 60);
        gc.add(Calendar.MINUTE, minutesToLast);
        gc.set(Calendar.SECOND, 0);
        gc.set(Calendar.MILLISECOND, 0);
        return gc.getTime().getTime();
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // Submit path. It quietly stops when the network is down and warns on an empty title.
        // Otherwise it disables the button, which is re-enabled by the room-search result, the
        // warning dialog or the booking result, and finally goes through room search or straight
        // to checkAndSubmit.
        if (id == R.id.conf_reser) {
            if (!NetWorkUtils.IsNetWorkEnable(this)) {
                return;
            }
            confName = themeInput.getText().toString();
            if (TextUtil.isEmpty(confName)) {
                ConfToasty.error("会议名字不可为空");
                return;
            }

            submitMembers = getAllMembers();
            reserveButton.setEnabled(false);

            if (companyRoomItem.isToggleChecked()) {
                searchRoom();
            } else {
                checkAndSubmit(submitMembers, null);
            }
        } else if (id == R.id.time_view) {
            showTimeSelector();
        } else if (id == R.id.duration_tv) {
            showDurationSelector();
        } else if (id == R.id.see_more_members) {
            Intent intent = new Intent(this, SeeMoreConfMemberUI.class);
            intent.putParcelableArrayListExtra("group_conf_list", allMembers);
            intent.putExtra("page_type", 2);
            intent.putExtra("group_conf_max_count", getMaxMemberCount());
            startActivityForResult(intent, 32);
        }
    }

    /**
     * Returns 1 when over the member limit, 2 when a phone member is present but out-call is off,
     * 3 when both, and 0 when neither. The size of allMembers is reduced by 2 or 1 depending on
     * hasDeleteMember before the comparison.
     */
    private int checkConfStatus() {
        boolean isMaxMember = allMembers.size() - (memberAdapter.hasDeleteMember ? 2 : 1) > getMaxMemberCount();

        // Despite the name, this becomes true as soon as any member is an out-call member, and
        // only when the out-call switch is not checked.
        boolean isAllPhoneMember = false;
        if (!outCallItem.isCheckBoxChecked()) {
            for (YHCConfMember member : allMembers) {
                if (member.isOutCall()) {
                    isAllPhoneMember = true;
                    break;
                }
            }
        }
        int maxFlag = isMaxMember ? 1 : 0;
        int phoneFlag = isAllPhoneMember ? 1 : 0;
        return maxFlag > 0 && phoneFlag > 0 ? 3 : maxFlag > 0 ? 1 : phoneFlag > 0 ? 2 : 0;
    }

    /**
     * With the company room on, the fetched room capacity applies; before it arrives (0) the
     * configured private limit is used instead.
     */
    private int getMaxMemberCount() {
        if (companyRoomItem.isToggleChecked()) {
            return roomMaxMember == 0 ? maxMemberCount : roomMaxMember;
        } else {
            return maxMemberCount;
        }
    }

    @NonNull
    private ArrayList<YHCConfMember> getAllMembers() {
        return allMembers;
    }

    /**
     * Asks ConferenceService for a free room over [reserveStartTime, reserveStartTime + duration].
     * Out-call is 1 when checked and null otherwise. A 120-minute duration adds 7,200,000 ms to
     * the start for the end time.
     */
    private void searchRoom() {
        setMatchingRoomShown(true);
        //查找会议室
        Integer isOutNumber = null;
        if (outCallItem.isCheckBoxChecked()) {
            isOutNumber = 1;
        }
        String startTime = DateUtil.formatZoneData(reserveStartTime);
        String endTime = DateUtil.formatZoneData(reserveStartTime + (long) getDurationMinutes() * 60 * 1000);
        ConferenceService.searchConfRoom(isOutNumber, null, startTime, endTime, new OnSearchRoomListener() {
            @Override
            public void onRoomSearchResult(boolean isSuccess, String id) {
                // The callback can arrive after the screen is closing; UI work is skipped then. A
                // failed search or an empty room id both lead to the match-failed dialog.
                if (isFinishing()) return;
                setMatchingRoomShown(false);
                reserveButton.setEnabled(true);
                if (isSuccess) {
                    if (TextUtil.isEmpty(id)) {
                        showMatchFailedDialog();
                    } else {
                        checkAndSubmit(submitMembers, id);
                    }
                } else {
                    showMatchFailedDialog();
                }
            }
        });
    }

    /**
     * Passes the room id through (null without a company room) and submits only when
     * checkConfStatus returns 0; any other code shows the matching warning.
     */
    private void checkAndSubmit(List<YHCConfMember> members, String confRoomId) {
        switch (checkConfStatus()) {
            case 0:
                submitConference(members, confRoomId);
                break;
            case 1:
                showWarningDialog("人数超过最大成员限制,请删减");
                break;
            case 2:
                showWarningDialog("当前会议室不支持电话参会,但成员中有手机联系人,请删减");
                break;
            case 3:
                showWarningDialog("当前会议室不支持电话参会,但成员中有手机联系人,并且人数超过最大成员限制,请删减");
                break;
        }
    }

    /**
     * 预约会议或直接发起会议
     */
    private void submitConference(List<YHCConfMember> members, String confRoomId) {
        //组装confInfo
        final YHCConfInfo confInfo = buildConfInfo(members, confRoomId);

        // Booking path. On status 200, any conference files from lastConfId are transferred to the
        // new conference before its detail screen opens; the detail screen opens whatever status
        // the transfer reports.
        if (reserveMode == 2) {
            //提交预约会议
            YHCConferenceMgr.getInstance().reserveConference(confInfo, new OnReserResultListener() {
                @Override
                public void onReserResult(int status, final ECConferenceInfo confInfo) {
                    reserveButton.setEnabled(true);
                    if (status == 200) {
                        ConfToasty.success("创建会议成功");
                        if (confFileIds != null) {
                            ConferenceService.transferConfFile(lastConfId, confFileIds, true, confInfo.getConferenceId(), false, new OnActionResultCallBack() {
                                @Override
                                public void onResult(int status) {
                                    openConfDetail(confInfo);
                                }
                            });
                        } else {
                            openConfDetail(confInfo);
                        }
                    } else {
                        // A booking rejected for its time resets the chosen time to one minute
                        // from now; other failures show the generic message followed by the status
                        // code.
                        if (status == ConfErrorCode.RESER_TIME_ERROR) {
                            showTimeTooEarly();
                        } else {
                            ConfToasty.error(getString(R.string.create_conf_fail) + status);
                        }
                    }
                }
            });
        } else {

            //创建会议
            YHCConferenceMgr.getInstance().createConference(this, confInfo);
            // Immediate path: the manager takes over starting the conference, and this screen
            // closes 100 ms later.
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 100);
        }
    }

    @NonNull
    private YHCConfInfo buildConfInfo(List<YHCConfMember> members, String confRoomId) {
        YHCConfInfo confInfo = new YHCConfInfo();
        confInfo.setMemberList(members);
        confInfo.setConfRoomId(confRoomId);
        confInfo.setConfTopics(confTopics);
        confInfo.setConfName(themeInput.getText().toString().trim());
        confInfo.setDuration(getDurationMinutes());
        confInfo.setOpenVideo(groupConfType == 1);
        confInfo.setOpenVoice(!handUpSpeakingItem.isCheckBoxChecked());
        confInfo.setPutHandsSpeaking(handUpSpeakingItem.isCheckBoxChecked());
        if (reserveMode == 2) {
            confInfo.setReserStartTime(reserveStartTime);
        }
        confInfo.setConfFileIds(confFileIds);
        confInfo.setOldConfId(lastConfId);
        return confInfo;
    }

    private void openConfDetail(final ECConferenceInfo confInfo) {
        // Broadcasts a refresh of the conference list before opening the detail screen, then
        // closes this screen after a one-second delay.
        RongXinApplicationContext.sendAction("com.yuntongxun.action.intent.refresh_conf_now_list");
        Intent intent = new Intent(this, YHCConfDetailActivity.class);
        intent.putExtra("newConfDetailActivity_conference_id", confInfo.getConferenceId());
        intent.putExtra("newConfDetailActivity_conference_name", confInfo.getCreator());
        startActivity(intent);
        ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 1000);
    }

    public int getDurationMinutes() {
        // Hours times 4 * 15 equals hours times 60, so 1 h 45 min gives 45 + 60 = 105. Zero hours
        // and zero minutes is treated as 30 minutes.
        int minutes = durationMinutes + durationHours * 4 * 15;
        if (minutes == 0) minutes = 30;
        return minutes;
    }

    /**
     * 选择会议持续时间
     */
    private void showDurationSelector() {
        DurationSelector selector = new DurationSelector(this, "会议时长", durationHours, durationMinutes, 12, new DurationSelector.OnConfirmResultListener() {
            @Override
            public void onConfirm(int hour, int minute) {
                // Choosing 5 hours forces the minutes to 0. The label joins the non-zero parts,
                // for example 1 and 30 give "1小时30分钟", and 0 and 0 are shown as "15分钟".
                ReStartConfActivity.this.durationHours = hour;
                if (hour == 5) {
                    minute = 0;
                }
                ReStartConfActivity.this.durationMinutes = minute;
                StringBuilder sb = new StringBuilder();
                if (ReStartConfActivity.this.durationHours > 0) {
                    sb.append(ReStartConfActivity.this.durationHours).append("小时");
                }
                if (ReStartConfActivity.this.durationMinutes > 0) {
                    sb.append(ReStartConfActivity.this.durationMinutes).append("分钟");
                }
                if (hour == 0 && minute == 0) {
                    sb.append(15).append("分钟");
                }
                durationText.setText(sb.toString());
            }
        });
        selector.show();
    }

    /**
     * 选择会议开始时间
     */
    private void showTimeSelector() {
        // The selectable range runs from now to 100 days ahead. A past pick goes through
        // showTimeTooEarly; a valid pick stores the time, switches to booking mode and relabels
        // the button.
        TimeSelector timeSelector = new TimeSelector(this, new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                Date date = TimePickerUtil.parseDate(time, "yyyy-MM-dd HH:mm");
                if (date.getTime() < System.currentTimeMillis()) {
                    showTimeTooEarly();
                } else {
                    reserveStartTime = date.getTime();
                    reserveMode = 2;
                    timeText.setText(TimePickerUtil.formatDate(date, "yyyy-MM-dd HH:mm"));
                    updateReserveButton(timeText.getText().toString());
                }
            }
        }, TimePickerUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm"), TimePickerUtil.formatDate(getMaxReserveDate(new Date()), "yyyy-MM-dd HH:mm"));
        timeSelector.setOnSelectNowListener(new TimeSelector.OnSelectNowListener() {
            @Override
            public void onSelectNow() {
                // "Now" restores immediate mode and recomputes the rounded default start, so a
                // later room search still has a valid window.
                reserveMode = 1;
                reserveStartTime = getDefaultStartTime();
                timeText.setText("现在");
                updateReserveButton(timeText.getText().toString());
            }
        });
        timeSelector.setMode(TimeSelector.MODE.YMDHM);
        timeSelector.show();
    }

    private Date getMaxReserveDate(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DATE, 100);
        return cal.getTime();
    }

    /**
     * Sets the start to one minute from now and shows it as a date. reserveMode and the button
     * label are not changed here.
     */
    private void showTimeTooEarly() {
        ConfToasty.error("所选时间不能早于当前时间");
        Date date = new Date(System.currentTimeMillis() + 60 * 1000);
        reserveStartTime = date.getTime();

        timeText.setText(TimePickerUtil.formatDate(date, "yyyy-MM-dd HH:mm"));
    }

    private void showMatchFailedDialog() {
        new AlertDialog(this).builder()
                .setTitle("匹配失败")
                .setMsg("系统当前未查询到满足条件的\n会议室，请修改会议时间")
                .setPositiveButton("手动选择", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ReStartConfActivity.this, ConfEnterpriseActivity.class);
                        intent.putExtra("ConfEnterpriseActivity.conf+enter_type", reserveMode);
                        intent.putExtra("conf_info_data", buildConfInfo(submitMembers, ""));
                        startActivity(intent);
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();
    }

    /**
     * 人员回调
     */
    @Override
    public void returnMembers(List<YHCConfMember> data) {
        // Picker results are all-or-nothing: if real members plus the batch would exceed the
        // limit, nothing is added. For example, 28 + 3 against a limit of 30 is rejected.
        if (data == null || data.size() == 0) {
            return;
        }
        if (data.size() + countMembers() > getMaxMemberCount()) {
            ConfToasty.error(getString(R.string.yh_members_all_max_count));
        } else {
            addMembers(data);
        }
    }
}
