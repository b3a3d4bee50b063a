/*
 * Declares every stored setting as a constant that pairs its SharedPreferences key with its
 * default. ECPreferences.savePreference writes under getId() and uses the constant's name only in
 * its error message. So the key string, not the constant name, is what persists, and changing a
 * key strands the value stored under the old one. The Java type of each default shows which type
 * the key holds. This matters because SharedPreferences getters throw ClassCastException when a
 * key is read as another type.
 */
package com.yuntongxun.plugin.common.common.utils;

/**
 * The app's stored settings: each has its preference key and the value that holds while nothing
 * is stored.
 */
public enum ECPreferenceSettings {

    SETTINGS_REGIST_AUTO("com.yuntongxun.rongxin_regist_auto", ""),
    SETTINGS_REGIST_ISACTIVE("com.yuntongxun.rongxin_regist_isactive", Boolean.FALSE),
    SETTINGS_LOGINED_USER("com.yuntongxun.rongxin_logined_user", ""),
    SETTINGS_LOGINED_NAME("com.yuntongxun.rongxin_logined_name", ""),
    SETTINGS_HISTORY_LOGIN_URL("com.yuntongxun.rongxin_history_login_url", ""),
    SETTING_AUTH_TAG("com.yuntongxun.rongxin_auth_tag", ""),
    SETTINGS_IS_ENTER_LAUNUI("com.yuntongxun.rongxin_is_enter_launui", Boolean.FALSE),
    SETTINGS_FULLY_EXIT("com.yuntongxun.rongxin_fully_exit", Boolean.FALSE),
    SETTINGS_KICKOFF("com.yuntongxun.rongxin_kickoff", Boolean.FALSE),
    SETTINGS_KICKOFF_TEXT("com.yuntongxun.rongxin_kickoff_text", ""),
    SETTINGS_FIRST_USE("com.yuntongxun.rongxin_first_use", Boolean.TRUE),
    SETTINGS_TOKEN("com.yuntongxun.rongxin_token", ""),
    SETTINGS_APPKEY("com.yuntongxun.rongxin_appkey", ""),
    SETTINGS_SERVERIP("com.yuntongxun.rongxin_serverip", ""),
    SETTINGS_OTHER_APP("com.yuntongxun.rongxin_other_app", Boolean.FALSE),
    SETTINGS_OTHER_APP_PACKAGE("com.yuntongxun.rongxin_other_app_package", ""),
    SETTINGS_NEW_UPDATE("com.yuntongxun.rongxin_new_update", Boolean.FALSE),
    SETTINGS_NEW_MSG_SOUND("com.yuntongxun.rongxin_new_msg_sound", Boolean.TRUE),
    SETTINGS_NEW_MSG_SHAKE("com.yuntongxun.rongxin_new_msg_shake", Boolean.TRUE),
    SETTINGS_SHOW_NOTIFY("com.yuntongxun.rongxin_show_notify", Boolean.TRUE),
    SETTINGS_USE_HEAD_SET("com.yuntongxun.rongxin_use_head_set", Boolean.FALSE),
    SETTINGS_PREVIEW_SELECTED("com.yuntongxun.rongxin_preview_selected", Boolean.TRUE),
    SETTING_CHATTING_CONTACTID("com.yuntongxun.rongxin_chatting_contactid", ""),
    SETTINGS_SHOW_MEMBER_NAME_GROUPS("com.yuntongxun.rongxin_show_member_name_groups", ""),
    SETTINGS_AT("com.yuntongxun.rongxin_at", ""),
    SETTINGS_CROPIMAGE_OUTPUTPATH("com.yuntongxun.rongxin_cropimage_outputpath", ""),
    /**
     * The literal 1 boxes to Integer, so this key is stored and read as an int.
     */
    SETTINGS_WEBVIEW_SIZE("com.yuntongxun.rongxin_webview_size", 1),
    SETTINGS_IS_SHOW_MONITOR("com.yuntongxun.rongxin_is_show_monitor", Boolean.FALSE),
    SETTINGS_CONF_NOTIFY("com.yuntongxun.rongxin_conf_notify", Boolean.TRUE),
    SETTINGS_CONF_SSRC("com.yuntongxun.rongxin_conf_ssrc", Boolean.TRUE),
    SETTINGS_CONF_REPORT("com.yuntongxun.rongxin_conf_report", Boolean.FALSE),
    SETTINGS_CONF_SELF_VOICE("com.yuntongxun.rongxin_conf_self_voice", Boolean.TRUE),
    SETTINGS_CONF_SELF_VIDEO("com.yuntongxun.rongxin_conf_self_video", Boolean.FALSE),
    SETTINGS_CONF_OTHER_VOICE("com.yuntongxun.rongxin_conf_other_voice", Boolean.TRUE),
    SETTINGS_CONF_OTHER_VIDEO("com.yuntongxun.rongxin_conf_other_video", Boolean.TRUE),
    SETTINGS_CONF_OPEN_TIP_VOICE("com.yuntongxun.rongxin_conf_open_tip_voice", Boolean.TRUE),
    SETTINGS_CONF_OPEN_BACKGROUND_VOICE("com.yuntongxun.rongxin_conf_open_background_voice", Boolean.FALSE),
    SETTINGS_AUDIO_MODE("com.yuntongxun.rongxin_audio_mode", Boolean.FALSE),
    SETTINGS_AUDIO_AGC("com.yuntongxun.rongxin_audio_agc", Boolean.TRUE),
    SETTINGS_AUDIO_EC("com.yuntongxun.rongxin_audio_ec", Boolean.TRUE),
    SETTINGS_AUDIO_NS("com.yuntongxun.rongxin_audio_ns", Boolean.TRUE),
    SETTINGS_USE_VP8("com.yuntongxun.rongxin_use_vp8", Boolean.FALSE),
    SETTINGS_START_RECORD("com.yuntongxun.rongxin_start_record", Boolean.FALSE),
    APP_PASSWORD_LOCK("com.yuntongxun.rongxin_app_password_lock", Boolean.FALSE),
    APP_FINGERPRINT_LOCK("com.yuntongxun.rongxin_app_fingerprint_lock", Boolean.FALSE),
    /**
     * This 0 boxes to Integer while the next default, 0L, boxes to Long. The suffix decides which
     * getter fits each key, and a value saved as one type cannot be read with the other's getter.
     */
    APP_PASSWORD_LOCK_FAILD_TIME("com.yuntongxun.rongxin_app_password_lock_faild_time", 0),
    APP_PASSWORD_LOCK_TIMEOUT_MS("com.yuntongxun.rongxin_app_password_lock_timeout_ms", 0L);

    /**
     * The SharedPreferences key. The ids above are all distinct; two constants sharing one would
     * overwrite each other's value.
     */
    private final String mId;
    /**
     * Typed Object so one enum can hold Boolean, String, Integer and Long defaults; a reader must
     * cast it to the type the key holds.
     */
    private final Object mDefaultValue;

    ECPreferenceSettings(String id, Object defaultValue) {
        this.mId = id;
        this.mDefaultValue = defaultValue;
    }

    public String getId() {
        return mId;
    }

    public Object getDefaultValue() {
        return mDefaultValue;
    }
}
