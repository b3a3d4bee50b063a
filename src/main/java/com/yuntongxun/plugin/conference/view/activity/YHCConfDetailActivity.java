/*
 * Shows one conference's details: name, time, creator, state, topics and minutes, with a button to
 * join it or, once it has ended, to start it again. The conference comes from the intent at first
 * and is refreshed on every resume through ECConferenceManager; if the service no longer returns
 * it, it is looked up in the history instead. showConference fills the header and stores the
 * conference in a field that showIssues, the minutes list, the join button and the restart path
 * all read, so those do nothing until a conference is shown. Restarting fetches the conference's
 * documents before it opens the start screen.
 */
package com.yuntongxun.plugin.conference.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.yuntongxun.ecsdk.ECConfAbstract;
import com.yuntongxun.ecsdk.ECConferenceEnums;
import com.yuntongxun.ecsdk.ECConferenceFilterInfo;
import com.yuntongxun.ecsdk.ECConferenceInfo;
import com.yuntongxun.ecsdk.ECConferenceManager;
import com.yuntongxun.ecsdk.ECConferenceMemberInfo;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.SdkErrorCode;
import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.DateUtil;
import com.yuntongxun.plugin.common.recycler.entity.MultiItemEntity;
import com.yuntongxun.plugin.common.ui.ECSuperActivity;
import com.yuntongxun.plugin.conference.bean.ConfAbstractsBean;
import com.yuntongxun.plugin.conference.bean.ConfFileInfosBean;
import com.yuntongxun.plugin.conference.bean.ConferenceState;
import com.yuntongxun.plugin.conference.bean.NetConference;
import com.yuntongxun.plugin.conference.bean.SubItem;
import com.yuntongxun.plugin.conference.bean.YHCConfMember;
import com.yuntongxun.plugin.conference.conf.ConferenceService;
import com.yuntongxun.plugin.conference.helper.YHCConferenceHelper;
import com.yuntongxun.plugin.conference.manager.YHCConferenceMgr;
import com.yuntongxun.plugin.conference.manager.inter.MEMBER_TYPE;
import com.yuntongxun.plugin.conference.request.ConfRequestUtils;
import com.yuntongxun.plugin.conference.request.ConfResponse;
import com.yuntongxun.plugin.conference.view.adapter.ConfSummaryAdapter;
import com.yuntongxun.plugin.conference.view.ui.YHCIssuesEditorView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 会议详情：由会议列表（带会议对象）、会议通知或预约完成（带会议ID）打开，
 * 并向会议服务查询最新详情；议题可在此编辑保存，“进入会议”加入该会议，已结束的会议可“再次发起”。
 */
@Route(path = "/conference/YHCConfDetailActivity")
public class YHCConfDetailActivity extends ECSuperActivity {

    protected TextView nameView, timeView, creatorView, stateView;
    protected ECConferenceInfo conference;
    private YHCIssuesEditorView issuesView;

