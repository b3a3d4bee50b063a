/*
 * Creates an SSLSocketFactory from a TLS SSLContext that uses the platform's default key and trust
 * managers. The Context-taking and default entry points both end in the same factory creation.
 */
package com.yuntongxun.plugin.okhttp.network;

import android.content.Context;

import com.yuntongxun.plugin.common.RongXinApplicationContext;

import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * 用来设置通用的SSL
 */
public class SelfSSLSocketFactory {

    public static SSLSocketFactory getDefaultSocketFactory() {
        return getSocketFactory(RongXinApplicationContext.getContext());
    }

    public static SSLSocketFactory getSocketFactory(Context context) {
        return createTlsSocketFactory();
    }

    private static SSLSocketFactory createTlsSocketFactory() {
        SSLSocketFactory factory = null;
        // 使用系统默认的证书校验
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            // Null key and trust managers make the JSSE use the installed default providers, so
            // certificates are checked against the system trust store.
            sc.init(null, null, new SecureRandom());
            factory = sc.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return factory;
    }
}
