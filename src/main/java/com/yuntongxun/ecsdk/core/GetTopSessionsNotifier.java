/*
 * Posted by ChatCallbackDispatcher.onGetSessionsOfTop with the raw JSON result; run parses it with
 * parseTopContacts and passes the resulting array, together with the converted status code, to
 * onGetSessionsOfTopResult.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECChatManager.OnGetSessionsOfTopListener;
import com.yuntongxun.ecsdk.core.util.StringUtils;

final class GetTopSessionsNotifier implements Runnable {
    final ChatCallbackDispatcher owner;
    final OnGetSessionsOfTopListener listener;
    final int statusCode;
    final String contacts;


    GetTopSessionsNotifier(final ChatCallbackDispatcher aChatCallbackDispatcher, OnGetSessionsOfTopListener listener, int statusCode, String contacts) {
        owner=aChatCallbackDispatcher;
        this.listener = listener;
        this.statusCode=statusCode;
        this.contacts=contacts;
    }

    /**
     * An empty or malformed contacts string reaches the listener as an empty array rather than
     * null.
     */
    public final void run() {
        listener.onGetSessionsOfTopResult(
                StringUtils.buildError(statusCode), ChatCallbackDispatcher.parseTopContacts(contacts));
    }

}
