/*
 * Listener that opens a chat with the given account from the given context.
 */
package com.yuntongxun.plugin.contact;

import android.content.Context;

public interface OnStartChatListener {

    void onStartChat(Context context, String account);

}
