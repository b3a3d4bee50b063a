/*
 * Wraps a single emoji as a string, built either from a Unicode code point, which may become a
 * surrogate pair of two chars, or from one char; instances come only from these two factories.
 */
package com.yuntongxun.plugin.im.ui.chatting.base.emoji;

/**
 * One emoji of the table in People: the emoji as a string of one code point.
 */
public class Emojicon {

    private String emoji;

    private Emojicon() {
    }

    public static Emojicon fromCodePoint(int codePoint) {
        Emojicon emoji = new Emojicon();
        emoji.emoji = new String(Character.toChars(codePoint));
        return emoji;
    }

    public static Emojicon fromChar(char ch) {
        Emojicon emoji = new Emojicon();
        emoji.emoji = Character.toString(ch);
        return emoji;
    }

    public String getEmoji() {
        return emoji;
    }
}
