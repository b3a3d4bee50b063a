/*
 * Holds constant log keys, a log level, a JSON string listing rest servers, and a database name
 * used to configure the SDK.
 */
package com.yuntongxun.wbsssdk.core;

public class SDKConstDefine {

    /**
     *   SDK初始化log配置
     */
    public static final String CORE_LOG = "CORE_LOG";
    public static final String CORE_LOG_LEVEL = "CORE_LOG_LEVEL";

    public static final String SDK_LOG = "SDK_LOG";
    public static final int SDK_LOG_LEVEL = 99;
    public static final String REST_SERVER = "{\"restServers\": [\"203.0.113.10:5001\"]}" ;

    public static final String DB_PATH = "wbssdb";

}
