/*
 * Holds the views of the group info footer and wires each clickable row to one IGroupInfoAdapter
 * callback, each guarded against a null listener. The holder only reports user actions and sets no
 * text or checked state itself. GroupInfoAdapter writes those values into the public fields on
 * each bind. The listener is fixed at construction, so every footer the adapter creates reports to
 * the same object.
 */
package com.yuntongxun.plugin.im.ui.group.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.yuntongxun.plugin.common.view.ConfSettingItem;
import com.yuntongxun.plugin.common.view.SettingItem;
import com.yuntongxun.plugin.im.R;

public class GroupInfoViewHolder extends RecyclerView.ViewHolder{

    public  TextView allText;
    public SettingItem managerItem;
    public SettingItem maxCountItem;
    public SettingItem declareItem;
    public SettingItem topChatItem;
    public ConfSettingItem notifyItem;
    public SettingItem clearMsgItem;
    public SettingItem historyItem;
    public SettingItem nameInGroupItem;
    public SettingItem showNameItem;
    public TextView redButton;
    public SettingItem saveToGroupItem;
    public SettingItem fileChatItem;

    /**
     * Each row is looked up by id and cast to its widget type; every one is dereferenced below, so
     * the footer layout must contain all of these ids.
     */
    public GroupInfoViewHolder(View itemView, final IGroupInfoAdapter listener) {
        super(itemView);
        allText = (TextView) itemView.findViewById(R.id.group_all);
        managerItem = (SettingItem) itemView.findViewById(R.id.group_manger);
        maxCountItem = (SettingItem) itemView.findViewById(R.id.group_max_count);
        declareItem = (SettingItem) itemView.findViewById(R.id.group_declare);
        topChatItem = (SettingItem) itemView.findViewById(R.id.top_chat);
        notifyItem = (ConfSettingItem) itemView.findViewById(R.id.news_notify);
        clearMsgItem = (SettingItem) itemView.findViewById(R.id.clear_msg);
        historyItem = (SettingItem) itemView.findViewById(R.id.news_history);
        nameInGroupItem = (SettingItem) itemView.findViewById(R.id.name_in_group);
        showNameItem = (SettingItem) itemView.findViewById(R.id.show_name_in_group);
        redButton = (TextView) itemView.findViewById(R.id.red_btn);
        saveToGroupItem = (SettingItem) itemView.findViewById(R.id.save_to_group);
        fileChatItem = (SettingItem) itemView.findViewById(R.id.file_chat);

        // The file row, history row and clear row are only wired here; the adapter sets no content
        // on them.
        fileChatItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.openChattingFiles();
                }
            }
        });

        allText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.openMemberList();
                }
            }
        });
        managerItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.openGroupManager();
                }
            }
        });
        declareItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.editGroupDeclare();
                }
            }
        });

        nameInGroupItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.editNickname();
                }
            }
        });

        // The notify switch reports its new checked state through setGroupSilence as soon as the
        // state changes.
        notifyItem.setDoggleChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (listener != null) {
                    listener.setGroupSilence(isChecked);
                }
            }
        });

        // The top-chat row listens on its checked view and sends the opposite of the current
        // state, the value being asked for. This handler does not change the row itself.
        topChatItem.getCheckedTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.setChatToTop(!topChatItem.isChecked());
                }
            }
        });

        // The save-to-group row works the same way but reports through setMessageNotDisturb.
        saveToGroupItem.getCheckedTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.setMessageNotDisturb(!saveToGroupItem.isChecked());
                }
            }
        });

        // The show-name toggle sends no value; the listener decides the new state.
        showNameItem.getCheckedTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.toggleShowNickName();
                }
            }
        });


        historyItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.openMessageHistory();
                }
            }
        });

        clearMsgItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.clearChatHistory();
                }
            }
        });

        // The red button fires the same callback whether its label reads quit or dissolve, so the
        // listener has to tell the two cases apart.
        redButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.quitOrDismissGroup();
                }
            }
        });
    }


}
