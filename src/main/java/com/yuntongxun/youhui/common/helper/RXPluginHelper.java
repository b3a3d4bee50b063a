/*
 * Opens two contact screens from any context: the group contact picker, configured through intent
 * extras, and the online contact search.
 */
package com.yuntongxun.youhui.common.helper;

import android.content.Context;
import android.content.Intent;

import com.yuntongxun.plugin.contact.ContactOnlineSearchActivity;
import com.yuntongxun.youhui.ui.activity.GroupSelectContacts;

public class RXPluginHelper {
    /**
     * 进入会议邀请选择人列表
     */
    public static void startSelectContacts(Context context) {
        // The extra key strings are the contract with the receiving activity, so renaming one
        // means its value is no longer found there.
        Intent intent = new Intent(context, GroupSelectContacts.class);
        intent.putExtra("flag_group_type", 0);
        intent.putExtra("extra_limit_count", 49);
        intent.putExtra("extra_show_local_contact", false);
        intent.putExtra("not_selete_contact", true);
        context.startActivity(intent);
    }

    public static void startOnlineSearch(Context context) {
        context.startActivity(new Intent(context, ContactOnlineSearchActivity.class));
    }

}
