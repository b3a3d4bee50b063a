package com.yuntongxun.plugin.okhttp.common;

import com.yuntongxun.plugin.common.RXConfig;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.okhttp.interceptor.RestInterceptor;
import com.yuntongxun.plugin.okhttp.interceptor.RongXinInterceptor;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The type Request service manager.
 * 需要保持单例
 */
public class BaseRequestService {

    private final static String TAG = LogUtil.getLogUtilsTag(BaseRequestService.class);

    /**
     * 把请求日志写到 LogUtil
     */
    private static HttpLoggingInterceptor httpLoggingInterceptor = null;

    static {
        // The logger runs for requests on both the shared client and every REST client, so all of
        // their log lines carry the same "getRequestPBSService" prefix.
        httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                LogUtil.d(TAG, "[getRequestPBSService][log] message " + message);
            }
        });

        // 不记录请求头和请求体，避免授权信息和令牌写进日志
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

    }

    private static OkHttpClient singleTon = null;


    /**
     * 通用的链接超时时长
     */
    private static final int TIME_OUT = 10;


    public static OkHttpClient getSingletonClient() {
        // The outer check skips the lock once the client exists. The inner check stops two threads
        // that both saw null from each building a client.
        if (singleTon == null) {
            synchronized (BaseRequestService.class) {
                if (singleTon == null) {
                    // RongXinInterceptor is added first, so the logger receives the request as
                    // RongXinInterceptor passes it on.
                    singleTon = new OkHttpClient.Builder()
                            .addInterceptor(RongXinInterceptor.getInstance())
                            .addInterceptor(httpLoggingInterceptor)
                            .protocols(Collections.singletonList(Protocol.HTTP_1_1))
                            .connectTimeout(10, TimeUnit.SECONDS)
                            .readTimeout(10, TimeUnit.SECONDS)
                            .build();
                }
            }
        }
        return singleTon;
    }


    /**
     * 创建restapi 用的retrofit
     *
     * @param baseUrl    api的主机地址，前面会加上 https://
     * @param accountSid 开发者Id
     * @param authToken  授权Token
     * @return
     */
    public static Retrofit createRetrofit(String baseUrl, String accountSid, String authToken) {
        Retrofit retrofit;


        // Each call gets its own interceptor, so every Retrofit keeps its own sid and token. The
        // setters run before the client is built, and intercept reads the fields on every request.
        RestInterceptor restInterceptor = new RestInterceptor();
        restInterceptor.setAccountSid(accountSid);
        restInterceptor.setAccountToken(authToken);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(restInterceptor);
        builder.addInterceptor(httpLoggingInterceptor);
        builder.connectTimeout(5, TimeUnit.SECONDS);
        builder.readTimeout(5, TimeUnit.SECONDS);

        final OkHttpClient client = builder.build();

        retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl("https://" + baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        return retrofit;

    }

    /**
     * 获取一个默认的Retrofit
     *
     * @return the default Retrofit with the default {@link OkHttpClient} and API base URL set.
     */
    public static Retrofit createDefaultRetrofit() {
        /**
         * 默认的Retrofit
         */
        return createRetrofitWithInterceptor(RongXinInterceptor.getInstance());
    }

    /**
     * 用默认的单例客户端创建一个retrofit
     *
     * @param interceptor 未使用
     * @return the retrofit
     */
    public static Retrofit createRetrofitWithInterceptor(Interceptor interceptor) {
        // Each call makes a new Retrofit, but all of them share the singleton client's
        // interceptors and connections.
        final OkHttpClient okHttpClient = getSingletonClient();
        Retrofit retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(RXConfig.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        return retrofit;
    }

    /**
     * 返回一个默认的单例
     *
     * @return
     */
    public static OkHttpClient getClient() {
        // Returns the same client as getSingletonClient and builds it on first use.
        return getSingletonClient();
    }

}
