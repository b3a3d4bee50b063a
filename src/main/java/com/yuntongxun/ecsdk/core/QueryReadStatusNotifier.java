/*
 * Posted by ChatCallbackDispatcher.onQueryMessageReadStatus with the read and unread member lists
 * it parsed from the JSON result. When run, it passes both lists and the status code, converted
 * with StringUtils.buildError, to onQueryMessageReadStatusResult.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECChatManager.OnQueryMessageReadStatusListener;
import com.yuntongxun.ecsdk.core.util.StringUtils;

import com.yuntongxun.ecsdk.ECReadMessageMember;

import java.util.ArrayList;

final class QueryReadStatusNotifier implements Runnable {
    final ChatCallbackDispatcher owner;
	final OnQueryMessageReadStatusListener listener;
	final int statusCode;
	final ArrayList<ECReadMessageMember> listHaveRead;
	final ArrayList<ECReadMessageMember> listUnread;


    QueryReadStatusNotifier(final ChatCallbackDispatcher aChatCallbackDispatcher,
			OnQueryMessageReadStatusListener listenr, int statusCode,
			ArrayList<ECReadMessageMember> listHaveRead, ArrayList<ECReadMessageMember> listUnread) {
		owner=aChatCallbackDispatcher;
		this.listener=listenr;
		this.statusCode=statusCode;
		this.listHaveRead=listHaveRead;
		this.listUnread=listUnread;
	}

    /**
     * Either list may be null when its key was missing or the JSON could not be parsed, and it is
     * passed on as null.
     */
    public final void run() {
		listener.onQueryMessageReadStatusResult(StringUtils.buildError(statusCode),
				listHaveRead, listUnread);
	}
}
