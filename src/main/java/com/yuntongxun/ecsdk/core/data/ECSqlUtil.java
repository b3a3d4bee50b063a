/*
 * Derives a storage number from an account id: the CRC-32 of its UTF-8 bytes, with the platform
 * charset as fallback, cut to 31 bits.
 */
package com.yuntongxun.ecsdk.core.data;

import java.util.zip.CRC32;

/**
 * Turns an account id into the number that names its storage.
 */
public final class ECSqlUtil {

    private ECSqlUtil() {
    }

    /** A stable non-negative number for the id (CRC-32 of its UTF-8 bytes, in int range). */
    public static int toUin(String userId) {
        CRC32 crc = new CRC32();
        try {
            crc.update((userId == null ? "" : userId).getBytes("UTF-8"));
        } catch (java.io.UnsupportedEncodingException e) {
            crc.update((userId == null ? "" : userId).getBytes());
        }
        // Masking with 0x7fffffff drops the top bit, so the int is never negative. Example: a CRC
        // of 0x80000005 gives 5. Null and "" hash alike.
        return (int) (crc.getValue() & 0x7fffffffL);
    }
}
