/*
 * A static, null-safe check for text that is not blank; the private constructor keeps the class
 * from being instantiated.
 */
package com.yuntongxun.ecsdk.core.im.helper;

/**
 * Text checks for the IM request builders.
 */
public final class TextHelper {

    private TextHelper() {
    }

    /** True when the text holds at least one character that is not whitespace. */
    public static boolean hasText(String text) {
        return text != null && text.trim().length() > 0;
    }
}
