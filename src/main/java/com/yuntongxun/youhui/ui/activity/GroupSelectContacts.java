/*
 * Collects the friend ids of the selected contacts and acts on the "flag_group_type" intent extra.
 * Type 0 creates an IM group and opens its chat; type 1 passes the ids to
 * ChattingImpl.notifyIdsCallback. Group creation reports back through a listener, which shows a
 * progress dialog at the start and then either opens the new chat or shows a failure toast,
 * closing the page in both cases. Whatever the type, a finish is also posted 50 ms after the
 * request is made.
 */
package com.yuntongxun.youhui.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.yuntongxun.plugin.common.common.BackwardSupportUtil;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.contact.BaseContactSelectActivity;
import com.yuntongxun.plugin.contact.dao.bean.Contact;
import com.yuntongxun.plugin.im.manager.IMPluginManager;
import com.yuntongxun.plugin.im.manager.OnCreateGroupStateListener;
import com.yuntongxun.youhui.impl.ChattingImpl;

import java.util.ArrayList;
import java.util.List;

public class GroupSelectContacts extends BaseContactSelectActivity {

    private int groupType = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // groupType is read before super.onCreate, so it is already set if the base class calls
        // back during creation. A missing extra gives 0, which means group creation.
        groupType = getIntent().getIntExtra("flag_group_type", 0);
        super.onCreate(savedInstanceState);

    }

    @Override
    public boolean showAlphabetScrollBar() {
        return false;
    }

    @Override
    public void handleSelectContact(List<Contact> contacts) {

        if (contacts == null || contacts.size() <= 0) {
            return;
        }
        List<String> accounts = new ArrayList<String>();
        for (Contact contact : contacts) {
            // Contacts with a null or empty friend id are skipped, so accounts can be shorter than
            // contacts, or even empty.
            if (!BackwardSupportUtil.isNullOrNil(contact.getFriendId())) {
                accounts.add(contact.getFriendId());
            }
        }

        if (groupType == 0) {
            IMPluginManager.getInstance().createGroup(this, accounts, new OnCreateGroupStateListener() {
                @Override
                public void onCreateStart() {
                    showPostingDialog();
                }

                @Override
                public void onCreateSuccess(String groupId) {
                    dismissDialog();
                    IMPluginManager.getInstance().startSingChat(GroupSelectContacts.this, groupId);
                    closePage();
                }

                @Override
                public void onCreateFailed() {
                    ConfToasty.info("创建群组失败");
                    dismissDialog();
                    closePage();
                }
            });
        } else if (groupType == 1) {
            // The ids are passed as an array sized exactly to the collected accounts.
            ChattingImpl.notifyIdsCallback(accounts.toArray(new String[accounts.size()]));
        }
        // This delayed finish runs for every groupType, including values other than 0 and 1. It is
        // independent of the creation callbacks, which may also call closePage later.
        ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 50);
    }

    public void closePage() {
        hideSoftKeyboard();
        finish();
    }

}
