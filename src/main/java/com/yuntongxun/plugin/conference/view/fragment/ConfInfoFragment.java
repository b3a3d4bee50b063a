/*
 * Hosts the conference info screen: up to three child fragments (topics, summary and an optional
 * document view) share the one edit_view container. Tapping a tab container hides the other
 * children, shows the chosen one and swaps the tab strip background. The children are created on
 * the first lazyLoad, guarded by the loaded flag, and the topics fragment is the one shown at
 * start. Conference events reach the children through onConferenceEvent. visibleState, set by
 * onFragmentVisibility, decides whether document changes are forwarded, and it is passed on to the
 * summary and document fragments when a slide ends.
 */
package com.yuntongxun.plugin.conference.view.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.yuntongxun.ecsdk.ECAccountInfo;
import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.common.common.utils.DensityUtil;
import com.yuntongxun.plugin.common.presentercore.presenter.BasePresenter;
import com.yuntongxun.plugin.conference.bean.ConferenceEvent;
import com.yuntongxun.plugin.conference.conf.ConferenceService;
import com.yuntongxun.plugin.conference.manager.YHCConferenceMgr;

/**
 * 会议信息的Fragment
 * 整合了会议文档、会议议题、会议概要
 */
public class ConfInfoFragment extends AbstractConferenceFragment {

    /**
     * 会议文档Fragment
     */
    private AbstractConferenceFragment docFragment;


    /**
     * 会议概要的Fragment
     */
    private ConfSummaryFragment summaryFragment;
    /**
     * 会议议题的Fragment
     */
    private ConfIssueFragment issueFragment;
    private FrameLayout editContainer;
    private FrameLayout issueContainer;
    private FrameLayout summaryContainer;
    private FrameLayout docContainer;
    /**
     * Tab strip behind the tabs; its background drawable is swapped on every tab tap to mark the
     * selected tab, with a separate drawable set used when a document tab exists.
     */
    private LinearLayout summaryDocBg;

    /**
     * 1 after onFragmentVisibility(true), 0 after onFragmentVisibility(false), and 0 before either
     * call.
     */
    private int visibleState;

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_conf_info;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 0 until initViews has run, then 1, so later lazyLoad calls do not add the child fragments a
     * second time.
     */
    private int loaded = 0;

    /**
     * 初始化Fragment UI
     */
    private void initViews() {

        editContainer = (FrameLayout) findViewById(R.id.edit_view);
        summaryDocBg = (LinearLayout) findViewById(R.id.yhc_issue_summary_doc_bg);
        issueContainer = (FrameLayout) findViewById(R.id.yhc_conf_issue);
        summaryContainer = (FrameLayout) findViewById(R.id.yhc_conf_summary);
        docContainer = (FrameLayout) findViewById(R.id.yhc_conf_doc);
        // Children are kept on the fields and only created when missing.
        if (null == issueFragment) {
            issueFragment = new ConfIssueFragment();
        }

        if (null == summaryFragment) {
            summaryFragment = new ConfSummaryFragment();
        }


        FragmentManager childFragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = childFragmentManager.beginTransaction();

        // All children go into the same container, so each tab switch works by hide and show.
        // Hiding summary here, and the document fragment below, leaves the topics fragment as the
        // one shown at start.
        transaction.add(R.id.edit_view, summaryFragment);
        transaction.add(R.id.edit_view, issueFragment);
        transaction.hide(summaryFragment);
        // The document fragment is optional and supplied through the manager's listener. Without
        // one, the document tab is set to GONE and the tab handlers below fall back to the two-tab
        // background drawables.
        if (null != YHCConferenceMgr.getInstance().confDocFragmentListener &&
                null != YHCConferenceMgr.getInstance().confDocFragmentListener.getDocFragment()) {
            docFragment = YHCConferenceMgr.getInstance().confDocFragmentListener.getDocFragment();
            transaction.add(R.id.edit_view, docFragment);
            transaction.hide(docFragment);
        } else {
            docContainer.setVisibility(View.GONE);
        }

        if (summaryDocBg != null) summaryDocBg.setVisibility(View.VISIBLE);
        if (issueContainer != null) {
            // Switches to topics; whether docFragment exists decides if it must also be hidden and
            // which background set is used.
            issueContainer.setOnClickListener((v) -> {
                if (docFragment == null) {
                    getChildFragmentManager().beginTransaction()
                            .hide(summaryFragment)
                            .show(issueFragment)
                            .commit();
                    summaryDocBg.setBackgroundResource(R.drawable.conf_issue_bg);
                } else {
                    getChildFragmentManager().beginTransaction()
                            .hide(summaryFragment)
                            .hide(docFragment)
                            .show(issueFragment)
                            .commit();
                    summaryDocBg.setBackgroundResource(R.drawable.yhc_hardware_conf_issue);
                }
            });
        }

        if (summaryContainer != null) {
            summaryContainer.setOnClickListener((v) -> {
                if (docFragment == null) {
                    getChildFragmentManager().beginTransaction()
                            .hide(issueFragment)
                            .show(summaryFragment)
                            .commit();
                    summaryDocBg.setBackgroundResource(R.drawable.conf_summary_bg);
                } else {
                    getChildFragmentManager().beginTransaction()
                            .hide(issueFragment)
                            .hide(docFragment)
                            .show(summaryFragment)
                            .commit();
                    summaryDocBg.setBackgroundResource(R.drawable.yhc_hardware_conf_summary);
                }
            });
        }

        if (docContainer != null) {
            // There is no null check on docFragment here. The tab is GONE when docFragment is
            // null, so a tap only reaches this handler when the document fragment exists.
            docContainer.setOnClickListener((v) -> {
                getChildFragmentManager().beginTransaction()
                        .hide(summaryFragment)
                        .hide(issueFragment)
                        .show(docFragment)
                        .commit();
                summaryDocBg.setBackgroundResource(R.drawable.yhc_hardware_conf_doc);
            });
        }


        if (editContainer != null) {
            // Portrait keeps a 100dp top gap above the child content, and landscape uses none;
            // onConfigurationChanged reapplies this on later orientation changes.
            if (ConferenceService.getInstance().isLandscape) {
                editContainer.setPadding(0, 0, 0, 0);
            } else {
                editContainer.setPadding(0, DensityUtil.dip2px(100.0F), 0, 0);
            }
            editContainer.requestLayout();
        }
        // Committed after the listeners are set. The state-loss variant lets the commit proceed
        // even if the host state was already saved, but then this transaction is not kept on
        // restore.
        transaction.commitAllowingStateLoss();
        loaded = 1;
    }

