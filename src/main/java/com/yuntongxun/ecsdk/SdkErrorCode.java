package com.yuntongxun.ecsdk;

/**
 * Integer error codes only; the private constructor prevents instances. Some names share a value,
 * so compare by value, not by name.
 */
public final class SdkErrorCode {

	/**
	 * @brief 成功
	 *       </p>
	 */
	public static final int REQUEST_SUCCESS = 200;
	/**
	 * @brief 连接中
	 *       </p>
	 */
	public static final int CONNECTTING = 100;
	
	/**
	 * Same value as CONNECTTING (100), so both spellings match the same code. A switch cannot list
	 * both as case labels.
	 */
	public static final int CONNECTING = 100;
	/*定义通话事件的错误码*/
	/**
	 * @brief 未初始化
	 *        接口调用时，需要有先进行初始化
	 */
	public static final int SDK_NOT_INIT = 170000;

	/**
	 * @brief 文本长度超长
	 * 普通的文本内容有长度限制，因此文本内容过长是会返回此错误码
	 */
	public static final int SDK_TEXT_LENGTH_LIMIT = 170001;

	/**
	 * @brief 参数为空
	 * 1.接口必填参数没有传值时（例如：主叫号码或被叫号码为空）。
	 * 2.字符和值不在合法范围内时
	 */
	public static final int PARAMETER_EMPTY = 170002;

	/**
	 * @brief 业务未登录/未加入会议
	 * 1.调用语音通话、视频通话API时，未登陆时会报此错误码。
	 * 2.创建或加入会议已失败的情况下，调用会议操作相关接口时（例如：踢人、邀人、退出等）。
	 */
	public static final int SDK_NOT_LOGIN = 170003;

	/**
	 * @brief 正在录制
	 *        主要是进行中，录音功能只提供单例使用
	 */
	public static final int SDK_IS_RECORDING = 170005;

	/**
	 * @brief 录音超时
	 * 录音超过最大时长时会触发此错误码。
	 */
	public static final int RECORD_TIMEOUT = 170006;

	/**
	 * @brief 录音被中断
	 * 调用录音相关接口时，如果同一时刻对同一录音对象连续或者同时调用了停止录音和取消录音功能,会触录音中断的报错
	 */
	public static final int RECORD_STOPED = 170007;

	/**
	 * @brief 录音时间太短
	 */
	public static final int RECORD_TIME_TOO_SHORT = 170008;

	/**
	 * @brief 错误的音频文件，找不到文件路径
	 */
	public static final int FILE_NOT_EXIST = 170011;

	/**
	 * @brief 不支持的类型 或者 服务接口请求参数非法
	 */
	public static final int TYPES_WRONG = 170012;
	/**
	 * @brief 接口访问错误
	 */
	public static final int SDK_INTERFACE_ACCESS_ERROR = 170013;
	/**
	 * @brief 对端不支持。
	 */
	public static final int REMOUTE_SDK_UNSUPPORT = 170014;
	/**
	 * @brief 无CallId。
	 */
	public static final int NO_CALLID = 170015;

	/**
	 * @brief 不支持的功能
	 */
	public static final int NOT_SUPPORT_FUNC = 171005;

	/**
	 * @brief 连接被踢(多终端登陆)
	 */
	public static final int SDK_KICKED_OFF = 175004;

	/**
	 * @brief 无人接听
	 */
	public static final int CALL_TIMEOUT = 175408;

	/**
	 * @brief 离线
	 */
	public static final int REMOTE_OFFLINE = 175404;

	/**
	 * @brief SDK 通话句柄正忙。
	 */
	public static final int SDK_CALL_BUSY = 170486;

	/**
	 * @brief 对方在线，但忙不方便
	 */
	public static final int REMOTE_CALL_BUSY = 175486;

	/**
	 * @brief 拒绝(暂时不方便)
	 */
	public static final int REMOTE_CALL_DECLINED = 175603;

	/**
	 * @brief 频繁呼叫
	 */
	public static final int SDK_CALL_FREQUENTLY = 170020;

	/**
	 * @brief AppToken 为空
	 */
	public static final int APPTOKEN_EMPTY = 520005;
	/**
	 * @brief MD5 Token 为空
	 */
	public static final int MD5_TOKEN_EMPTY = 520003;
	/**
	 * @brief 时间戳 是空(为NULL或者空字符串)
	 */
	public static final int TIMESTAMP_EMPTY = 520004;

	/**
	 * @brief Token无效
	 */
	public static final int MD5_TOKEN_INVALID = 520008;
	/**
	 * @brief Token 时间无效
	 */
	public static final int MD5_TOKEN_TIME_INVALID = 520007;
	/**
	 * @brief App_Token鉴权失败
	 */
	public static final int TOKEN_AUTH_FAILED = 520016;

	/**
	 * @brief ConnectorServer 异常
	 */
	public static final int CONNECTOR_SERVER_EXCEPTION = 559999;

	/**
	 * @brief 发送失败，您不是该组群成员。
	 */
	public static final int NON_GROUPMEMBER = 560072;

	/**
	 * Same value as NON_GROUPMEMBER (560072). Either name matches the code, but only one can
	 * appear as a case label.
	 */
	public static final int NON_GROUP_MEMBER = 560072;

	/**
	 * @brief 文件尺寸超限。
	 */
	public static final int SPEAK_LIMIT_FILE = 560073;

	/**
	 * @brief 文本长度超限。
	 */
	public static final int SPEAK_LIMIT_TEXT = 580010;

	/**
	 * @brief 组不存在
	 */
	public static final int GROUP_NON_EXISTENT = 590010;

	/**
	 * @brief  成员已存在组中
	 */
	public static final int MEMBER_ALREADY_EXIST = 590017;
	/**
	 * @brief Auth 服务异常
	 */
	public static final int AUTH_SERVER_EXCEPTION = 529999;

	/**
	 * @brief 变声失败
	 */
	public static final int VOICE_CHANGE_FAIL = 170022;

	/**
	 * 录音失败
	 */
	public static final int RECORD_ERROR = 170010;

	/**
	 * 相同操作频繁发送请求
	 */
	public static final int SDK_REQUEST_FREQUENTLY = 170021;

	private SdkErrorCode() {}
}
