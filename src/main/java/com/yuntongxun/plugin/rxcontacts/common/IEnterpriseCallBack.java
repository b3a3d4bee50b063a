/*
 * Defines the operations the host app supplies to the contacts plugin, registered through
 * EnterpriseManager.setCallBack: avatar loading, starting and opening chatrooms, contact sync and
 * queries, and navigation to host screens.
 */
package com.yuntongxun.plugin.rxcontacts.common;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.widget.ImageView;

import java.util.List;

public interface IEnterpriseCallBack {

    void loadAvatarImage(String account, ImageView imageView);

    void startNewChatroom(Context context, List<String> unitAccount,
                          OnStartNewChatroomCallback callback);

    void openChatroom(Activity activity, String chatId, String account);

    /**
     * Passed into startNewChatroom so the host can report back when a chatroom has started, with
     * its talker, or has been created.
     */
    interface OnStartNewChatroomCallback {

        void onChatroomStarted(Context mContext, String talker);

        void onChatroomCreated();
    }

    void startSync(Context mContext);

    Cursor queryContacts(String num);

    int getCount();

    long getVersion();

    void loadAvatar(Context context, String account, ImageView imageView);

    void openEnterpriseHome(Context context);

    void openFileTransfer(Context context);

    void openMyGroup(Context context);

    void openOfficialAccount(Context context);

    void openSpecialFocus(Context context);

    void openSettings(Context context);

    void openSearch(Context context);
}
