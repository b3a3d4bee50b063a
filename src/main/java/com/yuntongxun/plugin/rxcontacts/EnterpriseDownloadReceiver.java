/*
 * Fetches the enterprise directory from the server and stores it. A per-account time of the last
 * good sync decides between a full and an incremental download. onReceive only starts download,
 * and the static method can also be called directly. The result arrives asynchronously through
 * Retrofit's callback, which saves the data, moves the sync time forward and broadcasts the
 * outcome.
 */
package com.yuntongxun.plugin.rxcontacts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.CASIntent;
import com.yuntongxun.plugin.common.RongXinApplicationContext;
import com.yuntongxun.plugin.common.common.utils.DateUtil;
import com.yuntongxun.plugin.common.common.utils.ECPreferences;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.okhttp.common.BaseRequestService;
import com.yuntongxun.plugin.okhttp.common.RestMTAReportUtils;
import com.yuntongxun.plugin.rxcontacts.dao.DBRXEmployeeTools;
import com.yuntongxun.plugin.rxcontacts.net.EnterpriseRequest;
import com.yuntongxun.plugin.rxcontacts.net.EnterpriseRequestService;
import com.yuntongxun.plugin.rxcontacts.net.EnterpriseResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives AppMgr.downloadEnterprise's broadcast and downloads the enterprise directory: all of it
 * when the account's "synctime" is empty (the tables are then replaced), else what changed since.
 * Ends with CASIntent.ACTION_DOWNLOAD_SUCCESS or ACTION_DOWNLOAD_FAILURE.
 */
public class EnterpriseDownloadReceiver extends BroadcastReceiver {

    public static final String ACTION_DOWNLOAD = "com.yuntongxun.action.intent.downloadenterprise";
    private static final String TAG = "EnterpriseDownloadReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions delivered to this receiver are ignored.
        if (intent != null && ACTION_DOWNLOAD.equals(intent.getAction())) {
            download();
        }
    }

    public static void download() {
        // The account is part of the key, so each account keeps its own sync time.
        final String syncKey = "synctime" + AppMgr.getAccount();
        final String afterTime = ECPreferences.getSharedPreferences().getString(syncKey, "");
        // An empty stored time goes out as null, so the request carries no start time.
        BaseRequestService.createDefaultRetrofit().create(EnterpriseRequestService.class)
                .downloadEnterprise(new EnterpriseRequest(TextUtil.isEmpty(afterTime) ? null : afterTime), AppMgr.getAccount())
                .enqueue(new Callback<EnterpriseResponse>() {
                    @Override
                    public void onResponse(Call<EnterpriseResponse> call, Response<EnterpriseResponse> response) {
                        // Every response is reported before its status is checked, failed ones
                        // included.
                        RestMTAReportUtils.getInstance().reportResponse(response);
                        EnterpriseResponse body = response.body();
                        // A null body, as on an HTTP error, or any status other than 000000 counts
                        // as failure and leaves the sync time unchanged.
                        if (body == null || !"000000".equals(body.getStatusCode())) {
                            RongXinApplicationContext.sendAction(CASIntent.ACTION_DOWNLOAD_FAILURE);
                            return;
                        }
                        // afterTime was read before the request, so the full-replace flag matches
                        // what was asked for even if the stored time changes meanwhile.
                        DBRXEmployeeTools.getInstance().syncEmployees(TextUtil.isEmpty(afterTime),
                                body.getDepartments(), body.getEmployees());
                        // The new sync time is saved only after the rows are written, so a failed
                        // run retries from the old time on the next call.
                        ECPreferences.getSharedPreferencesEditor().putString(syncKey, DateUtil.getNowZoneData()).apply();
                        RongXinApplicationContext.sendAction(CASIntent.ACTION_DOWNLOAD_SUCCESS);
                    }

                    @Override
                    public void onFailure(Call<EnterpriseResponse> call, Throwable t) {
                        LogUtil.e(TAG, "download enterprise failed " + t);
                        RongXinApplicationContext.sendAction(CASIntent.ACTION_DOWNLOAD_FAILURE);
                    }
                });
    }
}
