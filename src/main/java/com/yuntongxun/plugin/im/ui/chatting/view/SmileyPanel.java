/*
 * Wraps an EmojiGrid as a footer panel. Listeners set on the panel are passed on to the grid. Each
 * time the panel is shown, it makes sure the emoji table is loaded, refreshes the grid and tells
 * the enclosing footer that the emoji panel is open.
 */
package com.yuntongxun.plugin.im.ui.chatting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.yuntongxun.plugin.im.common.utils.EmoticonUtil;

/**
 * The emoji panel under the chat footer.
 */
public class SmileyPanel extends ChatFooterPanel {

    /** The emoji tab shown last; the footer restores it on resume. */
    public static int currentType = 0;

    private final EmojiGrid emojiGrid;

    public SmileyPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        emojiGrid = new EmojiGrid(context);
        addView(emojiGrid, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setOnEmojiItemClickListener(EmojiGrid.OnEmojiItemClickListener listener) {
        super.setOnEmojiItemClickListener(listener);
        emojiGrid.setOnEmojiItemClickListener(listener);
    }

    public void setSmileyType(int type) {
        // Only records the type in the static field, which every panel shares; the grid is not
        // reloaded here.
        currentType = type;
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public void onPanelShown() {
        // The emoji table is built when first needed, when no emoticons are loaded yet, and is
        // kept afterwards.
        if (EmoticonUtil.getEmoticonCount() == 0) {
            EmoticonUtil.initEmoticons();
        }
        emojiGrid.loadEmoji();
        CCPChattingFooter2.onPanelShown(this, CCPChattingFooter2.PANEL_SMILEY);
    }

    @Override
    public void clearPanel() {
        // Detaching the listener stops taps from reaching the footer once it is released.
        emojiGrid.setOnEmojiItemClickListener(null);
    }

    @Override
    public void setChatFooterPanelHeight(int softHeight) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null && softHeight > 0) {
            params.height = softHeight;
            setLayoutParams(params);
        }
    }
}