    @Override
    public void onFragmentScrolled(boolean state) {
    }

    @Override
    public void onFragmentVisibility(boolean state) {
        // Stored as 1 or 0 for onConferenceEvent and onFragmentStopSlide; becoming visible also
        // hides the shared control view.
        visibleState = state ? 1 : 0;
        if (state) {
            mUiInterface.setControlViewVisible(false);
        }

    }

    @Override
    public void onConferenceEvent(int type, String param, ECAccountInfo... members) {
        // When the issue fragment does not exist yet, new topic content is parked in
        // ConferenceService.conferenceTitle. ConfIssueFragment.refreshView later reads it from there.
        if (type == ConferenceEvent.VAR_SUMMARY_CHANGER) {
            if (null != issueFragment) {
                issueFragment.onConferenceEvent(type, param, members);
            } else if (null != ConferenceService.getInstance()) {
                ConferenceService.getInstance().conferenceTitle = param;
            }
        } else if (type == ConferenceEvent.VAR_SET_ROLE) {
            if (null != issueFragment) {
                issueFragment.onConferenceEvent(type, param, members);
            }
        } else if (type == ConferenceEvent.VAR_CONF_DOC_CHANGE) {
            // Document changes that arrive while this screen is not visible are dropped, not
            // queued.
            if (null != docFragment && visibleState == 1) {
                docFragment.onConferenceEvent(type, param, members);
            }
        }
    }

    @Override
    public void onJoinMeeting(boolean state) {

    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Only the first call builds the children; later calls only run the superclass lazyLoad.
        if (loaded == 0) {
            initViews();
            View view = findViewById(R.id.loading_tips_area);
            if (null != view) {
                view.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onFragmentStopSlide() {
        super.onFragmentStopSlide();
        // Passes the stored visibility down when a slide ends; the topics fragment is not
        // included.
        if (summaryFragment != null)
            summaryFragment.onFragmentVisibility(visibleState == 1);
        if (docFragment != null)
            docFragment.onFragmentVisibility(visibleState == 1);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (editContainer != null) {
            // Uses the new configuration's orientation, while initViews reads
            // ConferenceService.isLandscape. Both give zero padding in landscape and a 100dp top
            // padding otherwise.
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                editContainer.setPadding(0, 0, 0, 0);
            } else {
                editContainer.setPadding(0, DensityUtil.dip2px(100.0F), 0, 0);
            }
            editContainer.requestLayout();
        }
    }
}
