/*
 * Text view that copies any non-empty text into a spannable builder and replaces the emoji in it
 * with image spans before display. XML attributes set the emoji size, the start and length of the
 * range to scan, and whether system emoji are used. Changing the size re-renders the current text.
 */
package com.yuntongxun.plugin.biaoqingmm;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class EmojiconTextView extends TextView {
    private int textStart = 0;
    private int textLength = -1;
    private int emojiconSize;
    private int textSize;
    private boolean useSystemDefault = false;

    public EmojiconTextView(Context context) {
        super(context);
        initAttributes(null);
    }

    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public EmojiconTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs);
    }

    /**
     * 功能说明： set Emojicon 属性
     *
     * @param attrs 属性
     */
    private void initAttributes(AttributeSet attrs) {
        this.textSize = (int) getTextSize();
        if (attrs == null) {
            this.emojiconSize = (int) getTextSize();
        } else {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.Emojicon);
            emojiconSize = (int) a.getDimension(R.styleable.Emojicon_emojiconSize, getTextSize());
            textStart = a.getInteger(R.styleable.Emojicon_emojiconTextStart, 0);
            textLength = a.getInteger(R.styleable.Emojicon_emojiconTextLength, -1);
            useSystemDefault = a.getBoolean(R.styleable.Emojicon_emojiconUseSystemDefault, false);
            a.recycle();
        }
        // Re-applies the current text so it is spanned again with the sizes and range just read.
        setText(getText());
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        CharSequence spannable;
        if (!TextUtils.isEmpty(text)) {
            // Working on a copy keeps the added spans off the caller's CharSequence.
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            spannable = builder;
            EmojiconHandler.addEmojis(getContext(), builder, emojiconSize, textSize, textStart, textLength, useSystemDefault);
        } else {
            // Null or empty text is passed to the view unchanged.
            spannable = text;
        }
        text = spannable;
        super.setText(text, type);
    }

    /**
     * 设置emoji size
     */
    public void setEmojiconSize(int emojiconSize) {
        this.emojiconSize = emojiconSize;
        // super.setText(CharSequence) still dispatches to the overridden two-argument setText, so
        // the spans are rebuilt at the new size.
        super.setText(getText());
    }

    public void setUseSystemDefault(boolean useSystemDefaults) {
        // The value is only stored, so it affects only text set afterwards.
        this.useSystemDefault = useSystemDefaults;
    }
}
