package com.yuntongxun.plugin.common.ui.tagview;

/**
 * One tag of a ConfTagView: its text.
 */
public class ConfTag {

    public final String text;

    public ConfTag(String text) {
        this.text = text;
    }
}
