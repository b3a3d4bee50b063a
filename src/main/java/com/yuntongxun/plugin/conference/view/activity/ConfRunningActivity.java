/*
 * Runs one conference on screen. onCreate records the screen size in ConferenceService, asks the
 * service to start or prepare the conference and builds a two-page pager. When it is not creating
 * and is not yet in the conference, it either rings for an invitation or joins at once.
 * ConferenceService then reports results, events, members and video frames through the overridden
 * callbacks, which pass them to the fragments from getFragment: page 0 for video, page 1 for
 * information. A failed start or join, dissolution or leaving closes the screen; stopping it any
 * other way while in the conference brings up the small window.
 */
package com.yuntongxun.plugin.conference.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;

import com.yuntongxun.ecsdk.ECAccountInfo;
import com.yuntongxun.ecsdk.ECConferenceMemberInfo;
import com.yuntongxun.ecsdk.ECDeviceType;
import com.yuntongxun.ecsdk.voip.video.ECCaptureTextureView;
import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.common.common.dialog.RXAlertDialog;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.view.CCPCustomViewPager;
import com.yuntongxun.plugin.conference.bean.ConferenceEvent;
import com.yuntongxun.plugin.conference.bean.ConferenceLog;
import com.yuntongxun.plugin.conference.bean.NetMeetingMember;
import com.yuntongxun.plugin.conference.conf.ConferenceService;
import com.yuntongxun.plugin.conference.conf.MyBroadcastReceiver;
import com.yuntongxun.plugin.conference.conf.SoundPoolUtil;
import com.yuntongxun.plugin.conference.view.adapter.ConfRunViewpagerAdapter;
import com.yuntongxun.plugin.conference.view.fragment.AbstractConferenceFragment;
import com.yuntongxun.plugin.conference.view.fragment.ConfInfoFragment;
import com.yuntongxun.plugin.conference.view.fragment.ConferenceRunningFragment;

import java.util.List;

/**
 * The in-conference screen: it starts (or joins) the conference that its intent names through
 * ConferenceService, which reports back through the IConferenceView callbacks, and shows the
 * conference in a pager of fragments (page 0 the video screen, page 1 the topics/minutes/documents
 * tabs), handing each callback on to them.
 * Leaving it while the conference runs shows the small window.
 */
public class ConfRunningActivity extends ConfBaseActivity implements OnVideoFullScreenListener {

    public enum CallMode {
        CALLING
    }

