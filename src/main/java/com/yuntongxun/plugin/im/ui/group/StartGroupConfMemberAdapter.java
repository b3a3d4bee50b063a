/*
 * Binds a list of RXGroupMember entries into head_list_item cells for a quick-adapter list.
 * Entries with an empty account are drawn as add or delete tiles, not as people. getItem goes
 * through getMember, and convert passes each item to convertMember, which sets the name, the
 * avatar and the per-item delete badge. showDelete is read on every bind, so a change made with
 * setShowDelete shows on cells bound afterwards. hasDeleteMember is set as a side effect of
 * binding.
 */
package com.yuntongxun.plugin.im.ui.group;

import android.content.Context;
import android.support.annotation.IntRange;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.common.utils.GlideHelper;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.recycler.BaseViewHolder;
import com.yuntongxun.plugin.common.recycler.ConfBaseQuickAdapter;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.dao.bean.RXGroupMember;
import com.yuntongxun.plugin.im.manager.IMPluginHelper;

import java.util.List;

/**
 * 发起群聊/创建讨论组的成员显示。
 */

public class StartGroupConfMemberAdapter extends ConfBaseQuickAdapter {
    // 显示删除按钮
    public boolean showDelete;
    public boolean hasDeleteMember;
    private Context context;

    /**
     * Every cell uses the head_list_item layout; the context is kept for photo URL lookups and
     * image loading.
     */
    public StartGroupConfMemberAdapter(@Nullable List<RXGroupMember> data, Context context) {
        super(R.layout.head_list_item, data);
        this.context = context;
    }

    @Nullable
    public RXGroupMember getMember(@IntRange(from = 0) int position) {
        // Only a list of exactly one entry returns null for an out-of-range position; with any
        // other size the position goes straight to the base getItem.
        if (getData().size() == 1 && position >= getData().size()) {
            return null;
        }
        return (RXGroupMember) super.getItem(position);
    }

    @Nullable
    @Override
    public Object getItem(@IntRange(from = 0) int position) {
        // Overriding getItem this way sends every base-adapter lookup through the single-entry
        // check in getMember.
        return getMember(position);
    }

    @Override
    protected void convert(final BaseViewHolder helper, Object item) {
        convertMember(helper, (RXGroupMember) item);
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

    }

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }

    protected void convertMember(BaseViewHolder helper, RXGroupMember item) {
        // Avatar and delete-badge click listeners are registered on every bind, before the null
        // check, so even a null item gets them.
        helper.addOnClickListener(R.id.ytx_avatar_iv).addOnClickListener(R.id.ytx_del);
        if (item != null) {
            // A non-empty account marks a real member; an empty one marks an add or delete tile.
            if (!TextUtil.isEmpty(item.getAccount())) {
                helper.setText(R.id.ytx_name_tv, item.getDisplayName()).setVisible(R.id.ytx_name_tv, true);

                ImageView avatarView = helper.getView(R.id.ytx_avatar_iv);
                if (avatarView != null) {
                    if (item.isPhoneMember()) {
                        avatarView.setImageResource(R.drawable.phone_call_default_icon_1);
                    } else {
                        // When no photo URL is cached, one is derived from the account and stored
                        // back into the member, so later binds reuse it.
                        if (TextUtil.isEmpty(item.getPhotoUrl())) {
                            item.setPhotoUrl(IMPluginHelper.getPhotoUrl(context, item.getAccount()));
                        }
                        GlideHelper.display(context, item.getPhotoUrl(), "", item.getDisplayName(), item.getDisplayName(), avatarView);
                    }
                }
            } else {
                helper.setVisible(R.id.ytx_name_tv, false);
                // Only the exact display name "@Add_Member&" gets the add image; any other
                // accountless item gets the delete image, and getDisplayName must be non-null
                // here.
                helper.setImageResource(R.id.ytx_avatar_iv, item.getDisplayName().equals("@Add_Member&") ? R.drawable.btn_add_style : R.drawable.btn_delete_style);
            }

            // The badge is hidden on the signed-in user's own entry and on the action tiles; other
            // members show it only while showDelete is true.
            if (AppMgr.getAccount().equals(item.getAccount()) || TextUtil.isEmpty(item.getAccount())) {
                helper.setVisible(R.id.ytx_del, false);
            } else {
                helper.setVisible(R.id.ytx_del, showDelete);
            }

            if ("@Del_Member&".equals(item.getDisplayName())) {
                hasDeleteMember = true;
            }
        }
    }
}
