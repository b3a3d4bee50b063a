/*
 * Holds the app's process-wide configuration as public static fields: server URLs, SDK server
 * addresses and credentials, brand names and feature switches. The server URLs are built from
 * YHSettingUtils when the class loads. loadConfig then replaces BASE_URL from the AppMgr
 * preference store and the SDK address fields from the ECPreferences store, and logs the result
 * through printParams. The fields are mutable, so a reader sees whatever loadConfig or any other
 * writer stored last.
 */
package com.yuntongxun.plugin.common;

import android.content.SharedPreferences;

import com.yuntongxun.plugin.common.common.utils.ECPreferenceSettings;
import com.yuntongxun.plugin.common.common.utils.ECPreferences;
import com.yuntongxun.plugin.common.common.utils.FileAccessor;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.YHSettingUtils;

public class RXConfig {

    private static final String logTag = LogUtil.getLogUtilsTag(RXConfig.class);
    //存于 release 中的 SharedPerferences
    public static String BASE_URL = "https://" + YHSettingUtils.getNetIP() + ":"+ YHSettingUtils.getNetPort()+"/";
    /**
     * Plain-HTTP address on the same host with its port fixed at 4012, unlike BASE_URL, whose port
     * comes from settings; it is built once at class load and loadConfig never changes it.
     */
    public static String HTTP_BASE_URL = "http://" + YHSettingUtils.getNetIP() + ":4012/";
    public static int DEFAULT_TIME_OUT = 8000;


    // SDK 初始化
    public static String CIRCLE_IP;
    public static String RED_PACKET_IP;
    /**
     * Fallback value for getWbssIp; loadConfig overwrites it with the stored value, or with an
     * empty string when the key is absent, so after loadConfig this default no longer applies.
     */
    public static String WBSS_IP = "203.0.113.10:5001";
    public static String WBSS_APP_ID;
    public static String APPROVE_IP;

    /**
     * The connector, LVS and file-server lists and the dial regex are each kept as a single
     * string, read by loadConfig with an empty default.
     */
    public static String CONNECTOR_ARRAY;
    public static String LVS_ARRAY;
    public static String FILESERVER_ARRAY;
    public static String CONFDIALREGEX_ARRAY;
    public static String REST_HOST;
    public static String APP_ID;
    public static String APP_TOKEN;

    public static String NETWORK_MEETING_NAME = "有会网络会议";
    public static String BRAND = "Youhui";

    /** 开关功能 **/
    public static boolean FLAG_SHOOTING = true;//拍摄
    public static boolean FLAG_PICTURE = true;//图片（普通、原图、选框）
    public static boolean FLAG_FILE = false;//文件（选择）
    public static boolean FLAG_CARD_COUPON = false;//卡券
    public static boolean FLAG_VOICE_MEETING = false;//语音会议
    public static boolean FLAG_NETWORK_MEETING = false;//网络会议
    public static boolean FLAG_LIVE = false;//直播
    public static boolean FLAG_VIDEO_RED_PACKET = false;//发现 --> 视频领取红包
    public static boolean FLAG_SECURITY_PATROL = false;//安保巡更
    public static int VERSION_CODE = 1; //apk版本号
    public static boolean FLAG_SMART_FORM = false;//智能表单 SMARTFORM
    public static boolean FLAG_VIDEO_CALL = false;// 视频通话
    public static boolean FLAG_EXTEND_ATTRIBUTE = false; // 拓展属性
    public static boolean FLAG_H5_HOME_BUTTON = false;//H5工作台webview页面右上角进入首页按钮。
    public static boolean FLAG_VIDEO_MEETING_DETECT = false; //视频会议智能检测
    public static boolean FLAG_ASSIGN_LISTENER = false; //指定监听人
    public static String EXTRA_CONFIG = "";
    public static boolean FLAG_MEETING_MINUTES = false; // 会议纪要
    public static boolean FLAG_NAVIGATION = false; // 导航页面  某些项目点击分享卡片 需要导航到对应的项目分支

    public static boolean FLAG_UPPER = false; //显示发现中的 "顶"

    public static boolean FLAG_OPTION;

    public static String BUILD_KEY = "YOUR_BUILD_KEY"; //官网提供的检测更新中的 app key

    /** Switches read by the plugins under these names; fixed for this build. */
    public static boolean flagR = true; // 通讯录中显示企业通讯录入口
    public static boolean flagP = true; // 聊天消息显示已读/未读状态
    public static boolean readReceiptEnabled = true; // 发送已读回执
    public static boolean disableSecretChat = false; // 关闭密聊
    public static boolean isFileEncode = false; // 合并转发的文件加密保存
    public static boolean customAudioEnabled = false; // 会议使用自定义音频模式
    public static boolean enableIpPortSetting = true; // 登录页可设置服务器地址与端口
    public static boolean smsVerifyMode = false; // 修改密码使用短信验证

