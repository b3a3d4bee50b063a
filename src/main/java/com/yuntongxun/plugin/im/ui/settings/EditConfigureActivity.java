/*
 * Lets the user edit a single piece of group text, a name when config_type is 1 or a notice when
 * it is 2, and returns it as a result. onCreate chooses the length limit and title from the type
 * and gives owners a save menu item; initViews fills the editor before attaching the watcher, so
 * loading the default text does not enable saving. The watcher keeps the remaining-character label
 * current, cuts input that is too long, and enables the menu on the first edit. saveAndFinish puts
 * the text into the result and closes the screen.
 */
package com.yuntongxun.plugin.im.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.DemoUtils;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.ui.ECSuperActivity;
import com.yuntongxun.plugin.im.R;

public class EditConfigureActivity extends ECSuperActivity {

    private static final String logTag = LogUtil.getLogUtilsTag(EditConfigureActivity.class);

    private EditText contentEdit;
    private TextView wordCountView;
    /**
     * Stays 0 for any other config type, which turns off truncation and makes the remaining count
     * 0 minus the text length.
     */
    private int maxLength;
    private int configType;
    private boolean isOwner;

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_configure;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configType = getIntent().getIntExtra("config_type", -1);
        if (configType == 1) {
            maxLength = 12;
            setActionBarTitle(getString(R.string.group_title_name));
        } else if (configType == 2) {
            maxLength = 150;
            setActionBarTitle(getString(R.string.str_group_notice_tips));
        }
        isOwner = getIntent().getBooleanExtra("is_owner", false);
        if (isOwner) {
            // Name editing shows a modify label; any other type shows a finish label.
            setActionMenuItem(0, configType == 1 ? getString(R.string.app_modify) : getString(R.string.app_finish), new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Text containing emoji is rejected with a toast and the screen stays open.
                    if (DemoUtils.isEmoji(contentEdit.getText().toString())) {
                        ConfToasty.info("含有非法字符，请重新输入");
                    } else {
                        saveAndFinish();
                    }
                    return false;
                }
            });
        }
        initViews();
        // Saving starts disabled and is re-enabled only by onTextChanged, so the user must change
        // the text before the menu item works.
        setAllActionBarMenuItemEnabled(false);
    }

    private void initViews() {

        contentEdit = (EditText) findViewById(R.id.content);
        wordCountView = (TextView) findViewById(R.id.wordCountTv);

        String editText = getIntent().getStringExtra("edit_default_data");
        if (!TextUtils.isEmpty(editText)) {
            // Either the stored value or the hint is shown; the hint is used only when there is no
            // default text.
            contentEdit.setText(editText);
        } else if (getIntent().hasExtra("edit_edit_hint")) {
            String hint = getIntent().getStringExtra("edit_edit_hint");
            contentEdit.setHint(hint);
        }

        // Places the cursor after any preloaded text.
        contentEdit.setSelection(contentEdit.getText().length());

        if (wordCountView != null) {
            wordCountView.setText(getString(R.string.edit_group_info_rest_count, countRemaining(contentEdit.getEditableText())));
        }

        EditText currentFocusEdit = contentEdit;
        // Added after setText so that the preloaded value does not count as an edit.
        contentEdit.addTextChangedListener(textWatcher);
        if (!isOwner) {//如果不是拥有者不让进行编辑，只是看看
            contentEdit.setEnabled(false);
            wordCountView.setVisibility(View.GONE);
        }
        contentEdit.requestFocus();

        findViewById(R.id.inputLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentEdit.requestFocus();
                showSoftKeyboard();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        showSoftKeyboard();
    }

    private final TextWatcher textWatcher = new TextWatcher() {

        // Set while the activity object is being constructed, when maxLength is still 0, so this
        // first value is only logged before afterTextChanged overwrites it.
        private int filterCount = maxLength;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            setAllActionBarMenuItemEnabled(true);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            LogUtil.d(LogUtil.getLogUtilsTag(textWatcher.getClass()), "filterCounts=" + filterCount);

            filterCount = countRemaining(s);
            // Clamps the remaining count at 0 for the label. With a limit of 12 and 15 pasted
            // characters, countRemaining gives -3, the label shows 0, and the text is cut to 12.
            if (filterCount < 0) {
                filterCount = 0;
            }

            //超出长度时截断
            if (s != null && maxLength > 0 && s.toString().length() > maxLength) {
                // setText runs this watcher again; on that pass the length equals maxLength, so no
                // further cut happens and the recursion stops.
                contentEdit.setText(s.toString().substring(0, maxLength));
                contentEdit.setSelection(contentEdit.getText().toString().length());
            }

            if (wordCountView != null) {
                wordCountView.setText(getString(R.string.edit_group_info_rest_count,
                        filterCount));
            }
        }

    };

    public void saveAndFinish() {
        hideSoftKeyboard();
        String content = contentEdit.getText().toString();
        if (configType == 1 && TextUtils.isEmpty(content)) {
            // An empty group name is returned as this placeholder text instead of an empty string.
            content = "未设置";
        }
        if (configType == 1 || configType == 2) {
            Intent intent = new Intent();
            intent.putExtra("result_data", content);
            // For other types no result is set, so the caller gets the default canceled result.
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    public int countRemaining(final CharSequence s) {
        // Limit minus current length; with a limit of 150 and 40 characters this gives 110. The
        // value can be negative.
        int count = maxLength - Math.round(s.length());
        LogUtil.v(logTag, "count " + count);
        return count;
    }
}
