/*
 * Produces SSLSocketFactory objects for TLS connections. Both public getters return the factory
 * from trustAllHosts, which sets up a TLS context whose only trust manager is a
 * YHCSSLCertificateValidation.NullX509TrustManager and which presents no client key.
 * setCertificates builds a different context: it trusts only the certificates passed in and
 * presents the client key from the BKS asset named in YHCCertificateConfig. Each builder returns
 * null instead of throwing when setup fails, so a caller must check the result.
 */
package com.yuntongxun.plugin.conference.request.network;

import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.yuntongxun.plugin.common.RongXinApplicationContext;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class YHCSelfSSLSocketFactory {

    public static SSLSocketFactory getSSLSocketFactory() {//获取这个SSLSocketFactory
        // Uses the application context held by RongXinApplicationContext, so this overload can be
        // called without a context at hand.
        return getSSLSocketFactory(RongXinApplicationContext.getContext());
    }

    public static SSLSocketFactory getSSLSocketFactory(Context context) {

        return trustAllHosts();

    }

    private static SSLSocketFactory trustAllHosts() {
        SSLSocketFactory ret = null;
        TrustManager[] trustAllCerts = new TrustManager[]{new YHCSSLCertificateValidation.NullX509TrustManager()};
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            // A null key manager array means no client certificate is presented, and a fresh
            // SecureRandom seeds the context.
            sc.init(null, trustAllCerts, new SecureRandom());
            ret = sc.getSocketFactory();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        // Null here means TLS setup failed and the error was only printed.
        return ret;
    }

    private static SSLSocketFactory setCertificates(Context context, InputStream... certificates) {
        SSLSocketFactory ret = null;
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            // An empty keystore of the platform default type ends up holding only the supplied
            // certificates.
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null initializes an empty store; without this step setCertificateEntry
            // throws because the store has not been loaded.
            trustStore.load(null);
            if (certificates != null && certificates.length > 0) {
                int index = 0;
                for (InputStream certificate : certificates) {
                    // Aliases are the running index, so two streams become entries "0" and "1".
                    // Each stream is closed once its certificate has been parsed.
                    trustStore.setCertificateEntry(Integer.toString(index++), certificateFactory
                            .generateCertificate(certificate));
                    if (certificate != null) {
                        try {
                            certificate.close();
                        } catch (IOException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                }
            }
            SSLContext sSLContext = SSLContext.getInstance("TLS");
            //生成trustManager
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory
                    .getDefaultAlgorithm());
            // Trust decisions come only from the certificates placed in trustStore above, not from
            // the system store.
            trustManagerFactory.init(trustStore);
            //BKS是java key store证书
            KeyStore clientKeyStore = KeyStore.getInstance("BKS");
            // The client keystore is read from the app assets and opened with the password from
            // YHCCertificateConfig; the same password then unlocks the private key inside it.
            clientKeyStore.load(context.getAssets().open(YHCCertificateConfig.keyStoreFileName),
                    YHCCertificateConfig.keyStorePassword.toCharArray());
            //生成keyManagerFactory
            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagerFactory.init(clientKeyStore, YHCCertificateConfig.keyStorePassword.toCharArray());

            // The key managers supply the client certificate, while the trust managers check the
            // server's chain.
            sSLContext.init(keyManagerFactory.getKeyManagers(), trustManagerFactory.getTrustManagers(),
                    new java.security.SecureRandom());
            ret = sSLContext.getSocketFactory();
        } catch (Exception e) {
            // Any failure along the way, such as a missing asset or a wrong password, lands here
            // and leaves the result null.
            ThrowableExtension.printStackTrace(e);
        }
        return ret;
    }
}
