package com.yuntongxun.plugin.control_hardware.manager.model;

/**
 * 智能硬件错误码
 */
public class ControlError {

    /**
     * 200 is the success code; the failure codes below start at 6001 and 7001, so a caller can
     * test equality with SUCCESS instead of checking ranges.
     */
    public static final int SUCCESS=200;

    /**
     * 请先开始会议
     */
    public static int Starting_Meeting=6001;

    /**
     * 不在会议中
     */
    public static final int NOT_IN_MEETING=6002;

    /**
     * 请联系会议主持人
     */
    public static final int ERROR=6004;

    /**
     * 参数异常
     */
    public static final int PARAMS_EXCEPTION=6005;

    /**
     * 不是当前会议的主持人
     */
    public static final int NOT_CURRENT_MEETING_HOLDER=6006;
    /**
     * json转换异常
     */
    public static final int JSON_ERROE = 6007;

    /**
     * 检查 msg 失败，msg 为 null
     */
    public static final int CHECK_MSG_NULL = 6008;


    /**
     * 数据不合法，传送给自己的消息将被忽略
     */
    public static final int CHECK_MSG_SEND_SELF = 6009;

    /**
     * 检查 msg时间戳 超时，丢弃该msg
     */
    public static final int CHECK_MSG_TIME_OUT_DROP = 6010;

    /**
     * msgData 为空
     */
    public static final int CHECK_MSG_DATA_EMPTY = 6011;

    /**
     * checkMsgType 检查 msgType 错误
     */
    public static final int CHECK_MSG_TYPE_WRONG = 6012;


    /**
     * 发送消息错误
     */
    public static final int SNED_MSG_ERROR = 7001;
}
