/*
 * Lists a meeting's issue items, each shown as an EditText with an index icon or a done checkbox,
 * plus delete and confirm icons. setShowIndex switches every row between an editable numbered look
 * and a read-only checklist where done items are struck through; editMode decides which rows can
 * be typed in. One TextWatcher is shared by all rows. bindIssueItem attaches it to a row whose
 * item is not complete and records that row's EditText and confirm icon, which the watcher then
 * uses to cap input at 40 characters, switch the icon and notify OnEditTextChangeListener.
 */
package com.yuntongxun.plugin.conference.view.adapter;

import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.common.RongXinApplicationContext;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.recycler.BaseViewHolder;
import com.yuntongxun.plugin.common.recycler.ConfBaseQuickAdapter;
import com.yuntongxun.plugin.conference.bean.IssueItem;

import java.util.List;

public class ConfIssueEditRvListAdapter extends ConfBaseQuickAdapter {
    /**
     * 是否为编辑模式
     */
    private boolean editMode = false;
    private OnEditTextChangeListener onEditTextChangeListener;


    /**
     * Shared by all rows. It does nothing while editingText is null, so a watcher still attached
     * to a recycled view is inert once bindIssueItem has cleared that field.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        private CharSequence temp = "";
        private int selectionStart;
        private int selectionEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Keeps the text passed before each change; the 40-character limit below checks its
            // length.
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override

        public void afterTextChanged(Editable s) {

            if (editingText != null) {

                selectionStart = editingText.getSelectionStart();
                selectionEnd = editingText.getSelectionEnd();
                // Over the limit, the character before the cursor (plus any selection) is deleted:
                // 41 characters with the cursor at 41 lose the one at index 40. Both the delete
                // and setText run this watcher again, and at 40 characters the check is false, so
                // it stops.
                if (temp.length() > 40) {
                    ConfToasty.info(R.string.yhc_issue_et_byte_limit_tips);
                    s.delete(selectionStart - 1, selectionEnd);
                    editingText.setText(s);
                    editingText.setSelection(temp.length());
                }

                // Non-empty text shows confirm_issue_disable_icon and empty text shows
                // confirm_issue_nodisable_icon, the same choice bindIssueItem makes from the
                // item's content.
                confirmIcon.setImageResource(s.length() > 0 ? R.drawable.confirm_issue_disable_icon : R.drawable.confirm_issue_nodisable_icon);
                if (onEditTextChangeListener != null) {
                    onEditTextChangeListener.onEditTextChanged();
                }
            }

        }
    };
    /**
     * EditText and confirm icon of the row being edited. Both are null when no row is being edited
     * and are set only in bindIssueItem.
     */
    private EditText editingText;
    private ImageView confirmIcon;
    private boolean showIndex = true;

