/*
 * Adds JSON and authorization headers to each request that passes through the client. The sid and
 * token are set through setters after construction and are read again on each intercept, so the
 * header always uses their current values.
 */
package com.yuntongxun.plugin.okhttp.interceptor;

import com.yuntongxun.plugin.common.common.utils.Base64;
import com.yuntongxun.plugin.common.common.utils.LogUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 所有Restapi请求使用的是Https需要在请求头Authorization中带上sid:token的Base64加密工串
 *
 */
public class RestInterceptor implements Interceptor {
    public RestInterceptor() {

    }


    private static final String logTag = LogUtil.getLogUtilsTag(RestInterceptor.class);
    private String accountSid;
    private String accountToken;


    /**
     * 设置账户Sid
     *
     * @param accountSid
     */
    public void setAccountSid(String accountSid) {
        this.accountSid = accountSid;
    }

    /**
     * 设置账户Token
     *
     * @param accountToken
     */
    public void setAccountToken(String accountToken) {
        this.accountToken = accountToken;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        LogUtil.e(logTag, "chain.request() " + chain.request().toString() );

        // A setter that was never called leaves its field null, and the string then holds the text
        // "null". For example, sid "AC1" with no token gives "AC1:null". getBytes uses the
        // platform default charset.
        String authStr = accountSid + ":" + accountToken;
        String auth = Base64.encode(authStr.getBytes());

        // header() replaces any value the caller already set for these names instead of adding a
        // second one. Authorization carries the bare Base64 text, with no scheme word before it.
        Response original = chain.proceed(chain.request().newBuilder()
                .header("Accept", "application/json")
                .header("Content-Type", "application/json;charset=UTF-8")
                .header("Authorization", auth)
                .build());
        return original;
    }
}
