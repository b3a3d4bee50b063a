/*
 * Hooks a host supplies to the contact module: a Cursor query of groups by account, loading a
 * chatroom photo into an ImageView, and opening IM chat for an account.
 */
package com.yuntongxun.plugin.contact;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.widget.ImageView;

public interface OnContactCallback {

    Cursor queryGroup(String account);

    void initChatroomPhoto(Context context, String account, ImageView imageView);

    //点击IM聊天窗口
    void onIMClick(Activity activity, String account);
}