    /** Top-of-list chats are only kept locally, not synced with the server. */
    public static boolean isSessionTopSyncEnabled() {
        return false;
    }

    /** Chat times show the period of the day (上午/下午…). */
    public static boolean isDayPeriodEnabled() {
        return true;
    }

    /** A branded build keeps the running screens after installing an update. */
    public static boolean isBrandedBuild() {
        return false;
    }

    public static String getWbssIp() {
        // Reads the key from the AppMgr preference store and falls back to the current WBSS_IP
        // field, which loadConfig may already have replaced.
        SharedPreferences sharedPreferences = AppMgr.getSharedPreferences();
        return sharedPreferences.getString("config_wbss_ip", RXConfig.WBSS_IP);
    }

    public static void init() {
        LogUtil.d(logTag, " start ini...");
        // Only prepares file access; the configuration values are loaded separately by loadConfig.
        FileAccessor.initFileAccess();
    }

    public static void loadConfig() {
        SharedPreferences spo = AppMgr.getSharedPreferences();
        // BASE_URL keeps its class-load value when the AppMgr store is null or holds no saved
        // server address.
        if (null != spo) {
            BASE_URL = spo.getString(ECPreferenceSettings.SETTINGS_SERVERIP.getId(), BASE_URL);
        }

        SharedPreferences sharedPreferences = ECPreferences.getSharedPreferences();
        // Without the ECPreferences store every SDK field keeps its previous value and printParams
        // is not reached.
        if (null == sharedPreferences) {
            LogUtil.e(logTag, "[initBaseIp] error SharedPreferences is null...");
            return;
        }

        CIRCLE_IP = sharedPreferences.getString("config_circle_ip", "");
        RED_PACKET_IP = sharedPreferences.getString("conf ig_red_packet_ip", "");
        // An absent key sets WBSS_IP to an empty string instead of keeping its built-in default.
        WBSS_IP = sharedPreferences.getString("config_wbss_ip", "");
        WBSS_APP_ID = sharedPreferences.getString("config_wbss_app_id", "");
        APPROVE_IP = sharedPreferences.getString("config_approve_id", "");
        CONFDIALREGEX_ARRAY = sharedPreferences.getString("config_conf_dial_regex", "");

        CONNECTOR_ARRAY = sharedPreferences.getString("config_connector", "");
        LVS_ARRAY = sharedPreferences.getString("config_lvs", "");
        FILESERVER_ARRAY = sharedPreferences.getString("config_fileserver", "");

        REST_HOST = sharedPreferences.getString("config_rest_host", "");
        APP_ID = sharedPreferences.getString("config_appid", "");
        APP_TOKEN = sharedPreferences.getString("config_apptoken", "");
        printParams();
    }

    /**
     * The token is masked only when it has content: null and empty are printed as they are, and
     * any other value is printed as six asterisks.
     */
    public static void printParams() {
        // token 不以明文输出
        LogUtil.d(logTag, "[printParam] BASE_URL:" + BASE_URL + ",CIRCLE_IP:" + CIRCLE_IP + ",RED_PACKET_IP:" + RED_PACKET_IP +
                ",WBSS_IP:" + WBSS_IP + ",WBSS_APP_ID:" + WBSS_APP_ID + ",APPROVE_IP:" + APPROVE_IP +
                ",CONF_DIAL_REGEX:" + CONFDIALREGEX_ARRAY + ",CONNECTOR_ARRAY:" + CONNECTOR_ARRAY +
                ",LVS_ARRAY:" + LVS_ARRAY + ",FILESERVER_ARRAY:" + FILESERVER_ARRAY + ",REST_HOST:" + REST_HOST +
                ",APP_ID:" + APP_ID + ",APP_TOKEN:" + (APP_TOKEN == null || APP_TOKEN.isEmpty() ? APP_TOKEN : "******"));
    }

    /**
     * Brand checks compare BRAND without regard to case, so "Rongxin" and "RONGXIN" both match
     * here; the default "Youhui" matches neither this check nor isHengxinBrand.
     */
    public static boolean isRongxinBrand() {
        return "rongxin".equalsIgnoreCase(BRAND);
    }

    public static boolean isHengxinBrand() {
        return "hengxin".equalsIgnoreCase(BRAND);
    }

    public static void saveString(String model, String str) {
        // Writes to the ECPreferences store with commit(), which writes synchronously; the static
        // fields only pick up the new value on the next loadConfig run.
        ECPreferences.getSharedPreferencesEditor().putString(model, str).commit();
    }
}
