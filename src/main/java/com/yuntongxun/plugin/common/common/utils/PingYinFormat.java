/*
 * Converts text one character at a time with pinyin4j, using one shared output format that the
 * static block sets once to lowercase and toneless. The first-letter helper builds on that
 * conversion to group names under a letter.
 */
package com.yuntongxun.plugin.common.common.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Pinyin of names, for sorting and the alphabet index.
 */
public class PingYinFormat {

    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    /**
     * The name with each Chinese character replaced by its (first) pinyin; other characters stay.
     */
    public static String pyFormat(String text) {
        if (TextUtil.isEmpty(text)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] pinyin = null;
            try {
                // pinyin4j gives no array for characters it has no reading for, such as Latin
                // letters and digits, so those are copied unchanged: "张三" gives "zhangsan", and
                // "Tom" stays "Tom". For a character with several readings, only the first is
                // used.
                pinyin = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                LogUtil.e("RongXin.PingYinFormat", e.getMessage());
            }
            sb.append(pinyin != null && pinyin.length > 0 ? pinyin[0] : String.valueOf(c));
        }
        return sb.toString();
    }

    /**
     * Upper-case first letter of the name's pinyin, "#" when it is not a letter.
     */
    public static String getPinYinFirstLetter(String text) {
        String pinyin = pyFormat(text).trim();
        if (pinyin.length() == 0) {
            return "#";
        }
        // Uppercasing is needed because the format yields lowercase, and leading spaces are
        // trimmed first: " 李" gives "L", "3ab" gives "#", and empty or null input gives "#".
        char c = Character.toUpperCase(pinyin.charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }
}
