/*
 * Plain holder for one tag; ConfTagView reads text, textColor and backgroundColor when the tags
 * are set.
 */
package com.yuntongxun.plugin.common.ui.tagview;

/**
 * One tag of a ConfTagView: its text, its colours, and its colour when not selected.
 */
public class ConfTag {

    public final String text;
    public int backgroundColor = 0xFFDDE1E7;
    public int normalBackgroundColor;
    public int textColor = 0xFF21253F;

    public ConfTag(String text) {
        this.text = text;
    }
}
