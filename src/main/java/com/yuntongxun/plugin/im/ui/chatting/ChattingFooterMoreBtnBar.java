/*
 * Inflates a bar of three image buttons and exposes them by index, so callers attach click
 * listeners and toggle all of them from the selection count.
 */
package com.yuntongxun.plugin.im.ui.chatting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.yuntongxun.plugin.im.R;

/**
 * The bar that replaces the chat footer while messages are selected: forward (0), favourite (1)
 * and delete (2), enabled once something is selected.
 */
public class ChattingFooterMoreBtnBar extends LinearLayout {

    private final ImageButton[] buttons = new ImageButton[3];

    public ChattingFooterMoreBtnBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.ytx_chatting_footer_more_btn_bar, this);
        buttons[0] = (ImageButton) findViewById(R.id.chatting_more_forward_btn);
        buttons[1] = (ImageButton) findViewById(R.id.chatting_more_favorite_btn);
        buttons[2] = (ImageButton) findViewById(R.id.chatting_more_delete_btn);
    }

    /**
     * index must be 0, 1 or 2; any other value throws ArrayIndexOutOfBoundsException.
     */
    public void setButtonListener(int index, View.OnClickListener listener) {
        buttons[index].setOnClickListener(listener);
    }

    /** size: the count of selected messages. */
    public void setButtonEnabled(int size) {
        // All three share one state: 0 selected disables every button, 1 or more enables every
        // button.
        for (ImageButton button : buttons) {
            button.setEnabled(size > 0);
        }
    }
}
