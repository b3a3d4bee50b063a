/*
 * Holds the media capability level as process-wide static state: it starts at ALL, can be set
 * directly or from a server JSON string, and every boolean query compares against it.
 */
package com.yuntongxun.ecsdk.core.setup;

import com.yuntongxun.ecsdk.core.util.StringUtils;
import com.yuntongxun.ecsdk.core.log.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 控制多媒体类型字段
 */
public class MediaConfig {
    
    private static final String LOG_TAG = Logger2.getLogTag(MediaConfig.class);

    // 默认支持所有的多媒体功能
    protected static MediaType mediaType = MediaType.ALL;

    /**
     * Set only by parseConfig when the JSON has a version key; otherwise it keeps its previous
     * value.
     */
    protected static String version;
    
    /**
     * 媒体类型枚举
     *
     */
    public enum MediaType {
        // IM功能
        IM,
        /**
         * Declaration order matters: parseConfig reads the server type as a 1-based position in
         * this list, so type 1 is IM and type 2 is ALL.
         */
        ALL,
        ONLY_VOICE,
        
        IM_AUDIO_MEETING,
    }
    
    public static void setMediaType(MediaType mt) {
        mediaType = mt;
    }
    
    /**
     * 解析服务器配置JSON
     */
    public static void parseConfig(String xmlStr) {
        if(StringUtils.isEmpty(xmlStr)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(xmlStr);
            if(jsonObject.has("version")) {
                MediaConfig.version = jsonObject.getString("version");
            }
            if(jsonObject.has("type")) {
                MediaType[] mediaTypes = MediaType.values();
                int position = jsonObject.getInt("type");
                // Codes past the end are clamped to the last constant: with four constants, type 7
                // becomes position 4 and selects IM_AUDIO_MEETING.
                if(position >= mediaTypes.length) {
                    position = mediaTypes.length;
                }
                mediaType = mediaTypes[position - 1];
            }
        } catch (JSONException e) {
            Logger2.printErrStackTrace(LOG_TAG, e, "get JSONException");
        }
    }
    
    /**
     * 是否支持多媒体功能，音视频
     */
    public static boolean isMediaSupported() {
        Logger2.d(LOG_TAG, "isSupportMedia TYPE %s ", mediaType);
        // Every level except IM counts as supporting audio and video.
        return mediaType != MediaType.IM;
    }

    public static boolean supportsAudioMeeting() {
        return mediaType == MediaType.ALL || mediaType == MediaType.IM_AUDIO_MEETING;
    }

    /**
     * 仅限于语音通信
     */
    public static boolean isOnlyVoice() {
        return mediaType == MediaType.ONLY_VOICE;
    }

    /**
     * 是否支持全部媒体功能
     */
    public static boolean isAllMedia() {
        return mediaType == MediaType.ALL;
    }
    
}
