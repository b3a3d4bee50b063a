/*
 * Enumerates every chat row kind, each pairing a string key with a numeric id. The rows report
 * their kind through ordinal(), which starts at 0, while the ids start at 1. For example,
 * BURN_TXT_RECEIVED has ordinal 35 and id 36, so the two values are not interchangeable. fromValue
 * maps a string key back to its constant.
 */
package com.yuntongxun.plugin.im.ui.chatting.model;

public enum ChattingRowType {
    IMAGE_ROW_RECEIVED("C200R", 1),
    IMAGE_ROW_TRANSMIT("C200T", 2),
    FILE_ROW_RECEIVED("C1024R", 3),
    FILE_ROW_TRANSMIT("C1024T", 4),
    VOICE_ROW_RECEIVED("C60R", 5),
    VOICE_ROW_TRANSMIT("C60T", 6),
    DESCRIPTION_ROW_RECEIVED("C2000R", 7),
    DESCRIPTION_ROW_TRANSMIT("C2000T", 8),
    CHATTING_SYSTEM("C14R", 9),
    LOCATION_ROW_RECEIVED("C2200R", 10),
    LOCATION_ROW_TRANSMIT("C2200T", 11),
    VOIP_VIDEO_CALL_ROW_RECEIVED("C1912R", 12),
    VOIP_VIDEO_CALL_ROW_TRANSMIT("C1912T", 13),
    /** 扩展类型-发送小视频 **/
    SIGHT_ROW_TRANSMIT("C2201T", 14),
    /** 扩展类型-小视频接收 **/
    SIGHT_ROW_RECEIVED("C2201R", 15),
    /** 扩展类型-发送分享 **/
    SHARE_ROW_TRANSMIT("C2202T", 16),
    /** 扩展类型-分享接收 **/
    SHARE_ROW_RECEIVED("C2202R", 17),
    /** 扩展类型-发送表情 **/
    EMOJI_ROW_TRANSMIT("C2203T", 18),
    /** 扩展类型-接收表情 **/
    EMOJI_ROW_RECEIVED("C2203R", 19),
    /** 扩展类型-接收红包 **/
    REDPACKET_ROW_RECEIVED("C7000R", 20),
    /** 扩展类型-发送红包 **/
    REDPACKE_ROW_TO("C7000T", 21),
    /** 扩展类型-接收红包回执 **/
    REDPACKE_ROW_ACK_RECEIVED("C8000R", 22),
    /** 扩展类型-发送红包回执 **/
    REDPACKE_ROW_ACK_TO("C8000T", 23),
    GROUP_VATE_ROW_RECEIVED("C9000R", 24),
    GROUP_VATE_ROW_TO("C9000T", 25),
    Rich_IMAGE_ROW_RECEIVED("C210R", 26),
    Rich_IMAGE_ROW_TRANSMIT("C210T", 27),
    /** 扩展类型-接收名片 **/
    CARD_ROW_RECEIVED("C2310R", 28),
    /** 扩展类型-名片消息 **/
    CARD_ROW_TRANSMIT("C2310T", 29),
    /**扩展类型-转账*/
    TRANSFER_ROW_RECEIVED("C9002R", 30),
    TRANSFER_ROW_TO("C9002T", 31),
    APPROVE_ROW_RECEIVED("C9003R", 32),
    APPROVE_ROW_TO("C9003T", 33),
    MULTI_ROW_RECEIVED("C9004R", 34),
    MULTI_ROW_TRANSMIT("C9004T", 35),
    /**扩展类型- 阅后即焚消息*/
    BURN_TXT_RECEIVED("C9005R", 36),
    BURN_TXT_TO("C9005T", 37),
    /**扩展类型- 阅后即焚语音消息*/
    BURN_VOICE_RECEIVED("C9006R", 38),
    BURN_VOICE_TO("C9006T", 39),
    /**扩展类型- 阅后即焚图片消息*/
    BURN_IMAGE_RECEIVED("C9007R", 40),
    BURN_IMAGE_TO("C9007T", 41);


    /**
     * The numeric id given at declaration; for every constant it equals the ordinal plus one.
     */
    private final Integer mId;
    /**
     * The key that fromValue compares against. It is typed as Object, although every constant
     * passes a String.
     */
    private final Object mDefaultValue;

    ChattingRowType(Object defaultValue, Integer mId) {
        this.mId = mId;
        this.mDefaultValue = defaultValue;
    }

    public Integer getId() {
        return mId;
    }

    /**
     * Scans all constants in declaration order and compares each key with equals. For example,
     * "C9005T" yields BURN_TXT_TO. It returns null when nothing matches, including for a null
     * argument.
     */
    public static ChattingRowType fromValue(String value) {
        ChattingRowType[] values = values();
        for (ChattingRowType type : values) {
            Object obj = type.mDefaultValue;
            if (obj.equals(value)) {
                return type;
            }
        }
        return null;
    }
}