    @Override
    public int getLayoutId() {
        return R.layout.yhc_conf_detail_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle("会议详情");
        nameView = (TextView) findViewById(R.id.conf_detail_name);
        timeView = (TextView) findViewById(R.id.conf_detail_time);
        creatorView = (TextView) findViewById(R.id.conf_detail_creator);
        issuesView = (YHCIssuesEditorView) findViewById(R.id.conf_detail_issues);
        stateView = (TextView) findViewById(R.id.conf_detail_state);
        findViewById(R.id.conf_detail_join).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until a conference has been shown; joining passes the negations of
                // the saved voice and video settings to getMediaFlags.
                if (conference != null) {
                    ConferenceService.openConference(conference.getConferenceId(), true, YHCConferenceHelper.getMediaFlags(
                            !YHCConferenceHelper.isSelfVoiceEnabled(), !YHCConferenceHelper.isSelfVideoEnabled()), "", false);
                }
            }
        });

        // Opened from a meeting notice: that notice is now read.
        String sendTime = getIntent().getStringExtra("conference_sendtime");
        // Only runs when a send time came with the intent and a read listener is set.
        if (!TextUtils.isEmpty(sendTime) && YHCConferenceMgr.getInstance().readConfListener != null) {
            YHCConferenceMgr.getInstance().readConfListener.onConfRead(sendTime);
        }
        ECConferenceInfo instance = getIntent().getParcelableExtra("newConfDetailActivity_conference_instance");
        // A conference passed in is shown at once; onResume then refreshes it.
        if (instance != null) {
            showConference(instance);
        }
        // An ended conference (from the history list) can be started again with its members, topics and documents.
        findViewById(R.id.conf_detail_restart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restartConference();
            }
        });
    }

    /** Each time the page shows: the conference as the service now holds it, or, once ended, as the history keeps it. */
    @Override
    protected void onResume() {
        super.onResume();
        // Prefers the id of the conference already shown, so each refresh follows it; the id from
        // the intent is used only before that.
        final String confId = conference != null ? conference.getConferenceId()
                : getIntent().getStringExtra("newConfDetailActivity_conference_id");
        ECConferenceManager manager = ECDevice.getECConferenceManager();
        // Without an id or a conference manager nothing is queried, and showIssues only draws what
        // is already held.
        if (TextUtils.isEmpty(confId) || manager == null) {
            showIssues();
        } else {
            manager.getConference(confId, new ECConferenceManager.OnGetConferenceListener() {
                @Override
                public void onGetConference(ECError error, ECConferenceInfo confInfo) {
                    // The answer may arrive after the screen has closed; the views are then left
                    // alone.
                    if (isFinishing()) {
                        return;
                    }
                    if (error != null && error.errorCode == SdkErrorCode.REQUEST_SUCCESS && confInfo != null) {
                        showConference(confInfo);
                    } else if (conference == null) {
                        ConfToasty.error("获取会议详情失败");
                    } else if (!ended()) {
                        showEnded(confId);
                        return;
                    }
                    showIssues();
                }
            });
        }
    }

    /** A conference the service no longer holds has ended: shown as the history's first page keeps it. */
    private void showEnded(final String confId) {
        // Only the first page of 20 history entries is searched. If the conference is not among
        // them, the details stay as they were, and the topics are drawn either way.
        ConferenceService.queryHistoryConferenceList(0, 20, "", new ECConferenceManager.OnGetConferenceListWithCondition() {
            @Override
            public void OnGetConferenceListWithCondition(ECError error, List<ECConferenceInfo> list) {
                if (isFinishing()) {
                    return;
                }
                for (ECConferenceInfo info : error.errorCode == SdkErrorCode.REQUEST_SUCCESS && list != null ? list : new ArrayList<ECConferenceInfo>()) {
                    if (confId.equals(info.getConferenceId())) {
                        showConference(YHCConferenceHelper.convertToNetConference(info, true));
                    }
                }
                showIssues();
            }
        });
    }

    protected void showConference(ECConferenceInfo info) {
        conference = info;
        nameView.setText(info.getConfName());
        // The reserved start time wins over the actual one; with neither, the time line is empty.
        String start = TextUtils.isEmpty(info.getReserveStartTime()) ? info.getStartTime() : info.getReserveStartTime();
        // For example, a 45-minute conference reads as the formatted start, two spaces and 45分钟; a
        // duration of 0 or less adds nothing.
        timeView.setText(TextUtils.isEmpty(start) ? "" : DateUtil.dealTime(start)
                + (info.getDuration() > 0 ? "  " + info.getDuration() + "分钟" : ""));
        creatorView.setText(info.getCreator() == null ? "" : "创建者 " + nameOf(info));
        // The label shows only for a reserved conference that is not yet under way.
        stateView.setText(info.getReserveEnable() == 1 && !ConferenceService.hasFlag(info.getState(), ConferenceState.UNDER_WAY_STATE) ? "预约会议" : "");
        // Once the conference has ended, the join button is swapped for restart; nothing here
        // swaps them back.
        if (ended()) {
            findViewById(R.id.conf_detail_join).setVisibility(View.GONE);
            findViewById(R.id.conf_detail_restart).setVisibility(View.VISIBLE);
        }
    }

    /** Whether the conference shown has ended (as the history lists it). */
    private boolean ended() {
        return conference instanceof NetConference && ((NetConference) conference).getDetailType() == 3;
    }

    /** The topics and minutes of the conference shown, in the topic editor and the minutes list. */
    private void showIssues() {
        // Nothing is drawn until a conference has been shown.
        if (conference == null) {
            return;
        }
        ECConferenceManager manager = ECDevice.getECConferenceManager();
        if (manager != null) {
            // The ended flag is passed on as the history flag of the minutes query.
            showSummaries(manager, ended());
        }
        // The editor gets the conference as a NetConference whether it arrived as one or not; with
        // no topic it is handed null rather than an empty list.
        issuesView.setConference(YHCConferenceHelper.convertToNetConference(conference, true));
        issuesView.setEnded(ended());
        issuesView.showIssues(TextUtils.isEmpty(conference.getConfTopic()) ? null
                : Collections.singletonList(conference.getConfTopic()), true);
    }

    /** The minutes of the conference: mine (written or not yet) under 我的纪要, the others' under 全部纪要. */
    private void showSummaries(ECConferenceManager manager, final boolean history) {
        RecyclerView list = (RecyclerView) findViewById(R.id.conf_detail_summary);
        list.setLayoutManager(new LinearLayoutManager(this));
        // Each call makes a fresh adapter and sets it on the list, so a refresh on resume replaces
        // the old minutes rather than adding to them.
        final ConfSummaryAdapter adapter = new ConfSummaryAdapter(this, new ArrayList<MultiItemEntity>());
        adapter.setConfId(conference.getConferenceId());
        adapter.setCreatorId(conference.getCreator() == null ? null : conference.getCreator().getAccountId());
        adapter.setHistoryConf(history ? 1 : 0);
        list.setAdapter(adapter);
        manager.getConferenceAbstractList(conference.getConferenceId(), history, new ECConferenceFilterInfo(),
                new ECConferenceManager.OnGetConferenceAbstractListListener() {
            @Override
            public void onGetConferenceAbstractList(ECError error, List<ECConfAbstract> abstracts) {
                // mine always exists, so 我的纪要 shows even when the user wrote nothing. The user's
                // own entries fill it, the last one winning, and all other entries go under 全部纪要.
                ConfAbstractsBean mine = new ConfAbstractsBean();
                mine.setMemberId(AppMgr.getAccount());
                SubItem others = new SubItem("全部纪要", 3);
                for (ECConfAbstract item : error.errorCode == SdkErrorCode.REQUEST_SUCCESS && abstracts != null ? abstracts : new ArrayList<ECConfAbstract>()) {
                    ConfAbstractsBean bean = AppMgr.getAccount().equals(item.getMember().getAccountId()) ? mine : new ConfAbstractsBean();
                    bean.setMemberId(item.getMember().getAccountId());
                    bean.setAbstractData(item.getAbstractData());
                    // Private minutes become type 1; every other kind becomes type 2.
                    bean.setAbstractType(item.getType() == ECConferenceEnums.ECConfAbstractType.ECConfAbstractType_Private ? 1 : 2);
                    if (bean != mine) {
                        others.addSubItem(bean);
                    }
                }
                // The heading type is 0 when the user has no minutes and otherwise the type of the
                // user's minutes; for example, private minutes give 1.
                SubItem mineTitle = new SubItem("我的纪要", mine.getAbstractData() == null ? 0 : mine.getAbstractType());
                mineTitle.addSubItem(mine);
                List<MultiItemEntity> items = new ArrayList<>();
                items.add(mineTitle);
                // The list is flat: each heading is followed directly by its entries, and 全部纪要 is
                // left out when nobody else wrote any.
                items.add(mine);
                if (others.hasSubItem()) {
                    items.add(others);
                    for (Object bean : others.getSubItems()) {
                        items.add((MultiItemEntity) bean);
                    }
                }
                adapter.setNewData(items);
            }
        });
    }

    private String nameOf(ECConferenceInfo info) {
        // Uses the creator's own user name if there is one; otherwise a display name is looked up
        // with the id that getAfterDollar returns for the creator's account.
        String name = info.getCreator().getUserName();
        String id = YHCConferenceHelper.getAfterDollar(info.getCreator().getAccountId());
        return TextUtils.isEmpty(name) ? YHCConferenceHelper.getDisplayName(this, "CONFLIST" + id, id, MEMBER_TYPE.MEMBER_APP_NUM) : name;
    }

    /** Opens the start screen with this conference's members, topics, documents and id. */
    private void restartConference() {
        // The documents are collected first; if the request fails, the start screen still opens,
        // just without documents.
        ConfRequestUtils.getDocLibFileList(conference.getConferenceId(), 0, 2000, 1, new Callback<ConfResponse>() {
            @Override
            public void onResponse(Call<ConfResponse> call, Response<ConfResponse> response) {
                ArrayList<String> fileIds = new ArrayList<>();
                if (response.body() != null && response.body().getConfFileInfos() != null) {
                    for (ConfFileInfosBean file : response.body().getConfFileInfos()) {
                        fileIds.add(file.getFilePubId());
                    }
                }
                // An empty document list is passed as null.
                openRestart(fileIds.isEmpty() ? null : fileIds);
            }

            @Override
            public void onFailure(Call<ConfResponse> call, Throwable t) {
                openRestart(null);
            }
        });
    }

    private void openRestart(final ArrayList<String> fileIds) {
        ArrayList<YHCConfMember> members = new ArrayList<>();
        if (conference.getMemberInfos() != null) {
            for (ECConferenceMemberInfo info : conference.getMemberInfos()) {
                // Entries without a member account are skipped; the rest keep their account id and
                // user name.
                if (info.getMember() != null) {
                    YHCConfMember member = new YHCConfMember();
                    member.setAccount(info.getMember().getAccountId());
                    member.setName(info.getUserName());
                    members.add(member);
                }
            }
        }
        final Intent intent = new Intent(this, ReStartConfActivity.class)
                .putParcelableArrayListExtra("conf_members", members)
                .putStringArrayListExtra("conf_room_fileIds", fileIds)
                .putStringArrayListExtra("conf_topic", TextUtils.isEmpty(conference.getConfTopic()) ? null
                        : new ArrayList<>(Collections.singletonList(conference.getConfTopic())))
                .putExtra("lastConfId", conference.getConferenceId());
        // The start screen is opened on the UI thread, whichever thread delivered the answer about
        // the documents.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startActivity(intent);
            }
        });
    }
}
