/*
 * Turns a display name into pinyin spell strings and stores them on a Contact, a Profile, or both.
 * pyFormat builds the capitalized spell and the lowercase first-letter string in one pass over the
 * name. It takes a per-character pinyin4j path when the name contains multi-byte characters and a
 * space-split path otherwise. check then gates the write, so only a spell that starts with an
 * ASCII letter is stored.
 */
package com.yuntongxun.plugin.contact.helper;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.contact.common.DialNumberMap;
import com.yuntongxun.plugin.contact.dao.bean.Contact;
import com.yuntongxun.plugin.okhttp.pbsbase.Profile;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

public class SpellHelper {



    /**
     * Either target may be null, and both receive the same values. An empty value returns with no
     * change, and any exception is printed and swallowed, leaving the targets as they were.
     */
    public static void pyFormat(String value, Contact friend, Profile  profile) {

        if(TextUtil.isEmpty(value)) {
            return ;
        }

        try {
            String name = value.trim();
            // The format drops tone marks and writes ü as v, so 绿 gives "lv" rather than "lü" or
            // "lv4".
            HanyuPinyinOutputFormat format = null;
            if(format == null) {
                format = new HanyuPinyinOutputFormat();
                format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
                format.setVCharType(HanyuPinyinVCharType.WITH_V);
            }
            StringBuilder fullPinyinSb = new StringBuilder();
            StringBuilder pinyinSb = new StringBuilder();
            StringBuilder oneNumberSb = new StringBuilder();
            StringBuilder firstNameSb = new StringBuilder();
            StringBuilder firstNumberSb = new StringBuilder();

            String pinyin = null;

            // Multi-byte characters present: convert each character through pinyin
            if(name.getBytes().length != name.length()) {
                // Byte length uses the platform default charset; an ASCII-only name has equal
                // counts and takes the else branch.
                final int len = name.length();
                for (int i=0; i<len; i++) {
                    try {
                        // For a character with several readings, only the first one is used.
                        // Characters with no pinyin reading, such as Latin letters, digits and
                        // punctuation, give null or an empty array and are copied as they are,
                        // while spaces are skipped.
                        String[] pinyinArray = PinyinHelper.toHanyuPinyinStringArray(name.charAt(i), format);
                        if(pinyinArray == null || pinyinArray.length == 0){
                            char c = name.charAt(i);
                            if(' ' == c) {
                                continue;
                            }
                            // Such a character is added unchanged to the spell and lowercased in
                            // the first-letter string; for example "张A" yields spell "ZhangA" and
                            // first spell "za".
                            pinyinSb.append(c);
                            Integer number = DialNumberMap.numberMap.get(c);
                            oneNumberSb.append(number == null
                                    ? String.valueOf(c) : number).append(" ");

                            firstNumberSb.append(number == null
                                    ? String.valueOf(c) : number);

                            fullPinyinSb.append(String.valueOf(c).toLowerCase());
                            fullPinyinSb.append(" ");
                            firstNameSb.append(String.valueOf(c).toLowerCase());
                            continue;
                        }
                        pinyin = pinyinArray[0];

                        final int subLen = pinyin.length();
                        for(int subIndex = 0 ; subIndex < subLen ; subIndex++){
                            char number = pinyin.charAt(subIndex);
                            oneNumberSb.append(DialNumberMap.numberMap.get(number));
                        }
                        char firstPinChar = pinyin.charAt(0);
                        oneNumberSb.append(" ");
                        firstNameSb.append(firstPinChar);
                        firstNumberSb.append(DialNumberMap.numberMap.get(firstPinChar));

                        fullPinyinSb.append(pinyin).append(" ");
                        // The first letter is uppercased and the rest kept as returned, so "zhang"
                        // becomes "Zhang" and "张三" yields spell "ZhangSan" with first spell "zs".
                        pinyinSb.append(String.valueOf(firstPinChar).toUpperCase())
                                .append(pinyin.subSequence(1, pinyin.length()));
                    }  catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                        break;
                    }
                }

                fullPinyinSb.toString();
            } else {
                // Words are split on single spaces, and each word's first letter is uppercased in
                // the spell and kept as it is in the first-letter string; for example "tom lee"
                // gives spell "TomLee" and first spell "tl".
                String[] names = name.split(" ");
                final int len = names.length;
                for(String item : names) {
                    final int subLen = item.length();
                    for(int subIndex = 0 ; subIndex < subLen ; subIndex++){
                        char number = item.charAt(subIndex);
                        oneNumberSb.append(DialNumberMap.numberMap.get(number) == null
                                ? String.valueOf(item.charAt(subIndex))
                                : DialNumberMap.numberMap.get(number));
                    }

                    // Two spaces in a row produce an empty word, where charAt(0) throws; the outer
                    // catch then leaves both targets unchanged.
                    char firstPinChar = item.charAt(0);
                    oneNumberSb.append(" ");
                    firstNumberSb.append(DialNumberMap.numberMap.get(firstPinChar) == null
                            ? String.valueOf(firstPinChar) : DialNumberMap.numberMap.get(firstPinChar));

                    firstNameSb.append(String.valueOf(firstPinChar));
                    pinyinSb.append(String.valueOf(firstPinChar).toUpperCase())
                            .append(item.subSequence(1, item.length()));
                }

                for(int i = 0 ; i < len ; i++) {
                    names[i] = names[i].toLowerCase();
                }

            }

            // fullPy is the first-letter string (for example "zs") and is stored as firstSpell,
            // while py is the capitalized spell stored as spell.
            String fullPy = firstNameSb.toString();
            String firstNumber = firstNumberSb.toString();
            String oneNumber = oneNumberSb.toString();
            String py =pinyinSb.toString();
            // The same check on py decides the write for both the contact and the profile.
            if(friend != null && check(py)) {
                friend.setSpell(py);
                friend.setFirstSpell(fullPy);
            }

            if(profile != null && check(py)) {
                profile.setSpell(py);
                profile.setFirstSpell(fullPy);
            }
            return ;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    /**
     * Returns true only for a non-empty string whose first character is an ASCII letter; for
     * example "ZhangSan" gives true, while "3M", "" and null give false.
     */
    public static boolean check(String py) {

        if(TextUtil.isEmpty(py)) {
            return false;
        }
        char firstChar = py.charAt(0);
        return (firstChar >= 'a' && firstChar <= 'z') || (firstChar >= 'A' && firstChar <= 'Z');
    }
}
