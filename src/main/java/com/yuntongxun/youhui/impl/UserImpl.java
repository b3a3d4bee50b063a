/*
 * Implements the login plugin's user, share and cloud-drive callbacks for the app. It reads
 * employees from the contacts helper, clears the cached employee and department tables when the
 * user changes, opens cloud-drive settings, and reports drive usage through a status-code
 * callback. Share requests go to ShareUtil, and the share SDK's activity results are forwarded to
 * UMShareAPI.
 */
package com.yuntongxun.youhui.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yuntongxun.downmanager.bean.SkyDrive;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.greendao3.helper.RXEmployee;
import com.yuntongxun.plugin.login.common.IUserListener;
import com.yuntongxun.plugin.login.dao.bean.RXClientInfo;
import com.yuntongxun.plugin.login.manager.inter.OnResponeResultCallBack;
import com.yuntongxun.plugin.login.manager.inter.OnShareAppListener;
import com.yuntongxun.plugin.login.manager.inter.OnSkyDriveListener;
import com.yuntongxun.plugin.login.manager.inter.SHARE_TYPE;
import com.yuntongxun.plugin.okhttp.common.RestMTAReportUtils;
import com.yuntongxun.plugin.rxcontacts.RXContactHelper;
import com.yuntongxun.plugin.rxcontacts.dao.DBRXDepartmentTools;
import com.yuntongxun.plugin.rxcontacts.dao.DBRXEmployeeTools;
import com.yuntongxun.plugin.skydrive.SkyDriveRequestUtils;
import com.yuntongxun.plugin.skydrive.activity.SettingSkyDriveActivity;
import com.yuntongxun.youhui.common.helper.ShareUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserImpl implements IUserListener, OnShareAppListener, OnSkyDriveListener {

    private static UserImpl instance;
    private String logTag = LogUtil.getLogUtilsTag(UserImpl.class);

    private UserImpl() {
    }

    public static UserImpl getInstance() {
        if (instance == null) {
            synchronized (UserImpl.class) {
                instance = new UserImpl();
            }
        }
        return instance;
    }


    /**
     * Intentionally empty: client info passed here is ignored.
     */
    @Override
    public void setClientInfo(RXClientInfo clientInfo) {

    }

    @Override
    public RXEmployee getEmployee(String account) {
        return RXContactHelper.getInstance().getEmployee(account);
    }

    @Override
    public void notifyUserChanged() {
        // Both tables are cleared so that no employee or department rows from the previous user
        // remain.
        DBRXEmployeeTools.getInstance().deleteAll();
        DBRXDepartmentTools.getInstance().deleteAll();
    }

    @Override
    public void onSkyDriveStart(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, SettingSkyDriveActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    public void onSkyDriveResult(OnResponeResultCallBack listener) {
        // A null listener means no request is sent at all.
        if (listener != null) {
            // Results map to status codes: 200 with total and used sizes, 404 with -1 and -1 when
            // the body or its disk info is missing, and 400 with -1 and -1 on a network failure.
            // Each outcome is reported to RestMTAReportUtils first.
            SkyDriveRequestUtils.getSkyDriveSize(new Callback<SkyDrive>() {
                @Override
                public void onResponse(Call<SkyDrive> call, Response<SkyDrive> response) {
                    RestMTAReportUtils.getInstance().reportResponse(response);
                    // Retrofit gives a null body for non-2xx responses, so HTTP errors also end as
                    // 404.
                    if (response.body() != null) {
                        SkyDrive.DiskInfo disk = response.body().getDiskInfo();
                        if (disk == null) {
                            listener.onResult(404, -1, -1 );
                        } else {
                            listener.onResult(200, disk.getTotalSize(), disk.getUsedSize());
                        }
                    } else {
                        listener.onResult(404, -1, -1 );
                    }
                }

                @Override
                public void onFailure(Call<SkyDrive> call, Throwable t) {
                    RestMTAReportUtils.getInstance().reportError(t);
                    LogUtil.e(logTag, "onGetSkyDriveSize is onFailure " + t.getMessage());
                    listener.onResult(400, -1, -1);
                }
            });
        }
    }

    @Override
    public void onShare(Activity context, SHARE_TYPE type) {
        // A share type other than these four sends nothing.
        if (type == SHARE_TYPE.QQ) {
            ShareUtil.getInstance().shareAppLink(context, SHARE_MEDIA.QQ);
        } else if (type == SHARE_TYPE.WEIXIN) {
            ShareUtil.getInstance().shareAppLink(context, SHARE_MEDIA.WEIXIN);
        } else if (type == SHARE_TYPE.WEIXIN_CIRCLE) {
            ShareUtil.getInstance().shareAppLink(context, SHARE_MEDIA.WEIXIN_CIRCLE);
        } else if (type == SHARE_TYPE.SMS) {
            ShareUtil.getInstance().sendAppDownloadSms(context);
        }
    }

    @Override
    public void onShareResult(Activity context, int requestCode, int resultCode, Intent data) {
        // The share SDK learns the outcome of a share only when the host activity forwards its
        // activity result here.
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setClearChatRecordCallBack(UserClearChatRecordCallBack callBack) {
        LogUtil.d("[showClearChatRecordDialog][onClick][run] " + Thread.currentThread().getName());
        // The callback runs at once on the caller's thread; the log line records which thread that
        // is.
        callBack.onClearChatRecord();
    }
}
