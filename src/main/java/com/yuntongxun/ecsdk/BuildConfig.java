package com.yuntongxun.ecsdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.yuntongxun.ecsdk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "commen_private_full";
  public static final int VERSION_CODE = 520;
  public static final String VERSION_NAME = "5.2.0";
  public static final String SDKVersion = "5.4.2t7";
  public static final int sSDKTextLength = 2048;
  public static final boolean sIsForPublic = false;
  public static final boolean sIsForKuailiao = false;
  public static final boolean sIsOfficialServer = true;
  public static final int config_sdk_type = 2;
  public static final boolean sIsInitRoom = true;
  public static final boolean sIsInitLiveStream = true;
  public static final boolean sIsInitBQMM = true;
  public static final boolean sLimitUserid = true;
  public static final boolean sLimitGroup = true;
  public static final boolean sIsInitRedPacket = false;
}
