package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECChatManager.OnQueryMessageReadStatusListener;
import com.yuntongxun.ecsdk.core.util.StringUtils;

import com.yuntongxun.ecsdk.ECReadMessageMember;

import java.util.ArrayList;

/**
 * Either list may be null, either because the JSON lacked that key or because parsing failed. The
 * listener must handle a null list alongside a valid status code.
 */
final class QueryReadStatusNotifier implements Runnable {
    final ChatCallbackDispatcher owner;
	final OnQueryMessageReadStatusListener listener;
	final int statusCode;
	final ArrayList<ECReadMessageMember> listHaveRead;
	final ArrayList<ECReadMessageMember> listUnread;


    QueryReadStatusNotifier(final ChatCallbackDispatcher aChatCallbackDispatcher,
			OnQueryMessageReadStatusListener listenr, int statusCode,
			ArrayList<ECReadMessageMember> array1, ArrayList<ECReadMessageMember> array2) {
		owner=aChatCallbackDispatcher;
		this.listener=listenr;
		this.statusCode=statusCode;
		this.listHaveRead=array1;
		this.listUnread=array2;
	}

    public final void run() {
		listener.onQueryMessageReadStatusResult(StringUtils.buildError(statusCode),
				listHaveRead, listUnread);
	}
}
