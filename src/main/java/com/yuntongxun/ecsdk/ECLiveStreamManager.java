/*
 * Declares the control surface for live video streams. createLiveStream returns a long handle, and
 * the other calls take that handle to configure size, frame rate and rotation, bind an
 * ECOpenGlView, push or play using a live token, switch camera, stop and finally release. Events
 * arrive through the listener registered with setOnLiveStreamListener. The status and degree enums
 * give the names for connection progress and frame rotation.
 */
package com.yuntongxun.ecsdk;

import com.yuntongxun.ecsdk.voip.video.ECOpenGlView;

public interface ECLiveStreamManager {

    //视频分辨率
    final static int ECLiveStreamResolution_720P = 0;    //720p
    /**
     * Resolution presets are plain ints from 0 (720P) to 4 (LOW).
     */
    final static int ECLiveStreamResolution_HD = 1;
    final static int ECLiveStreamResolution_QHD = 2;
    final static int ECLiveStreamResolution_SD = 3;
    final static int ECLiveStreamResolution_LOW = 4;

    /**
     * 视频角度
     */
    public static enum ECLiveStreamDegree {

        /**
         * Rotation steps of 90 degrees, used by the degree overload of setLiveStreamConfig and by
         * setLiveVideoFrameDegree.
         */
        ECLiveFrameDegree_0,

        ECLiveFrameDegree_90,

        ECLiveFrameDegree_180,

        ECLiveFrameDegree_270
    }

    ;

    /**
     * 视频状态码
     */
    public static enum ECLiveStreamStatusCode {

        /**
         * 连服务器中
         */
        Connecting,

        /**
         * 连接服务器成功
         */
        ConnectSuccess,

        /**
         * 连接服务器失败
         */
        ConnectFailed,

        /**
         * 连接超时
         */
        TimeOut,

        /**
         * 推流成功
         */
        PushSuccess,

        /**
         * 推流失败
         */
        PushFailed,

        /**
         * 开始播放成功
         */
        PlaySuccess,

        /**
         * 开始播放失败
         */
        PlayFailed,

        /**
         * 断开连接
         */
        Disconnected,
    }

    ;

    /**
     * 设置直播流监听器
     *
     * @category onLiveStreamListener
     */
    public void setOnLiveStreamListener(OnLiveStreamListener listener);

    /**
     * The returned handle is the liveStreamId that every later call on the same stream expects.
     */
    public long createLiveStream();

    public int releaseLiveStream(long liveStreamId);

    public int setLiveStreamConfig(long liveStreamId, int videoWidth, int videoHeight, boolean keep, int frame);


    /**
     * Same as the five-argument form, plus an initial frame rotation.
     */
    public int setLiveStreamConfig(long liveStreamId, int videoWidth, int videoHeight, boolean keep, int frame,
                                    ECLiveStreamDegree degree);

    public int setLiveStream(long liveStreamId, ECOpenGlView ecOpenGlView);
    
    public int playLiveStream(long liveStreamId, String liveToken);

    public int pushLiveStream(long liveStreamId, String liveToken);

    public int stopLiveStream(long liveStreamId);
    
    
    /**
     * Takes the stream handle, though the parameter is named liveToken, and a camera number.
     */
    public int switchLiveStreamCamera(long liveToken, int camera);

    /**
     * 设置视频旋转角度
     * @param liveToken
     * @param degree
     */
    public int setLiveVideoFrameDegree(long liveToken , ECLiveStreamDegree degree);



}
