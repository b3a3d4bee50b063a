/*
 * Provides a trust manager and a hostname verifier for the conference service's connections; both
 * accept whatever the server presents.
 */
package com.yuntongxun.plugin.conference.request.network;

import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;
import javax.net.ssl.X509TrustManager;

/**
 * 会议服务的证书校验：信任所有证书与主机名（与 YHCSelfSSLSocketFactory.trustAllHosts 配合使用）
 */
public class YHCSSLCertificateValidation {

    public static class NullX509TrustManager implements X509TrustManager {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) {
        }

        /**
         * Returning without throwing accepts the chain, and neither check looks at its
         * certificates.
         */
        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

    public static class NullHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            // Every hostname passes, whatever the session holds.
            return true;
        }
    }
}
