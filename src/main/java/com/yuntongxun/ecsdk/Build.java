/*
 * Constant version identifiers for the SDK: numeric code, release string, name and build number.
 */
package com.yuntongxun.ecsdk;

public class Build {
	// SDK 版本号
	public static final int SDK_VERSION_CODE_INT = 5004010;
	public static final String VERSION_RELEASE = "5.4.10";

	public static final String SDK_VERSION_NAME = "android 5.4.10 rev 1";
	public static final int SDK_INT = 100052002;
}
