/*
 * Hashes text or bytes with the MD5 MessageDigest and writes each of the 16 digest bytes as two
 * lowercase hex digits, high nibble first, which gives 32 characters.
 */
package com.yuntongxun.plugin.common.common.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as lowercase hex.
 */
public class MD5Util {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    public static String md5(String text) {
        if (text == null) {
            return null;
        }
        // getBytes uses the platform default charset, so the hash of non-ASCII text depends on
        // that charset.
        return md5(text.getBytes());
    }

    public static String md5(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            char[] out = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                // Masking after the shift drops the sign bits of a negative byte: 0xA5 is -91, -91
                // >> 4 is -6, and -6 & 0x0f is 10, which gives 'a'.
                out[i * 2] = HEX[(digest[i] >> 4) & 0x0f];
                out[i * 2 + 1] = HEX[digest[i] & 0x0f];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
