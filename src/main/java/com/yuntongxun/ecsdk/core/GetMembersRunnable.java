/*
 * Keeps a status code and a raw member-list payload; run builds the error with
 * StringUtils.buildError and parses the payload with
 * ConferenceJsonParser.parseConferenceMemberList before calling onGetMember.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECConferenceManager;
import com.yuntongxun.ecsdk.core.util.StringUtils;

/**
 * Delivers the GetMembers result to its listener.
 *
 */
final class GetMembersRunnable implements Runnable {

    final ConferenceNotifier owner;
    final ECConferenceManager.OnGetMembersListener listener;
    final int status;
    final String payload;

    GetMembersRunnable(ConferenceNotifier owner,
                       ECConferenceManager.OnGetMembersListener listener,
                       int status, String payload) {
        this.owner = owner;
        this.listener = listener;
        this.status = status;
        this.payload = payload;
    }

    @Override
    public final void run() {
        // GetMembersErrorRunnable reports through this same onGetMember method; here the list
        // comes from parsing instead of being null.
        this.listener.onGetMember(StringUtils.buildError(this.status),
                ConferenceJsonParser.parseConferenceMemberList(this.payload));
    }
}
