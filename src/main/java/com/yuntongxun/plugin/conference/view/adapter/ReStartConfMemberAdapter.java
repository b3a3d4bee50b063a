/*
 * Shows the members of a conference that is being restarted, including placeholder entries named
 * "@Add_Member&" and "@Del_Member&" that render as add and delete buttons. bindMember fills in
 * each member's name and avatar, using a phone icon for out-call members and a loaded avatar
 * otherwise. It also decides whether the delete badge shows, based on deletable and the current
 * account. Taps on the avatar and on the delete badge are registered as child clicks for the host
 * to handle, and getItem is routed through getMember.
 */
package com.yuntongxun.plugin.conference.view.adapter;

import android.content.Context;
import android.support.annotation.IntRange;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.recycler.BaseViewHolder;
import com.yuntongxun.plugin.common.recycler.ConfBaseQuickAdapter;
import com.yuntongxun.plugin.conference.bean.YHCConfMember;
import com.yuntongxun.plugin.conference.helper.YHCConferenceHelper;
import com.yuntongxun.plugin.conference.manager.inter.AVATAR_TYPE;
import com.yuntongxun.plugin.conference.manager.inter.MEMBER_TYPE;

import java.util.List;

public class ReStartConfMemberAdapter extends ConfBaseQuickAdapter<YHCConfMember, BaseViewHolder> {

    private Context context;

    /**
     * Set to true once a delete placeholder has been bound; this adapter never resets it.
     */
    public boolean hasDeleteMember;

    @Override
    protected void convert(BaseViewHolder baseViewHolder,YHCConfMember o) {
        bindMember(baseViewHolder,o);
    }

    /**
     * Read during binding, so a change only affects rows bound afterwards.
     */
    public boolean deletable;

    @Override
    @Nullable
    public YHCConfMember getItem(@IntRange(from = 0L) int position) {
        return this.getMember(position);
    }

    public ReStartConfMemberAdapter(@Nullable List<YHCConfMember> data, Context context) {
        super(R.layout.yhc_head_list_item, data);
        this.context  = context;
    }

    @Nullable
    public YHCConfMember getMember(@IntRange(from = 0L) int position) {
        // Returns null only when the list has exactly one entry and position is 1 or more; size 1
        // at position 1 gives null, while size 3 at position 5 still goes to the base getItem.
        return this.getData().size() == 1 && position >= this.getData().size() ? null : super.getItem(position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public void setDeletable(boolean flag) {
        deletable =  flag;
    }

    protected void bindMember(BaseViewHolder holder, final YHCConfMember item) {

        // Registers the avatar and delete views as child-click targets, delivered through the base
        // adapter's child click listener.
        holder.addOnClickListener(R.id.ytx_avatar_iv).addOnClickListener(R.id.ytx_del);
        ImageView avatar_iv = holder.getView(R.id.ytx_avatar_iv);

        // 添加、删除成员控件
        if(item != null){
            // Placeholder entries hide the name and show the add or delete button drawable in
            // place of an avatar.
            if (!TextUtil.isEmpty(item.getName()) && (item.getName().equals("@Add_Member&") || item.getName().equals("@Del_Member&"))) {

                holder.setVisible(R.id.ytx_name_tv, false);
                avatar_iv.setImageResource(item.getName().equals("@Add_Member&") ? R.drawable.yhc_btn_add_style : R.drawable.yhc_btn_delete_style);
            } else if (!TextUtil.isEmpty(item.getAccount()) || !TextUtil.isEmpty(item.getPhoneNum())) {

                // A real member, with an account or a phone number, shows its name.
                holder.setText(R.id.ytx_name_tv, item.getName()).setVisible(R.id.ytx_name_tv, true);
                if (avatar_iv != null) {
                    // Out-call members get the fixed phone icon instead of a loaded avatar.
                    if(item.isOutCall()){
                        avatar_iv.setImageResource(R.drawable.phone_call_default_icon_1);
                    }else{
                        YHCConferenceHelper.loadAvatar(context, avatar_iv, AVATAR_TYPE.CONF_CONTROL_MEMBER, item.getName(), item.getAccount(), MEMBER_TYPE.MEMBER_APP_NUM);
                    }
                }


            }
            // The delete badge stays hidden on the user's own entry and on entries with neither
            // account nor phone number, which includes the placeholders; every other member
            // follows deletable.
            if(AppMgr.getAccount().equals(item.getAccount()) || (TextUtil.isEmpty(item.getAccount()) && TextUtil.isEmpty(item.getPhoneNum()))){
                holder.setVisible(R.id.ytx_del, false);
            }else{
                holder.setVisible(R.id.ytx_del, deletable);
            }

            if("@Del_Member&".equals(item.getName())){
                hasDeleteMember = true;
            }
        }
    }
}
