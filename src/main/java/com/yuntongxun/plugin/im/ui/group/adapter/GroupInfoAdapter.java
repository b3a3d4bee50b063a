/*
 * Drives a grid of group details: a name header at position 0, the member tiles, optional add and
 * delete tiles, and a full-width settings footer at the last position. getItemCount and
 * getItemViewType both derive this layout from members, group and isOwner, so the two must stay in
 * step. onBindViewHolder re-derives the type from the position and casts the holder to match.
 * setGroup has to be called before setMembers, because setMembers stores nothing while group is
 * null. The delete tile and toggleDeleteMode flip deleteMode and redraw everything, which shows or
 * hides the per-member delete badges.
 */
package com.yuntongxun.plugin.im.ui.group.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.common.utils.DemoUtils;
import com.yuntongxun.plugin.common.common.utils.GlideHelper;
import com.yuntongxun.plugin.contact.ContactManager;
import com.yuntongxun.plugin.contact.dao.bean.Contact;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.dao.bean.RXGroup;
import com.yuntongxun.plugin.im.dao.bean.RXGroupMember;
import com.yuntongxun.plugin.im.dao.bean.RXUserSetting;

import java.util.List;

public class GroupInfoAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Cap used by setMembers: it keeps at most 48 member tiles for an owner, 49 for a non-owner in
     * a discussion group and 50 for a non-owner in a normal group.
     */
    private int maxMembers = 50;

    private List<RXGroupMember> members;

    private boolean isOwner = false;
    private boolean isCreator = false;
    private RXGroup group;
    private RXGroupMember selfMember;
    private RXUserSetting userSetting;
    private boolean deleteMode = false;
    private IGroupInfoAdapter listener;
    private IGroupNameAdapter nameListener;

    private boolean showNameInGroup = false;
    /**
     * Written by setMembers: true when the list was cut to the cap, and also when group was still
     * null; nothing in this class reads it.
     */
    private boolean listTruncated = false;

    public GroupInfoAdapter(Context context, IGroupInfoAdapter listener, IGroupNameAdapter nameListener) {

        this.context = context;
        this.listener = listener;
        this.nameListener = nameListener;
    }

    /**
     * Worked layout for an owner with 3 members: getItemCount is 7, so 0 is the header, 1 to 3 are
     * members, 4 is add (4+3==7), 5 is delete (5+2==7) and 6 is the footer. A non-owner with 3
     * members gets 6 items: header, three members, add at 4 and footer at 5.
     */
    @Override
    public int getItemViewType(int position) {
        int type;
        if (position == 0) {
            type = 5;
        } else if (position + 1 == getItemCount()) {
            type = 4;
        } else {

            // 判断是否是群主
            if (isOwner && members != null && members.size() == 1) {
                // 群主加员工数只有一个
                if (position + 2 == getItemCount()) {
                    type = 2; // 显示添加
                } else {
                    type = 1; // 显示成员
                }
            } else if (isOwner) {
                if (position + 2 == getItemCount()) {
                    type = 3;
                } else if (position + 3 == getItemCount()) {
                    type = 2;
                } else {
                    type = 1;
                }
            } else if (group.isDiscuss()) {
                if (position + 2 == getItemCount()) {
                    type = 2;
                } else {
                    type = 1;
                }
            } else {
                if (position + 2 == getItemCount()) {
                    type = 2;
                } else {
                    type = 1;
                }
            }
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == 4) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_group_info_footer, parent, false);
            viewHolder = new GroupInfoViewHolder(view, listener);

        } else {
            if (viewType == 5) {
                View headView = LayoutInflater.from(context).inflate(R.layout.layout_group_info_head, parent, false);
                viewHolder = new GroupNameViewHolder(headView, nameListener);
            } else {
                // 添加按钮则为正常成员item
                View view = LayoutInflater.from(context).inflate(R.layout.head_list_item, parent, false);
                viewHolder = new GroupMemberViewHolder(view, viewType);

            }
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the position instead of read from the holder, so the casts
        // below rely on the same state that was used when the holder was created.
        int type = getItemViewType(position);
        switch (type) {
            case 1:// 正常成员
                final GroupMemberViewHolder viewHolder = (GroupMemberViewHolder) holder;
                // Member tiles start at position 1, after the header, hence the offset into
                // members.
                final RXGroupMember member = members.get(position - 1);
                if (member != null) {
                    // The signed-in user's own tile uses the app's current user name and avatar
                    // URL rather than the stored member fields.
                    if (member.getAccount().equals(AppMgr.getAccount())) {
                        viewHolder.nameView.setText(AppMgr.getUserName());
                        GlideHelper.display(context, AppMgr.getPluginUser().getUrl(),
                                member.getPhotoTag(), AppMgr.getUserName(), member.getAccount(), viewHolder.avatarView);
                    } else {
                        viewHolder.nameView.setText(member.getDisplayName());
                        GlideHelper.display(context, member.getPhotoUrl(),
                                member.getPhotoTag(), member.getDisplayName(), member.getAccount(), viewHolder.avatarView);
                        // An account equal to the display name means no separate name was known,
                        // so the profile is fetched online. On success the callback overwrites the
                        // name and avatar in the holder captured at this bind; a failed lookup
                        // leaves the tile unchanged.
                        if (member.getAccount().equals(member.getDisplayName())) {
                            ContactManager.getManager().searchProfileOnLine(member.getAccount(), new ContactManager.OnLoadContactOnlineListener() {

                                @Override
                                public void onLoadComplete(Contact contact) {
                                    if (contact != null) {
                                        viewHolder.nameView.setText(contact.getNickName());
                                        GlideHelper.displayImage(context, contact.getPhotoUrl(), viewHolder.avatarView);
                                    }
                                }

                                @Override
                                public void onLoadFailed() {

                                }
                            });
                        }
                    }
                    viewHolder.nameView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.nameView.setVisibility(View.INVISIBLE);
                }

                // The first member tile never shows a delete badge, even in delete mode.
                if (position == 1) {
                    viewHolder.deleteView.setVisibility(View.GONE);
                } else {
                    viewHolder.deleteView.setVisibility(this.deleteMode ? View.VISIBLE : View.GONE);
                }
                // Both listeners capture this bind's member, so a click reports the member last
                // bound to the holder.
                viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.removeMember(member);
                        }
                    }
                });

                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onMemberClick(member);
                        }
                    }
                });
                break;
            case 2: // 添加按钮
                GroupMemberViewHolder addVH = (GroupMemberViewHolder) holder;
                addVH.avatarView.setImageResource(R.drawable.btn_add_style);
                addVH.nameView.setVisibility(View.VISIBLE);
                addVH.nameView.setText("");
                addVH.deleteView.setVisibility(View.GONE);

                addVH.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.inviteMembers();
                        }
                    }
                });
                break;
            case 3: // 删除按钮
                GroupMemberViewHolder deleteVH = (GroupMemberViewHolder) holder;
                deleteVH.avatarView.setImageResource(R.drawable.btn_delete_style);
                deleteVH.nameView.setVisibility(View.VISIBLE);
                deleteVH.nameView.setText("");
                deleteVH.deleteView.setVisibility(View.GONE);

                deleteVH.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The full redraw lets every member tile re-read deleteMode.
                        deleteMode = !deleteMode;
                        notifyDataSetChanged();
                    }
                });
                break;
            case 4:
                // The footer is left unbound while group is null; the manager row is always
                // hidden.
                GroupInfoViewHolder infoViewHolder = (GroupInfoViewHolder) holder;
                if (group != null) {
                    infoViewHolder.allText.setText(context.getString(R.string.group_title_all, group.getCount()));
                    infoViewHolder.allText.setVisibility(View.VISIBLE);
                    infoViewHolder.managerItem.setVisibility(View.GONE);
                    // The max-count text is derived from the group scope, followed by the "人群"
                    // suffix.
                    infoViewHolder.maxCountItem.setCheckText(DemoUtils.getGroupMaxCount(group.getScope()) + "人群");
                    infoViewHolder.declareItem.setCheckText(group.getDeclare());
                    infoViewHolder.notifyItem.setCheck(group.isNotice());
                    if (userSetting != null) {
                        infoViewHolder.saveToGroupItem.setChecked(userSetting.isSaveToGroup());
                    }
                    infoViewHolder.nameInGroupItem.setCheckText(selfMember == null ? AppMgr.getUserName() : selfMember.getDisplayName());
                    if (userSetting != null) {
                        infoViewHolder.topChatItem.setChecked(userSetting.isTop());
                    }
                    infoViewHolder.showNameItem.setChecked(showNameInGroup);
                    // A discussion group always offers quit; a normal group offers dissolve to
                    // owners and quit to everyone else.
                    if (group.isDiscuss()) {
                        infoViewHolder.redButton.setText(R.string.str_group_quit);
                    } else {
                        infoViewHolder.redButton.setText(isOwner ? R.string.str_group_dissolution : R.string.str_group_quit);
                    }
                }
                break;
            case 5:
                GroupNameViewHolder groupNameViewHolder = (GroupNameViewHolder) holder;
                if (group != null) {
                    groupNameViewHolder.groupNameItem.setCheckText(group.getName());
                }
                break;
            default:
                break;
        }

    }

    /**
     * Returns 0 until both members and group are set. Otherwise the extra cells are header, footer
     * and add, plus delete for an owner with more than one member. An owner with 5 members gets 9,
     * a non-owner with 5 gets 8 and a lone owner gets 4. Both group kinds use the same counts.
     */
    @Override
    public int getItemCount() {
        if (members == null || group == null) {
            return 0;
        }
        if (group.isDiscuss()) {
            if (isOwner && members.size() == 1) {
                // 群主加员工数只有一个
                return members.size() + 3;
            }
            if (isOwner) {
                return members.size() + 4;
            } else {
                return members.size() + 3;
            }
        } else {
            if (isOwner && members.size() == 1) {
                // 群主加员工数只有一个
                return members.size() + 3;
            }
            if (isOwner) {
                return members.size() + 4;
            } else {
                return members.size() + 3;
            }
        }

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            // Header and footer cells span the full grid row; each member, add and delete tile
            // takes one span.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    if (type == 4 || type == 5) {
                        // 头部和底部占满整行
                        return gridLayoutManager.getSpanCount();
                    }
                    return 1;
                }
            });
            gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());
        }
    }

    /**
     * Owner status drives both the trimming and the tile layout. The stored list is a subList view
     * backed by the caller's list. With the default cap, an owner of a 60-member group keeps the
     * first 48. A normal-group member in a 30-member group keeps all 30, and listTruncated becomes
     * false.
     */
    public void setMembers(List<RXGroupMember> members, boolean isOwner, boolean isCreator) {
        listTruncated = true;
        this.isOwner = isOwner;
        this.isCreator = isCreator;
        // With group still null nothing is stored and members keeps its previous value.
        if (group != null) {
            if (group.isDiscuss()) {
                int vm = maxMembers;
                if (isOwner) {
                    vm = vm - 2;
                } else {
                    vm--;
                }
                if (vm > members.size()) {
                    vm = members.size();
                    listTruncated = false;
                }

                this.members = members.subList(0, vm);
            } else {

                // 群容量不同 非创建者和创建者
                int vm = maxMembers;
                if (isOwner) {
                    vm = vm - 2;
                }
                if (vm > members.size()) {
                    vm = members.size();
                    listTruncated = false;
                }
                this.members = members.subList(0, vm);
            }
        }

    }

    public void setGroup(RXGroup group) {
        this.group = group;
    }

    public void setSelfMember(RXGroupMember selfMember) {
        this.selfMember = selfMember;
    }

    public void setUserSetting(RXUserSetting userSetting) {
        this.userSetting = userSetting;
    }

    public void setShowNameInGroup(boolean showNameInGroup) {
        this.showNameInGroup = showNameInGroup;
    }

    public boolean isShowNameInGroup() {
        return showNameInGroup;
    }

    public boolean isDeleteMode() {
        return deleteMode;
    }

    /**
     * Flips deleteMode and redraws all items so every member tile re-reads it.
     */
    public void toggleDeleteMode() {
        deleteMode = !deleteMode;
        notifyDataSetChanged();
    }

}
