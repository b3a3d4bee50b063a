/*
 * Offers a trust manager and a hostname verifier that hand every check to the platform's defaults.
 * The trust manager takes its delegate from platformTrustManager when it is constructed; the
 * verifier asks HttpsURLConnection for its default verifier on each call.
 */
package com.yuntongxun.plugin.conference.request.network;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 会议服务的证书校验：证书与主机名交给系统默认的校验（与 YHCSelfSSLSocketFactory.trustAllHosts 配合使用）
 */
public class YHCSSLCertificateValidation {

    public static class NullX509TrustManager implements X509TrustManager {
        /**
         * Resolved per instance at construction; if the platform offers no X509 trust manager,
         * constructing this class throws IllegalStateException.
         */
        private final X509TrustManager platform = platformTrustManager();

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            platform.checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            platform.checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return platform.getAcceptedIssuers();
        }
    }

    public static class NullHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            // Looked up on every call, so it follows whatever is the default verifier at that
            // moment.
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }

    private static X509TrustManager platformTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trust store; the first
            // X509TrustManager among the returned managers is used.
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("no X509TrustManager");
    }
}
