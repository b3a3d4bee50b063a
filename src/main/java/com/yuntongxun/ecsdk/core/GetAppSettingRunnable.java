/*
 * Stores a status and a raw app-setting payload; run converts the status with
 * StringUtils.buildError, parses the payload with ConferenceJsonParser.parseAppSetting and passes
 * both to onConferenceGetAppSetting.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECConferenceManager;
import com.yuntongxun.ecsdk.core.util.StringUtils;

final class GetAppSettingRunnable implements Runnable {

    final ConferenceNotifier owner;
    final ECConferenceManager.OnConferenceGetAppSettingListener listener;
    final int status;
    final String payload;

    GetAppSettingRunnable(ConferenceNotifier owner,
                          ECConferenceManager.OnConferenceGetAppSettingListener listener,
                          int status, String payload) {
        this.owner = owner;
        this.listener = listener;
        this.status = status;
        this.payload = payload;
    }

    @Override
    public final void run() {
        // The payload is parsed whatever the status is; no branch on success or failure is made
        // here.
        this.listener.onConferenceGetAppSetting(
                StringUtils.buildError(this.status),
                ConferenceJsonParser.parseAppSetting(this.payload));
    }
}
