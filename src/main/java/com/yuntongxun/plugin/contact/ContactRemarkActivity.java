/*
 * Edits the remark of one contact, identified by the "account" intent extra. The screen finishes
 * at once if the account is empty or if either the profile or the contact row for it is missing.
 * The field is prefilled with the existing remark, or with the nickname when there is none. The
 * Save menu item trims and checks the text, then hands it to the presenter. The presenter reports
 * through onOperateRemarkResult, which closes the dialog and on success returns RESULT_OK to the
 * caller.
 */
package com.yuntongxun.plugin.contact;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.yuntongxun.plugin.common.common.utils.CheckUtil;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.ui.SuperPresenterActivity;
import com.yuntongxun.plugin.contact.dao.DBContactTools;
import com.yuntongxun.plugin.contact.dao.DBProfileTools;
import com.yuntongxun.plugin.contact.dao.bean.Contact;
import com.yuntongxun.plugin.contact.presenter.ContactRemarkPresenter;
import com.yuntongxun.plugin.contact.presenter.view.IContactRemark;
import com.yuntongxun.plugin.okhttp.pbsbase.Profile;

public class ContactRemarkActivity extends SuperPresenterActivity<IContactRemark,ContactRemarkPresenter> implements IContactRemark{
    private EditText remarkEt;
    private ImageView clearRemarkBtn;
    private Profile profile;
    private Contact contact;
    /**
     * Holds the initial text at first, then the trimmed input at the moment Save is pressed.
     */
    private String remark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String account = getIntent().getStringExtra("account");
        if(TextUtil.isEmpty(account)) {
            finish();
            return;
        }

        profile = DBProfileTools.getInstance().queryProfileByAccount(account);
        contact = DBContactTools.getInstance().queryContactByAccount(account);

        if(profile == null || contact == null) {
            finish();
            return;
        }
        // An empty or null remark falls back to the profile's nickname.
        remark = TextUtil.isEmpty(contact.getRemark()) ? profile.getNickName() : contact.getRemark();
        initView();
    }

    private void initView() {
        setActionBarTitle("备注");
        setActionMenuItem(0, "保存", new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                remark = remarkEt.getText().toString().trim();
                // Empty text or text of up to 12 characters is passed to the presenter. Example:
                // 13 characters show the error toast and nothing is saved.
                if(TextUtil.isEmpty(remark) || remark.length() <=12) {
                    showPostingDialog();
                    if(mPresenter != null) {
                        mPresenter.saveContactRemark(contact , remark);
                    }

                }else {
                    ConfToasty.error("长度介于1-12之间");
                }


                // Returning true marks the click as handled.
                return true;
            }
        });
        remarkEt = (EditText) findViewById(R.id.remarkEt);
        remarkEt.setText(remark);
        if(!TextUtil.isEmpty(remark)) {
            // Places the cursor after the prefilled text.
            remarkEt.setSelection(remark.length());
        }

        clearRemarkBtn = (ImageView) findViewById(R.id.clearRemarkBtn);
        clearRemarkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remarkEt.setText("");
            }
        });

        // setFilters replaces the whole filter array, so this emoji filter is the only one on the
        // field.
        remarkEt.setFilters(new InputFilter[]{CheckUtil.getNoEmoFilter()});
        remarkEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE)//判断是否是“完成”键
                {
                    hideSoftKeyboard();
                    remarkEt.clearFocus();
                }
                // Returning false lets the default editor action still run after the keyboard is
                // hidden.
                return false;
            }
        });
    }


    @Override
    public ContactRemarkPresenter getPresenter() {
        return new ContactRemarkPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_contact_remark;
    }

    @Override
    public void onOperateRemarkResult(boolean success) {
        dismissDialog();
        if(success) {
            hideSoftKeyboard();
            ConfToasty.success("备注设置成功");
            Intent intent = new Intent();
            // The result intent is addressed to ContactDetailActivity; the caller only needs
            // RESULT_OK to know it should refresh.
            intent.setClass(this , ContactDetailActivity.class);
            setResult(RESULT_OK , intent);
            finish();
        }else {
            // The screen stays open on failure, so the user can edit and save again.
            ConfToasty.error("备注设置失败");
        }

    }
}
