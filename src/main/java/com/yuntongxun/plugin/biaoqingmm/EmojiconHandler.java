/*
 * Looks up an app drawable for each code point above Latin-1 in a range of a Spannable and covers
 * the code point with an EmojiconSpan. EmojiconSpans from an earlier pass that start in the range
 * are removed first, so running it again does not stack spans. The overload with index and length
 * does the work, and the short one covers the whole text.
 */
package com.yuntongxun.plugin.biaoqingmm;

import android.content.Context;
import android.text.Spannable;

/**
 * Puts emoji pictures into text: each emoji code point that has a drawable named
 * "emoji_&lt;hex code point&gt;" is covered by an EmojiconSpan; the others, and all of them when the
 * system's own emoji are wanted, stay as the system draws them.
 */
public final class EmojiconHandler {

    private EmojiconHandler() {
    }

    /** The drawable of this emoji code point, or 0 when the app ships none. */
    public static int getEmojiResource(Context context, int codePoint) {
        // getIdentifier returns 0 when no drawable has that name; for example, code point 0x1f600
        // looks up a drawable named emoji_1f600.
        return context.getResources().getIdentifier("emoji_" + Integer.toHexString(codePoint), "drawable", context.getPackageName());
    }

    public static void addEmojis(Context context, Spannable text, int emojiSize, int textSize, boolean useSystemDefault) {
        addEmojis(context, text, emojiSize, textSize, 0, -1, useSystemDefault);
    }

    /** Covers the emoji in [index, index + length) of the text; a length of -1 means to its end. */
    public static void addEmojis(Context context, Spannable text, int emojiSize, int textSize, int index, int length,
                                 boolean useSystemDefault) {
        if (useSystemDefault || text == null) {
            return;
        }
        int textLength = text.length();
        // Example: for a 10-char text with index 4 and length 20 the end overruns and is clamped
        // to 10; a length of -1 also gives 10.
        int end = (length < 0 || index + length > textLength) ? textLength : index + length;
        for (EmojiconSpan span : text.getSpans(0, textLength, EmojiconSpan.class)) {
            int spanStart = text.getSpanStart(span);
            if (spanStart >= Math.max(0, index) && spanStart < end) {
                text.removeSpan(span);
            }
        }
        int i = Math.max(0, index);
        while (i < end) {
            int codePoint = Character.codePointAt(text, i);
            int count = Character.charCount(codePoint);
            // Code points up to 0xff are never looked up, so ordinary letters cost no resource
            // lookup.
            if (codePoint > 0xff) {
                int resource = getEmojiResource(context, codePoint);
                if (resource != 0) {
                    text.setSpan(new EmojiconSpan(context, resource, emojiSize, textSize), i, i + count,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            // Stepping by charCount keeps a surrogate pair together, so the span covers both of
            // its chars and the loop never starts in the middle of one.
            i += count;
        }
    }
}