    private AbstractConferenceFragment runningFragment;
    private AbstractConferenceFragment infoFragment;
    private CallMode callMode;
    /** an invitation rings until it is answered, declined or this screen is left */
    private boolean ringing;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yhc_conf_running);
        // the video frames size and orient themselves by the screen
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        ConferenceService.getInstance().screenWidth = metrics.widthPixels;
        ConferenceService.getInstance().screenHeight = metrics.heightPixels;
        // For example, 1920 by 1080 pixels gives isLandscape true, and an upright 1080 by 1920
        // gives false.
        ConferenceService.getInstance().isLandscape = metrics.widthPixels > metrics.heightPixels;

        Intent intent = getIntent();
        String confName = intent.getStringExtra("confrunningactivity_conf_name");
        int callType = intent.getIntExtra("confrunningactivity_other_join_state", -1);
        int joinState = intent.getIntExtra("confrunningactivity_self_join_state", 0);
        boolean isVoip = intent.getBooleanExtra("confrunningactivity_is_voip", false);
        boolean isCreate = intent.getBooleanExtra("confrunning_is_conf_create", false);
        int duration = intent.getIntExtra("confrunningactivity_conf_duration", 30);
        boolean isUpInvite = intent.getBooleanExtra("confrunning_is_up_invite", false);
        // Creating starts the conference here; otherwise the conference is already chosen
        // (goToConfMeetingPage, or the small window) and this screen joins it unless it already
        // has.
        ConferenceService.initConference(this, confName, callType, joinState, isVoip, !isCreate, duration, false, true);

        // Page 0, the video page, is shown first, so the index starts there.
        selectedIndex = 0;
        viewPager = (CCPCustomViewPager) findViewById(R.id.conf_running_pager);
        viewPager.setAdapter(new ConfRunViewpagerAdapter(this, 2));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectedIndex = position;
                // Each page is told whether it is now the visible one; getFragment(1) creates the
                // info page if it does not exist yet.
                runningFragment.onFragmentVisibility(position == 0);
                getFragment(1).onFragmentVisibility(position == 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Page 0 is told that a swipe is under way while the pager drags or settles, and
                // both pages learn when the pager comes to rest.
                runningFragment.onFragmentScrolled(state != ViewPager.SCROLL_STATE_IDLE);
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    runningFragment.onFragmentStopSlide();
                    getFragment(1).onFragmentStopSlide();
                }
            }
        });

        // A created conference is already being started and an already joined one needs no second
        // join, so only the remaining cases join here.
        if (!isCreate && !ConferenceService.isInConference()) {
            if (isUpInvite) {
                // An invitation waits for the user's answer; any other entry joins straight away
                // with the name and join state from the intent.
                answerInvitation(intent.getStringExtra("confrunningactivity_join_name"), joinState);
            } else {
                ConferenceService.joinConferenceSimple(ConferenceService.getInstance().conferenceId,
                        intent.getStringExtra("confrunningactivity_join_name"), joinState, null);
            }
        }
    }

    /** An invitation (MeetingCallback opened this screen): it rings until it is answered (joined) or declined. */
    private void answerInvitation(final String joinName, final int joinState) {
        // The flag is set before the ring starts, so stopRinging, called from either button or
        // from onDestroy, unregisters the receiver only once.
        ringing = true;
        SoundPoolUtil.getInstance().registerRingerReceiver(MyBroadcastReceiver.getInstance());
        SoundPoolUtil.getInstance().startAlerting();
        RXAlertDialog dialog = new RXAlertDialog.Builder(this).setTitle("会议邀请")
                .setMessage(ConferenceService.getInstance().confTitle)
                .setPositiveButton(R.string.now_enter_conf, (d, which) -> {
                    stopRinging();
                    ConferenceService.joinConferenceSimple(ConferenceService.getInstance().conferenceId, joinName, joinState, null);
                }).setNegativeButton(R.string.app_handup, (d, which) -> {
                    stopRinging();
                    // Declining rejects the invitation and clears the service's conference state
                    // before finish; finishing makes isFinishing true, so onStop does not open the
                    // small window.
                    ConferenceService.rejectInvitation(ConferenceService.getInstance().conferenceId, null);
                    ConferenceService.getInstance().resetConferenceState();
                    finish();
                }).create();
        // The dialog cannot be cancelled, so the back key cannot close it; the ring ends only
        // through one of the two buttons or when the screen is destroyed.
        dialog.setCancelable(false);
        dialog.show();
    }

    private void stopRinging() {
        // The flag keeps a second call from unregistering again.
        if (ringing) {
            ringing = false;
            // unregistering stops the ring and the vibration
            SoundPoolUtil.getInstance().unregisterRingerReceiver(MyBroadcastReceiver.getInstance());
        }
    }

    @Override
    protected void onDestroy() {
        // Leaving while the phone still rings silences it.
        stopRinging();
        super.onDestroy();
    }

    /** The fragment of page 0; CiscoRunningActivity shows its own. */
    protected AbstractConferenceFragment createRunningFragment() {
        return new ConferenceRunningFragment();
    }

    @Override
    public AbstractConferenceFragment getFragment(int index) {
        // Index 1 is the info page and every other index gets the video page. Both are created on
        // first use and kept, so the pager and every callback reach the same instances.
        if (index == 1) {
            if (infoFragment == null) {
                infoFragment = new ConfInfoFragment();
                infoFragment.setSelfTag(1);
            }
            return infoFragment;
        }
        if (runningFragment == null) {
            // Subclasses may supply their own video page through createRunningFragment; its tag is
            // set to 0 to match its page.
            runningFragment = createRunningFragment();
            runningFragment.setSelfTag(0);
        }
        return runningFragment;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping for a reason other than finishing, such as the home key, while in the
        // conference keeps the conference going in the small window; a finish after a failure, a
        // decline or leaving skips this.
        if (!isFinishing() && ConferenceService.isInConference()) {
            ConferenceService.getInstance().showSmallWindow();
        }
    }

    @Override
    public void onFullScreenChanged(boolean fullScreen) {
        // the pager only swipes while the bars show
        setCanScroll(!fullScreen);
    }

    @Override
    public void setCallMode(CallMode mode) {
        callMode = mode;
    }

    @Override
    public void setCaptureView(ECCaptureTextureView localVideoView) {
        this.localVideoView = localVideoView;
        // The capture view is kept in the base field and also handed to the video page.
        getFragment(0).setCaptureView(localVideoView);
    }

    @Override
    public void onSelfVideoFrameEvent(String confId, byte[] data, int w, int h, int deg) {
        getFragment(0).onSelfVideoFrameEvent(confId, data, w, h, deg);
    }

    @Override
    public void onRemoteVideoFrameEvent(String confId, ECDeviceType deviceType, byte[] data, int w, int h, int deg) {
        getFragment(0).onRemoteVideoFrameEvent(confId, deviceType, data, w, h, deg);
    }

    @Override
    public void updateMemberState(boolean reset, boolean havaMore, NetMeetingMember item) {
        // a member's video was requested (true) or released (false)
        getFragment(0).obtainVideoFrameChange(reset, havaMore, item);
    }

    @Override
    public void updateMember(boolean isOpenVideo, NetMeetingMember item) {
        getFragment(0).onRemoteSourceChanged(isOpenVideo, item);
    }

    @Override
    public void updateMemberList(boolean isRest, List<ECConferenceMemberInfo> lm, boolean havaMore) {
        // A non-null list is merged into ConferenceService's member list; a null list changes
        // nothing.
        if (lm != null) {
            ConferenceService.updateMeetingMembers(lm, true);
        }
    }

    @Override
    public void showConferenceLog(ConferenceLog conferenceLog) {
        getFragment(0).onConferenceMsg(conferenceLog);
    }

    @Override
    public void onConferenceEvent(int who, String manageId, ECAccountInfo... members) {
        if (who == ConferenceEvent.VAR_MEMBER_REQUEST_TO_SPOKES) {
            // requests to speak wait here, newest first, until the moderator answers one
            for (ECAccountInfo info : members) {
                NetMeetingMember member = ConferenceService.findMemberByInfo(info);
                if (member != null && !this.members.contains(member)) {
                    this.members.add(0, member);
                }
            }
        }
        // Both pages see every event, requests to speak included, before the screen may close.
        getFragment(0).onConferenceEvent(who, manageId, members);
        getFragment(1).onConferenceEvent(who, manageId, members);
        // the conference was dissolved, or this user has left it
        if (who == ConferenceEvent.VAR_DELETE || who == ConferenceEvent.VAR_EXIT_SELF) {
            finish();
        }
    }

    @Override
    public void onConferenceEvent(int event, ECAccountInfo... members) {
        // Events without a managing member are forwarded with a null manageId.
        onConferenceEvent(event, null, members);
    }

    @Override
    public void onStartResult(boolean success) {
        // The video page learns the outcome first; a failed start then closes the screen.
        getFragment(0).onCreateConference(success);
        if (!success) {
            finish();
        }
    }

    @Override
    public void onJoinResult(boolean success) {
        // As with starting, the video page is told first and a failed join closes the screen.
        getFragment(0).onJoinMeeting(success);
        if (!success) {
            finish();
        }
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
