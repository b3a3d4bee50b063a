/*
 * Turns the contacts picked on the inherited contact-selection screen into conference member
 * records, hands them to ConfImpl.returnSelectedMembers, and then closes. Each member is built in
 * one of two ways: as an app account from the friend id, or, when showLocalContact is set, as an
 * outgoing phone call using the contact's mobile number. The screen also closes when either of the
 * two conference broadcast actions it registers for arrives.
 */
package com.yuntongxun.youhui.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.yuntongxun.plugin.conference.bean.YHCConfMember;
import com.yuntongxun.plugin.contact.BaseContactSelectActivity;
import com.yuntongxun.plugin.contact.dao.bean.Contact;
import com.yuntongxun.youhui.impl.ConfImpl;

import java.util.ArrayList;
import java.util.List;

public class ConferenceSelectContactActivity extends BaseContactSelectActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public boolean showAlphabetScrollBar() {
        return false;
    }

    @Override
    public void handleSelectContact(List<Contact> contacts) {
        // A null or empty selection closes the screen without calling ConfImpl, so no member list
        // is delivered.
        if (contacts == null || contacts.size() <= 0) {
            finish();
            return;
        }
        List<YHCConfMember> confMembers = new ArrayList<YHCConfMember>();
        for (int index = 0; index < contacts.size(); index++) {
            Contact contact = contacts.get(index);
            YHCConfMember member = new YHCConfMember();
            // The inherited showLocalContact flag decides the member kind. When it is false, only
            // the account is set, from the friend id, and outCall is false. When it is true, only
            // the phone number is set, and outCall is true.
            if (!showLocalContact) {
                member.setAccount(contact.getFriendId());
            }
            member.setOutCall(showLocalContact);
            member.setName(contact.getNickName());
            member.setRemark(contact.getRemark());
            if (showLocalContact) {
                member.setPhoneNum(contact.getMobile());
            }
            confMembers.add(member);
        }

        ConfImpl.returnSelectedMembers(confMembers);

        finish();
    }

    /**
     * These two actions are the same ones onHandleReceiver tests before finishing.
     */
    @Override
    protected String[] getReceiverAction() {
        return new String[] {
                "com.yuntongxun.action.intent.current_conf_del",
                "com.yuntongxun.action.intent.conf_kick_off_conf"
        };
    }

    @Override
    public void onHandleReceiver(Context context, Intent intent) {
        super.onHandleReceiver(context, intent);
        if (intent == null) {
            return;
        }

        if ("com.yuntongxun.action.intent.conf_kick_off_conf".equals(intent.getAction())
                || "com.yuntongxun.action.intent.current_conf_del".equals(intent.getAction())) {

            finish();

        }

    }
}
