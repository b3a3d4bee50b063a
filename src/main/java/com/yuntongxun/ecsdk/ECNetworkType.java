package com.yuntongxun.ecsdk;

/**
 * <p>平台当前网络类型定义</p>
 */
public enum ECNetworkType {
	ECNetworkType_NONE,       // 网络无连接
	ECNetworkType_WIFI,       // WIFI连接
	ECNetworkType_4G,       // 4G 连接
	ECNetworkType_3G,         // 3G连接
	ECNetworkType_GPRS,       // GPRS 连接
	ECNetworkType_LAN,        // 以太网连接
	/**
	 * Catch-all for any other connection kind.
	 */
	ECNetworkType_Other;
}
