package com.yuntongxun.plugin.conference.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.yuntongxun.ecsdk.ECAccountInfo;
import com.yuntongxun.ecsdk.ECConferenceManager;
import com.yuntongxun.ecsdk.ECConferenceMemberInfo;
import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.conference.bean.ConferenceEvent;
import com.yuntongxun.plugin.conference.bean.NetMeetingMember;
import com.yuntongxun.plugin.conference.conf.ConferenceService;
import com.yuntongxun.plugin.conference.manager.inter.OnActionResultCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * The in-conference screen: it starts (or joins) the conference that its intent names through
 * ConferenceService, which reports back through the IConferenceView callbacks, and lists the
 * conference's members, merging each member list that ConferenceService hands over into its
 * members. Leaving it while the conference runs shows the small window.
 */
public class ConfRunningActivity extends ConfBaseActivity {

    public enum CallMode {
        CALLING
    }

    private TextView titleView;
    private ArrayAdapter<String> memberAdapter;
    private Button muteButton;
    private boolean muted;
    private CallMode callMode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yhc_conf_running);
        titleView = (TextView) findViewById(R.id.conf_running_title);
        ListView memberList = (ListView) findViewById(R.id.conf_running_members);
        memberAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        memberList.setAdapter(memberAdapter);
        muteButton = (Button) findViewById(R.id.conf_running_mute);
        muteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final boolean mute = !muted;
                ConferenceService.setPublishState(!mute, new OnActionResultCallBack() {
                    @Override
                    public void onResult(int status) {
                        if (status == 200) {
                            setMuteState(mute);
                        }
                    }
                });
            }
        });
        findViewById(R.id.conf_running_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConferenceService.exitConference(false);
                finish();
            }
        });

        Intent intent = getIntent();
        String confName = intent.getStringExtra("confrunningactivity_conf_name");
        int callType = intent.getIntExtra("confrunningactivity_other_join_state", -1);
        int joinState = intent.getIntExtra("confrunningactivity_self_join_state", 0);
        boolean isVoip = intent.getBooleanExtra("confrunningactivity_is_voip", false);
        boolean isCreate = intent.getBooleanExtra("confrunning_is_conf_create", false);
        int duration = intent.getIntExtra("confrunningactivity_conf_duration", 30);
        titleView.setText(TextUtil.isEmpty(confName) ? ConferenceService.getInstance().confTitle : confName);
        // Creating starts the conference here; otherwise the conference is already chosen
        // (goToConfMeetingPage, or the small window) and this screen joins it unless it already
        // has.
        ConferenceService.initConference(this, confName, callType, joinState, isVoip, !isCreate, duration, false, true);
        if (!isCreate && !ConferenceService.isInConference()) {
            ConferenceService.joinConferenceSimple(ConferenceService.getInstance().conferenceId,
                    intent.getStringExtra("confrunningactivity_join_name"), joinState, null);
        }
        refreshView();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (!isFinishing() && ConferenceService.isInConference()) {
            ConferenceService.getInstance().showSmallWindow();
        }
    }

    @Override
    public void setCallMode(CallMode mode) {
        callMode = mode;
    }

    @Override
    public void setMuteState(boolean muteState) {
        muted = muteState;
        muteButton.setText(muteState ? R.string.conf_running_unmute : R.string.conf_running_mute);
    }

    @Override
    public void refreshView() {
        List<String> names = new ArrayList<>();
        for (NetMeetingMember member : ConferenceService.getMembers()) {
            String name = TextUtil.isEmpty(member.getNickName()) ? member.getAccount() : member.getNickName();
            names.add(TextUtil.isEmpty(member.getRemark()) ? name : name + "  " + member.getRemark());
        }
        memberAdapter.clear();
        memberAdapter.addAll(names);
        if (!TextUtil.isEmpty(ConferenceService.getInstance().conferenceTitle)) {
            titleView.setText(ConferenceService.getInstance().conferenceTitle);
        }
    }

    @Override
    public void updateMemberList(boolean isRest, List<ECConferenceMemberInfo> lm, boolean havaMore) {
        if (lm != null) {
            ConferenceService.updateMeetingMembers(lm, true);
        }
        refreshView();
    }

    @Override
    public void updateMemberState(boolean reset, boolean havaMore, NetMeetingMember item) {
        refreshView();
    }

    @Override
    public void updateMember(boolean isOpenVideo, NetMeetingMember item) {
        refreshView();
    }

    @Override
    public void onConferenceEvent(int who, String manageId, ECAccountInfo... members) {
        // the conference was dissolved, or this user has left it
        if (who == ConferenceEvent.VAR_DELETE || who == ConferenceEvent.VAR_EXIT_SELF) {
            finish();
            return;
        }
        refreshView();
    }

    @Override
    public void onConferenceEvent(int event, ECAccountInfo... members) {
        refreshView();
    }

    @Override
    public void onConferenceJoined() {
        refreshView();
    }

    @Override
    public void onStartResult(boolean success) {
        if (!success) {
            finish();
        }
    }

    @Override
    public void onJoinResult(boolean success) {
        if (success) {
            ConferenceService.queryMembers((String) null, (ECConferenceManager.OnGetMembersListener) null);
        } else {
            finish();
        }
    }

    @Override
    public void onConferenceExit() {
        refreshView();
    }

    @Override
    public void showTip(String msg) {
        ConfToasty.info(msg);
    }

    @Override
    public void showMessageRes(@StringRes int resId, boolean lengthShort) {
        ConfToasty.info(resId);
    }

    @Override
    public void showError(int errorCode, String msg) {
        ConfToasty.error(msg);
    }

    @Override
    public boolean isInConference() {
        return ConferenceService.isInConference();
    }

    @Override
    public Context getContext() {
        return this;
    }
}
