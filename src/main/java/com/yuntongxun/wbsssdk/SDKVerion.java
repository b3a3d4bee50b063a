/*
 * Holds the SDK version string as a single constant.
 */
package com.yuntongxun.wbsssdk;

public class SDKVerion {
	public static final String VERSION = "1.0.2";
}
