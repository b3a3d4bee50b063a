/*
 * Shows and edits a conference's topics, up to three rows, in a RecyclerView driven by a
 * ConfIssueEditRvListAdapter of IssueItem. A mode value sets the header and edit button: not-set
 * shows an edit prompt, edit and save make rows editable, and the view modes show the saved list.
 * Text typed into each row's EditText is copied into its item before rows are trimmed, confirmed
 * or sent. getTopic packs the non-empty topics into one JSON string, which updateTopics sends
 * through ConferenceService. Progress goes to an optional OnEditIssueListener, and setConference
 * must be called before toggling or saving.
 */
package com.yuntongxun.plugin.conference.view.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcel;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yuntongxun.ecsdk.ECConferenceInfo;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.recycler.ConfBaseQuickAdapter;
import com.yuntongxun.plugin.conference.bean.ConfErrorCode;
import com.yuntongxun.plugin.conference.bean.IssueBean;
import com.yuntongxun.plugin.conference.bean.IssueItem;
import com.yuntongxun.plugin.conference.bean.NetConference;
import com.yuntongxun.plugin.conference.conf.ConferenceService;
import com.yuntongxun.plugin.conference.helper.YHCConferenceHelper;
import com.yuntongxun.plugin.conference.manager.inter.OnActionResultCallBack;
import com.yuntongxun.plugin.conference.manager.inter.OnReserResultListener;
import com.yuntongxun.plugin.conference.view.adapter.ConfIssueEditRvListAdapter;
import com.yuntongxun.plugin.conference.view.adapter.MyContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class YHCIssuesEditorView extends LinearLayout {

    private Context context;

    private NetConference conference;
    private LinearLayout editLayout;
    private TextView addMoreIcon;

    public YHCIssuesEditorView(Context context) {
        super(context);

        // The context is stored before initView, which inflates the layout from it.
        this.context = context;

        initView();
    }


    public YHCIssuesEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        initView();
    }

    public YHCIssuesEditorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        initView();
    }

    private TextView editButton;
    private LinearLayout issueLayout;
    private TextView titleView;
    private View issueLine;


    /**
     * Inflates the layout, binds a new adapter to the recycler and wires the click handlers. It
     * ends in not-set mode, so the prompt shows until showIssues supplies topics.
     */
    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_conf_edit_issue, this, true);

        editLayout = (LinearLayout) findViewById(R.id.start_edit_conf_issue_icon);
        editButton = (TextView) findViewById(R.id.start_edit_conf_issue);

        titleView = (TextView) findViewById(R.id.show_edit_conf);
        addMoreIcon = (TextView) findViewById(R.id.addMoreIssueIcon);
        issueLayout = (LinearLayout) findViewById(R.id.edit_conf_issue_ll);
        issueLine = findViewById(R.id.conf_issue_line);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.ytx_list);

        MyContentLinearLayoutManager manager = new MyContentLinearLayoutManager(getContext());
        manager.setVerticalScrollEnabled(false);
        recyclerView.setLayoutManager(manager);
        // The field has no initializer, so it is still null at construction and a new list is made
        // here.
        if (issues == null) {
            issues = new ArrayList<>();
        }
        issueAdapter = new ConfIssueEditRvListAdapter(issues);
        issueAdapter.bindToRecyclerView(recyclerView);

        initAdapterListeners();

        // Tapping the prompt enters edit mode, which also adds an empty row while fewer than three
        // exist.
        editLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setMode(MODE_EDIT);
                issueLine.setVisibility(VISIBLE);
            }
        });

        // Typed text is committed before a row is added. The add button hides either way, and a
        // new row is appended only while the issues list has fewer than three entries.
        addMoreIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addMoreIcon.setVisibility(GONE);
                saveInputContents();
                if (issues != null && issues.size() < 3) {
                    notifySaveStateDelayed();
                    issueAdapter.getData().add(new IssueItem());
                    issueAdapter.notifyDataSetChanged();
                }
            }
        });

        // The button toggles by its current label. Any label other than the save string switches
        // to save mode. With the save label, changes are uploaded only if something was edited;
        // otherwise editing just ends. The divider then shows only if rows remain.
        editButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String buttonText = editButton.getText().toString();
                if (!getResString(R.string.yhc_conf_save).equals(buttonText)) {
                    setMode(MODE_SAVE);
                } else {
                    if (edited) {
                        saveIssues(null);
                    } else {
                        finishEditing();
                    }
                    int size = issueAdapter.getData().size();
                    issueLine.setVisibility(size > 0 ? VISIBLE : GONE);
                }
            }
        });
        setMode(MODE_VIEW_NOT_SET);
    }

    /**
     * edited is set by text changes in edit mode, by confirming and by deleting, and finishEditing
     * clears it. ended picks between the history and joined upload paths.
     */
    private boolean edited;
    private boolean ended;

    /**
     * Uploads through the history path for a conference that has ended, otherwise through the
     * joined-conference path. The view leaves edit mode
     * only on reason code 200. On failure it stays editable and shows the code.
     */
    public void saveIssues(final OnActionResultCallBack callBack) {
        // Edit state true before the request and false in its callback bracket the upload for the
        // listener.
        notifyEditState(true);
        updateTopics(!ended, new OnReserResultListener() {
            @Override
            public void onReserResult(int reasonCode, ECConferenceInfo conferenceInfo) {
                notifyEditState(false);
                if (reasonCode == 200) {
                    finishEditing();
                } else {
                    ConfToasty.error("保存失败 " + reasonCode);
                }
                // The callback may be null. When present it receives the reason code on success
                // and failure alike.
                if (callBack != null) {
                    callBack.onResult(reasonCode);
                }
            }
        });
    }

    /**
     * Drops empty rows and marks the rest complete, then leaves edit mode. The header becomes
     * not-set when no rows remain, otherwise view-edit.
     */
    private void finishEditing() {
        edited = false;
        removeEmptyIssues();
        issueAdapter.setEditMode(false);
        issueAdapter.notifyDataSetChanged();
        updateHeader(issueAdapter.getData().size() == 0 ? MODE_VIEW_NOT_SET : MODE_VIEW_EDIT);
        addMoreIcon.setVisibility(GONE);
        notifySaveState(false);
    }

    /**
     * Uses the iterator to remove rows while walking the list. For example, rows "a", "" and null
     * leave only "a", now marked complete.
     */
    private void removeEmptyIssues() {
        if (issueAdapter != null) {
            Iterator<IssueItem> it = issueAdapter.getData().iterator();
            while (it.hasNext()) {
                IssueItem item = it.next();
                if (item == null || TextUtil.isEmpty(item.getContent())) {
                    it.remove();
                    continue;
                }
                item.setComplete(true);
            }
        }
    }

    private void initAdapterListeners() {
        if (issueAdapter != null) {
            issueAdapter.setOnEditTextChangeListener(new ConfIssueEditRvListAdapter.OnEditTextChangeListener() {
                @Override
                public void onEditTextChanged() {
                    // Text changes count as edits only while the adapter is in edit mode.
                    if (issueAdapter.isEditMode()) {
                        edited = true;
                    }
                }
            });
            issueAdapter.setOnItemChildClickListener(new ConfBaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(final ConfBaseQuickAdapter adapter, View view, final int position) {
                    int id = view.getId();

                    // The position indexes the adapter data directly, and a null item ignores the
                    // tap.
                    final IssueItem item = (IssueItem) issueAdapter.getData().get(position);
                    if (item == null) {
                        return;
                    }

                    if (id == R.id.issuer_ischeck) {
                        toggleIssueDone(item);
                        //更新选项
                    } else if (id == R.id.confirmIssueIcon) {
                        confirmIssue(position, item);

                    } else if (id == R.id.deleteIssueIcon) {
                        // Delete commits typed text and drops focus from completed rows before
                        // removing the row. Once every remaining row is complete, the add button
                        // shows again.
                        edited = true;
                        saveInputContents();
                        clearCompletedFocus();
                        issueAdapter.remove(position);
                        if (!hasUncompletedIssue()) {
                            addMoreIcon.setVisibility(VISIBLE);
                        }
                    } else if (id == R.id.confIssueEt) {
                        // Tapping a completed row's text in edit mode reopens it. Typed text
                        // elsewhere is committed, empty rows are removed, and then this item is
                        // marked incomplete.
                        if (issueAdapter.isEditMode() && item.isComplete()) {
                            saveInputContents();
                            removeEmptyIssues();
                            notifySaveStateDelayed();
                            item.setComplete(false);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            });
        }
    }

    /**
     * Copies each row's text into incomplete items only. Non-empty text completes the item, and
     * empty text stores an empty string so removeEmptyIssues drops it later. Completed items keep
     * their stored content. Each non-null item needs a bound EditText at its position.
     */
    private void saveInputContents() {
        for (int i = 0; i < issueAdapter.getData().size(); i++) {
            IssueItem item = (IssueItem) issueAdapter.getData().get(i);
            if (item == null) {
                continue;
            }
            String content = ((EditText) issueAdapter.getViewByPosition(i, R.id.confIssueEt)).getText().toString();
            if (!item.isComplete()) {
                if (!TextUtil.isEmpty(content)) {
                    item.setContent(content);
                    item.setComplete(true);
                } else {
                    item.setContent("");
                }
            }
        }
    }

    /**
     * Unlike saveInputContents, this does not skip null items, so every item must be non-null.
     * Each focused completed row is made unfocusable and reports save state false.
     */
    private void clearCompletedFocus() {
        if (issueAdapter != null) {
            for (int i = 0; i < issueAdapter.getData().size(); i++) {
                IssueItem item = (IssueItem) issueAdapter.getData().get(i);
                if (item.isComplete()) {
                    EditText editText = (EditText) issueAdapter.getViewByPosition(i, R.id.confIssueEt);
                    if (editText.hasFocus()) {
                        editText.setFocusable(false);
                        editText.clearFocus();
                        notifySaveState(false);
                    }
                }
            }
        }
    }

    public boolean isEdited() {
        return edited;
    }

    /**
     * Checks the trimmed text, so "  plan  " is stored as "plan". Empty text shows an error, and
     * more than 40 characters by String.length shows the limit tip. Valid text completes the item
     * and swaps the confirm icon for the delete icon.
     */
    private void confirmIssue(final int position, final IssueItem item) {
        EditText editText = ((EditText) issueAdapter.getViewByPosition(position, R.id.confIssueEt));
        String issueText = editText.getText().toString().trim();
        if (TextUtil.isEmpty(issueText)) {
            ConfToasty.error("内容不可为空");
        } else if (issueText.length() > 40) {
            ConfToasty.info(R.string.yhc_issue_et_byte_limit_tips);
        } else {
            edited = true;
            editText.setFocusable(false);
            item.setContent(issueText);
            item.setComplete(true);

            issueAdapter.getViewByPosition(position, R.id.confirmIssueIcon).setVisibility(GONE);
            issueAdapter.getViewByPosition(position, R.id.deleteIssueIcon).setVisibility(VISIBLE);

            // A new empty row follows only while the add button is hidden, and addEmptyIssue still
            // caps the list at three rows.
            if (addMoreIcon.getVisibility() != VISIBLE) {
                addEmptyIssue();
            }
        }
    }

    /**
     * Returns true at the first incomplete row, and an empty list gives false. Items must be
     * non-null.
     */
    private boolean hasUncompletedIssue() {
        if (issueAdapter != null) {
            for (Object entry : issueAdapter.getData()) {
                IssueItem item = (IssueItem) entry;
                if (item.isComplete()) {
                    continue;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * At three or more rows nothing is added, and save state false is reported instead.
     */
    private void addEmptyIssue() {
        int size = issueAdapter.getData().size();
        if (size < 3) {
            issueAdapter.addData(new IssueItem());
        } else {
            notifySaveState(false);
        }
    }

    private void toggleIssueDone(final IssueItem item) {
        String account = AppMgr.getAccount();
        // Only the conference creator can toggle, and for anyone else the tap does nothing. Both
        // the account and the conference must be non-null here.
        if (account.equals(conference.getCreatorId())) {
            // Flips the flag locally before the upload: a done item gets "0", an open one gets
            // "1".
            final String temp = item.isHaveDone() ? "0" : "1";
            item.setHaveDone(temp);
            notifyEditState(true);
            // Detail type 1 sends through the joined-conference path, and any other value through
            // the history path.
            updateTopics(conference.getDetailType() == 1, new OnReserResultListener() {
                @Override
                public void onReserResult(int reasonCode, ECConferenceInfo conferenceInfo) {
                    notifyEditState(false);
                    if (reasonCode == 200) {
                        issueAdapter.notifyDataSetChanged();
                    } else if (reasonCode == ConfErrorCode.CONF_NOT_PERMISSIONS) {
                        ConfToasty.error("权限不足");
                    } else {
                        ConfToasty.error("更新会议议题失败 " + reasonCode);
                    }
                }
            });
        }
    }

    /**
     * Rebuilds the payload from on-screen text and overwrites each item's content, completed ones
     * included. Non-empty rows are marked complete and empty rows are left out. For rows "A"
     * (done) and "", one topic A with "1" is packed.
     */
    public List<String> getTopic() {
        List<IssueBean.TopicsBean> topics = new ArrayList<>();
        for (int i = 0; i < issueAdapter.getData().size(); i++) {
            IssueItem item = (IssueItem) issueAdapter.getData().get(i);
            if (item == null) {
                continue;
            }
            String content = ((EditText) issueAdapter.getViewByPosition(i, R.id.confIssueEt)).getText().toString();
            item.setContent(content);
            if (!TextUtil.isEmpty(content)) {
                item.setComplete(true);
                IssueBean.TopicsBean bean = new IssueBean.TopicsBean();
                bean.setTopic(content);
                bean.setHaveDone(item.isHaveDone() ? "1" : "0");
                topics.add(bean);
            }
        }
        IssueBean issueBean = new IssueBean(Parcel.obtain());
        issueBean.setTopics(topics);
        // The result is a one-element list holding the whole IssueBean as JSON, not one string per
        // topic.
        List<String> issues = new ArrayList<>();
        issues.add(YHCConferenceHelper.toJson(issueBean));

        return issues;
    }

    /**
     * isJoin true uses the current-conference update, and false uses the history update. Both read
     * the conference id and call getTopic, which also changes the items.
     */
    public void updateTopics(boolean isJoin, OnReserResultListener resultListener) {

        if (isJoin) {
            ConferenceService.updateConferenceTopic(conference.getConferenceId(), getTopic(), resultListener);
        } else {
            ConferenceService.updateHistoryTopic(conference.getConferenceId(), getTopic(), resultListener);
        }
    }

    /**
     * Both notifiers do nothing while no listener is set.
     */
    private void notifyEditState(boolean saveMode) {
        if (editIssueListener != null) {
            editIssueListener.onEditStateChanged(saveMode);
        }
    }

    private void notifySaveState(boolean stateSave) {
        if (editIssueListener != null) {
            editIssueListener.onSaveStateChanged(stateSave);
        }
    }

    /**
     * Save mode relabels the button and enables editing but leaves the header alone. Edit mode
     * updates the header, delays the save-state report and adds a capped empty row. Modes without
     * a case do nothing.
     */
    private void setMode(int mode) {
        switch (mode) {
            case MODE_VIEW_NOT_SET:
                updateHeader(mode);
                addMoreIcon.setVisibility(GONE);
                break;
            case MODE_SAVE:
                editButton.setText(R.string.yhc_conf_save);
                issueAdapter.setEditMode(true);
                issueAdapter.notifyDataSetChanged();
                if (issueAdapter.getData().size() < 3) {
                    addMoreIcon.setVisibility(VISIBLE);
                }
                break;
            case MODE_EDIT:
                updateHeader(mode);
                notifySaveStateDelayed();
                issueAdapter.setEditMode(true);
                addEmptyIssue();
                break;
            default:
                break;
        }
    }

    private ConfIssueEditRvListAdapter issueAdapter;

    // Reports the save state after a short delay so the list has been updated first.
    private void notifySaveStateDelayed() {
        ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
            @Override
            public void run() {
                notifySaveState(true);
            }
        }, 100L);
    }

    /**
     * The list given to the adapter at construction. showIssues refills it and passes it to the
     * adapter again.
     */
    private List<IssueItem> issues;
    private OnEditIssueListener editIssueListener;

    public void showIssues(List<String> issuesContent, boolean isHistory) {
        // No topics hides the whole view unless it is a history conference, in which case it stays
        // as it was. Only the first string is parsed, matching the single JSON element that
        // getTopic produces.
        boolean ishide = issuesContent == null || issuesContent.size() <= 0;
        if (ishide && !isHistory) {
            setVisibility(GONE);
        } else if (!ishide) {
            // Parsed topics replace the ones shown, so calling this again shows each topic once.
            if (issues == null) {
                issues = new ArrayList<>();
            }
            issues.clear();
            List<IssueBean.TopicsBean> topics = YHCConferenceHelper.parseTopics(issuesContent.get(0));
            for (IssueBean.TopicsBean topic : topics) {
                IssueItem issueItem = new IssueItem(Parcel.obtain());
                issueItem.setContent(topic.getTopic());
                issueItem.setComplete(true);
                issueItem.setHaveDone(topic.getHaveDone());
                issues.add(issueItem);
            }
            // A history conference gets the editable header, and any other gets a read-only one.
            // If parsing yields no topics, the adapter and header are left unchanged.
            if (issues.size() > 0) {
                updateHeader(isHistory ? MODE_VIEW_EDIT : MODE_VIEW_HAD_SET);
                issueAdapter.setNewData(issues);
                issueLine.setVisibility(VISIBLE);
            }
        }
    }

    public void setConference(NetConference conference) {
        this.conference = conference;
    }

    /** Whether the conference shown has ended, so its topics are saved in the history. */
    public void setEnded(boolean ended) {
        this.ended = ended;
    }

    public void setEditIssueListener(OnEditIssueListener editIssueListener) {
        this.editIssueListener = editIssueListener;
    }

    public void setShowIndexIcon(boolean isShowIndex) {
        if (issueAdapter != null) {
            issueAdapter.setShowIndex(isShowIndex);
        }
    }

    private static final int MODE_EDIT = 2;
    private static final int MODE_SAVE = 5;
    private static final int MODE_VIEW_NOT_SET = 1;
    private static final int MODE_VIEW_HAD_SET = 3;
    private static final int MODE_VIEW_EDIT = 4;

    /**
     * Not-set shows the prompt text and the prompt area without a button. The other three modes
     * show the title and divider and hide the prompt area. The button shows with app_finish for
     * edit and with yhc_conf_edit for view-edit, and stays hidden for had-set. MODE_SAVE matches
     * no case, so the header is untouched.
     */
    private void updateHeader(int mode) {
        switch (mode) {
            case MODE_VIEW_NOT_SET:
                titleView.setText(R.string.yhc_conf_issue_edit_tips);
                titleView.setTextColor(Color.parseColor("#333333"));
                editLayout.setVisibility(VISIBLE);
                editButton.setVisibility(GONE);
                break;
            case MODE_VIEW_HAD_SET:
            case MODE_VIEW_EDIT:
            case MODE_EDIT:
                titleView.setText(R.string.yhc_conf_issue_title);
                titleView.setTextColor(Color.parseColor("#333333"));
                editLayout.setVisibility(GONE);
                editButton.setVisibility((mode == MODE_EDIT || mode == MODE_VIEW_EDIT) ? VISIBLE : GONE);
                editButton.setText(mode == MODE_EDIT ? R.string.app_finish : R.string.yhc_conf_edit);
                issueLine.setVisibility(VISIBLE);
                break;
        }
    }

    @NonNull
    private String getResString(@StringRes int resId) {
        return getResources().getString(resId);
    }


    /**
     * onEditStateChanged is called with true before an upload and false in its callback.
     * onSaveStateChanged(true) comes after a delay when editing starts or reopens a row.
     * onSaveStateChanged(false) comes when editing finishes, the row cap is hit or focus is
     * cleared.
     */
    public interface OnEditIssueListener {
        void onEditStateChanged(boolean saveMode);

        void onSaveStateChanged(boolean stateSave);
    }

}
