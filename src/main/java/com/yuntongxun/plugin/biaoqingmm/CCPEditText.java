/*
 * Extends the emoji-aware edit text so the input connection the framework creates is also kept in
 * a second public field. Text given to setEmojiText goes through the normal setText, so the
 * parent's text-change hook applies the emoji spans.
 */
package com.yuntongxun.plugin.biaoqingmm;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

public class CCPEditText extends EmojiconEditText {

    public CCPEditText(Context context) {
        super(context);
    }


    public CCPEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CCPEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public InputConnection inputConnection2;

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // super also stores this same connection in the parent's inputConnection field, so both
        // fields hold one object, and both stay null until the framework asks for a connection.
        inputConnection2 = super.onCreateInputConnection(outAttrs);
        return inputConnection2;
    }

    @Override
    public     InputConnection getInputConnection() {
        return inputConnection2;
    }

    /**
     * 设置表情文字
     *
     * @param text Emoji String
     */
    public void setEmojiText(String text) {
        setText(text);
    }

    /**
     * 获取输入 Extras
     */
    @Override
    public Bundle getInputExtras(boolean create) {
        return super.getInputExtras(create);
    }


}
