/*
 * Adds the common headers to every conference request: a JSON content type, an Authorization value
 * derived from the current time, that same time as Date, a close-connection header, a platform tag
 * and the app version. One shared instance is reached through getInstance and installed by
 * YHCBaseRequestService.
 */
package com.yuntongxun.plugin.conference.request.network;

import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.RongXinApplicationContext;
import com.yuntongxun.plugin.common.common.utils.DateUtil;
import com.yuntongxun.plugin.common.common.utils.LogUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class YHCInterceptor implements Interceptor {
    private static final String TAG = LogUtil.getLogUtilsTag(YHCInterceptor.class);
    private static YHCInterceptor instance = null;
    private String auth;

    private YHCInterceptor() {

    }

    /**
     * Creates the instance on first use and returns that same instance on later calls.
     */
    public static YHCInterceptor getInstance() {
        if (null == instance) {
            synchronized (YHCInterceptor.class) {
                instance = new YHCInterceptor();
            }
        }
        return instance;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The timestamp is taken once so that Authorization and Date come from the same value.
        // Calling the date helper twice could yield two different times and two headers that
        // disagree.
        String date = DateUtil.getNowZoneData();
        return chain.proceed(chain.request().newBuilder()
                .header("Content-Type", "application/json")
                .header("Authorization", AppMgr.getSyncKey(date))
                .header("Date", date)
                .header("Connection", "close")
                .header("X-User-Agent", getUserAgent())
                .header("X-Version", RongXinApplicationContext.getVersionName())
                .build());
    }

    private String getUserAgent() {
        return "Android";
    }
}
