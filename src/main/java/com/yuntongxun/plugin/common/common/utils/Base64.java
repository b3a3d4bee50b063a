/*
 * Thin static wrappers over android.util.Base64.
 */
package com.yuntongxun.plugin.common.common.utils;

/**
 * Base64 text of message fields (one line, no wrapping).
 */
public class Base64 {

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    /**
     * @throws IllegalArgumentException when the text is not Base64
     */
    public static byte[] decode(String text) {
        // DEFAULT decoding also accepts input broken over lines, so text from encode and text from
        // wrapping sources both decode.
        return android.util.Base64.decode(text, android.util.Base64.DEFAULT);
    }
}
