/*
 * Builds the Retrofit instance that every conference request uses. It sets up an OkHttp client
 * with a header-adding interceptor and a shared body logger, HTTP/1.1 only, five-second connect
 * and read timeouts, RXConfig.BASE_URL and a Gson converter. Each call to getRequestPBSService
 * builds a new client and a new Retrofit, so separate calls share no connection pool or
 * dispatcher. The logger is built once in the static initializer and reused by every client.
 */
package com.yuntongxun.plugin.conference.request.network;

import com.yuntongxun.plugin.common.RXConfig;
import com.yuntongxun.plugin.common.common.utils.LogUtil;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class YHCBaseRequestService {

    private static final String TAG = LogUtil.getLogUtilsTag(YHCBaseRequestService.class);
    private static HttpLoggingInterceptor httpLoggingInterceptor = null;

    static {
        httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                LogUtil.d(TAG, "[getRequestPBSService][log] message " + message);
            }
        });
        // BODY level logs headers and full bodies, including the Authorization header added by the
        // interceptor.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
    }

    /**
     * 使用默认拦截器创建会议服务的 Retrofit
     */
    public static Retrofit getRequestPBSService() {
        return getRequestPBSService(YHCInterceptor.getInstance());
    }

    /**
     * 使用指定拦截器创建会议服务的 Retrofit
     */
    public static Retrofit getRequestPBSService(Interceptor interceptor) {
        OkHttpClient.Builder okBuilder = new OkHttpClient.Builder();
        okBuilder.addInterceptor(interceptor);
        // The logger is added after the caller's interceptor, so the logged request already
        // carries the headers that interceptor set.
        okBuilder.addInterceptor(httpLoggingInterceptor);

        okBuilder.protocols(Collections.singletonList(Protocol.HTTP_1_1));
        // Both timeouts are five seconds; a slower server makes the call fail through the
        // callback's failure path.
        okBuilder.connectTimeout(5, TimeUnit.SECONDS);
        okBuilder.readTimeout(5, TimeUnit.SECONDS);
        OkHttpClient okClient = okBuilder.build();

        return new Retrofit.Builder()
                .client(okClient)
                .baseUrl(RXConfig.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }


}
