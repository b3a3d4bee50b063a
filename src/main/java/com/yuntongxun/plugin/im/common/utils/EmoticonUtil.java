/*
 * Builds and holds one process-wide list of emoji entries from the People set, each paired with a
 * drawable code looked up by its first code point. initEmoticons fills the static list and
 * getEmoticons or getEmoticonCount read it, so it has to run before they are used; the lazily
 * created instance only gives access to that same static list.
 */
package com.yuntongxun.plugin.im.common.utils;

import android.graphics.Bitmap;
import android.text.SpannableString;

import com.yuntongxun.plugin.biaoqingmm.EmojiconHandler;
import com.yuntongxun.plugin.common.RongXinApplicationContext;
import com.yuntongxun.plugin.im.ui.chatting.base.emoji.Emojicon;
import com.yuntongxun.plugin.im.ui.chatting.base.emoji.People;
import com.yuntongxun.plugin.im.ui.chatting.model.CCPEmoji;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

public class EmoticonUtil {

    private static EmoticonUtil instance;
    private static HashMap<String, SpannableString> spannableCache = new HashMap<>();
    private static ArrayList<CCPEmoji> emoticons = new ArrayList<>();
    private static HashMap<String, String> emojiNameMap = new HashMap<>();
    private final HashMap<String, SoftReference<Bitmap>> bitmapCache = new HashMap<>();
    private final HashMap<String, Integer> indexCache = new HashMap<>();

    public static EmoticonUtil getInstance() {
        if (instance == null) {
            instance = new EmoticonUtil();
        }
        return instance;
    }

    /**
     * Appends to the static list without clearing it, so each call adds the entries again. Entries
     * with a null emoji are skipped, and so is any whose first code point is 255 or lower, the
     * Latin-1 range.
     */
    public static void initEmoticons() {

        Emojicon[] emojis = People.EMOJICONS;
        if (emojis != null) {
            for (Emojicon emoji : emojis) {
                if (emoji.getEmoji() == null) {
                    continue;
                }

                CCPEmoji faceIcon = new CCPEmoji();
                faceIcon.setEmojiValue(emoji.getEmoji());
                faceIcon.setEmojiName(emoji.getEmoji());
                int value = Character.codePointAt(emoji.getEmoji(), 0);
                if (value > 255) {
                    faceIcon.setEmojiCode(EmojiconHandler.getEmojiResource(RongXinApplicationContext.getContext(), value));
                    emoticons.add(faceIcon);
                }
            }
        }
    }

    public ArrayList<CCPEmoji> getEmoticons() {
        return emoticons;
    }

    public static int getEmoticonCount() {
        return emoticons.size();
    }
}
