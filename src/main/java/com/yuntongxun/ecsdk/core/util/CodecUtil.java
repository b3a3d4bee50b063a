package com.yuntongxun.ecsdk.core.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests that the SDK uses as content fingerprints and local ids: MD5, as 32 lower-case hex
 * digits.
 */
public final class CodecUtil {

    private CodecUtil() {
    }

    /** The MD5 of the bytes; "" for null. */
    public static String digest(byte[] data) {
        if (data == null) {
            return "";
        }
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder hex = new StringBuilder(md5.length * 2);
            for (byte b : md5) {
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    public static String a(byte[] data) {
        return digest(data);
    }
}
