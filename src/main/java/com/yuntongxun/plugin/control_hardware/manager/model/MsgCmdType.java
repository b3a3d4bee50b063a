/*
 * Collects the integer codes used in hardware-control messages. 0x4xxxxxx codes cover device
 * controls such as speaker, camera, volume and mic, and 0x3xxxxxx codes cover the conference
 * lifecycle; a screencast group adds request and response codes, ports, a buffer length and string
 * keys. The register and status codes are derived from YTX_CMD_JOIN_CONF by fixed offsets:
 * 0x3000002 + 5 = 0x3000007, then 0x3000008, 0x3000009 and 0x300000A, which leaves 0x300000B for
 * YTX_CMD_UNKNOWN_ERR.
 */
package com.yuntongxun.plugin.control_hardware.manager.model;

/**
 * 智能硬件控制接收信息类型
 */

public class MsgCmdType {

    /**
     * 扬声器，1 打开，-1 关闭
     */
    public static final int YTX_CMD_SPEAKER = 0x4000001;
    /**
     * 摄像头，1 打开，-1 关闭
     */
    public static final int YTX_CMD_CAMERA = 0x4000002;
    /**
     * 扬声器大小，取值范围0～100
     */
    public static final int YTX_CMD_VOLUME = 0x4000003;
    /**
     * 主屏显示, 只有主持人才能发送指令，取值范围0～ 3 0:本地分屏 1：全屏 3：全屏
     */
    public static final int YTX_CMD_ORDER_MEMBER = 0x4000004;
    /**
     * 麦克风，1 打开，-1 关闭
     */
    public static final int YTX_CMD_MIC = 0x4000005;
    /**
     * 展望成员
     */
    public static final int YTX_CMD_SHOW_MEMBER = 0x4000006;
    /**
     * 预约会议，由预约端主动发起预约会议
     */
    public static final int YTX_CMD_RESERVE_CONF = 0x3000001;
    /**
     * 发起会议，由真正主持该会议的主应用端主动发起会议
     */
    public static final int YTX_CMD_START_CONF = 0x3000003;
    /**
     * 离开会议
     */
    public static final int YTX_CMD_EXIT_CONF = 0x3000006;

    /**
     * 加入会议，由智能硬件端主动发起加入会议通知，应用端收到该通知之后，由主持人决定是否允许硬件加入该
     * 会议,61:否，50:是, 26和25: YTX_CMD_REGISTER_RESULT_CONF
     */
    public static final int YTX_CMD_JOIN_CONF = 0x3000002;

    /**
     * 注册成功
     */
    public static final int YTX_CMD_REGISTER_CONF = YTX_CMD_JOIN_CONF + 0x5;
    /**
     * 智能硬件注册结果通知
     */
    public static final int YTX_CMD_REGISTER_RESULT_CONF = YTX_CMD_JOIN_CONF + 0x6;
    /**
     * 硬件状态获取
     */
    public static final int YTX_CMD_GET_HARD_STATUS = YTX_CMD_JOIN_CONF + 0x7;

    /**
     * 硬件状态返回结果通知
     */
    public static final int YTX_CMD_GET_HARD_RETURN_STATUS = YTX_CMD_JOIN_CONF + 0x8;

    /**
     * 未知错误
     */
    public static final int YTX_CMD_UNKNOWN_ERR = 0x300000B;

    /**
     * Screencast codes pair by a difference of 10000: request 10003 goes with response 20003, and
     * request 10004 with response 20004. The broadcast response 20000 has no matching request code
     * in this class.
     */
    public static final int SCREENCAST_RESPONSE_BROADCAST = 20000;
    public static final int SCREENCAST_REQUEST_STOP_SHARE = 10003;

    public static final int SCREENCAST_RESPONSE_STOP_SHARE = 20003;
    public static final int SCREENCAST_REQUEST_MEDIA_CONSULTATION = 10004;

    public static final int SCREENCAST_RESPONSE_MEDIA_CONSULTATION = 20004;


    public static final int LOCAL_SIGNAL_PORT = 5556;
    public static final int LOCAL_VIDEO_PORT = 8078;
    public static final int LOCAL_AUDIO_PORT = 6078;

    public static final int SCREENCAST_MSG_BUFFER_LEN = 1024;


    /**
     * An inner, non-static class whose members are all compile-time String constants. They are
     * therefore read as MsgCmdType.ScreenCastKey.KEY_... without any instance.
     */
    public class ScreenCastKey {
        public static final String KEY_SIGNAL_PORT = "signalPort";
        public static final String KEY_AUDIO_PORT = "audioPort";
        public static final String KEY_VIDEO_PORT = "videoPort";
        public static final String KEY_AUDIO_SSRC = "audioSsrc";
        public static final String KEY_VIDEO_SSRC = "videoSsrc";
        public static final String KEY_REQUEST_TYPE = "requestType";

        public static final String KEY_RESPONSE_TYPE = "responseType";
        public static final String KEY_CONTENTS = "contents";
        public static final String KEY_SIGNAL_IP = "signalIp";
    }
}
