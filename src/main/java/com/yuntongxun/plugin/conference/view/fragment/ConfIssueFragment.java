/*
 * Shows the conference theme and its topic list of at most three entries. The topics are parsed
 * from the content held in ConferenceService.conferenceTitle or delivered by a topic-change event.
 * loadIssues refills the list object the adapter was built on. It also sets which of the list, the
 * add-topic area, the add button and the empty hint are visible, based on the topic count and on
 * whether the current user is moderator. Moderators add a topic through a dialog that serializes
 * the current topics plus the new one to JSON and sends them with
 * ConferenceService.updateConferenceTopic. The shown list only changes when loadIssues runs again.
 */
package com.yuntongxun.plugin.conference.view.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcel;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yuntongxun.ecsdk.ECAccountInfo;
import com.yuntongxun.ecsdk.ECConferenceInfo;
import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.DensityUtil;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.presentercore.presenter.BasePresenter;
import com.yuntongxun.plugin.common.ui.widget.ConfEditText;
import com.yuntongxun.plugin.conference.bean.ConferenceEvent;
import com.yuntongxun.plugin.conference.bean.IssueBean;
import com.yuntongxun.plugin.conference.conf.ConferenceService;
import com.yuntongxun.plugin.conference.helper.YHCConferenceHelper;
import com.yuntongxun.plugin.conference.manager.inter.OnReserResultListener;
import com.yuntongxun.plugin.conference.view.adapter.ConfIssueListAdapter;
import com.yuntongxun.plugin.conference.view.adapter.MyContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class ConfIssueFragment extends AbstractConferenceFragment {
    private RecyclerView issueList;
    private ConfIssueListAdapter addIssueAdapter;
    // 空提示
    private TextView emptyText;
    //主题
    private TextView themeText;
    //滚装布局
    private NestedScrollView issueScroll;
    //添加议题布局
    private LinearLayout issueAddLayout;
    //添加议题按钮
    private TextView addButton;
    //添加议题EditText
    private ConfEditText issueEditText;

    //字数限制
    private int maxWordCount = 40;

    //统计字数
    private TextView wordCountText;

    private RelativeLayout issueTextLayout;

    //间隔线
    private View invisibleLine;

    private IssueBean bean = new IssueBean();

    /**
     * Updates the word counter and keeps the cursor at the end after every edit. It reads
     * issueEditText and wordCountText, which showAddIssueDialog rebinds to each new dialog's views
     * before attaching this watcher.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        private int textLength = 0;

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @SuppressLint("SetTextI18n")
        @Override
        public void afterTextChanged(Editable editable) {
            textLength = editable.length();
            if (textLength < 0) {
                textLength = 0;
            }
            issueEditText.setSelection(issueEditText.getText().toString().length());
            if(null != issueEditText) {
                // For example, 12 typed characters show 12/40; in this code maxWordCount only
                // feeds this label.
                wordCountText.setText(textLength + "/" + maxWordCount);
            }
        }
    };

    private String logTag = "YH" + ConfIssueFragment.class.getSimpleName();

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_conf_issue;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are bound before refreshView, which returns early while they are null. This first
        // refresh picks up any topic content already held by ConferenceService.
        initViews();
        refreshView();
    }

    private void initViews() {
        issueScroll = (NestedScrollView) findViewById(R.id.yh_conf_issue);
        issueAddLayout = (LinearLayout) findViewById(R.id.conf_issue_ll);
        issueTextLayout = (RelativeLayout) findViewById(R.id.conf_issue_text);
        themeText = (TextView) findViewById(R.id.conf_theme);
        issueList = (RecyclerView) findViewById(R.id.recyclerView);
        MyContentLinearLayoutManager linearLayoutManager = new MyContentLinearLayoutManager(getContext());
        linearLayoutManager.setVerticalScrollEnabled(false);
        issueList.setLayoutManager(linearLayoutManager);
        // The adapter receives the bean's topics list itself, so loadIssues refills that same list
        // instead of replacing it for changes to show up.
        addIssueAdapter = new ConfIssueListAdapter(getActivity(),R.layout.conf_issue_item,
                bean.getTopics());
        issueList.setAdapter(addIssueAdapter);
        invisibleLine = findViewById(R.id.invisible_line);
        emptyText = (TextView) findViewById(R.id.conf_issue_empty_tv);
        addButton = (TextView) findViewById(R.id.conf_issue_add);
        // Only moderators get the add button made visible here; for others it keeps the layout's
        // initial visibility.
        if(ConferenceService.isCurrentUserModerator())
        addButton.setVisibility(View.VISIBLE);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAddIssueDialog();
            }
        });

        // Tapping the empty add-topic area opens the same dialog; showAddIssueDialog does nothing
        // for non-moderators.
        issueAddLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAddIssueDialog();
            }
        });

        addIssueAdapter.setOnIssueCountChangerListener(new ConfIssueListAdapter.OnIssueCountChangerListener() {
            @Override
            public void onIssueCountChanged(int count) {
                // 3 is the topic limit, so the add button goes away. At 0 the empty add area
                // returns, and any other count brings the button back.
                if (count == 3) {
                    addButton.setVisibility(View.GONE);
                }else if (count == 0){
                    issueAddLayout.setVisibility(View.VISIBLE);
                }else {
                    addButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onFragmentScrolled(boolean state) {
    }

    @Override
    public void onFragmentVisibility(boolean state) {
        if (state) {
            // Re-reads the theme and topics each time the fragment becomes visible, so content
            // stored while it was hidden gets shown.
            refreshView();
        }
    }

    @Override
    public void onConferenceEvent(int type, String param, ECAccountInfo... members) {
        if (type == ConferenceEvent.VAR_SUMMARY_CHANGER) {
            loadIssues(param);
        } else if (type == ConferenceEvent.VAR_SET_ROLE) {
            // A role change can switch moderator status, which decides between showing the add
            // area and the empty hint.
            refreshView();
        }
    }

    private void refreshView() {
        // If called before initViews has bound the views, this does nothing.
        if (themeText == null || issueList == null || issueAddLayout == null) return;
        themeText.setText(ConferenceService.getInstance().confTitle);
        String mExtraContent = ConferenceService.getInstance().conferenceTitle;
        // Non-empty content goes to loadIssues. With no content, moderators see the add area and
        // everyone else sees the empty hint.
        if (!TextUtil.isEmpty(mExtraContent)) {
            issueList.setVisibility(View.VISIBLE);
            issueAddLayout.setVisibility(View.GONE);
            loadIssues(mExtraContent);
        } else {
            if (ConferenceService.isCurrentUserModerator()) {
                emptyText.setVisibility(View.GONE);
                issueList.setVisibility(View.GONE);
                issueAddLayout.setVisibility(View.VISIBLE);
            } else {
                issueList.setVisibility(View.GONE);
                issueAddLayout.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Content that TextUtil.isEmpty rejects is ignored, leaving the current list and views as they
     * are.
     */
    private void loadIssues(String content) {
        if (!TextUtil.isEmpty(content)) {
            List<IssueBean.TopicsBean> list = bean.getTopics();
            if(null == list) {
                list = new ArrayList<>();
            }else {
                // Cleared and refilled in place, so the adapter, which holds this list, sees the
                // parsed topics after notifyDataSetChanged.
                list.clear();
            }
            list.addAll(YHCConferenceHelper.parseTopics(content));
            // The add button is first shown for a moderator, then hidden again below when three or
            // more topics are present.
            if(ConferenceService.isCurrentUserModerator())
                addButton.setVisibility(View.VISIBLE);
            issueList.setVisibility(View.VISIBLE);
            // Example: content parsing to 3 topics hides the add button. 1 or 2 topics hide the
            // empty hint and the add area. 0 topics show the add area to a moderator and the empty
            // hint to others.
            if (list.size() > 2) {
                addButton.setVisibility(View.GONE);
            } else if (list.size() > 0){
                emptyText.setVisibility(View.GONE);
                issueAddLayout.setVisibility(View.GONE);
            } else if(ConferenceService.isCurrentUserModerator()){
                issueAddLayout.setVisibility(View.VISIBLE);
                issueList.setVisibility(View.GONE);
            }else {
                issueList.setVisibility(View.GONE);
                issueAddLayout.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
            }
            addIssueAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 构建变更议题用的 Json格式数据
     *
     * @param extra 新增加的议题
     * @return 原有的+新加的议题
     */
    public List<String> buildIssueList(String extra) {
        // Builds a separate IssueBean, so the field bean and the adapter list are left unchanged.
        IssueBean bean = new IssueBean(Parcel.obtain());
        List<IssueBean.TopicsBean> list = new ArrayList<>();
        // The existing topics are copied first so the request carries the whole list, not just the
        // new entry. For example, two shown topics plus extra give one JSON string holding three
        // topics.
        list.addAll(addIssueAdapter.getDatas());
        IssueBean.TopicsBean topicsBean = new IssueBean.TopicsBean();
        topicsBean.setTopic(extra);
        topicsBean.setHaveDone("0");
        list.add(topicsBean);
        bean.setTopics(list);
        List<String> issueList = new ArrayList<>();
        // The result is a one-element list whose only string is the JSON of the full bean.
        issueList.add(YHCConferenceHelper.toJson(bean));
        return issueList;
    }

    /**
     * 显示添加议题对话框
     */
    private void showAddIssueDialog() {
        // Non-moderators get no dialog at all.
        if (ConferenceService.isCurrentUserModerator()) {
            WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay();
            // A fresh dialog view is inflated on each call. issueEditText and wordCountText are
            // rebound to it so the shared watcher updates this dialog.
            final View popWindow = LayoutInflater.from(getActivity()).inflate(R.layout.show_change_issue, null);
            RelativeLayout relativeLayout = (RelativeLayout) popWindow.findViewById(R.id.relayout);
            //实例化popWindow视图

            issueEditText = (ConfEditText) popWindow.findViewById(R.id.conf_issue_change);
            issueEditText.addTextChangedListener(textWatcher);
            wordCountText = (TextView) popWindow.findViewById(R.id.wordCountTv);
            wordCountText.setText("0/" + maxWordCount);

            final Dialog dialog = new Dialog(getActivity(), R.style.AlertDialogStyle);
            dialog.setContentView(popWindow);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

            popWindow.findViewById(R.id.pop_sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The checks run in order: empty text, then a list already at three topics,
                    // then the request. Every branch closes the dialog.
                    if (TextUtil.isEmpty(issueEditText.getText())) {
                        ConfToasty.error("议题内容不能为空");
                        dialog.dismiss();
                        dismissDialog();
                    } else if (addIssueAdapter.getDatas().size() == 3) {
                        ConfToasty.error("最多只能添加三条议题");
                        dialog.dismiss();
                        dismissDialog();
                    } else {
                        // The result callback is empty, so nothing on screen changes here; the
                        // list updates when loadIssues next runs with new content.
                        ConferenceService.updateConferenceTopic(ConferenceService.getInstance().conferenceId, buildIssueList(issueEditText.getText().toString()), new OnReserResultListener() {
                            @Override
                            public void onReserResult(int code, ECConferenceInfo bean) {
                            }
                        });
                        hideSoftKeyboard();
                        dialog.dismiss();
                        dismissDialog();
                    }
                }
            });

            popWindow.findViewById(R.id.pop_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            // The dialog body is fixed at 260 by 215 dp.
            relativeLayout.setLayoutParams(new FrameLayout.LayoutParams(DensityUtil.dip2px(260.0F), DensityUtil.dip2px(215.0F)));
            dialog.show();
        }
    }

    /**
     * 屏幕配置变化时按横竖屏调整内边距
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (issueScroll != null) {
            // Reads ConferenceService.isLandscape, not newConfig. The scroll view padding is zero
            // either way; only the text block's top padding changes, 30dp in landscape and 42dp
            // otherwise.
            if (ConferenceService.getInstance().isLandscape) {
                issueScroll.setPadding(0, 0, 0, 0);
                issueTextLayout.setPadding(0, DensityUtil.dip2px(30.0F), 0, 0);
            } else {
                issueScroll.setPadding(0, 0, 0, 0);
                issueTextLayout.setPadding(0, DensityUtil.dip2px(42.0F), 0, 0);
            }
            issueScroll.requestLayout();
        }
    }
}
