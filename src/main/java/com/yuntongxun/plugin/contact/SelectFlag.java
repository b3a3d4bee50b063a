/*
 * Packs selection options into one int. Each base constant owns one bit from 1 to 14, bit 0 is
 * unused, and presets are the OR of several bases built with setFlags. isContain tests for bits
 * and remove clears them. Because flags are plain ints, callers combine and pass them around
 * freely.
 */
package com.yuntongxun.plugin.contact;

/**
 * 对某个bit位置
 * 为0代表false, 为1则代表true
 */
public class SelectFlag {
    public static final int TYPE_GROUP_ENTRANCE             = 1<<1;
    public static final int TYPE_MOBILE_ENTRANCE            = 1<<2;
    public static final int TYPE_ENTERPRISE_ENTRANCE        = 1<<3;
    public static final int TYPE_BRAND_SERVICE_ENTRANCE     = 1<<4;

    public static final int TYPE_SELECT_MOBILE              = 1<<5;
    public static final int TYPE_SELECT_NEED_RESULT         = 1<<6;
    public static final int TYPE_NEW_CHAT                   = 1<<7;

    public static final int TYPE_SELECT_MULTI               = 1<<8;
    public static final int TYPE_SINGLE_GROUP               = 1<<9;
    public static final int TYPE_MULTI_GROUP                = 1<<10;
    public static final int TYPE_SELF                       = 1<<12;

    public static final int FILTER_FILE_HELPER              = 1<<11;
    public static final int TYPE_ENSURE_NO_TEXT_LIMIT       = 1<<13;
    public static final int TYPE_FOCUS_FRIEND               = 1<<14;
    /**
     * Evaluates to 2|8|256|512|4096 = 4874.
     */
    public static final int TYPE_START_CHAT                 = setFlags(
            TYPE_GROUP_ENTRANCE,
            TYPE_ENTERPRISE_ENTRANCE,
            TYPE_SELECT_MULTI,
            TYPE_SINGLE_GROUP,
            TYPE_SELF
    );
    /**
     * Evaluates to 8|256 = 264.
     */
    public static final int TYPE_MEETING_NETWORK                 = setFlags(
            TYPE_ENTERPRISE_ENTRANCE,
            TYPE_SELECT_MULTI
    );
    /**
     * Evaluates to 8|256|32 = 296.
     */
    public static final int TYPE_MEETING_LAND                 = setFlags(
            TYPE_ENTERPRISE_ENTRANCE,
            TYPE_SELECT_MULTI,
            TYPE_SELECT_MOBILE
    );
    /**
     * Evaluates to 8|16 = 24.
     */
    public static final int TYPE_SEND_CARD                 = setFlags(
            TYPE_ENTERPRISE_ENTRANCE,
            TYPE_BRAND_SERVICE_ENTRANCE
    );
    /**
     * Evaluates to 2|8|64|256 = 330.
     */
    public static final int TYPE_MORE_CONTACT               = setFlags(
            TYPE_GROUP_ENTRANCE,
            TYPE_ENTERPRISE_ENTRANCE,
            TYPE_SELECT_NEED_RESULT,
            TYPE_SELECT_MULTI
    );

    /**
     * Returns true when flags shares any bit with flag, not all of its bits. Example: isContain(8,
     * 264) is true because bit 8 matches, even though 256 is absent.
     */
    public static boolean isContain(int flags ,int flag) {
        return (flags & flag)>0;
    }

    /**
     * Clears every bit of flag and keeps the rest. Example: remove(264, 256) gives 8. Removing a
     * bit that is not set leaves flags unchanged.
     */
    public static int remove(int flags ,int flag) {
        int result = flags & (~flag);
        return result;
    }

    /**
     * ORs all arguments together. With no arguments it returns 0, and repeated values change
     * nothing.
     */
    public static int setFlags(int ... flags) {
        int result = 0;
        for(int i=0;i<flags.length;i++)
            result |= flags[i];
        return result;
    }

}
