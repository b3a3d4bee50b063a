/*
 * Holds the group-name row of the info header and forwards its clicks to IGroupNameAdapter, doing
 * nothing when no listener was given. GroupInfoAdapter fills in the name text on bind.
 */
package com.yuntongxun.plugin.im.ui.group.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.yuntongxun.plugin.common.view.SettingItem;
import com.yuntongxun.plugin.im.R;

public class GroupNameViewHolder extends RecyclerView.ViewHolder {

    public SettingItem groupNameItem;

    public GroupNameViewHolder(View itemView, final IGroupNameAdapter nameListener) {
        super(itemView);
        groupNameItem = (SettingItem) itemView.findViewById(R.id.group_name);
        groupNameItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (nameListener != null) {
                    nameListener.onGroupNameClick();
                }
            }
        });

    }

}
