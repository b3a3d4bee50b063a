/*
 * Builds once, at class load, a fixed map from each ASCII letter, in lower and upper case, to its
 * keypad digit; other characters have no entry.
 */
package com.yuntongxun.plugin.contact.common;

import java.util.HashMap;
import java.util.Map;

/**
 * Letter to dial-pad digit (2 abc ... 9 wxyz), both cases, for the T9 spellings of names.
 */
public class DialNumberMap {

    public static final Map<Character, Integer> numberMap = new HashMap<>();

    static {
        String[] keys = {"abc", "def", "ghi", "jkl", "mno", "pqrs", "tuv", "wxyz"};
        for (int i = 0; i < keys.length; i++) {
            for (char c : keys[i].toCharArray()) {
                // Index 0 holds "abc", so digits start at 2: 'a' gives 2 and 'W' gives 9.
                numberMap.put(c, i + 2);
                numberMap.put(Character.toUpperCase(c), i + 2);
            }
        }
    }
}
