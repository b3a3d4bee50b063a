/*
 * Holds a single mutable, globally shared enabled flag, true by default.
 */
package com.yuntongxun.plugin.conference.manager;

public class YHCConfConstData {
    public static boolean enabled = true;
}
