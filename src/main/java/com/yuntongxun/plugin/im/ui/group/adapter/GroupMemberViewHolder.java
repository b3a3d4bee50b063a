/*
 * Caches the avatar, name and delete-badge views of a head_list_item cell, so GroupInfoAdapter can
 * rebind member, add and delete tiles without repeating lookups.
 */
package com.yuntongxun.plugin.im.ui.group.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yuntongxun.plugin.im.R;

public class GroupMemberViewHolder extends RecyclerView.ViewHolder {

    public View itemView;
    public ImageView avatarView;
    public TextView nameView;
    /**
     * Package-private; GroupInfoAdapter in the same package reads it directly.
     */
    ImageView deleteView;


    public GroupMemberViewHolder(final View itemView, final int viewType) {
        super(itemView);
        this.itemView = itemView;
        avatarView = (ImageView) this.itemView.findViewById(R.id.ytx_avatar_iv);
        nameView = (TextView) this.itemView.findViewById(R.id.ytx_name_tv);
        deleteView = (ImageView) this.itemView.findViewById(R.id.ytx_del);

    }

}
