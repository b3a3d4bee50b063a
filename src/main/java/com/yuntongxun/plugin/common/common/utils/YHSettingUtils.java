/*
 * Reads notification, conference, audio and network settings from the shared preferences returned
 * by ECPreferences.getSharedPreferences(); nothing here writes them. Each boolean getter looks up
 * the id of one ECPreferenceSettings entry and falls back to that entry's default value when
 * nothing is stored. The network address and port use literal keys and string defaults instead.
 */
package com.yuntongxun.plugin.common.common.utils;

/**
 * 新消息提醒相关设置存取接口(@see ECPreferenceSettings)
 */
public class YHSettingUtils {

    /**
     * 获取当前是否是声音提醒：声音提醒/静音提醒
     *
     * @return true:声音提醒
     */
    public static boolean getSoundNotify() {
        // The default is cast to Boolean and unboxed, so the entry's default must be a non-null
        // Boolean or this call throws. The same holds for every boolean getter below.
        return ECPreferences.getSharedPreferences().getBoolean(ECPreferenceSettings.SETTINGS_NEW_MSG_SOUND.getId(),
                (Boolean) ECPreferenceSettings.SETTINGS_NEW_MSG_SOUND.getDefaultValue());
    }

    /**
     * 获取当前是否是震动提醒：震动提醒/无震动提醒
     *
     * @return true:震动提醒
     */
    public static boolean getVibrateNotify() {
        return ECPreferences.getSharedPreferences().getBoolean(ECPreferenceSettings.SETTINGS_NEW_MSG_SHAKE.getId(),
                (Boolean) ECPreferenceSettings.SETTINGS_NEW_MSG_SHAKE.getDefaultValue());
    }

    /**
     * 获取当前音视频通知是否是声音提醒：声音提醒/静音提醒
     *
     * @return true:声音提醒
     */
    public static boolean getConfNotify() {
        return ECPreferences.getSharedPreferences().getBoolean(ECPreferenceSettings.SETTINGS_CONF_NOTIFY.getId(),
                (Boolean) ECPreferenceSettings.SETTINGS_CONF_NOTIFY.getDefaultValue());
    }

    /**
     * 获取当前音视频是否启用SSRC
     *
     * @return true:启用SSRC
     */
    public static boolean getConfSsrc() {
        return ECPreferences.getSharedPreferences().getBoolean(ECPreferenceSettings.SETTINGS_CONF_SSRC.getId(),
                (Boolean) ECPreferenceSettings.SETTINGS_CONF_SSRC.getDefaultValue());
    }

    /**
     * 获取当前音视频是否启用状态报告
     *
     * @return true:启用状态报告
     */
    public static boolean getConfReport() {
        return ECPreferences.getSharedPreferences().getBoolean(ECPreferenceSettings.SETTINGS_CONF_REPORT.getId(),
                (Boolean) ECPreferenceSettings.SETTINGS_CONF_REPORT.getDefaultValue());
    }

    /**
     * Follows the same pattern as the getters above, taking both the key and the default from its
     * own settings entry.
     */
    public static boolean getAudioMode() {
        return ECPreferences.getSharedPreferences().getBoolean(ECPreferenceSettings.SETTINGS_AUDIO_MODE.getId(),
                (Boolean) ECPreferenceSettings.SETTINGS_AUDIO_MODE.getDefaultValue());
    }

    public static boolean getAudioAgc() {
        return ECPreferences.getSharedPreferences().getBoolean(ECPreferenceSettings.SETTINGS_AUDIO_AGC.getId(),
                (Boolean) ECPreferenceSettings.SETTINGS_AUDIO_AGC.getDefaultValue());
    }

    public static boolean getAudioEC() {
        return ECPreferences.getSharedPreferences().getBoolean(ECPreferenceSettings.SETTINGS_AUDIO_EC.getId(),
                (Boolean) ECPreferenceSettings.SETTINGS_AUDIO_EC.getDefaultValue());
    }

    public static boolean getAudioNS() {
        return ECPreferences.getSharedPreferences().getBoolean(ECPreferenceSettings.SETTINGS_AUDIO_NS.getId(),
                (Boolean) ECPreferenceSettings.SETTINGS_AUDIO_NS.getDefaultValue());
    }


    public static String getNetIP() {
        // When net_set_ip has never been stored, conf-server.example is used. The stored or
        // default text is then passed to CheckUtil.splitIp, and that call's result is returned.
        String getString = ECPreferences.getSharedPreferences().getString("net_set_ip", "conf-server.example");
        String checkString = CheckUtil.splitIp(getString);

        return checkString;
    }

    public static String getNetPort() {
        // The port is kept and returned as text, with 4010 when unset, so a caller that needs a
        // number must parse it.
        return ECPreferences.getSharedPreferences().getString("net_set_port", "4010");
    }

    /**
     * 是否开启后台语音播放
     *
     * @return
     */
    public static boolean isOpenBackgroundVoice() {
        return ECPreferences.getSharedPreferences()
                .getBoolean(ECPreferenceSettings.SETTINGS_CONF_OPEN_BACKGROUND_VOICE.getId(),
                        (Boolean) ECPreferenceSettings.SETTINGS_CONF_OPEN_BACKGROUND_VOICE.getDefaultValue());
    }

    /**
     * 是否开启提示音
     *
     * @return
     */
    public static boolean isOpenTipVoice() {
        return ECPreferences.getSharedPreferences()
                .getBoolean(ECPreferenceSettings.SETTINGS_CONF_OPEN_TIP_VOICE.getId(),
                        (Boolean) ECPreferenceSettings.SETTINGS_CONF_OPEN_TIP_VOICE.getDefaultValue());
    }

    /**
     * 是否录制语音文件
     *
     * @return
     */
    public static boolean isOpenVoiceRecord() {
        return ECPreferences.getSharedPreferences()
                .getBoolean(ECPreferenceSettings.SETTINGS_START_RECORD.getId(),
                        (Boolean) ECPreferenceSettings.SETTINGS_START_RECORD.getDefaultValue());
    }
}
