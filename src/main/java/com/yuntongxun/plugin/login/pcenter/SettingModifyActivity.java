/*
 * Edits one profile field, chosen by the mEditMode extra: nickname, mobile number or signature.
 * The field sits in a single text box with a remaining-character counter. onCreate first requires
 * a logged-in account and client info from UserManager and finishes otherwise. setupContent picks
 * the title, limit and prefilled value for the mode. The save action then returns the edited text
 * as the modify_content extra with RESULT_OK; this screen stores nothing itself.
 */
package com.yuntongxun.plugin.login.pcenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.RXConfig;
import com.yuntongxun.plugin.common.common.menu.ActionMenuItem;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.ui.ECSuperActivity;
import com.yuntongxun.plugin.login.R;
import com.yuntongxun.plugin.login.dao.bean.RXClientInfo;
import com.yuntongxun.plugin.login.manager.UserManager;

/**
 * 设置信息修改界面。
 */

public class SettingModifyActivity extends ECSuperActivity {

    private RXClientInfo userInfo;
    private EditText modifyEditText;
    private TextView limitView;
    /**
     * Default limit; setupContent overwrites it for each recognised mode.
     */
    private int maxLength = 32;
    private String editMode;
    private View autographView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppMgr.getAccount() == null) {
            finish();
        } else {
            userInfo = UserManager.getClientInfo();
            if (userInfo == null) {
                finish();
            } else {
                setupContent();
                // The prefill in setupContent fires onTextChanged, which enables save, so
                // disabling it here afterwards keeps save off until the user edits.
                setSingleActionMenuItemEnabled(0,false);
            }
        }
    }

    private void setupContent() {
        String hintStr = getString(R.string.str_account);
        // Modes are compared against SettingAccountInfoActivity constants. An unmatched mode keeps
        // the account title, limit 32 and an empty field.
        editMode = getIntent().getExtras().getString("mEditMode");
        limitView = (TextView) findViewById(R.id.limit);
        modifyEditText = (EditText) findViewById(R.id.modify_text);
        autographView = findViewById(R.id.good_autograph);
        String oldAccount = "";
        if (editMode.equals(SettingAccountInfoActivity.MODIFY_NICK_TYPE)) {
            hintStr = getString(R.string.str_nick);
            maxLength = 32;
            oldAccount = userInfo.getUsername().trim();
            autographView.setVisibility(View.VISIBLE);
        } else if (editMode.equals(SettingAccountInfoActivity.MODIFY_MOBILE_TYPE)) {
            hintStr = getString(R.string.str_mobile);
            // Mobile mode has no prefill, so the box starts empty.
            maxLength = 11;
        } else if (editMode.equals(SettingAccountInfoActivity.MODIFY_SIGNATURE_TYPE)) {
            hintStr = getString(R.string.str_signature).trim();
            maxLength = 30;
            if(TextUtil.isEmpty(userInfo.getSignature())){
                // An empty signature is prefilled with RXConfig.EXTRA_CONFIG instead of leaving the
                // field blank.
                oldAccount = RXConfig.EXTRA_CONFIG;
            }else{
                oldAccount = userInfo.getSignature();
            }
        }
        // The counter starts at the full limit; the prefill below updates it through the watcher.
        limitView.setText(maxLength + "/" + maxLength);

        modifyEditText.addTextChangedListener(new TextWatcher() {
            private CharSequence previousText;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                previousText = charSequence;
                // Any text change, including the prefill, enables the save item.
                setSingleActionMenuItemEnabled(0, true);
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                int number = maxLength - editable.length();
                limitView.setText(number + "/" + maxLength);
                selectionStart = modifyEditText.getSelectionStart();
                selectionEnd = modifyEditText.getSelectionEnd();
                // Same trimming as on the feedback screen; for example, a 12th digit typed at the
                // end in mobile mode (limit 11) is deleted again.
                if (previousText.length() > maxLength) {
                    editable.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart;
                    modifyEditText.setText(editable);
                    modifyEditText.setSelection(tempSelection);
                }
            }
        });
        // The prefill is set after the watcher is attached so the counter reflects it; a
        // 5-character nickname shows 27/32.
        modifyEditText.setText(oldAccount);
        modifyEditText.setSelection(oldAccount.length());
        setActionBarTitle(hintStr);
        setActionMenuItem(0, getString(R.string.str_save), new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                hideSoftKeyboard();
                Intent intent = new Intent();
                // The text is returned untrimmed.
                intent.putExtra("modify_content", modifyEditText.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
                return true;
            }
        }, ActionMenuItem.ActionType.BUTTON);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting_modify;
    }
}
