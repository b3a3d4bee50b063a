/*
 * Mutable record pairing a chat message with its list position and type codes, built through two
 * static factories. create fills only position, type and message. createWithRowType also sets
 * rowType and receive, so tags from create keep rowType 0 and receive false.
 */
package com.yuntongxun.plugin.im.ui.chatting.model;

import com.yuntongxun.plugin.im.dao.bean.RXMessage;

/**
 * Description:
 * 保存消息索引信息. <br>
 */
public class ViewHolderTag {

    public int position;
    public RXMessage detail;
    public int type;
    public int rowType;
    public boolean receive;
    /**
     * Neither factory sets this flag, so it stays false unless assigned directly.
     */
    public boolean voipCall;

    public static ViewHolderTag create(RXMessage row, int type, int position) {
        ViewHolderTag holder = new ViewHolderTag();
        holder.position = position;
        holder.type = type;
        holder.detail = row;
        return holder;
    }

    public static ViewHolderTag createWithRowType(RXMessage row, int type,
                                                  int position, int rowType, boolean receive) {
        ViewHolderTag holder = new ViewHolderTag();
        holder.position = position;
        holder.type = type;
        holder.rowType = rowType;
        holder.detail = row;
        holder.receive = receive;
        return holder;
    }

    @Override
    public String toString() {
        // Prints every field, the message through its own toString.
        return "ViewHolderTag{" +
                "position=" + position +
                ", detail=" + detail +
                ", type=" + type +
                ", rowType=" + rowType +
                ", receive=" + receive +
                ", voipcall=" + voipCall +
                '}';
    }
}
