/*
 * Constants naming the BKS keystore type, the asset file names and the passwords that
 * YHCSelfSSLSocketFactory uses when it loads a client keystore from the app assets.
 */
package com.yuntongxun.plugin.conference.request.network;

public class YHCCertificateConfig {
    /** 证书的类型是BKS */
    public static final String KEY_STORE_TYPE_BKS = "BKS";
    public static final String keyStorePassword = "KEYSTORE_PASSWORD_PLACEHOLDER";       //keystore的密码
    public static final String keyStoreFileName = "client.bks";  //BKS证书文件名称
    public static final String trustStorePassword = "KEYSTORE_PASSWORD_PLACEHOLDER";
    public static final String trustStoreFileName = "server.cer";  //服务器或者自建CA证书文件名称
}
