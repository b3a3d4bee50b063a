/*
 * Listener that starts a call for a Contact and account, with the isCall flag passed through
 * unchanged.
 */
package com.yuntongxun.plugin.contact;

import android.content.Context;

import com.yuntongxun.plugin.contact.dao.bean.Contact;

public interface OnStartCallListener {

    void onStartCall(Context context, Contact contact, String account, boolean isCall);

}
