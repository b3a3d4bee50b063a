package com.yuntongxun.plugin.biaoqingmm;

import android.content.Context;
import android.text.Spannable;

/**
 * Turns the emoji code points of a text into EmojiconSpans drawn from the drawables
 * emoji_&lt;hex code point&gt;.
 */
public final class EmojiconHandler {

    private EmojiconHandler() {
    }

    /**
     * The drawable of one emoji code point, 0 when there is none.
     */
    public static int getEmojiResource(Context context, int codePoint) {
        return context.getResources().getIdentifier("emoji_" + Integer.toHexString(codePoint),
                "drawable", context.getPackageName());
    }

    public static void addEmojis(Context context, Spannable text, int emojiSize, int textSize,
                                 boolean useSystemDefault) {
        addEmojis(context, text, emojiSize, textSize, 0, -1, useSystemDefault);
    }

    /**
     * Replaces the old spans of the range and sets a span on every code point that has a
     * drawable; the system's own emoji are kept when useSystemDefault is set.
     */
    public static void addEmojis(Context context, Spannable text, int emojiSize, int textSize,
                                 int index, int length, boolean useSystemDefault) {
        if (useSystemDefault || text == null) {
            return;
        }
        int textLength = text.length();
        int textLengthToProcess = length < 0 || length >= textLength - index ? textLength : length + index;
        EmojiconSpan[] oldSpans = text.getSpans(index, textLengthToProcess, EmojiconSpan.class);
        for (EmojiconSpan span : oldSpans) {
            text.removeSpan(span);
        }
        int i = index;
        while (i < textLengthToProcess) {
            int codePoint = Character.codePointAt(text, i);
            int skip = Character.charCount(codePoint);
            int icon = codePoint > 0xff ? getEmojiResource(context, codePoint) : 0;
            if (icon > 0) {
                text.setSpan(new EmojiconSpan(context, icon, emojiSize, textSize), i, i + skip,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            i += skip;
        }
    }
}
