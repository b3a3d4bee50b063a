/*
 * Maps between the server's int codes and enums. ECRole and ECNoticeType look codes up by linear
 * search over values() and fall back to NONE or None for an unknown code. ECAllMuteMode carries no
 * code.
 */
package com.yuntongxun.ecsdk;

/**
 * 直播聊天室的枚举：成员角色、成员状态、全员禁言模式与通知类型。
 */
public class ECLiveEnums {

    /** 成员角色；value 是服务器的角色值 */
    public enum ECRole {
        /**
         * Example: formatV(2) gives MANAGER, and formatV(7) gives NONE.
         */
        NONE(0), CREATOR(1), MANAGER(2), MEMBER(3);

        private final int value;

        ECRole(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }

        /** 服务器角色值对应的角色；未知的值为 NONE */
        public static ECRole formatV(int value) {
            for (ECRole role : values()) {
                if (role.value == value) {
                    return role;
                }
            }
            return NONE;
        }
    }

    /** 成员状态：正常、禁言、拉黑 */
    public enum ECState {
        /**
         * The codes are 0, 1 and 3, so no constant uses 2; this enum has no lookup from a code.
         */
        NORMAL(0), MUTE(1), BLACK(3);

        private final int value;

        ECState(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    /** 全员禁言模式 */
    public enum ECAllMuteMode {
        ECAllMuteMode_OFF, ECAllMuteMode_ON
    }

    /** 聊天室通知类型；type 是通知里的类型值 */
    public enum ECNoticeType {
        None(0), Join(1), Exit(2), Kick(3), Mute(4), Black(5), RoleChange(6), RoomInfoChange(7), AllMute(8), Close(9);

        private final int type;

        ECNoticeType(int type) {
            this.type = type;
        }

        /**
         * Example: parseType(4) gives Mute; 0 and any code outside 1 to 9 give None.
         */
        public static ECNoticeType parseType(int type) {
            for (ECNoticeType t : values()) {
                if (t.type == type) {
                    return t;
                }
            }
            return None;
        }
    }
}
