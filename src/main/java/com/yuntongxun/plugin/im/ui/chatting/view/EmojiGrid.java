/*
 * Lays out the emoji table in a seven-column grid and turns taps into listener calls. loadEmoji
 * fills the adapter from EmoticonUtil. onItemClick then reports the tapped emoji's code and name,
 * or a delete when the last cell is tapped.
 */
package com.yuntongxun.plugin.im.ui.chatting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.yuntongxun.plugin.im.common.utils.EmoticonUtil;
import com.yuntongxun.plugin.im.ui.chatting.model.CCPEmoji;

/**
 * Grid of the emoji table; its last cell deletes the character before the cursor.
 */
public class EmojiGrid extends GridView implements AdapterView.OnItemClickListener {

    public interface OnEmojiItemClickListener {
        void onEmojiItemClick(int emojiCode, String emojiName);

        void onEmojiDelClick();
    }

    private final EmojiApapter emojiAdapter;
    private OnEmojiItemClickListener itemClickListener;

    public EmojiGrid(Context context) {
        this(context, null);
    }

    public EmojiGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(7);
        emojiAdapter = new EmojiApapter(context);
        setAdapter(emojiAdapter);
        setOnItemClickListener(this);
    }

    public void setOnEmojiItemClickListener(OnEmojiItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /** Shows the emoji table of EmoticonUtil. */
    public void loadEmoji() {
        emojiAdapter.updateEmoji(EmoticonUtil.getInstance().getEmoticons());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no listener set, taps are dropped; clearPanel relies on this to detach the grid.
        if (itemClickListener == null) {
            return;
        }
        // The last adapter position is always the delete cell. With 21 items, a tap at position 20
        // deletes, while positions 0 to 19 report emoji.
        if (position == emojiAdapter.getCount() - 1) {
            itemClickListener.onEmojiDelClick();
            return;
        }
        CCPEmoji emoji = (CCPEmoji) emojiAdapter.getItem(position);
        // A null item is skipped rather than reported.
        if (emoji != null) {
            itemClickListener.onEmojiItemClick(emoji.getEmojiCode(), emoji.getEmojiName());
        }
    }
}
