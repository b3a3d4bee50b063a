/*
 * Turns bytes into a fixed-length MD5 hex string, treating null as no bytes.
 */
package com.yuntongxun.ecsdk.core.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests that the SDK uses as stable names and ids.
 */
public final class CodecUtil {

    private CodecUtil() {
    }

    /** The MD5 of the bytes as 32 lower-case hex digits. */
    public static String digest(byte[] data) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(data == null ? new byte[0] : data);
            StringBuilder sb = new StringBuilder(md5.length * 2);
            for (byte b : md5) {
                // Each byte becomes two hex digits, high nibble first. So 0x0a gives "0a" with its
                // leading zero, and 16 digest bytes give 32 characters.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this path is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
