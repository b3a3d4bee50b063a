/*
 * Built by an EventDispatcher with a transfer's url, serial number, direction flag, type and
 * error, and queued as a ChatServiceImpl.Notifiable. Invoke completes the url if needed and
 * reports everything through onMessageTransferComplete.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.setup.UserAgentManager;
import com.yuntongxun.ecsdk.core.util.StringUtils;

/**
 * Queued chat event that reports a URL request to the client, resolving relative URLs against the
 * LVS server first.
 */
final class MessageTransferCompleteNotify implements ChatServiceImpl.Notifiable {
    final String url;
    final int serialNum;
    final boolean isSend;
    final int type;
    final int error;
    final EventDispatcher owner;

    MessageTransferCompleteNotify(EventDispatcher owner, String url, int serialNum, boolean isSend, int type, int error) {
        this.owner = owner;
        this.url = url;
        this.serialNum = serialNum;
        this.isSend = isSend;
        this.type = type;
        this.error = error;
    }

    @Override
    public final void invoke(ChatServiceCallback callback) throws RemoteException {
        // The stored url is kept unchanged. Only the local copy is rewritten.
        String url = this.url;
        // A null or empty url, or one already starting with "http", is passed through as is.
        // Anything else gets the LVS server prefix.
        if(!StringUtils.isEmpty(this.url) && !this.url.startsWith("http")) {
            // For "files/a.jpg" the callback gets the LVS server value, a slash, then
            // "files/a.jpg", and a url that already begins with a slash ends up with two. Only a
            // prefix test is made, so any text starting with "http" is left alone.
            url = UserAgentManager.getLvsServer() + "/" + this.url;
        }

        // The argument order differs from the constructor's, and the url is passed last.
        callback.onMessageTransferComplete(this.serialNum, this.isSend, this.type, this.error, url);
    }
}
