/*
 * Edit text that turns emoji characters into image spans after every text change, using an emoji
 * size and a text size captured at construction or set later. XML attributes supply the emoji size
 * and whether system emoji are used, and both are passed to EmojiconHandler.addEmojis on each
 * refresh. Pasting is intercepted to strip a marker from the clipboard text and to refuse a paste
 * that would push the field past 2000 characters.
 */
package com.yuntongxun.plugin.biaoqingmm;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.Toast;

public class EmojiconEditText extends EditText {
    private int emojiconSize;
    private int textSize;
    private boolean useSystemDefault = false;

    public EmojiconEditText(Context context) {
        super(context);
        // Without attributes, the emoji size simply follows the text size.
        this.emojiconSize = (int) getTextSize();
        this.textSize = (int) getTextSize();
    }

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public EmojiconEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs);
    }

    /**
     * 功能说明： SET 表情属性
     *
     * @param attrs
     */
    private void initAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.Emojicon);
        this.emojiconSize = (int) a.getDimension(R.styleable.Emojicon_emojiconSize, getTextSize());
        this.useSystemDefault = a.getBoolean(R.styleable.Emojicon_emojiconUseSystemDefault, false);
        a.recycle();
        this.textSize = (int) getTextSize();
        // Re-applies the current text so onTextChanged runs and spans are built with the sizes
        // just read.
        setText(getText());
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        // Spans are rebuilt on every change, which covers typed, set and pasted text alike.
        updateEmojicons();
    }

    /**
     * 设置表情大小
     *
     * @param emojiconSize 用户定义的Emoji size
     */
    public void setEmojiconSize(int emojiconSize) {
        this.emojiconSize = emojiconSize;
        updateEmojicons();
    }

    /**
     * 刷新Emoji
     */
    private void updateEmojicons() {
        Context context = getContext();
        Spannable text = getText();
        EmojiconHandler.addEmojis(context, text, emojiconSize, textSize, useSystemDefault);
    }

    /**
     * 设置 是否使用系统Emoji
     */
    public void setUseSystemDefault(boolean useSystemDefaults) {
        // The value is only stored, so the new choice takes effect at the next text change.
        this.useSystemDefault = useSystemDefaults;
    }

    /**
     * Holds the last connection created for this view and stays null until the framework requests
     * one.
     */
    public InputConnection inputConnection;

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        inputConnection = super.onCreateInputConnection(outAttrs);
        return inputConnection;
    }

    public InputConnection getInputConnection() {
        return inputConnection;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste) {
            //refresh emoji first.
            updateEmojicons();
            ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            CharSequence charSequence = clipboardManager.getText();
            if (charSequence == null) {
                return super.onTextContextMenuItem(id);
            }
            // The stripped text is written back to the clipboard below, so the framework's own
            // paste inserts it without the marker.
            String clipboardStr = charSequence.toString().replace("&isvc=1", "");
            // Example: 1990 characters already in the field plus 15 pasted gives 2005, so the
            // paste is refused and false is returned.
            if (getText().length() + clipboardStr.length() > 2000) {
                Toast.makeText(getContext(), "字数超过限制", Toast.LENGTH_SHORT).show();
                return false;
            } else {
                clipboardManager.setText(clipboardStr.toString());
            }
        }
        return super.onTextContextMenuItem(id);
    }

}
