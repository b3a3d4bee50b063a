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
        String date = DateUtil.getNowZoneData();
        Response original = chain.proceed(
                chain.request().e()
                        .b("Content-Type", "application/json")
                        .b("Authorization", AppMgr.getSyncKey(date))
                        .b("Date", date)
                        .b("Connection", "close")
                        .b("X-User-Agent", getUserAgent())
                        .b("X-Version", RongXinApplicationContext.getVersionName())
                        .b());

        return original;
    }

    private String getUserAgent () {
        return "Android";
    }


}
