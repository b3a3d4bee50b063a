package com.yuntongxun.ecsdk.core.jni;

/**
 * <p>Description: This class is used for ip call common live stream function with native session handle parameter</p>
 */
public class INativeLiveStream {
	/**
	 * Resolution codes 0 to 4 passed as liveStreamResolution to setLiveStreamConfig.
	 */
	public static final int ECLiveStreamResolution_720P = 0;
	
	public static final int ECLiveStreamResolution_HD = 1;

	public static final int ECLiveStreamResolution_QHD = 2;
	
	public static final int ECLiveStreamResolution_SD = 3;
	
	public static final int ECLiveStreamResolution_LOW = 4;
	
	
	
	/**
	 * 创建直播流
	 */
	public static native long createLiveStream();
	
	
	/**
	 * 设置直播流回调
	 * @param deliverFromObj 回调对象
	 * @param threadName 本地回调线程名称
     * @param deliverMethod 本地回调方法
	 */
	public static native void setLiveStreamCallBackObj(Object deliverFromObj, String threadName, String deliverMethod);
	
	/**
	 * 配置直播流参数
	 * @param liveStreamResolution 直播流发布视频质量
	 */
	public static native int setLiveStreamConfig(long nativeSession, 
			int liveStreamResolution, int limited, boolean autoBps, int trafficControl, int degree);
	
	/**
	 * 设置直播流视频朝向
	 */
	public static native int setLiveVideoFrameDegree(long nativeSession, int degree);
	
	/**
	 * 设置直播流推流拉流地址
	 */
	public static native int setLiveStream(long nativeSession, String liveStreamUrl);
	
	/**
     * 切换直播流本地摄像头
     */
	public static native int switchLiveStreamCamera(long nativeSession, int cameraStatus);

	/**
	 * 开启推流
	 */
	public static native int pushLiveStream(long nativeSession, String url);
	
	/**
	 * 开启拉流
	 */
	public static native int playLiveStream(long nativeSession, String url);
	
	/**
	 * 停止直播流
	 */
	public static native int stopLiveStream(long nativeSession);
	
	/**
	 * 释放直播流
	 */
	public static native int releaseLiveStream(long nativeSession);
}
