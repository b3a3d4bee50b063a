/*
 * Core result codes: already initialized, callback success, and plain success.
 */
package com.yuntongxun.wbsssdk.core;

public class ECWbssErrorCode {


    public static final int ERR_SDK_ALREADY_INIT = 368100;
    public static final int ERR_SDK_CALLBACK_SUCCESS = 200;
    public static final int ERR_SDK_SUCCESS = 0;


}
