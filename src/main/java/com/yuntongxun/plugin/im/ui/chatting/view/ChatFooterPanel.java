/*
 * Abstract base for panels shown under the chat input. It holds an emoji click listener that
 * subclasses or same-package code set and others can only read, and leaves showing, hiding,
 * clearing and sizing to subclasses.
 */
package com.yuntongxun.plugin.im.ui.chatting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class ChatFooterPanel extends LinearLayout{

    protected EmojiGrid.OnEmojiItemClickListener emojiItemClickListener;

    public ChatFooterPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void setOnEmojiItemClickListener(EmojiGrid.OnEmojiItemClickListener emojiItemClickListener) {
        this.emojiItemClickListener = emojiItemClickListener;
    }

    public final EmojiGrid.OnEmojiItemClickListener getOnEmojiItemClickListener() {
        return emojiItemClickListener;
    }

    public abstract void show();

    public abstract void hide();

    /**
     * Empty hook; subclasses may override it to react when the panel appears.
     */
    public void onPanelShown(){}

    public abstract void clearPanel();

    /**
     * softHeight is the height a subclass should size itself to.
     */
    public abstract void setChatFooterPanelHeight(int softHeight);
}
