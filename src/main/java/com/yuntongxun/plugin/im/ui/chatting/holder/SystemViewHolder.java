/*
 * Holds the text view of a system notice row and adds no binding of its own beyond the base
 * holder.
 */
package com.yuntongxun.plugin.im.ui.chatting.holder;

import android.widget.TextView;

/**
 * A system line of the chat (group notices): the time and the notice text.
 */
public class SystemViewHolder extends BaseHolder {

    public TextView contentTv;

    public SystemViewHolder(int type) {
        super(type);
    }
}
