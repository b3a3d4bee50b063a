/*
 * Static checks for passwords and server addresses, plus InputFilter factories that strip unwanted
 * characters as the user types. Each filter returns null when the typed chunk passes unchanged,
 * which keeps the text and its spans as they are; otherwise it returns only the characters it
 * keeps. setEditTextInhibitInputSpeChat installs its own filter directly on an EditText.
 */
package com.yuntongxun.plugin.common.common.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import java.util.regex.Pattern;

/**
 * Input checks and input filters for the login and form screens.
 */
public class CheckUtil {

    public static final int PSW_MIN_LENGTH = 6;
    public static final int PSW_MAX_LENGTH = 16;

    private static final Pattern PSW_STRING = Pattern.compile("^[A-Za-z0-9]+$");
    /**
     * Matches one character at a time: most ASCII punctuation (not underscore), common full-width
     * punctuation, any whitespace, backslash, double quote and hyphen. Letters and digits of any
     * script are not in it.
     */
    private static final Pattern SPECIAL_CHAR = Pattern.compile("[`~!@#$%^&*()+=|{}':;,\\[\\].<>/?！￥…（）—【】‘；：”“’。，、？\\s\\\\\"-]");

    /**
     * A password is long enough when it has 6 to 16 characters.
     */
    public static boolean checkPswLength(String psw) {
        // Null fails, and the length counts UTF-16 units: "abc123" passes and "abc12" fails.
        return psw != null && psw.length() >= PSW_MIN_LENGTH && psw.length() <= PSW_MAX_LENGTH;
    }

    /**
     * False for an empty password or one made only of blanks.
     */
    public static boolean checkPswLengthzero(String psw) {
        return psw != null && psw.trim().length() > 0;
    }

    /**
     * Only letters and digits are allowed in a password.
     */
    public static boolean checkPswString(String psw) {
        // The anchors and + make an empty string fail, as does any character outside A-Z, a-z and
        // 0-9.
        return psw != null && PSW_STRING.matcher(psw).matches();
    }

    /**
     * The host part of a stored server address: the scheme, a trailing path and a port are cut
     * off ("https://10.0.0.1:8080/x" gives "10.0.0.1"); blank stays as given.
     */
    public static String splitIp(String address) {
        if (address == null) {
            return null;
        }
        String host = address.trim();
        int scheme = host.indexOf("://");
        if (scheme >= 0) {
            host = host.substring(scheme + 3);
        }
        int slash = host.indexOf('/');
        if (slash >= 0) {
            host = host.substring(0, slash);
        }
        int colon = host.lastIndexOf(':');
        // A port is cut only when there is exactly one colon and it is not the first character, so
        // IPv6 text such as fe80::1 keeps its colons.
        if (colon > 0 && host.indexOf(':') == colon) {
            host = host.substring(0, colon);
        }
        return host;
    }

    private static InputFilter pattern(final String allowed) {
        final Pattern p = Pattern.compile(allowed);
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder sb = new StringBuilder();
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if (p.matcher(String.valueOf(c)).matches()) {
                        sb.append(c);
                    }
                }
                // Example with getNum: pasting "a1-2" keeps "12", which is shorter, so "12"
                // replaces the input; typing "7" keeps everything, and null accepts it unchanged.
                return sb.length() == end - start ? null : sb.toString();
            }
        };
    }

    /**
     * Digits only.
     */
    public static InputFilter getNum() {
        return pattern("[0-9]");
    }

    /**
     * Digits, latin letters, dots and hyphens: what a host name or an IP address holds.
     */
    public static InputFilter getNumAndEn() {
        return pattern("[0-9A-Za-z.-]");
    }

    /**
     * Drops emoji (surrogate pairs and the symbol blocks).
     */
    public static InputFilter getNoEmoFilter() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder sb = new StringBuilder();
                boolean changed = false;
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if (isEmojiChar(c)) {
                        changed = true;
                    } else {
                        sb.append(c);
                    }
                }
                return changed ? sb.toString() : null;
            }
        };
    }

    static boolean isEmojiChar(char c) {
        // Character.isSurrogate is true for both halves of every pair, so any character above
        // U+FFFF is removed, not only emoji. The other tests look at single BMP values, each
        // judged alone.
        return Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF) || (c >= 0x2B00 && c <= 0x2BFF)
                || c == 0xFE0F || c == 0x200D;
    }

    /**
     * Blocks blanks and special characters in the input.
     */
    public static void setEditTextInhibitInputSpeChat(EditText editText) {
        // setFilters replaces every filter the view had, such as a length limit, so add any other
        // filters after this call.
        editText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String text = source.subSequence(start, end).toString();
                // Example: "ab c!" becomes "abc"; text with nothing to remove returns null and
                // stays as typed.
                String kept = SPECIAL_CHAR.matcher(text).replaceAll("");
                return kept.equals(text) ? null : kept;
            }
        }});
    }
}
