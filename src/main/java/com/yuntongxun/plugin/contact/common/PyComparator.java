/*
 * Orders MobileUser objects by their qpNameStr and qpName values. Users with a null or empty
 * qpNameStr go after all others and tie among themselves. Otherwise the first character of each
 * user's first qpName element decides, ignoring case. On a tie, a unm starting with an ASCII
 * letter comes first, and two such names compare by the whole qpNameStr. Two other names compare
 * by first qpName element, then by the hex text of unm's first character, then by qpNameStr. A
 * non-empty qpNameStr requires a non-empty first qpName element.
 */
package com.yuntongxun.plugin.contact.common;

import java.io.Serializable;
import java.util.Comparator;

public class PyComparator implements Serializable, Comparator<MobileUser> {
    private static final long serialVersionUID = 4812257326087439258L;

    @Override
    public int compare(MobileUser o1, MobileUser o2) {
        int result = 1;

        String py1 = o1.getQpNameStr();
        String py2 = o2.getQpNameStr();

        // 判断是否为空""
        if ((py1 == null || py1.length() == 0)
                && (py2 == null || py2.length() == 0))
            result = 0;
        else if (py1 == null || py1.length() == 0)
            result = 1;
        else if (py2 == null || py2.length() == 0)
            result = -1;
        else {

            // 判断首字符是否相等
            if (compare(o1.getQpName()[0].substring(0, 1), o2.getQpName()[0].substring(0, 1)) != 0)
                result = compare(o1.getQpName()[0].substring(0, 1), o2.getQpName()[0].substring(0, 1));
            else {
                // 名字首字符是否为英文字母
                boolean o1UserName = ('a' <= o1.getUnm().charAt(0) && o1.getUnm().charAt(0) <= 'z') || ('A' <= o1.getUnm().charAt(0) && o1.getUnm().charAt(0) <= 'Z');
                // On a first-letter tie both unm values are read with charAt(0), so each must be
                // non-null and non-empty here or an exception is thrown.
                boolean o2UserName = ('a' <= o2.getUnm().charAt(0) && o2.getUnm().charAt(0) <= 'z') || ('A' <= o2.getUnm().charAt(0) && o2.getUnm().charAt(0) <= 'Z');
                if (o1UserName && o2UserName)
                    result = compare(py1, py2);
                else if (o1UserName && !o2UserName)
                    // o1中的名字为英文姓名，则在中文名字之前
                    result = -1;
                else if (!o1UserName && o2UserName)
                    // o2中的名字为英文姓名，则o2在o1之前
                    result = 1;
                else {
                    // 都不是英文开头时，先比较第一段全拼
                    if (compare(o1.getQpName()[0], o2.getQpName()[0]) == 0) {
                        // 全拼相同时按名字首字符的编码比较
                        if (compare(Integer.toHexString(o1.getUnm().charAt(0)),
                                Integer.toHexString(o2.getUnm().charAt(0))) == 0)
                            result = compare(py1, py2);
                        else
                            result = compare(Integer.toHexString(o1.getUnm().charAt(0)), Integer.toHexString(o2.getUnm().charAt(0)));
                    } else
                        result = compare(o1.getQpName()[0], o2.getQpName()[0]);
                }
            }
        }
        return result;
    }

    /**
     * 比较两个string的大小，逐字符转换后按转换值排序
     *
     * @return 0表示相同，正数表示前大于后，负数表示后大于前
     */
    private int compare(String o1, String o2) {
        // Runs both strings through changeASCII up to the shorter length and returns the first
        // difference. If one string is a prefix of the other, the shorter sorts first: "ab"
        // against "ABc" gives 2 - 3 = -1.
        int len1 = o1.length();
        int len2 = o2.length();
        int lim = Math.min(len1, len2);
        int k = 0;
        while (k < lim) {
            char c1 = changeASCII(o1.toCharArray()[k]);
            char c2 = changeASCII(o2.toCharArray()[k]);
            // 负数表示前小于后
            if (c1 != c2) {
                return c1 - c2;
            }
            k++;
        }
        return len1 - len2;
    }

    /**
     * 大小写字母映射到同一值，并排在数字和符号之前
     */
    private char changeASCII(char c) {
        // Maps 'A'(65) and 'a'(97) both to 32, so case is ignored and letters fill 32..57. ' '(32)
        // to '@'(64), digits included, move to 58..90, after every letter, and any other character
        // is returned unchanged. For example '1'(49) becomes 75, so "b1" sorts after "bz".
        if ('A' <= c && c <= 'Z') {
            c -= 33;
        } else if ('a' <= c && c <= 'z') {
            c -= 65;
        } else if (' ' <= c && c <= '@') {
            c += 26;
        }
        return c;
    }
}
