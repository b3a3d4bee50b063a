/*
 * Contract for one kind of chat row: its type number, and creating or reusing the item view for
 * it.
 */
package com.yuntongxun.plugin.im.ui.chatting.model;

import android.view.LayoutInflater;
import android.view.View;

public interface IChattingRow {

    public int getRowType();

    public View createItemView(LayoutInflater inflater, View convertView);
}
