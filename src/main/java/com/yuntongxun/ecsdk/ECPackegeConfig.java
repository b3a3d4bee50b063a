/*
 * Holds build-wide SDK switches and version strings as static fields; most are compile-time
 * constants, so other code reading them gets the values fixed when that code was compiled.
 */
package com.yuntongxun.ecsdk;

import com.yuntongxun.ecsdk.core.config.ClientConfig;
import com.yuntongxun.ecsdk.core.setup.MediaConfig;

public class ECPackegeConfig {
	/** 对外发布版本 **/
	public static final boolean sIsForPublic = false;
	/** 快聊单独版 **/
	public static final boolean sIsForKuailiao = false;
	/** 限制发送文本消息的长度 **/
	public static final int sSDKTextLength = 2048;
	/** 群组添加/退出限制 **/
	public static final boolean sLimitGroup = true;
	/** 用户id限制 **/
	public static final boolean sLimitUserid = true;
	/** 是否使用正式服务器 **/
	public static final boolean sIsOfficialServer = true;
	/** 是否需要初始化视频会议sdk **/
	public static final boolean sIsInitRoom = true;
	/** 是否开启直播 **/
	public static final boolean sIsInitLiveStream = true;
	public static final boolean sIsInitRedPacket = false;
	public static final boolean sIsInitBQMM = true;
	/** SDK  Libs so mediatype **/
	public static MediaConfig.MediaType sLibType = MediaConfig.MediaType.ALL;
	/** SDK version type **/
	public static ClientConfig.ClientType sVersionType = ClientConfig.ClientType.IM_VOICE_VIDEO;
	
	// **************************
	// System use app version param and info
	public static final String VERSION = "5.4.2t7";
	public static final int SDK_VERSION_CODE_INT = 5004000;
	/**
	 * Concatenation of constants, so it is itself a compile-time constant and changes with VERSION
	 * when rebuilt.
	 */
	public static final String SDK_VERSION_NAME = "android "+ VERSION + " rev 1";
	
	/**
	 * A separate literal, not derived from VERSION, so editing VERSION leaves this value
	 * unchanged.
	 */
	public static final String VERSION_RELEASE = "5.4.2t7";

}
