/*
 * Shows a conference's agenda topics in a list and lets the moderator mark them done, edit them or
 * delete them. Each change is first made on the adapter's own data list. One of the build methods
 * then serializes the whole topic list to JSON, and submitTopics sends it. The list is redrawn and
 * the new count reported only when the server answers with code 200. Non-moderators see an index
 * instead of a checkbox and get no long-press menu. The edit dialog and the word-count watcher
 * share the changeEditText and wordCountView fields, which each new dialog overwrites.
 */
package com.yuntongxun.plugin.conference.view.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Parcel;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yuntongxun.ecsdk.ECConferenceInfo;
import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.common.adapter.recyclerview.CommonAdapter;
import com.yuntongxun.plugin.common.adapter.recyclerview.base.ViewHolder;
import com.yuntongxun.plugin.common.common.helper.RXContentMenuHelper;
import com.yuntongxun.plugin.common.common.menu.ActionMenu;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.DensityUtil;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.ui.widget.ConfEditText;
import com.yuntongxun.plugin.conference.bean.IssueBean;
import com.yuntongxun.plugin.conference.conf.ConferenceService;
import com.yuntongxun.plugin.conference.helper.YHCConferenceHelper;
import com.yuntongxun.plugin.conference.manager.inter.OnReserResultListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ConfIssueListAdapter extends CommonAdapter {
    private Context issueContext;
    private RXContentMenuHelper menuHelper;
    /**
     * Called with the size of the local data list after each update the server accepts.
     */
    public OnIssueCountChangerListener issueCountListener;
    /**
     * Set by showEditDialog for the dialog most recently opened and read by wordCountWatcher to
     * show the character counter.
     */
    private TextView wordCountView;
    private EditText changeEditText;
    /**
     * Used only as the denominator of the counter text, for example "12/40".
     */
    private int maxLength = 40;

    @Override
    protected void convert(ViewHolder viewHolder, Object item, int position) {
        // Every item in the data list is expected to be an IssueBean.TopicsBean; any other type
        // fails this cast.
        bindTopic(viewHolder, (IssueBean.TopicsBean) item, position);
    }

    public ConfIssueListAdapter(Context context, int layoutId, List datas) {
        super(context, layoutId, datas);
        issueContext = context;
    }

    /**
     * The listeners capture position as it was when the row was bound, so a later click acts on
     * that index in the data list.
     */
    protected void bindTopic(ViewHolder viewHolder, IssueBean.TopicsBean item, final int position) {
        TextView issuerText = (TextView) viewHolder.getView(R.id.conf_issue_text);
        final String topic = item.getTopic();
        issuerText.setText(topic);
        viewHolder.getView(R.id.conf_issue_item).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (ConferenceService.isCurrentUserModerator()) {
                    showActionMenu(topic, position);
                }
                // Returning false leaves the long click unconsumed.
                return false;
            }
        });
        final CheckBox mCheckBox = (CheckBox) viewHolder.getView(R.id.issuer_ischeck);
        // Only the exact string "1" counts as done; null or any other value shows the box
        // unchecked.
        mCheckBox.setChecked("1".equals(item.getHaveDone()));
        viewHolder.setVisible(R.id.issue_line, viewHolder.getAdapterPosition() != getItemCount());
        // Moderators get the checkbox and everyone else gets the index view, so exactly one of the
        // two is visible.
        viewHolder.setVisible(R.id.indexTv, !ConferenceService.isCurrentUserModerator());
        viewHolder.setVisible(R.id.issuer_ischeck, ConferenceService.isCurrentUserModerator());

        if (ConferenceService.isCurrentUserModerator()) {
            mCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The checkbox has already toggled when onClick runs, so isChecked is the new
                    // state that gets sent.
                    boolean isChecked = ((CheckBox) v).isChecked();
                   submitTopics(buildCheckedTopics(isChecked, position));
                }
            });

        }

        // Done topics get the selected background, a lighter text colour and strike-through.
        // Otherwise setFlags(0) drops any strike-through left from an earlier binding of this
        // recycled view.
        if (!TextUtil.isEmpty(item.getHaveDone()) && item.getHaveDone().equals("1")) {
            mCheckBox.setBackgroundResource(R.drawable.yhc_conf_issue_select);
            issuerText.setTextColor(Color.parseColor("#aaaaaa"));
            issuerText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        } else {
            mCheckBox.setBackgroundResource(R.drawable.yhc_conf_issue_unselect);
            issuerText.getPaint().setFlags(0);
            issuerText.setTextColor(Color.parseColor("#21253f"));
        }

    }

    /**
     * The helper is created once and reused. Its listeners are replaced on every call so that they
     * capture the current text and position. The two menu item ids drive the switch below: id 1
     * opens the edit dialog and id 2 removes the topic. Any other id is ignored.
     */
    private void showActionMenu(final String text, final int position) {
        if (null == menuHelper) {
            menuHelper = new RXContentMenuHelper(issueContext);
        }
        menuHelper.setOnCreateActionMenuListener(new ActionMenu.OnCreateActionMenuListener() {
            @Override
            public void OnCreateActionMenu(ActionMenu menu) {

                menu.add(1, "修改");

                menu.add(2, "删除");
            }
        });

        menuHelper.setOnActionMenuItemSelectedListener(new ActionMenu.OnActionMenuItemSelectedListener() {
            @Override
            public void OnActionMenuSelected(MenuItem menuitem, int index) {
                switch (menuitem.getItemId()) {

                    case 1:
                        showEditDialog(position, text);
                        break;
                    case 2:
                        submitTopics(buildRemoveRequest(position));
                        break;
                }
            }
        });


        menuHelper.showDialog();
    }

    /**
     * Sets the done flag of the topic at position to "1" or "0", then serializes the whole data
     * list into one JSON string and returns it as a single-element list. A null list or an
     * out-of-range position changes no flag but still produces a request.
     */
    public List<String> buildCheckedTopics(boolean isChecked, int position) {
        List<String> list = new ArrayList<>();
        if (null != getDatas() && position > -1 && position < getDatas().size()) {
            IssueBean.TopicsBean itemTopic = (IssueBean.TopicsBean) getDatas().get(position);
            itemTopic.setHaveDone(isChecked ? "1" : "0");
        }
        IssueBean issueBean = new IssueBean(Parcel.obtain());
        issueBean.setTopics(getDatas());
        list.add(YHCConferenceHelper.toJson(issueBean));
        return list;
    }

    /**
     * Sends the request for the conference id held by the ConferenceService instance. On code 200
     * it reports the local list size and redraws every row. Other codes trigger no refresh.
     */
    private void submitTopics(List<String> strIssue) {
        ConferenceService.updateConferenceTopic(ConferenceService.getInstance().conferenceId, strIssue, new OnReserResultListener() {
            @Override
            public void onReserResult(int code, ECConferenceInfo info) {
                if (code == 200) {
                    issueCountListener.onIssueCountChanged(getDatas().size());
                    notifyDataSetChanged();
                }
            }
        });
    }

    public void setOnIssueCountChangerListener(OnIssueCountChangerListener listener) {

        this.issueCountListener = listener;
    }

    public interface OnIssueCountChangerListener {

        void onIssueCountChanged(int size);
    }

    /**
     * Removes the topic from the adapter data before sending, then copies the remaining topics
     * into a new list for the request. For example, topics [A, B, C] with position 1 leave the
     * data as [A, C], and the request holds [A, C]. List.remove throws for an index outside the
     * list.
     */
    private List<String> buildRemoveRequest(int position) {
        IssueBean bean = new IssueBean(Parcel.obtain());
        List<IssueBean.TopicsBean> topics = new ArrayList<>();
        getDatas().remove(position);
        Iterator<IssueBean.TopicsBean> iterator = getDatas().iterator();
        while (iterator.hasNext()) {
            topics.add(iterator.next());
        }
        bean.setTopics(topics);
        List<String> list = new ArrayList<>();
        list.add(YHCConferenceHelper.toJson(bean));
        return list;
    }

    /**
     * Replaces the topic at position with a new bean that holds the edited text and the old done
     * flag; only these two values carry over. The request then serializes the full data list,
     * including the replacement.
     */
    private List<String> buildUpdateRequest(int position, String text) {
        IssueBean bean = new IssueBean(Parcel.obtain());
        IssueBean.TopicsBean item = new IssueBean.TopicsBean();
        item.setTopic(text);
        item.setHaveDone(((IssueBean.TopicsBean) getDatas().get(position)).getHaveDone());
        getDatas().set(position, item);
        bean.setTopics(getDatas());
        List<String> list = new ArrayList<>();
        list.add(YHCConferenceHelper.toJson(bean));
        return list;
    }

    /**
     * Does nothing for non-moderators. The text field starts with the current topic and the caret
     * at its end. The counter is filled by hand because the watcher is attached after setText and
     * so never sees the initial text.
     */
    private void showEditDialog(final int position, String origin) {
        if (ConferenceService.isCurrentUserModerator()) {
            WindowManager windowManager = (WindowManager) issueContext.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            View changeview = LayoutInflater.from(issueContext).inflate(R.layout.show_change_issue, null);
            RelativeLayout layout = (RelativeLayout) changeview.findViewById(R.id.relayout);
            changeEditText = (ConfEditText) changeview.findViewById(R.id.conf_issue_change);
            if (origin != null)
                changeEditText.setText(origin);
            changeEditText.addTextChangedListener(wordCountWatcher);
            wordCountView = (TextView) changeview.findViewById(R.id.wordCountTv);
            changeEditText.setSelection(changeEditText.getText().toString().length());
            wordCountView.setText(changeEditText.length() + "/" + maxLength);
            final Dialog dialog = new Dialog(issueContext, R.style.AlertDialogStyle);
            dialog.setContentView(changeview);
            // 获取Window对象,并将editText的显示状态设为可见
            Window window = dialog.getWindow();
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            changeview.findViewById(R.id.pop_sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Empty input shows an error toast and closes the dialog without sending
                    // anything.
                    if (TextUtil.isEmpty(changeEditText.getText())) {
                        ConfToasty.error("议题内容不能为空");
                        dialog.dismiss();
                    } else {
                        // The list is refreshed once the server accepts the update.
                        submitTopics(buildUpdateRequest(position, changeEditText.getText().toString()));
                        dialog.dismiss();
                    }

                }
            });
            changeview.findViewById(R.id.pop_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // Fixes the dialog content at 260 by 215 dp, converted to pixels.
            layout.setLayoutParams(new FrameLayout.LayoutParams(DensityUtil.dip2px(260), DensityUtil.dip2px(215)));
            dialog.show();
        }
    }

    /**
     * Runs on each edit in the open dialog. It keeps the counter in step with the text length and
     * puts the caret back at the end after every change.
     */
    private final TextWatcher wordCountWatcher = new TextWatcher() {
        private int textLength = 0;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (null != changeEditText) {
                textLength = changeEditText.length();
                if (textLength < 0) {
                    textLength = 0;
                }
                changeEditText.setSelection(changeEditText.getText().toString().length());
                wordCountView.setText(textLength + "/" + maxLength);

            }
        }
    };
}
