/*
 * Implemented by the host app; both calls pass the screen to act from and the booker's account.
 */
package com.yuntongxun.plugin.conference.manager.inter;

import android.app.Activity;

/**
 * The host app's actions on a conference's booker: chat with them or call them.
 */
public interface OnConfContactListener {

    void onChatClick(Activity activity, String account);

    void onCallClick(Activity activity, String account);
}
