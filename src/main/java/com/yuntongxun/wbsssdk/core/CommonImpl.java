package com.yuntongxun.wbsssdk.core;

import com.yuntongxun.wbsssdk.core.jni.JCommon;

/**
 * 实现一些通用接口
 */
public class CommonImpl {


    /**
     * 设置服务器地址等
     *
     * @param userId    用户userid
     * @param auth      密码
     * @param appId     appid
     * @param dbPath    db路径
     * @param sReserved 配置信息
     */
    protected static void setServerConfig(String userId, String auth, String appId, String dbPath, String sReserved) {
        // Passes all values straight to the native layer; no checking happens here.
        JCommon.setSDKVars(userId, auth, appId, dbPath, sReserved);
    }
    //重新初始化网络连接
    public static void wbssReinitConnection(){
        // Thin static wrappers over JCommon native calls, with no state kept on the Java side.
        JCommon.reinitConnection();
    }
    //开启网络链接
    public static void wbssStartConnection(int n){
        JCommon.startNetwork(n);
    }
    //设置网络超时时间，第一个参数为连接超时时间，第二个参数为读取数据超时时间
    public static void wbssSetTimeOut(int connectTimeout, int readTimeout){
        // First argument is the connect timeout, second the read timeout; units are set by the
        // native side.
        JCommon.wbssSetTimeOut(connectTimeout,readTimeout);
    }
    //结束网络链接
    public static void wbssStopConnection(){
        JCommon.stopNetwork();
    }

    public static void unInitialize() {
        JCommon.unInitialize();
    }
}
