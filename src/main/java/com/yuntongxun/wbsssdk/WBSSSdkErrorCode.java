/*
 * Result codes for network calls: success, and empty or overlong parameters.
 */
package com.yuntongxun.wbsssdk;

public class WBSSSdkErrorCode {
    /**
     * 网络通讯接口执行成功
     * */
    public static final int SUCCESS = 200;
    /**
     * 请求接口参数过长或为空
     * */
    public static final int PARA_EMPTY = 200000;
}
