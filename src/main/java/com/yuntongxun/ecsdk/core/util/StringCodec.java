/*
 * Decodes Base64 text from the engine into bytes.
 */
package com.yuntongxun.ecsdk.core.util;

import android.util.Base64;

/**
 * Base64, the encoding in which the engine passes binary and free text (such as a call's user
 * data) inside its text fields.
 */
public final class StringCodec {

    private StringCodec() {
    }

    /** @throws IllegalArgumentException when the text is not Base64 */
    public static byte[] decode(String text) {
        // DEFAULT accepts line breaks and padding within the text.
        return Base64.decode(text, Base64.DEFAULT);
    }
}