    /**
     * Rows take the new mode only when they are rebound; unlike setShowIndex, this does not
     * refresh the list.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public boolean isEditMode() {
        return this.editMode;
    }

    public ConfIssueEditRvListAdapter(@Nullable List<IssueItem> data) {
        super(R.layout.layout_conf_issue_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        IssueItem issueItem = (IssueItem) item;
        bindIssueItem(helper, issueItem);
    }

    protected void bindIssueItem(BaseViewHolder helper, final IssueItem item) {
        EditText confIssueEt = helper.getView(R.id.confIssueEt);
        ImageView index = helper.getView(R.id.indexTv);
        CheckBox ischeck = helper.getView(R.id.issuer_ischeck);
        ImageView deleteIssueIconIv = helper.getView(R.id.deleteIssueIcon);
        ImageView confirmIssueIconIv = helper.getView(R.id.confirmIssueIcon);

        String content = item.getContent();
        confIssueEt.setText(content);
        // Reset when this view was the one being edited, so the watcher ignores it. The fields are
        // filled in again below only for an item being edited.
        if (editingText == confIssueEt) {
            editingText = null;
            confirmIcon = null;
        }
        // A view tagged with the watcher is the one it was attached to, so the watcher is detached
        // and the tag replaced before the view shows this item.
        if (confIssueEt.getTag() instanceof TextWatcher) {
            confIssueEt.removeTextChangedListener(textWatcher);
            confIssueEt.setTag(item);
        }

        // Index mode keeps the text editable and clears only the strike-through bit. Checklist
        // mode disables editing, shows the checkbox and marks done items.
        if (showIndex) {
            index.setVisibility(View.VISIBLE);
            ischeck.setVisibility(View.GONE);
            confIssueEt.setEnabled(true);
            confIssueEt.setPaintFlags(confIssueEt.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            confIssueEt.setTextColor(RongXinApplicationContext.getContext().getResources().getColor(R.color.yhc_conf_issue_not_check_et_color));
        } else {
            index.setVisibility(View.GONE);
            ischeck.setVisibility(View.VISIBLE);
            helper.setBackgroundColor(R.id.conf_issue_item_line, Color.parseColor("#e1e1e1"));
            index.setVisibility(View.GONE);
            ischeck.setVisibility(View.VISIBLE);
            confIssueEt.setEnabled(false);

            ischeck.setBackgroundResource(item.isHaveDone() ? R.drawable.choose_icon_on : R.drawable.choose_icon);
            // Unlike the index branch, this sets the whole paint flag set to either strike-through
            // alone or nothing.
            confIssueEt.getPaint().setFlags(item.isHaveDone() ? Paint.STRIKE_THRU_TEXT_FLAG : 0);
            confIssueEt.setTextColor(RongXinApplicationContext.getContext().getResources().getColor(item.isHaveDone() ? R.color.yhc_conf_issue_check_et_color : R.color.yhc_conf_issue_not_check_et_color));
        }

        // 编辑模式
        if (editMode) {
            // Complete items show delete and cannot take focus. An incomplete item shows confirm,
            // takes focus with the cursor at the end and becomes the watched row; if several
            // incomplete items are bound, the last one bound is the watched row.
            deleteIssueIconIv.setVisibility(item.isComplete() ? View.VISIBLE : View.GONE);
            confirmIssueIconIv.setVisibility(!item.isComplete() ? View.VISIBLE : View.GONE);
            index.setVisibility(View.GONE);

            if (item.isComplete()) {
                confIssueEt.setFocusable(false);
                confIssueEt.clearFocus();
            } else {
                confIssueEt.setFocusable(true);
                confIssueEt.setFocusableInTouchMode(true);
                confIssueEt.setSelection(content.length());
                confIssueEt.requestFocus();
                // Empty content starts with confirm_issue_nodisable_icon, matching what the
                // watcher picks for empty text.
                confirmIssueIconIv.setImageResource(TextUtil.isEmpty(content) ? R.drawable.confirm_issue_nodisable_icon : R.drawable.confirm_issue_disable_icon);
                editingText = confIssueEt;
                confirmIcon = confirmIssueIconIv;

                confIssueEt.addTextChangedListener(textWatcher);
                // This tag is what the check above uses to detach the watcher when the view is
                // rebound.
                confIssueEt.setTag(textWatcher);
            }
        } else {
            confIssueEt.setFocusable(false);
            confIssueEt.clearFocus();
            deleteIssueIconIv.setVisibility(View.GONE);
            confirmIssueIconIv.setVisibility(View.GONE);
        }

        // 所有view 设置监听
        helper.addOnClickListener(R.id.issuer_ischeck)
                .addOnClickListener(R.id.deleteIssueIcon)
                .addOnClickListener(R.id.confirmIssueIcon)
                .addOnClickListener(R.id.confIssueEt);

    }

    /**
     * Redraws every row, so all of them switch between the index look and the checklist look at
     * once.
     */
    public void setShowIndex(boolean showIndex) {
        this.showIndex = showIndex;
        notifyDataSetChanged();
    }

    public interface OnEditTextChangeListener {
        /**
         * 输入框内容有变化
         */
        void onEditTextChanged();
    }

    /**
     * 设置输入框监听
     *
     * @param onEditTextChangeListener 输入框内容改变的监听器
     */
    public void setOnEditTextChangeListener(OnEditTextChangeListener onEditTextChangeListener) {
        this.onEditTextChangeListener = onEditTextChangeListener;
    }
}
