/*
 * Holds a status and a raw room-list payload; when run, the status goes through
 * StringUtils.buildError and the payload through ConferenceJsonParser.parseConfRoomList, and both
 * reach onGetConferenceRoomList.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECConferenceManager;
import com.yuntongxun.ecsdk.core.util.StringUtils;

final class GetRoomListRunnable implements Runnable {

    final ConferenceNotifier owner;
    final ECConferenceManager.OnGetConferenceRoomListListener listener;
    final int status;
    final String payload;

    GetRoomListRunnable(ConferenceNotifier owner,
                        ECConferenceManager.OnGetConferenceRoomListListener listener,
                        int status, String payload) {
        this.owner = owner;
        this.listener = listener;
        this.status = status;
        this.payload = payload;
    }

    @Override
    public final void run() {
        // No result is cached; the payload string is parsed afresh on every run.
        this.listener.onGetConferenceRoomList(
                StringUtils.buildError(this.status),
                ConferenceJsonParser.parseConfRoomList(this.payload));
    }
}
