/*
 * Treats an int as a bit set of list options: the presets are ORed from single bits, and the
 * helpers test, clear and add bits, returning new values.
 */
package com.yuntongxun.plugin.rxcontacts;

public class SelectFlag {
    public static final int FLAGS_BASE                  = combineFlags(2, 8, 256, 512, 4096);
    public static final int FLAGS_MULTI_PICK            = combineFlags(8, 256);
    public static final int FLAGS_SHARE                 = combineFlags(8, 256, 32);
    public static final int FLAGS_CONVERSATION          = combineFlags(8, 16);
    public static final int FLAGS_RETRANSMIT            = combineFlags(2, 8, 64, 256);

    public static boolean hasFlag(int listAttr, int flag) {
        // True if any bit of flag is present, e.g. hasFlag(0b1010, 0b0011) is true through bit 2.
        return (listAttr & flag) > 0;
    }

    public static int clearFlag(int listAttr, int flag) {
        // Removes every bit of flag, e.g. clearFlag(264, 256) gives 8.
        return listAttr & (~flag);
    }

    public static int combineFlags(int... flags) {
        // With no arguments the result is 0.
        int result = 0;
        for (int flag : flags) {
            result |= flag;
        }

        return result;
    }
}
