/*
 * Adds a fixed set of headers to every request: a JSON content type, a Date, an Authorization
 * value that AppMgr.getSyncKey derives from that date, Connection: close, a constant X-User-Agent
 * and the app version. One shared instance is used by BaseRequestService's default client.
 */
package com.yuntongxun.plugin.okhttp.interceptor;

import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.RongXinApplicationContext;
import com.yuntongxun.plugin.common.common.utils.DateUtil;
import com.yuntongxun.plugin.common.common.utils.LogUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class RongXinInterceptor implements Interceptor {
    private RongXinInterceptor() {

    }

    private static RongXinInterceptor instance = null;

    /**
     * Creates the shared instance on the first call and returns it on later calls.
     */
    public static RongXinInterceptor getInstance() {
        if (instance == null) {
            synchronized (RongXinInterceptor.class) {
                instance = new RongXinInterceptor();
            }
        }
        return instance;
    }

    private static final String logTag = LogUtil.getLogUtilsTag(RongXinInterceptor.class);

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The date is read once so that the Date header and the key built from it use the same
        // value. Two separate reads could fall on either side of a clock tick.
        String date = DateUtil.getNowZoneData();
        Response original = chain.proceed(
                chain.request().newBuilder()
                        .header("Content-Type", "application/json")
                        .header("Authorization", AppMgr.getSyncKey(date))
                        .header("Date", date)
                        .header("Connection", "close")
                        .header("X-User-Agent", getUserAgent())
                        .header("X-Version", RongXinApplicationContext.getVersionName())
                        .build());

        return original;
    }

    /**
     * Always the constant "Android", sent as X-User-Agent.
     */
    private String getUserAgent () {
        return "Android";
    }


}
